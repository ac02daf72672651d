/*
 * Renders bin check points as dashboard cards. Each bin's integer status is matched against
 * BinType ordinals, and the match chooses the icon, the tinted card background, the status label,
 * the tint of the name's compound drawables and whether the visit group shows. The text fields are
 * then filled from the BinList item. The constructor sets binName as the text each item is
 * filtered by. A caller loads items through addData and can read an item's job date by position
 * through getDateTime.
 */
package com.welratec.collectorapp.adapter

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.drawable.Drawable
import android.view.View
import androidx.core.content.ContextCompat
import androidx.core.widget.TextViewCompat
import androidx.recyclerview.widget.RecyclerView
import com.welratec.collectorapp.R
import com.welratec.collectorapp.base.BaseRecyclerAdapter
import com.welratec.collectorapp.databinding.LayItemDashboardBinding
import com.welratec.collectorapp.extra.BinType
import com.welratec.collectorapp.model.BinList

class CheckPointAdapter(
    private val isFromDashboard: Boolean = false
) : BaseRecyclerAdapter<BinList, LayItemDashboardBinding>(LayItemDashboardBinding::inflate) {

    private var alBinData = ArrayList<BinList>()

    init {
        // Each bin is reduced to its binName for filtering, so no other field, such as location or
        // QR code, affects which bins a search keeps.
        filterConsumer = object : BaseRecyclerAdapter.FilterConsumer<BinList> {
            override fun apply(item: BinList): String {
                return item.binName
            }
        }
        setIsRecyclable(false)
    }

    override fun populateItem(
        binding: LayItemDashboardBinding,
        item: BinList,
        position: Int
    ) {

        // Status is compared with BinType ordinals, so reordering the BinType constants changes
        // which look each status gets. A value matching no ordinal sets no icon, background, label
        // or visit group for the card.
        when (item.binStatus) {
            BinType.UPCOMING.ordinal -> {
                binding.ivBin.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_bin_upcoming))
                // The background is the shared bg_list shape recoloured with the status colour
                // through changeDrawableColor, so each status needs no drawable of its own.
                binding.bgBinBackground.background = changeDrawableColor(
                    context,
                    R.drawable.bg_list,
                    ContextCompat.getColor(
                        context,
                        R.color.bgUpcoming
                    )
                )
                binding.lblBinStatus.text = context.getString(R.string.upcoming)
                val list = ColorStateList.valueOf(ContextCompat.getColor(context, R.color.bgUpcoming))
                // The bin name's compound drawables get the same status colour as the card
                // background.
                TextViewCompat.setCompoundDrawableTintList(binding.tvBinName, list)
                // Only the VISITED branch shows groupVisit; UPCOMING and MISSED hide it.
                binding.groupVisit.visibility = View.GONE
            }
            BinType.MISSED.ordinal -> {
                binding.ivBin.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_bin_missed))
                binding.bgBinBackground.background = changeDrawableColor(
                    context,
                    R.drawable.bg_list,
                    ContextCompat.getColor(
                        context,
                        R.color.bgMissed
                    )
                )
                binding.lblBinStatus.text = context.getString(R.string.missed)
                val list = ColorStateList.valueOf(ContextCompat.getColor(context, R.color.bgMissed))
                TextViewCompat.setCompoundDrawableTintList(binding.tvBinName, list)
                binding.groupVisit.visibility = View.GONE
            }
            BinType.VISITED.ordinal -> {
                binding.ivBin.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_bin_visited))
                binding.bgBinBackground.background = changeDrawableColor(
                    context,
                    R.drawable.bg_list,
                    ContextCompat.getColor(
                        context,
                        R.color.bgVisited
                    )
                )
                binding.lblBinStatus.text = context.getString(R.string.visited)
                val list = ColorStateList.valueOf(ContextCompat.getColor(context, R.color.bgVisited))
                TextViewCompat.setCompoundDrawableTintList(binding.tvBinName, list)
                binding.groupVisit.visibility = View.VISIBLE
            }
        }

        binding.tvBinName.text = item.binName
        binding.tvLocation.text = item.location.address
        binding.tvQrcode.text = item.qrcode
        binding.tvEst.text = item.estTime
        binding.tvHalt.text = item.haltTime
        binding.tvVisitedTime.text = item.visitedTime
        // The boolean isPrimary is shown as the localized yes or no string rather than as raw true
        // or false.
        binding.tvPrimary.text = if (item.isPrimary) context.getString(R.string.yes) else context.getString(R.string.no)
        if (isFromDashboard) {
            // On the dashboard, only the last card (position itemCount - 1) gets the extra bottom
            // margin from margin_bottom_bin_card. For example, with 5 items only position 4 gets
            // it.
            if (position == itemCount - 1) {
                val layoutParams = binding.root.layoutParams as RecyclerView.LayoutParams
                layoutParams.bottomMargin =
                    context.resources.getDimension(R.dimen.margin_bottom_bin_card).toInt()
                binding.root.layoutParams = layoutParams
            }
        }
    }

    /**
     * Returns the drawable with every pixel recoloured to newColor. Both !! operators throw
     * NullPointerException if context is null or the resource cannot be loaded.
     */
    private fun changeDrawableColor(
        context: Context?,
        icon: Int,
        newColor: Int
    ): Drawable {
        val drawable = ContextCompat.getDrawable(context!!, icon)!!
        // mutate() gives this drawable its own state, so the colour filter does not change other
        // drawables loaded from the same resource.
        val mutate = drawable.mutate()
        // SRC_IN keeps the shape's alpha but replaces its colour, so the rounded outline stays and
        // only its fill takes newColor.
        mutate.setColorFilter(
            PorterDuffColorFilter(
                newColor,
                PorterDuff.Mode.SRC_IN
            )
        )
        return mutate
    }

    /**
     * The items are handed to the base adapter, whose shown list, searched or not, getDateTime
     * reads.
     */
    fun addData(alBinData: ArrayList<BinList>) {
        this.alBinData = alBinData
        addAll(alBinData)
        notifyDataSetChanged()
    }

    /**
     * Returns "" only when no item is shown. A position past the end of a non-empty list still
     * throws.
     */
    fun getDateTime(position: Int): String {
        return if (all.size > 0) {
            getItemAtPosition(position).jobDate
        } else {
            ""
        }
    }
}
