/*
 * Robolectric tests of the start-up chain: server activation, splash routing, sign-in by number,
 * and the password or OTP second step. Each test builds one screen, drives its views, and reads
 * the next screen from the intent that screen started, along with what PreferenceManager holds.
 * addServerDetail() puts server details in directly where activation is not under test. signIn()
 * gives the logged-in state that the splash and OTP tests start from.
 */
package com.welratec.collectorapp.ui

import android.app.Activity
import android.net.ConnectivityManager
import android.os.Looper
import android.view.View
import com.welratec.collectorapp.StandInTest
import com.welratec.collectorapp.data.preferences.PreferenceManager
import com.welratec.collectorapp.model.UserItem
import com.welratec.collectorapp.ui.activity.NavigationActivity
import com.welratec.collectorapp.ui.activity.PasswordOtpActivity
import com.welratec.collectorapp.ui.activity.ServerConnectActivity
import com.welratec.collectorapp.ui.activity.SignInActivity
import com.welratec.collectorapp.ui.activity.SplashScreenActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowToast
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class StartChainTest : StandInTest() {

    private val preference get() = PreferenceManager.getInstance()

    /**
     * Class name of the next activity started, or null; Robolectric removes that intent as it is
     * read, so a second call sees only a later one.
     */
    private fun nextScreen(activity: Activity) = shadowOf(activity).nextStartedActivity?.component?.className

    @Test
    fun activationStoresTheServerAndOpensSignIn() {
        Robolectric.buildActivity(ServerConnectActivity::class.java).setup().use { controller ->
            val screen = controller.get()
            screen.binding.btnConnect.performClick()
            // An empty field is refused within the click, with no wait.
            assertEquals("Please enter the server name", ShadowToast.getTextOfLatestToast())

            screen.binding.edServerConnect.setText("NO-SUCH-KEY")
            screen.binding.btnConnect.performClick()
            // Waits for a toast other than the empty-field one, which is the answer to the unknown
            // key; != compares the text.
            idleUntil { ShadowToast.getTextOfLatestToast() != "Please enter the server name" }
            assertTrue(ShadowToast.getTextOfLatestToast().isNotEmpty())
            // This read also empties the queue, so the check at the end sees only what the right
            // key starts.
            assertNull(nextScreen(screen))

            screen.binding.edServerConnect.setText(server.activationKey())
            screen.binding.btnConnect.performClick()
            idleUntil { screen.isFinishing }
            assertEquals(SignInActivity::class.java.name, nextScreen(screen))
            assertTrue(preference.getBoolean("isServerActivated"))
            assertEquals(server.baseUrl(), preference.getString("baseUrl"))
            assertEquals("Demo Server", preference.getString("SERVERNAME"))
        }
    }

    /**
     * Builds a fresh splash on each call, waits until it finishes and returns the class it
     * started, while use closes the controller.
     */
    private fun splashGoesTo(): String? =
        Robolectric.buildActivity(SplashScreenActivity::class.java).setup().use { controller ->
            val splash = controller.get()
            idleUntil(15_000) { splash.isFinishing }
            nextScreen(splash)
        }

    @Test
    fun splashRoutesByActivationAndLogin() {
        assertEquals(ServerConnectActivity::class.java.name, splashGoesTo())
        // A stored server, with its key, name and base URL, moves the splash on to sign-in.
        preference.addServerDetail(server.activationKey(), "Demo Server", "", server.baseUrl(), "")
        assertEquals(SignInActivity::class.java.name, splashGoesTo())
        signIn()
        assertEquals(NavigationActivity::class.java.name, splashGoesTo())
        // a saved login the server no longer knows
        preference.putString("number", "9000000009")
        // The splash checks the saved number with the server; 9000000009 is unknown, so the splash
        // shows the server's message, clears isLoginSuccess and opens sign-in.
        assertEquals(SignInActivity::class.java.name, splashGoesTo())
        assertEquals("This mobile number is not registered", ShadowToast.getTextOfLatestToast())
        assertFalse(preference.getBoolean("isLoginSuccess"))
    }

    @Test
    fun offlineStartAsksForTheInternet() {
        val connectivity = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager::class.java)
        // A null active network makes the device look offline to code that asks
        // ConnectivityManager.
        shadowOf(connectivity).setActiveNetworkInfo(null)
        Robolectric.buildActivity(SplashScreenActivity::class.java).setup().use { controller ->
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
            // After three seconds of main-looper time, the splash has started nothing and shows an
            // alert instead.
            assertEquals(null, nextScreen(controller.get()))
            assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing)
        }
    }

    @Test
    fun signInNeedsTenDigitsAndOpensTheSecondStep() {
        preference.addServerDetail(server.activationKey(), "Demo Server", "", server.baseUrl(), "")
        Robolectric.buildActivity(SignInActivity::class.java).setup().use { controller ->
            val screen = controller.get()
            assertEquals("Connected to Demo Server", screen.binding.tvServer.text.toString())
            assertEquals(View.VISIBLE, screen.binding.groupServer.visibility)
            screen.binding.etMobileNumber.setText("987654321")
            // Nine digits leave the button disabled; USER_PASSWORD enables it as the text changes,
            // with no click.
            assertFalse(screen.binding.btnSignIn.isEnabled)
            screen.binding.etMobileNumber.setText(USER_PASSWORD)
            assertTrue(screen.binding.btnSignIn.isEnabled)
            screen.binding.btnSignIn.performClick()
            idleUntil { screen.isFinishing }
            val next = shadowOf(screen).nextStartedActivity
            assertEquals(PasswordOtpActivity::class.java.name, next.component?.className)
            // The login answer reaches the second step as a serializable UserItem: a password user
            // with PASSWORD.
            val user = next.getSerializableExtra("UserItem") as UserItem
            assertFalse(user.isOtp)
            assertEquals(PASSWORD, user.password)
            // The splash test reads this same key for its saved login.
            assertEquals(USER_PASSWORD, preference.getString("number"))
        }
    }

    @Test
    fun changeServerClearsTheActivationAndTheKeyActivatesAgain() {
        preference.addServerDetail(server.activationKey(), "Demo Server", "", server.baseUrl(), "")
        Robolectric.buildActivity(SignInActivity::class.java).setup().use { controller ->
            val screen = controller.get()
            screen.binding.tvChangeServer.performClick()
            // No wait here: the server change opens ServerConnectActivity and clears
            // isServerActivated within the click.
            assertEquals(ServerConnectActivity::class.java.name, nextScreen(screen))
            assertFalse(preference.getBoolean("isServerActivated"))
        }
        Robolectric.buildActivity(ServerConnectActivity::class.java).setup().use { controller ->
            val screen = controller.get()
            screen.binding.edServerConnect.setText(server.activationKey())
            screen.binding.btnConnect.performClick()
            idleUntil { screen.isFinishing }
            assertEquals(SignInActivity::class.java.name, nextScreen(screen))
        }
    }

    /**
     * Opens the second step directly, with a UserItem under the same extra key that sign-in uses.
     */
    private fun secondStep(user: UserItem) = Robolectric.buildActivity(
        PasswordOtpActivity::class.java,
        android.content.Intent(android.content.Intent.ACTION_MAIN).putExtra("UserItem", user)
    ).setup()

    @Test
    fun otpFromTheServerSignsIn() {
        signIn()
        // The second argument true is the OTP mode: etOtp is visible here and gone in the password
        // test.
        secondStep(UserItem(101, true, "", "sms", 1, "", USER_OTP)).use { controller ->
            val screen = controller.get()
            assertEquals(View.VISIBLE, screen.binding.etOtp.visibility)
            screen.binding.etOtp.setText("0000000")
            screen.binding.btnSubmit.performClick()
            assertEquals("Incorrect OTP", ShadowToast.getTextOfLatestToast())
            // the OTP reaches the screen with the server's answer: retry until it has arrived
            idleUntil { screen.binding.etOtp.setText(server.lastLoginOtp(USER_OTP)); screen.binding.btnSubmit.performClick(); screen.isFinishing }
            assertEquals(NavigationActivity::class.java.name, nextScreen(screen))
            assertTrue(preference.getBoolean("isLoginSuccess"))
        }
    }

    @Test
    fun passwordModeComparesWithTheLoginAnswer() {
        // No signIn() here: the password check needs only the UserItem's PASSWORD.
        secondStep(UserItem(102, false, PASSWORD, "", 1, "", USER_PASSWORD)).use { controller ->
            val screen = controller.get()
            assertEquals(View.GONE, screen.binding.etOtp.visibility)
            screen.binding.etPassword.setText("wrong")
            screen.binding.btnSubmit.performClick()
            assertEquals("Incorrect password", ShadowToast.getTextOfLatestToast())
            screen.binding.etPassword.setText(PASSWORD)
            screen.binding.btnSubmit.performClick()
            // No wait before the assert: the right password opens navigation within the click,
            // checked against PASSWORD from the UserItem.
            assertEquals(NavigationActivity::class.java.name, nextScreen(screen))
        }
    }
}
