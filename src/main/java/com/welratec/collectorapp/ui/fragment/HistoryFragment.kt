/*
 * Shows bin totals (total, upcoming, missed, visited) and a stacked bar chart for a chosen date
 * range. Picking a range in the filter dialog stores it in mSelectedDate and dateType, then asks
 * MainViewModel for data. The LiveData observer hides the loader, then either fills the text
 * fields and chart or shows a server error toast. Chart styling that does not depend on data is
 * set once in setUpChart, while setChartData rebuilds the renderer, x-axis formatter, data set and
 * marker on every result. CustomMarkerView is the popup drawn over a tapped bar segment.
 */
package com.welratec.collectorapp.ui.fragment

import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.os.Bundle
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatDialog
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.viewModels
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.data.BarData
import com.github.mikephil.charting.data.BarDataSet
import com.github.mikephil.charting.data.BarEntry
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.highlight.Highlight
import com.github.mikephil.charting.utils.MPPointF
import com.github.mikephil.charting.utils.Utils
import com.welratec.collectorapp.R
import com.welratec.collectorapp.base.BaseFragment
import com.welratec.collectorapp.base.Result
import com.welratec.collectorapp.databinding.DialogFilterBinding
import com.welratec.collectorapp.databinding.FragmentHistoryBinding
import com.welratec.collectorapp.extra.ChartMarkerTooltip
import com.welratec.collectorapp.extra.DateUtility
import com.welratec.collectorapp.extra.DateValueFormatter
import com.welratec.collectorapp.extra.NetworkHelper
import com.welratec.collectorapp.extra.RoundBarChartRender
import com.welratec.collectorapp.extra.YAxisValueFormatterInEnglish
import com.welratec.collectorapp.extra.makeToastForServerException
import com.welratec.collectorapp.model.ChartData
import com.welratec.collectorapp.model.HistoryData
import com.welratec.collectorapp.viewmodel.MainViewModel

class HistoryFragment : BaseFragment<FragmentHistoryBinding>(FragmentHistoryBinding::inflate) {

    private val mMainViewModel: MainViewModel by viewModels()
    /**
     * Range code shared by DateUtility.getDateRange and DateValueFormatter; each filter option
     * sets it together with mSelectedDate so x-axis labels are formatted for the same range that
     * was requested.
     */
    private var dateType = 3
    /**
     * Last requested range as a (from, to) pair; it starts on the same code as dateType so the two
     * agree before any filter is chosen.
     */
    private var mSelectedDate: Pair<Long, Long> = DateUtility.getDateRange(
        3
    )

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        hideToolbar()
        // The default range comes from a fresh getDateRange call rather than mSelectedDate; both
        // use the same code but are computed separately.
        val currentDate = DateUtility.getDateRange(3)
        binding.tvDate.text = getString(R.string.this_week)
        binding.tvChartDate.text = getString(R.string.sunday_saturday)
        getHistoryData(currentDate.first, currentDate.second)


        // Registering after the request is sent still works, because LiveData hands its latest
        // value to a new observer once the view lifecycle is started, so a result posted in
        // between is not lost.
        mMainViewModel.mHistoryData.observe(viewLifecycleOwner) { historyData ->
            this.observeHistoryData(historyData)
        }

        binding.ivDate.setOnClickListener {
            datePicker()
        }

        // setChartData runs only when a result arrives through the observer, so the axis styling
        // here is in place before any data is drawn.
        setUpChart()

