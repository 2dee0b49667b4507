package io.zaltalia.rdr2map;

public final class BuildConfig {
  public final static boolean DEBUG = false;

  public final static String APPLICATION_ID = "io.zaltalia.deathstrandingmap";

  public final static String BUILD_TYPE = "release";

  public final static String FLAVOR = "deathStranding";

  public final static int VERSION_CODE = 33;

  public final static String VERSION_NAME = "1.7.2";
}
