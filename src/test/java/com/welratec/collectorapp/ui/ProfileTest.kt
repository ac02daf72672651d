/*
 * Robolectric tests of the profile tab. openProfile() signs in, starts NavigationActivity, selects
 * the profile item and waits until ProfileFragment is the shown destination. The tests then drive
 * the language and map bottom sheets through clickRow() and their apply buttons, and check what
 * PreferenceManager and BaseApplication hold and what the UI shows next. The logout test goes on
 * to a new splash start to see that the logout persists.
 */
package com.welratec.collectorapp.ui

import android.os.Looper
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import com.welratec.collectorapp.R
import com.welratec.collectorapp.StandInTest
import com.welratec.collectorapp.base.BaseApplication
import com.welratec.collectorapp.base.BaseGoogleMapFragment
import com.welratec.collectorapp.data.preferences.PreferenceManager
import com.welratec.collectorapp.dialog.ChangeLanguageBottomSheetDialog
import com.welratec.collectorapp.dialog.MapTypeBottomSheetDialog
import com.welratec.collectorapp.extra.MapProvider
import com.welratec.collectorapp.ui.activity.NavigationActivity
import com.welratec.collectorapp.ui.activity.SignInActivity
import com.welratec.collectorapp.ui.activity.SplashScreenActivity
import com.welratec.collectorapp.ui.fragment.DashBoardFragmentNew
import com.welratec.collectorapp.ui.fragment.ProfileFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w480dp-h960dp")
class ProfileTest : StandInTest() {

    private val preference get() = PreferenceManager.getInstance()

    /**
     * The destination shown in mainNavHost, or null before one is attached; the cast throws if
     * that container holds no NavHostFragment.
     */
    private fun current(activity: NavigationActivity) =
        (activity.supportFragmentManager.findFragmentById(R.id.mainNavHost) as NavHostFragment).childFragmentManager.primaryNavigationFragment

    private fun openProfile(): ActivityController<NavigationActivity> {
        signIn()
        val controller = Robolectric.buildActivity(NavigationActivity::class.java).setup()
        controller.get().binding.bottomNavigation.selectedItemId = R.id.profile
        // Callers cast current() to ProfileFragment at once, so this wait keeps that cast from
        // failing.
        idleUntil { current(controller.get()) is ProfileFragment }
        return controller
    }

    private fun clickRow(list: RecyclerView, position: Int, child: Int = 0) {
        // Idling first lets the list lay out and bind its rows; otherwise
        // findViewHolderForAdapterPosition gives null and the !! throws.
        shadowOf(Looper.getMainLooper()).idle()
        // A child of 0 clicks the whole row; any other value clicks the view with that id in the
        // row, e.g. position 1 with R.id.rb_language is the second row's radio button.
        list.findViewHolderForAdapterPosition(position)!!.itemView.let { if (child == 0) it else it.findViewById(child) }.performClick()
    }

    @Test
    fun languageChangeSwitchesTheStoredLanguageAndTheStrings() {
        openProfile().use { controller ->
            val profile = current(controller.get()) as ProfileFragment
            assertEquals("English", profile.binding.tvSelectedLanguage.text.toString())
            profile.binding.viewLanguage.performClick()
            idleUntil { profile.childFragmentManager.findFragmentByTag("language") != null }
            val sheet = profile.childFragmentManager.findFragmentByTag("language") as ChangeLanguageBottomSheetDialog
            idleUntil { sheet.binding.rvLanguage.adapter?.itemCount == 2 }
            // Row 1 is the one that leads to the Hindi values asserted below.
            clickRow(sheet.binding.rvLanguage, 1)
            sheet.binding.btnApply.performClick()
            idleUntil { preference.getString(PreferenceManager.LANGUAGE_CODE) == "hi" }
            assertEquals("Hindi", preference.getString(PreferenceManager.LANGUAGE_NAME))
            // The profile tab's title in Hindi shows that the activity now reads its strings in
            // the new language.
            idleUntil { controller.get().binding.bottomNavigation.menu.findItem(R.id.profile).title.toString() == "प्रोफ़ाइल" }
        }
    }

    @Test
    fun providerChangeIsStoredAndReadByTheMap() {
        openProfile().use { controller ->
            val activity = controller.get()
            val profile = current(activity) as ProfileFragment
            assertEquals(MapProvider.MAP_PROVIDER_OSM, BaseApplication.SINGLETON_INSTANCE.mapProvider)
            profile.binding.viewMap.performClick()
            idleUntil { profile.childFragmentManager.findFragmentByTag("mapType") != null }
            val sheet = profile.childFragmentManager.findFragmentByTag("mapType") as MapTypeBottomSheetDialog
            assertEquals(2, sheet.binding.rvMapType.adapter!!.itemCount)
            clickRow(sheet.binding.rvMapType, 1, R.id.rb_language)
            sheet.binding.swTrafficLayer.isChecked = true
            sheet.binding.btnApply.performClick()
            // There is no wait after apply, so the sheet must write all of this within the click:
            // index 1, the traffic flag, JSON with "map_id":1, and Google as the application's
            // provider.
            assertEquals(1, preference.getInt(PreferenceManager.SELECTED_MAP_PROVIDER))
            assertTrue(preference.getBoolean("trafficLayer"))
            assertTrue(preference.getString(PreferenceManager.MAP_PROVIDER).contains("\"map_id\":1"))
            assertEquals(MapProvider.MAP_PROVIDER_GOOGLE, BaseApplication.SINGLETON_INSTANCE.mapProvider)

            activity.binding.fab.performClick()
            // The dashboard's map container then holds the Google map fragment, so the map is
            // built from the newly stored provider.
            idleUntil { (current(activity) as? DashBoardFragmentNew)?.childFragmentManager?.findFragmentById(R.id.map_container) is BaseGoogleMapFragment }
        }
    }

    @Test
    fun logoutLandsOnSignInAndTheNextStartToo() {
        openProfile().use { controller ->
            (current(controller.get()) as ProfileFragment).binding.btnLogout.performClick()
            // Logout starts SignInActivity and finishes the activity within the same click.
            assertEquals(SignInActivity::class.java.name, shadowOf(controller.get()).nextStartedActivity.component?.className)
            assertTrue(controller.get().isFinishing)
            assertFalse(preference.getBoolean("isLoginSuccess"))
        }
        // A new splash start, made after the first activity is closed, must also open sign-in.
        Robolectric.buildActivity(SplashScreenActivity::class.java).setup().use { controller ->
            idleUntil(15_000) { controller.get().isFinishing }
            assertEquals(SignInActivity::class.java.name, shadowOf(controller.get()).nextStartedActivity.component?.className)
        }
    }
}
