package io.zaltalia.rdr2map.backend

import android.content.Context
import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.zaltalia.rdr2map.App
import io.zaltalia.rdr2map.backend.api.MapApi
import io.zaltalia.rdr2map.data.store.AppStore
import io.zaltalia.rdr2map.data.store.UserAction
import io.zaltalia.rdr2map.model.User
import io.zaltalia.rdr2map.utils.ErrorHandler
import io.zaltalia.rdr2map.utils.applySchedulers

/**
 * The signed-in user: credentials saved on login, the session kept by MapApi, and the user the
 * backend gave, handed to the store once it exists.
 */
class UserManager private constructor() {

    var user: User? = null
        private set

    private val preferences by lazy { App.instance.getSharedPreferences("user", Context.MODE_PRIVATE) }

    /** Logs in; on success (on the main thread) saves the credentials and keeps the user. */
    fun login(email: String, password: String): Single<User> =
        MapApi.getInstance().api.login(email, password)
            .applySchedulers()
            .doOnSuccess {
                preferences.edit().putString(EMAIL, email).putString(PASSWORD, password).apply()
                setUser(it)
            }

    fun isLoggedIn(): Boolean = MapApi.getInstance().hasSession()

    fun hasSavedCredentials(): Boolean = preferences.contains(EMAIL) && preferences.contains(PASSWORD)

    /** Logs in again with the saved credentials. */
    fun relogin() {
        loginWithSavedCredentials().subscribe({}, ErrorHandler)
    }

    private fun loginWithSavedCredentials(): Single<User> =
        login(preferences.getString(EMAIL, null)!!, preferences.getString(PASSWORD, null)!!)

    fun isUserLoaded(): Boolean = user != null

    /**
     * Loads the user: the session's user when logged in, else the user that a login with the saved
     * credentials answers; completes without a user when there are none or that login is refused.
     */
    fun loadUser(): Completable =
        if (isLoggedIn()) {
            MapApi.getInstance().api.getUser()
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSuccess { setUser(it) }
                .ignoreElement()
        } else if (hasSavedCredentials()) {
            loginWithSavedCredentials()
                .doOnError(ErrorHandler)
                .ignoreElement()
                .onErrorComplete()
        } else {
            Completable.complete()
        }

    fun currentUser(): User? = user

    private fun setUser(user: User) {
        this.user = user
        if (AppStore.hasGameData()) {
            AppStore.store.dispatch(UserAction.SetUser(user))
        }
    }

    companion object {
        private const val EMAIL = "email"
        private const val PASSWORD = "password"

        val instance by lazy { UserManager() }
    }
}
