/*
 * Draws section headers over a RecyclerView list as an item decoration. getItemOffsets leaves a
 * gap above each item the callback marks as a section. onDrawOver paints one reused header view
 * into that gap and sets its text from the callback for each visible child. In sticky mode the
 * header is held at the top edge, so it stays in view while its section scrolls.
 */
package com.welratec.collectorapp.extra

import android.graphics.Canvas
import android.graphics.Rect
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView

import com.welratec.collectorapp.R

import java.util.Hashtable

class JobStickyHeader(
    private val mLayoutId: Int,
    private val mHeaderOffSet: Int,
    private val mIsSticky: Boolean,
    private val mSectionCallback: SectionCallback
) : RecyclerView.ItemDecoration() {
    private var mHeaderView: View? = null
    private var mHeaderDate: AppCompatTextView? = null

    companion object {
        const val WARD = "ward"
        const val TOWN = "town"
        const val ZONE = "zone"
    }

    interface SectionCallback {
        fun isSection(position: Int): Boolean
        fun getSectionHeader(position: Int): String
        fun getHeaderValue(position: Int): Hashtable<String, String>
    }

    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        super.getItemOffsets(outRect, view, parent, state)
        val pos = parent.getChildAdapterPosition(view)
        // Only section items get the extra top space of mHeaderOffSet pixels, and other items keep
        // the default offsets.
        if(mSectionCallback.isSection(pos)){
            outRect.top = mHeaderOffSet

        }
    }

    override fun onDrawOver(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        super.onDrawOver(c, parent, state)
        // The header is inflated and measured once, on the first draw, and then reused for every
        // header.
        if (mHeaderView == null){
            mHeaderView = LayoutInflater.from(parent.context).inflate(mLayoutId,parent,false)
            mHeaderDate = mHeaderView?.findViewById(R.id.tvTripHeaderDate)
            fixLayoutSize(mHeaderView!!,parent)
        }
        var previousHeader = ""
        parent.let { recyclerView ->
            for (i in 0 until recyclerView.childCount){
                val child = recyclerView.getChildAt(i)
                val position = recyclerView.getChildAdapterPosition(child)
                val title: String = mSectionCallback.getSectionHeader(position)
                mHeaderDate?.text = title

                // A header is drawn when the title differs from the previous visible child's title
                // or when the item starts a section. The first visible child is drawn unless its
                // title is empty and it is not a section. Text is set on the shared view just
                // before each draw.
                if (previousHeader != title || mSectionCallback.isSection(position)) {
                    drawHeader(c, child, mHeaderView!!)
                    previousHeader = title
                }
            }
        }
    }

    private fun drawHeader(
        c: Canvas,
        child: View,
        headerView: View
    ) {
        c.save()
        if (mIsSticky) {
            // For a child at top 30 with a 50-pixel header, sticky mode draws the header at 0,
            // while non-sticky mode draws it at -20, partly off screen.
            c.translate(0f, Math.max(0, child.top - headerView.height).toFloat())
        }else{
            c.translate(0f, (child.top - headerView.height).toFloat())
        }

        headerView.draw(c)
        c.restore()
    }

    /**
     * A view that is not attached must be measured and laid out before it can draw. Width is fixed
     * to the parent's, and height follows the layout params.
     */
    private fun fixLayoutSize(view: View, parent: ViewGroup) {
        val widthSpec = View.MeasureSpec.makeMeasureSpec(parent.width,View.MeasureSpec.EXACTLY)

        val heightSpec = View.MeasureSpec.makeMeasureSpec(parent.height,View.MeasureSpec.UNSPECIFIED)

        val childWidth =
            ViewGroup.getChildMeasureSpec(widthSpec, parent.paddingLeft + parent.paddingRight,
                view.layoutParams.width)

        val childHeight =
            ViewGroup.getChildMeasureSpec(heightSpec, parent.paddingTop+parent.paddingBottom, view.layoutParams.height)

        view.measure(childWidth,childHeight)

        view.layout(0,0,view.measuredWidth,view.measuredHeight)


    }

}
