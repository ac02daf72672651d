package com.welratec.collectorapp.ui

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.os.Looper
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.welratec.collectorapp.R
import com.welratec.collectorapp.StandInTest
import com.welratec.collectorapp.ui.activity.AddExceptionActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class CollectionTest : StandInTest() {

    private fun toast() = ShadowToast.getTextOfLatestToast()

    /** Taps row i of the selection dialog on show, once its list has rows. */
    private fun tapRow(i: Int): Dialog {
        val dialog = ShadowDialog.getShownDialogs().last { it.isShowing && it.findViewById<View>(R.id.rvData) != null }
        val list = dialog.findViewById<RecyclerView>(R.id.rvData)
        idleUntil { (list.adapter?.itemCount ?: 0) > i }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1000, 2000)
        list.findViewHolderForAdapterPosition(i)!!.itemView.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        return dialog
    }

    @Test
    fun exceptionIsRecordedWithItsServiceStatus() {
        signIn()
        val intent = Intent(RuntimeEnvironment.getApplication(), AddExceptionActivity::class.java).putExtra("bill_ids", "506")
        Robolectric.buildActivity(AddExceptionActivity::class.java, intent).setup().use { controller ->
            val screen = controller.get()
            screen.binding.btnException.performClick()
            assertEquals("Select service status", toast())
            screen.binding.etService.performClick()
            tapRow(1)
            assertEquals("Owner refused to pay", screen.binding.etService.text.toString())
            screen.binding.etRemark.setText("Will pay next week")
            screen.binding.btnException.performClick()
            idleUntil { screen.isFinishing }
            assertEquals("Exception added", toast())
            assertEquals(Activity.RESULT_OK, shadowOf(screen).resultCode)
            assertEquals(1, server.exceptionCount())
        }
        Robolectric.buildActivity(AddExceptionActivity::class.java).setup().use { controller ->
            controller.get().binding.btnException.performClick()
            assertEquals("No bills found", toast())
        }
    }
}
