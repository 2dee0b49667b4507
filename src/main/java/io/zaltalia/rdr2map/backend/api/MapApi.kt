package io.zaltalia.rdr2map.backend.api

import io.reactivex.Single
import io.zaltalia.rdr2map.AppConfig
import io.zaltalia.rdr2map.model.GameData
import io.zaltalia.rdr2map.utils.JsonUtils
import okhttp3.Cookie
import okhttp3.CookieJar
import okhttp3.HttpUrl
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.moshi.MoshiConverterFactory
import java.util.concurrent.ConcurrentHashMap

/**
 * The Retrofit client of [Api]. The session cookies that login or register set are kept in memory
 * and sent with every later call.
 */
class MapApi private constructor(private val baseUrl: String) {

    private val cookies = ConcurrentHashMap<String, Cookie>()

    val api: Api = Retrofit.Builder()
        .baseUrl(baseUrl)
        .client(OkHttpClient.Builder().cookieJar(object : CookieJar {
            override fun saveFromResponse(url: HttpUrl, cookies: List<Cookie>) {
                cookies.forEach { this@MapApi.cookies[it.name()] = it }
            }

            override fun loadForRequest(url: HttpUrl): List<Cookie> = cookies.values.toList()
        }).build())
        .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
        .addConverterFactory(MoshiConverterFactory.create(JsonUtils.moshi))
        .build()
        .create(Api::class.java)

    fun hasSession(): Boolean = cookies.isNotEmpty()

    fun getGame(): Single<GameData> = api.getGameData()

    companion object {
        private var instance: MapApi? = null

        /**
         * The base URL is the system property backend.url, else GAME_CONFIG's baseUrl; the client
         * (and its session) is built again when that setting has changed.
         */
        @JvmStatic
        @Synchronized
        fun getInstance(): MapApi {
            val baseUrl = System.getProperty("backend.url") ?: AppConfig.INSTANCE.getGAME_CONFIG().baseUrl
            return instance?.takeIf { it.baseUrl == baseUrl } ?: MapApi(baseUrl).also { instance = it }
        }
    }
}
