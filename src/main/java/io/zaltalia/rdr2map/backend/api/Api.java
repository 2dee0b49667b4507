package io.zaltalia.rdr2map.backend.api;

@kotlin.Metadata(k = 1, mv = {1, 1, 15}, bv = {1, 0, 3}, d1 = "\0V\n\u0002\u0018\u0002\n\u0002\u0010\0\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0010\b\n\0\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0010\u000e\n\u0002\b\u0003\n\u0002\u0010\u0006\n\u0002\b\b\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u000b\n\u0002\u0010 \n\u0002\b\u0003\n\u0002\u0018\u0002\n\u0002\b\u0003\n\u0002\u0018\u0002\n\u0002\b\u0002\bf\u0018\0 .2\u00020\u0001:\u0001.J\u0012\u0010\u0002\u001a\u00020\u00032\b\b\u0001\u0010\u0004\u001a\u00020\u0005H'JL\u0010\u0006\u001a\b\u0012\u0004\u0012\u00020\b0\u00072\b\b\u0001\u0010\t\u001a\u00020\n2\b\b\u0001\u0010\u000b\u001a\u00020\n2\n\b\u0001\u0010\f\u001a\u0004\u0018\u00010\n2\b\b\u0001\u0010\r\u001a\u00020\u000e2\b\b\u0001\u0010\u000f\u001a\u00020\u000e2\b\b\u0001\u0010\u0010\u001a\u00020\u0005H'J\u0012\u0010\u0011\u001a\u00020\u00032\b\b\u0001\u0010\u0012\u001a\u00020\u0005H'J\u0012\u0010\u0013\u001a\u00020\u00032\b\b\u0001\u0010\u0004\u001a\u00020\u0005H'J\u0012\u0010\u0014\u001a\u00020\u00032\b\b\u0001\u0010\u0015\u001a\u00020\nH'J\u000e\u0010\u0016\u001a\b\u0012\u0004\u0012\u00020\u00170\u0007H'J\u000e\u0010\u0018\u001a\b\u0012\u0004\u0012\u00020\u00190\u0007H'J\"\u0010\u001a\u001a\b\u0012\u0004\u0012\u00020\u00190\u00072\b\b\u0001\u0010\u001b\u001a\u00020\n2\b\b\u0001\u0010\u001c\u001a\u00020\nH'J,\u0010\u001d\u001a\b\u0012\u0004\u0012\u00020\u00190\u00072\b\b\u0001\u0010\u001e\u001a\u00020\n2\b\b\u0001\u0010\u001b\u001a\u00020\n2\b\b\u0001\u0010\u001c\u001a\u00020\nH'J\u0012\u0010\u001f\u001a\u00020\u00032\b\b\u0001\u0010\u0012\u001a\u00020\u0005H'J*\u0010 \u001a\u00020\u00032\b\b\u0001\u0010!\u001a\u00020\u00052\n\b\u0001\u0010\"\u001a\u0004\u0018\u00010\n2\n\b\u0001\u0010#\u001a\u0004\u0018\u00010\nH'J\u001e\u0010$\u001a\u000e\u0012\n\u0012\b\u0012\u0004\u0012\u00020\u00050%0\u00072\b\b\u0001\u0010&\u001a\u00020\nH'J\u0012\u0010'\u001a\u00020\u00032\b\b\u0001\u0010(\u001a\u00020)H'JV\u0010*\u001a\b\u0012\u0004\u0012\u00020\b0\u00072\b\b\u0001\u0010\u0015\u001a\u00020\n2\b\b\u0001\u0010\t\u001a\u00020\n2\b\b\u0001\u0010\u000b\u001a\u00020\n2\n\b\u0001\u0010\f\u001a\u0004\u0018\u00010\n2\b\b\u0001\u0010\r\u001a\u00020\u000e2\b\b\u0001\u0010\u000f\u001a\u00020\u000e2\b\b\u0001\u0010\u0010\u001a\u00020\u0005H'J\u0012\u0010+\u001a\u00020\u00032\b\b\u0001\u0010,\u001a\u00020-H'\u00a8\u0006/", d2 = {"Lio/zaltalia/rdr2map/backend/api/Api;", "", "addFoundLocation", "Lio/reactivex/Completable;", "locationId", "", "addNote", "Lio/reactivex/Single;", "Lio/zaltalia/rdr2map/model/Note;", "title", "", "description", "color", "latitude", "", "longitude", "mapId", "addTrackedCategory", "categoryId", "deleteFoundLocation", "deleteNote", "noteId", "getGameData", "Lio/zaltalia/rdr2map/model/GameData;", "getUser", "Lio/zaltalia/rdr2map/model/User;", "login", "email", "password", "register", "username", "removeTrackedCategory", "resetProgress", "gameId", "categoryIds", "tagIds", "search", "", "query", "updateFoundLocations", "foundLocationsBody", "Lio/zaltalia/rdr2map/backend/api/UpdateFoundLocationsBody;", "updateNote", "verifyPurchase", "body", "Lio/zaltalia/rdr2map/backend/request/VerifyPurchaseRequestBody;", "Companion", "app_deathStrandingRelease"})
public abstract interface Api {

