package com.welratec.collectorapp.extra

import android.content.Context
import android.os.SystemClock
import android.view.View
import android.widget.Toast
import androidx.constraintlayout.widget.Group
import com.welratec.collectorapp.R
import com.welratec.collectorapp.base.Result

/**
 * Shows the server's message of a failed request, or the general server error when it has none.
 */
fun makeToastForServerException(result: Result.Error, context: Context) {
    val message = result.message.ifEmpty { context.getString(R.string.oops_something_wrong_server) }
    Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
}

/**
 * A click listener that drops a second tap coming within 600 ms of the last one handled.
 */
fun View.singleClick(onClick: (View) -> Unit) {
    var lastClick: Long? = null
    setOnClickListener {
        val now = SystemClock.elapsedRealtime()
        if (lastClick == null || now - lastClick!! >= 600) {
            lastClick = now
            onClick(it)
        }
    }
}

/** Sets one click listener on every view that the group references. */
fun Group.setAllOnClickListener(listener: View.OnClickListener?) {
    referencedIds.forEach { id -> rootView.findViewById<View>(id)?.setOnClickListener(listener) }
}
