package io.zaltalia.rdr2map;

@kotlin.Metadata(k = 1, mv = {1, 1, 15}, bv = {1, 0, 3}, d1 = "\0\u001a\n\u0002\u0018\u0002\n\u0002\u0010\0\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0002\b\u0003\n\u0002\u0010\u000e\n\0\b\u00c6\u0002\u0018\u00002\u00020\u0001B\u0007\b\u0002\u00a2\u0006\u0002\u0010\u0002R\u0011\u0010\u0003\u001a\u00020\u0004\u00a2\u0006\b\n\0\u001a\u0004\b\u0005\u0010\u0006R\u000e\u0010\u0007\u001a\u00020\bX\u0086T\u00a2\u0006\u0002\n\0\u00a8\u0006\t", d2 = {"Lio/zaltalia/rdr2map/AppConfig;", "", "()V", "GAME_CONFIG", "Lio/zaltalia/rdr2map/model/GameConfig;", "getGAME_CONFIG", "()Lio/zaltalia/rdr2map/model/GameConfig;", "PRO_UPGRADE_SKU", "", "app_deathStrandingRelease"})
public final class AppConfig {

    @org.jetbrains.annotations.NotNull()
    private static final io.zaltalia.rdr2map.model.GameConfig GAME_CONFIG = new io.zaltalia.rdr2map.model.GameConfig(14,
            "io.zaltalia.deathstrandingmap.pro", "https://maps.example", "https://maps.example/death-stranding");

    @org.jetbrains.annotations.NotNull()
    public static final java.lang.String PRO_UPGRADE_SKU = "io.zaltalia.deathstrandingmap.pro";

    private static final int DAY_FILTER_MODE = 1;

    public static final io.zaltalia.rdr2map.AppConfig INSTANCE = new io.zaltalia.rdr2map.AppConfig();

    @org.jetbrains.annotations.NotNull()
    public final io.zaltalia.rdr2map.model.GameConfig getGAME_CONFIG() {
        return GAME_CONFIG;
    }

    public final int getDayFilterMode() {
        return DAY_FILTER_MODE;
    }

    private AppConfig() {
        super();
    }
}
