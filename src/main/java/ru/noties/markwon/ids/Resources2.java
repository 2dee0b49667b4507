/*
 * Holds two integer id constants in a nested class; neither class can be instantiated.
 */
package ru.noties.markwon.ids;

@SuppressWarnings("WeakerAccess")
public final class Resources2 {

    private Resources2() { }

    public static final class Id {

        private Id() { }

        /**
         * Compile-time constants, so compiling callers copies in their values.
         */
        public static final int markwon_drawables_scheduler = 2131296448;
        public static final int markwon_tables_scheduler    = 2131296449;

    }
}
