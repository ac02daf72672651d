/*
 * Drives the app screen by screen on Robolectric. start builds the splash activity, lets the main
 * looper run, records the screen, fills and submits each known form, then builds whichever
 * activity was started next from its intent. show prints the visible texts that texts collects and
 * saves a PNG of the window, and fill finds views by their layout id names. The loop stops at
 * NavigationActivity, when no activity is started, or after six screens.
 */
package com.welratec.collectorapp

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import com.welratec.collectorapp.model.UserItem
import com.welratec.collectorapp.ui.activity.NavigationActivity
import com.welratec.collectorapp.ui.activity.PasswordOtpActivity
import com.welratec.collectorapp.ui.activity.ServerConnectActivity
import com.welratec.collectorapp.ui.activity.SignInActivity
import com.welratec.collectorapp.ui.activity.SplashScreenActivity
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.io.File
import java.time.Duration

/**
 * Starts the app as its launcher would, on Robolectric as the host, against the stand-in server:
 * the splash screen first, then each screen it reaches, filled in as a user would
 * (-Dnumber picks the user). Prints each screen's texts and writes its picture under target/screens.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xhdpi")
class AppLauncher : StandInTest() {

    @Test
    fun start() {
        // Without -Dnumber, the USER_OTP constant is used.
        val number = System.getProperty("number") ?: USER_OTP
        var activity: Activity = Robolectric.buildActivity(SplashScreenActivity::class.java).setup().get()
        for (step in 1..6) {
            // Advancing the main looper by 2.5 s lets delayed work run before the screen is
            // captured.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500))
            show(step, activity)
            if (activity is NavigationActivity) break
            when (activity) {
                is ServerConnectActivity -> fill(activity, "edServerConnect", server.activationKey(), "btnConnect")
                is SignInActivity -> fill(activity, "etMobileNumber", number, "btnSignIn")
                is PasswordOtpActivity -> {
                    val user = activity.intent.getSerializableExtra("UserItem") as UserItem
                    // For an OTP user, the test waits until the server has recorded an OTP for
                    // this number, then runs the looper a little longer before typing it.
                    if (user.isOtp) idleUntil { server.lastLoginOtp(number) != null }
                    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
                    if (user.isOtp) fill(activity, "etOtp", server.lastLoginOtp(number), "btnSubmit")
                    else fill(activity, "etPassword", System.getProperty("password") ?: PASSWORD, "btnSubmit")
                }
            }
            // The test waits until the screen finishes or starts another activity before reading
            // the next intent.
            idleUntil { activity.isFinishing || shadowOf(activity).peekNextStartedActivity() != null }
            val next: Intent = shadowOf(activity).nextStartedActivity ?: break
            // The next activity is built with the started intent, so extras such as the UserItem
            // read above reach it.
            val type = Class.forName(next.component!!.className).asSubclass(Activity::class.java)
            activity = Robolectric.buildActivity(type, next).setup().get()
        }
    }

    private fun fill(activity: Activity, field: String, value: String?, button: String) {
        // getIdentifier returns 0 for an unknown name, so a wrong field or button name makes
        // findViewById return null and the call below fail.
        val id = { name: String -> activity.resources.getIdentifier(name, "id", activity.packageName) }
        activity.findViewById<EditText>(id(field)).setText(value)
        println("  typed $value, pressed $button")
        activity.findViewById<View>(id(button)).performClick()
    }

    private fun show(step: Int, activity: Activity) {
        val root = activity.window.decorView
        println("SCREEN $step: ${activity.javaClass.simpleName}")
        texts(root).forEach { println("  | $it") }
        // Sizes are raised to at least 1 because createBitmap rejects a zero width or height,
        // which a window not yet laid out would have.
        val bitmap = Bitmap.createBitmap(root.width.coerceAtLeast(1), root.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        val file = File("target/screens/$step-${activity.javaClass.simpleName}.png")
        file.parentFile.mkdirs()
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("  picture: $file")
    }

    private fun texts(view: View): List<String> = when {
        // Hidden views are skipped with their children. A TextView gives its text, or its hint
        // when the text is empty, and a blank result is dropped.
        !view.isShown -> emptyList()
        view is TextView -> listOfNotNull((view.text?.toString()?.ifEmpty { null } ?: view.hint?.toString())?.ifBlank { null })
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }
}
