/*
 * Caches the file names in the "markers" and "pins" asset folders, so icon checks become set
 * lookups. init must run before any lookup, because the sets are lateinit. A failed listing leaves
 * its set empty.
 */
package io.zaltalia.rdr2map.utils

import io.zaltalia.rdr2map.App
import io.zaltalia.rdr2map.model.Category
import io.zaltalia.rdr2map.model.Note
import java.io.IOException

class AssetsManager {

    companion object {

        lateinit var instance: AssetsManager

        private lateinit var icons: HashSet<String>
        private lateinit var noteIcons: HashSet<String>

        fun init() {
            val assetManager = App.instance.assets
            icons = try {
                HashSet(assetManager.list("markers")!!.asList())
            } catch (e: IOException){
                HashSet<String>()
            }
            noteIcons = try {
                HashSet(assetManager.list("pins")!!.asList())
            } catch (e: IOException){
                HashSet<String>()
            }
        }

        fun hasIcon(category: Category): Boolean {
            return icons.contains(category.iconFileName)
        }

        fun hasIcon(name: String): Boolean {
            return icons.contains(name)
        }

        fun getNoteIcon(note: Note): String {
            // The check uses the bare file name but returns the note's iconPath, falling back to a
            // fixed default pin.
            return if (noteIcons.contains(note.iconFileName)) note.iconPath else "pins/pin-668f56.png"
        }
    }
}
