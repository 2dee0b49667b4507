/*
 * Startup screen that makes sure game data and the user are loaded before opening MapActivity.
 * Each time the screen starts, load() either goes straight to the map screen when everything is
 * already cached, or fetches the game and the user together. It then hides premium content for
 * non-subscribers, stores the result in AppStore and MapManager, and optionally sets a day-of-week
 * filter. Failures show a tappable error view that runs load() again, and onStop disposes any
 * request still running.
 */
package io.zaltalia.rdr2map.ui

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView

import butterknife.BindView
import butterknife.ButterKnife

import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GooglePlayServicesUtil
import com.google.android.gms.maps.MapsInitializer

import io.zaltalia.deathstrandingmap.R
import io.zaltalia.rdr2map.App
import io.zaltalia.rdr2map.data.store.AppStore
import io.zaltalia.rdr2map.data.store.MapAction
import io.zaltalia.rdr2map.model.MapConfig
import io.zaltalia.rdr2map.utils.MapManager
import io.zaltalia.rdr2map.backend.UserManager
import io.zaltalia.rdr2map.backend.api.MapApi
import io.zaltalia.rdr2map.ui.base.BaseActivity
import io.zaltalia.rdr2map.utils.AnalyticsLogger
import io.zaltalia.rdr2map.utils.applySchedulers
import io.zaltalia.rdr2map.AppConfig
import io.reactivex.rxkotlin.Singles
import io.reactivex.rxkotlin.addTo
import timber.log.Timber

import java.util.Calendar
import java.util.TimeZone

class SplashScreenActivity : BaseActivity() {

  @BindView(R.id.splash_logo)
  lateinit var logoView : View

  @BindView(R.id.splash_error_view)
  lateinit var errorView : TextView

  lateinit var userManager : UserManager

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    setContentView(R.layout.activity_splash)
    ButterKnife.bind(this)
    // If Play Services is not usable, an error dialog is shown, but startup still continues.
    val googleAvailability = GooglePlayServicesUtil.isGooglePlayServicesAvailable(this)
    if (googleAvailability != ConnectionResult.SUCCESS) {
      GooglePlayServicesUtil.getErrorDialog(googleAvailability, this, 10).show()
    }
    userManager = UserManager.instance
    MapsInitializer.initialize(App.instance)

    // Tapping the error message retries the whole load.
    errorView.setOnClickListener { load() }
  }

  override fun onStart() {
    super.onStart()
    load()
    // The relogin only runs when there is no active session but stored credentials exist.
    if (!userManager.isLoggedIn() && userManager.hasSavedCredentials()) {
      userManager.relogin()
    }
  }

  override fun onStop() {
    super.onStop()
    // Clearing the disposables cancels an in-flight load, so its callbacks never touch views after
    // the screen stops; the next onStart loads again.
    disposables.clear()
  }

  private fun load() {
    logoView.visibility = View.VISIBLE
    errorView.visibility = View.GONE
    // All three caches must be ready, otherwise everything is fetched again.
    if (MapManager.isInitialized && UserManager.instance.isUserLoaded() && AppStore.hasGameData()) {
      // no need to load anything
      showMapScreen()
      return
    }

    val gamesSingle = MapApi.getInstance().getGame()
    // The user load completes without a value, so it is turned into a Single of Unit to let zip
    // wait for both requests.
    val subscriptionSingle = userManager.loadUser().toSingleDefault(Unit)

    Singles.zip(gamesSingle, subscriptionSingle).map {
      val gameData = it.first
      // This is read after loadUser has finished, so it reflects the freshly loaded user.
      val user = userManager.currentUser()
      val subscribed = user != null && user.isPremium
      val gameDataCopy = gameData.copy(maps = gameData.maps.map {
        it.copy(groups = it.groups.map {
          it.copy(categories = it.categories.map {
            // For users without a subscription, categories in group 8 other than 554 and 555 lose
            // their locations and are flagged premium. Subscribers get every category unchanged.
            if (it.groupId == 8 && it.id != 554 && it.id != 555 && !subscribed) {
              // mark as a premium only if a user is not subscribed
              it.copy(locations = emptyList()).apply {
                isPremium = true
              }
            } else {
              it
            }
          })
        })
      })
      val maps = gameDataCopy.maps
      if (maps.isEmpty()) {
        // no maps available
        throw NoMapsFoundException
      }
      gameDataCopy
    }.applySchedulers()
        .subscribe ({
          val mapConfigs : List<MapConfig> = it.maps.map {
            MapConfig(it.id, it.mapSource)
          }
          val initialMap = mapConfigs[0]
          AppStore.setGameData(it, mapConfigs, initialMap.id)
          MapManager.reinit(initialMap)

          if (AppConfig.INSTANCE.dayFilterMode == 1) {
            // set default filter as current day of week
            val calendar = Calendar.getInstance(TimeZone.getTimeZone("GMT"))
            val dow = calendar.get(Calendar.DAY_OF_WEEK)
            val day = when (dow) {
              Calendar.SUNDAY, Calendar.WEDNESDAY -> 2
              Calendar.MONDAY, Calendar.FRIDAY -> 3
              else -> 1
            }
            AppStore.store.dispatch(MapAction.SetIncludedTag(day))
          }

          showMapScreen()
        },{
          Timber.e(it)
          logoView.visibility = View.GONE
          if (it is NoMapsFoundException) {
            errorView.setText(R.string.error_splash_no_maps)
          } else {
            errorView.setText(R.string.error_splash_unknown)
          }
          errorView.visibility = View.VISIBLE
        }).addTo(disposables)
  }

  private fun showMapScreen() {
    AnalyticsLogger.logMapScreenOpened()
    startActivity(Intent(this, MapActivity::class.java))
  }

  companion object {
    fun newIntent(activity: Activity): Intent {
      val intent = Intent(activity, SplashScreenActivity::class.java)
      // The flags start a fresh task, so every existing activity is cleared and the splash screen
      // becomes the root.
      intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK)
      return intent
    }

    fun show(activity: Activity) {
      activity.startActivity(newIntent(activity))
    }
  }

}