        binding.panelUpcoming.setOnClickListener { }
        binding.panelMissed.setOnClickListener {

        }
        binding.panelVisited.setOnClickListener {

        }
    }

    private fun observeHistoryData(historyData: Result<HistoryData>?) {
        historyData?.let {
            // Loading is hidden for both success and error, since any non-null result ends the
            // request started by getHistoryData; a null value does nothing and leaves the loader
            // showing.
            hideLoading()
            when (it) {
                is Result.Success -> {
                    binding.tvTotalBin.text = it.data.totalBin.toString()
                    binding.tvUpcoming.text = it.data.totalUpcomingBin.toString()
                    binding.tvMissed.text = it.data.totalMissedBin.toString()
                    binding.tvVisited.text = it.data.totalVisitBin.toString()

                    setChartData(it.data.chartData)
                }
                is Result.Error -> {
                    makeToastForServerException(it, requireActivity())
                }
            }
        }
    }

    /**
     * Shows the loader only when a request is actually sent. When offline it opens the internet
     * dialog, the view model is not called, no result arrives, and the previous figures stay on
     * screen.
     */
    private fun getHistoryData(calFrom: Long = 0, calTo: Long = 0) {
        if (isInternetAvailable()) {
            showLoading()
            mMainViewModel.getHistoryData(calFrom, calTo)
        } else NetworkHelper.openInternetDialog(requireContext())
    }

    /**
     * register for start activity result
     */
    private val activityForResultCheckPoint =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (result.resultCode == Activity.RESULT_OK) {
                getHistoryData(mSelectedDate.first, mSelectedDate.second)
            }
        }

    /**
     * Builds a new full-screen filter dialog each time it opens; tapping the outer constraint area
     * dismisses it without changing the range.
     */
    private fun datePicker() {
        val dialog = AppCompatDialog(requireActivity(), R.style.FullScreenDialog)
        val dialogBinding = DialogFilterBinding.inflate(LayoutInflater.from(context))
        dialog.setContentView(dialogBinding.root)
        dialog.window?.setBackgroundDrawableResource(R.color.colorTransparentDark)
        dialogBinding.constraintAlert.setOnClickListener { dialog.dismiss() }

        // The today and yesterday options and their dividers are hidden, leaving only week, month
        // and last month selectable.
        dialogBinding.tvToday.visibility = View.GONE
        dialogBinding.dividerToday.visibility = View.GONE
        dialogBinding.dividerYesterday.visibility = View.GONE
        dialogBinding.tvYesterday.visibility = View.GONE

        // Each option updates dateType and mSelectedDate before requesting data, because
        // setChartData reads dateType when the result comes back and passes it to the x-axis
        // formatter.
        dialogBinding.tvWeek.setOnClickListener {
            dateType = 3
            mSelectedDate = DateUtility.getDateRange(3)
            getHistoryData(mSelectedDate.first, mSelectedDate.second)
            binding.tvDate.text = getString(R.string.this_week)
            binding.tvChartDate.text = getString(R.string.sunday_saturday)
            dialog.dismiss()
        }
        dialogBinding.tvMonth.setOnClickListener {
            dateType = 4
            mSelectedDate = DateUtility.getDateRange(4)
            binding.tvDate.text = getString(R.string.this_month)
            // Month options show the concrete start and end dates of the range rather than a fixed
            // weekday label.
            binding.tvChartDate.text = "${DateUtility.getFullDate(mSelectedDate.first)} - ${DateUtility.getFullDate(mSelectedDate.second)}"
            getHistoryData(mSelectedDate.first, mSelectedDate.second)
            dialog.dismiss()
        }
        dialogBinding.tvLastMonth.setOnClickListener {
            dateType = 5
            mSelectedDate = DateUtility.getDateRange(5)
            binding.tvDate.text = getString(R.string.last_month)
            binding.tvChartDate.text = "${DateUtility.getFullDate(mSelectedDate.first)} - ${DateUtility.getFullDate(mSelectedDate.second)}"
            getHistoryData(mSelectedDate.first, mSelectedDate.second)
            dialog.dismiss()
        }
        dialog.show()
    }

    /**
     * Axis styling applied once. The clear() call in setChartData removes data and highlights, but
     * these axis settings are left in place.
     */
    private fun setUpChart() {
        val xAxis = binding.barChart.xAxis.apply {
            position = XAxis.XAxisPosition.BOTTOM
            setDrawGridLines(false)
            setCenterAxisLabels(false)
            isAvoidFirstLastClipping = false
            yOffset = 6f
            granularity = 1f
            // Entries use whole-number x values 0, 1, 2 and so on, so granularity 1 with a label
            // count of 7 gives at most one label per bar.
            labelCount = 7
        }
        val leftAxis = binding.barChart.axisLeft.apply {
            setDrawGridLines(false)
            axisLineColor = ContextCompat.getColor(
                requireContext(), R.color.report_detail_divider_color
            )
            xOffset = 6f
            granularity = 1f
            valueFormatter = YAxisValueFormatterInEnglish()
            labelCount = 5
            isDrawAxisLineEnabled = true
        }
        binding.barChart.legend.apply {
            isWordWrapEnabled = true
        }
        binding.barChart.description.isEnabled = false
        binding.barChart.axisRight.isEnabled = false
        // Bars start from zero so stack heights read as counts.
        binding.barChart.axisLeft.axisMinimum = 0f
        binding.barChart.axisRight.axisMinimum = 0f
        binding.barChart.legend.isEnabled = false

        binding.barChart.viewPortHandler.setMaximumScaleX(7f)
        binding.barChart.xAxis.axisLineColor =
            ResourcesCompat.getColor(resources, R.color.colorDivider, null)
        binding.barChart.xAxis.textColor =
            ResourcesCompat.getColor(resources, R.color.chartLabelColor, null)
        binding.barChart.axisLeft.axisLineColor =
            ResourcesCompat.getColor(resources, R.color.colorDivider, null)
        binding.barChart.axisLeft.textColor =
            ResourcesCompat.getColor(resources, R.color.chartLabelColor, null)

        // Reserves a minimum width for the y labels so the plot area does not shift when the value
        // labels change width.
        binding.barChart.axisLeft.minWidth = 40f


        binding.barChart.invalidate()
    }

    /**
     * Rebuilds the chart from a server result: installs a rounded-bar renderer, turns each
     * ChartData into a stacked entry at x equal to its list index, and attaches the marker.
     */
    private fun setChartData(chartData: ArrayList<ChartData>) {
        val renderer = RoundBarChartRender(
            binding.barChart,
            binding.barChart.animator,
            binding.barChart.viewPortHandler,
            12
        )
        binding.barChart.renderer = renderer
        binding.barChart.setNoDataText("")
        binding.barChart.setExtraOffsets(0f, 0f, 0f, 4f)
        // clear() drops the previous data and highlight, so a bar selected in an earlier range is
        // not carried over.
        binding.barChart.clear()

        val milisList = ArrayList<String>()
        // milisList is indexed like the entries, so DateValueFormatter can map x index i to
        // chartData[i].milis; for example, the entry at x = 2 takes its label from the third
        // timestamp.
        chartData.forEach { chart -> milisList.add(chart.milis.toString()) }
        binding.barChart.axisRight.isEnabled = false
        val xAxis = binding.barChart.xAxis
        xAxis.valueFormatter = DateValueFormatter(milisList, dateType)
        val pointData = ArrayList<BarEntry>()
        for (i in 0 until chartData.size) {
            // Stack order is visited, upcoming, missed, and the colours below and the marker's
            // stackIndex lookup rely on that order. For visited 4, upcoming 1 and missed 2, the
            // bar is 7 high with segments 0–4, 4–5 and 5–7.
            val values: FloatArray =
                floatArrayOf(
                    chartData[i].visited.toFloat(),
                    chartData[i].upcoming.toFloat(),
                    chartData[i].missed.toFloat(),
                )
            pointData.add(BarEntry(i.toFloat(), values))
        }

        // Zoom gestures are off but touch stays on, so tapping a segment still highlights it and
        // shows the marker.
        binding.barChart.isDoubleTapToZoomEnabled = false
        binding.barChart.setPinchZoom(false)
        binding.barChart.isScaleYEnabled = false
        binding.barChart.isScaleXEnabled = false
        binding.barChart.isTouchEnabled = true

        val dataSet =
            BarDataSet(pointData.toList(), "").apply {
                highLightAlpha = 255
                barShadowColor = ContextCompat.getColor(requireContext(), R.color.colorBarUnFill)
            }
        val barChartsData = BarData(dataSet)
        // A bar width of 0.6 within the 1-unit spacing between x values leaves a 0.4 gap between
        // bars.
        barChartsData.barWidth = 0.6f
        // One colour per stack position, in the same order as the values array.
        dataSet.colors = mutableListOf(

            ContextCompat.getColor(requireContext(), R.color.bgVisited),
            ContextCompat.getColor(requireContext(), R.color.bgUpcoming),
            ContextCompat.getColor(requireContext(), R.color.bgMissed)
        )
        dataSet.valueTextColor = R.color.colorPrimary
        dataSet.isHighlightEnabled = true
        val markerDrawableBlank =
            ContextCompat.getDrawable(requireContext(), R.drawable.ic_chart_marker_arrow_blank)
        val canvasBlank = Canvas()

        // The arrow drawable is drawn into a bitmap of its intrinsic size for the tooltip. If the
        // drawable cannot be loaded, no marker is set and taps only highlight the bar.
        if (markerDrawableBlank != null) {
            val originalBitmapBlank =
                Bitmap.createBitmap(
                    markerDrawableBlank.intrinsicWidth,
                    markerDrawableBlank.intrinsicHeight,
                    Bitmap.Config.ARGB_8888
                )
            canvasBlank.setBitmap(originalBitmapBlank)
            markerDrawableBlank.setBounds(
                0, 0, markerDrawableBlank.intrinsicWidth, markerDrawableBlank.intrinsicHeight
            )
            markerDrawableBlank.draw(canvasBlank)
            val markerView =
                CustomMarkerView(
                    requireContext(),
                    R.layout.lay_widget_chart_marker_view,
                    originalBitmapBlank,
                    R.drawable.bg_sms_log
                )
            markerView.chartView = binding.barChart
            binding.barChart.marker = markerView
        }
        // Values are not drawn on the bars; a count appears only in the marker for the tapped
        // segment.
        dataSet.setDrawValues(false)
        binding.barChart.data = barChartsData
        binding.barChart.animateXY(500, 500)
        binding.barChart.invalidate()
    }

    /**
     * Marker popup showing the value of the tapped stack segment on a background drawable.
     */
    class CustomMarkerView : ChartMarkerTooltip {

        /**
         * Drawable resource id for the text background; only the four-argument constructor sets
         * it.
         */
        private var bgMarkerView = 0

        constructor(context: Context) : super(context)
        constructor(context: Context, attrs: AttributeSet) : super(context, attrs)
        constructor(
            context: Context, attrs: AttributeSet, defStyle: Int
        ) : super(context, attrs, defStyle)

        constructor(
            context: Context, layoutResource: Int, bitmap: Bitmap, bgMarkerView: Int
        ) : super(context, layoutResource, bitmap) {
            this.bgMarkerView = bgMarkerView
        }

        override fun refreshContent(e: Entry, highlight: Highlight) {
            findViewById<AppCompatTextView>(R.id.tvValue).also {
                if (e is BarEntry) {
                    // highlight.stackIndex selects the segment, so tapping the middle of a bar
                    // with visited 4, upcoming 1 and missed 2 shows 1 rather than the total 7,
                    // formatted with no decimals.
                    it.text = Utils.formatNumber(e.yVals[highlight.stackIndex], 0, false)
                    it.background = ContextCompat.getDrawable(context, bgMarkerView)
                } else {
                    // Entries that are not bar entries show their x value instead.
                    it.text = Utils.formatNumber(e.x, 0, false)
                    it.background = ContextCompat.getDrawable(context, bgMarkerView)
                }
            }
            super.refreshContent(e, highlight)
        }

        override fun getOffset(): MPPointF {
            // Shifts the marker left by half its width and up by its full height, so it sits
            // centred above the touched point; a 120×60 view is drawn at (-60, -60) from that
            // point.
            return MPPointF(-(width / 2).toFloat(), -height.toFloat())
        }
    }
}
