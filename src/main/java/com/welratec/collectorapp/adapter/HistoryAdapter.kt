/*
 * Shows one history row per HistoryInfoItem: its date, and its count followed by the localized
 * "visited" word.
 */
package com.welratec.collectorapp.adapter

import android.content.Context
import com.welratec.collectorapp.R
import com.welratec.collectorapp.base.BaseRecyclerAdapter
import com.welratec.collectorapp.databinding.LayHistoryDashboardBinding
import com.welratec.collectorapp.model.HistoryInfoItem
import java.text.SimpleDateFormat
import java.util.Locale

class HistoryAdapter(var mContext: Context) :
    BaseRecyclerAdapter<HistoryInfoItem, LayHistoryDashboardBinding>(LayHistoryDashboardBinding::inflate) {

    private var date = SimpleDateFormat("dd MMM", Locale.getDefault())
    private var year = SimpleDateFormat("yy", Locale.getDefault())


    override fun populateItem(
        binding: LayHistoryDashboardBinding,
        item: HistoryInfoItem,
        position: Int
    ) {
        // Builds the date in two parts: the day and short month name in the default locale, then a
        // space, an apostrophe and the two-digit year.
        val dateText = date.format(item.date) + " '" + year.format(item.date)
        // With a count of 3, this gives "3 " followed by the R.string.visited text.
        val countText = item.count.toString() + " " + mContext.getString(R.string.visited)
        binding.tvHistoryDate.setText(dateText)
        binding.tvHistoryPointCount.setText(countText)

    }
}
