/*
 * Binds visited points into the same card layout used by the dashboard, filling only the location
 * text. Every other view in the card keeps the content it was inflated with.
 */
package com.welratec.collectorapp.adapter

import com.welratec.collectorapp.base.BaseRecyclerAdapter
import com.welratec.collectorapp.databinding.LayItemDashboardBinding
import com.welratec.collectorapp.model.VisitedPointsItem
import java.text.SimpleDateFormat
import java.util.Locale

class DashBoardAdapter : BaseRecyclerAdapter<VisitedPointsItem, LayItemDashboardBinding>(LayItemDashboardBinding::inflate) {

    private var sdf = SimpleDateFormat("HH:mm a", Locale.getDefault())
    override fun populateItem(
        binding: LayItemDashboardBinding,
        item: VisitedPointsItem,
        position: Int
    ) {
        binding.tvLocation.text = item.location

    }
}