    @retrofit2.http.DELETE(value = "/api/v1/user/locations/{id}")
    @org.jetbrains.annotations.NotNull()
    public abstract io.reactivex.Completable deleteFoundLocation(@retrofit2.http.Path(value = "id")
    int locationId);
    
    @retrofit2.http.DELETE(value = "/api/v1/user/notes/{id}")
    @org.jetbrains.annotations.NotNull()
    public abstract io.reactivex.Completable deleteNote(@retrofit2.http.Path(value = "id")
    @org.jetbrains.annotations.NotNull()
    java.lang.String noteId);
    
    @retrofit2.http.GET(value = "/api/v1/game/full")
    @org.jetbrains.annotations.NotNull()
    public abstract io.reactivex.Single<io.zaltalia.rdr2map.model.GameData> getGameData();
    
    @retrofit2.http.GET(value = "/api/v1/user/full")
    @org.jetbrains.annotations.NotNull()
    public abstract io.reactivex.Single<io.zaltalia.rdr2map.model.User> getUser();
    
    @retrofit2.http.FormUrlEncoded()
    @retrofit2.http.POST(value = "/api/v1/user/categories")
    @org.jetbrains.annotations.NotNull()
    public abstract io.reactivex.Completable addTrackedCategory(@retrofit2.http.Field(value = "category")
    int categoryId);
    
    @retrofit2.http.DELETE(value = "/api/v1/user/categories/{id}")
    @org.jetbrains.annotations.NotNull()
    public abstract io.reactivex.Completable removeTrackedCategory(@retrofit2.http.Path(value = "id")
    int categoryId);
    
    public static final io.zaltalia.rdr2map.backend.api.Api.Companion Companion = io.zaltalia.rdr2map.backend.api.Api.Companion.INSTANCE;
    
    @retrofit2.http.PUT(value = "/api/v1/user/locations/{id}")
    @org.jetbrains.annotations.NotNull()
    public abstract io.reactivex.Completable addFoundLocation(@retrofit2.http.Path(value = "id")
    int locationId);
    
    @retrofit2.http.FormUrlEncoded()
    @retrofit2.http.POST(value = "/api/v1/account/reset")
    @org.jetbrains.annotations.NotNull()
    public abstract io.reactivex.Completable resetProgress(@retrofit2.http.Field(value = "game_id")
    int gameId, @retrofit2.http.Field(value = "category_ids")
    @org.jetbrains.annotations.Nullable()
    java.lang.String categoryIds, @retrofit2.http.Field(value = "tag_ids")
    @org.jetbrains.annotations.Nullable()
    java.lang.String tagIds);
    
    @retrofit2.http.POST(value = "/api/v1/user/locations")
    @org.jetbrains.annotations.NotNull()
    public abstract io.reactivex.Completable updateFoundLocations(@retrofit2.http.Body()
    @org.jetbrains.annotations.NotNull()
    io.zaltalia.rdr2map.backend.api.UpdateFoundLocationsBody foundLocationsBody);
    
    @retrofit2.http.POST(value = "/api/v1/verify-purchase/google-play")
    @org.jetbrains.annotations.NotNull()
    public abstract io.reactivex.Completable verifyPurchase(@retrofit2.http.Body()
    @org.jetbrains.annotations.NotNull()
    io.zaltalia.rdr2map.backend.request.VerifyPurchaseRequestBody body);
    
    @retrofit2.http.GET(value = "/api/v1/locations")
    @org.jetbrains.annotations.NotNull()
    public abstract io.reactivex.Single<java.util.List<java.lang.Integer>> search(@retrofit2.http.Query(value = "query")
    @org.jetbrains.annotations.NotNull()
    java.lang.String query);
    
