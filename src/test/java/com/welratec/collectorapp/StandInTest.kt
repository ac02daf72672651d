package com.welratec.collectorapp

import android.app.Dialog
import android.net.ConnectivityManager
import android.os.Looper
import android.view.View
import com.google.android.material.bottomnavigation.BottomNavigationView
import org.robolectric.RuntimeEnvironment
import androidx.core.content.FileProvider
import com.welratec.collectorapp.base.BaseApplication
import com.welratec.collectorapp.base.Result
import com.welratec.collectorapp.data.preferences.PreferenceManager
import com.welratec.collectorapp.data.remote.ApiClient
import com.welratec.collectorapp.extra.Utility
import com.welratec.collectorapp.ui.activity.NavigationActivity
import com.welratec.collectorapp.viewmodel.MainViewModel
import org.junit.After
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Before
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowDialog
import standin.StandInServer
import java.time.Duration

/**
 * Base of the tests that run the app against the stand-in server: a fresh server for each test,
 * the app's singletons reset, and the activation address (ApiClient.activationUrl) pointed at the server.
 */
abstract class StandInTest {

    lateinit var server: StandInServer

    @Before
    fun startStandIn() {
        server = StandInServer.start(0)
        PreferenceManager::class.java.getDeclaredField("SINGLETON_INSTANCE").apply { isAccessible = true }.set(null, null)
        // FileProvider keeps the roots of the first test's files directory
        (FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }.get(null) as HashMap<*, *>).clear()
        ApiClient.setDefaultUrl()
        ApiClient.activationUrl = server.baseUrl()
    }

    @After
    fun stopStandIn() {
        ApiClient.setDefaultUrl()
        server.stop()
    }

    /** Runs the main looper until the condition holds; fails after the timeout. */
    fun idleUntil(timeoutMs: Long = 10_000, condition: () -> Boolean) {
        val deadline = System.currentTimeMillis() + timeoutMs
        while (!condition()) {
            if (System.currentTimeMillis() > deadline) fail("condition not met in $timeoutMs ms")
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            Thread.sleep(5)
        }
    }

    /** Activation and login through the app's own view model, stored as the sign-in screens store them. */
    fun signIn(number: String = USER_OTP) {
        val app = RuntimeEnvironment.getApplication() as BaseApplication
        val model = MainViewModel()
        model.getActivationInfo(server.activationKey())
        idleUntil { model.mServerData.value != null }
        check(model.mServerData.value is Result.Success)
        ApiClient.setDefaultUrl()
        model.getLoginData(app, number, Utility(app))
        idleUntil { model.mLoginData.value != null }
        val login = (model.mLoginData.value as Result.Success).data
        model.preference.putInt("userId", login.userId)
        model.preference.putString("number", number)
        model.preference.putBoolean("isLoginSuccess", true)
    }

    /** The loading indicator is BaseActivity's plain Dialog. */
    fun loadingShown() = ShadowDialog.getShownDialogs().any { it.isShowing && it.javaClass == Dialog::class.java }

    /**
     * Signed in with no network, opens that tab of the navigation once its view is shown: the
     * internet dialog is up and no loading shows.
     */
    fun offlineTab(tab: Int, shownView: Int, then: (NavigationActivity) -> Unit = {}) {
        signIn()
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager::class.java)).setActiveNetworkInfo(null)
        Robolectric.buildActivity(NavigationActivity::class.java).setup().use { controller ->
            val activity = controller.get()
            activity.findViewById<BottomNavigationView>(R.id.bottomNavigation).selectedItemId = tab
            idleUntil { activity.findViewById<View>(shownView) != null }
            assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing)
            assertFalse(loadingShown())
            then(activity)
        }
    }

    companion object {
        const val USER_OTP = "9876543210"
        const val USER_PASSWORD = "9123456780"
        const val PASSWORD = "collect@123"
    }
}