    @retrofit2.http.FormUrlEncoded()
    @retrofit2.http.POST(value = "/api/v1/login")
    @org.jetbrains.annotations.NotNull()
    public abstract io.reactivex.Single<io.zaltalia.rdr2map.model.User> login(@retrofit2.http.Field(value = "email")
    @org.jetbrains.annotations.NotNull()
    java.lang.String email, @retrofit2.http.Field(value = "password")
    @org.jetbrains.annotations.NotNull()
    java.lang.String password);
    
    @retrofit2.http.FormUrlEncoded()
    @retrofit2.http.POST(value = "/api/v1/register")
    @org.jetbrains.annotations.NotNull()
    public abstract io.reactivex.Single<io.zaltalia.rdr2map.model.User> register(@retrofit2.http.Field(value = "username")
    @org.jetbrains.annotations.NotNull()
    java.lang.String username, @retrofit2.http.Field(value = "email")
    @org.jetbrains.annotations.NotNull()
    java.lang.String email, @retrofit2.http.Field(value = "password")
    @org.jetbrains.annotations.NotNull()
    java.lang.String password);
    
    @retrofit2.http.FormUrlEncoded()
    @retrofit2.http.PUT(value = "/api/v1/user/notes/{id}")
    @org.jetbrains.annotations.NotNull()
    public abstract io.reactivex.Single<io.zaltalia.rdr2map.model.Note> updateNote(@retrofit2.http.Path(value = "id")
    @org.jetbrains.annotations.NotNull()
    java.lang.String noteId, @retrofit2.http.Field(value = "title")
    @org.jetbrains.annotations.NotNull()
    java.lang.String title, @retrofit2.http.Field(value = "description")
    @org.jetbrains.annotations.NotNull()
    java.lang.String description, @retrofit2.http.Field(value = "color")
    @org.jetbrains.annotations.Nullable()
    java.lang.String color, @retrofit2.http.Field(value = "latitude")
    double latitude, @retrofit2.http.Field(value = "longitude")
    double longitude, @retrofit2.http.Field(value = "map_id")
    int mapId);
    
    @retrofit2.http.FormUrlEncoded()
    @retrofit2.http.POST(value = "/api/v1/user/notes")
    @org.jetbrains.annotations.NotNull()
    public abstract io.reactivex.Single<io.zaltalia.rdr2map.model.Note> addNote(@retrofit2.http.Field(value = "title")
    @org.jetbrains.annotations.NotNull()
    java.lang.String title, @retrofit2.http.Field(value = "description")
    @org.jetbrains.annotations.NotNull()
    java.lang.String description, @retrofit2.http.Field(value = "color")
    @org.jetbrains.annotations.Nullable()
    java.lang.String color, @retrofit2.http.Field(value = "latitude")
    double latitude, @retrofit2.http.Field(value = "longitude")
    double longitude, @retrofit2.http.Field(value = "map_id")
    int mapId);
    
    @kotlin.Metadata(k = 1, mv = {1, 1, 15}, bv = {1, 0, 3}, d1 = "\0\u0014\n\u0002\u0018\u0002\n\u0002\u0010\0\n\u0002\b\u0002\n\u0002\u0010\u000e\n\u0002\b\u0003\b\u0086\u0003\u0018\u00002\u00020\u0001B\u0007\b\u0002\u00a2\u0006\u0002\u0010\u0002R\u0011\u0010\u0003\u001a\u00020\u0004\u00a2\u0006\b\n\0\u001a\u0004\b\u0005\u0010\u0006\u00a8\u0006\u0007", d2 = {"Lio/zaltalia/rdr2map/backend/api/Api$Companion;", "", "()V", "BASE_URL", "", "getBASE_URL", "()Ljava/lang/String;", "app_deathStrandingRelease"})
    public static final class Companion {
        
        @org.jetbrains.annotations.NotNull()
        private static final java.lang.String BASE_URL = io.zaltalia.rdr2map.AppConfig.INSTANCE.getGAME_CONFIG().getBaseUrl();
        static final io.zaltalia.rdr2map.backend.api.Api.Companion INSTANCE = new io.zaltalia.rdr2map.backend.api.Api.Companion();
        
        @org.jetbrains.annotations.NotNull()
        public final java.lang.String getBASE_URL() {
            return BASE_URL;
        }
        
        private Companion() {
            super();
        }
    }
}
