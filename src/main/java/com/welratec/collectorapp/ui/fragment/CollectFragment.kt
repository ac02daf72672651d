/*
 * Shows the payments collected for a chosen date range as a total and a bar chart, and starts a
 * payment for a bin that is looked up by mobile number or by QR scan. Picking a range stores
 * dateType and mSelectedDate, and getPaymentData then asks MainViewModel to load. The observer on
 * mPaymentdata fills in the total and rebuilds the chart. Both bin lookup paths go through
 * getScanData, and the mBinData observer then opens AddPaymentActivity. That activity and
 * PaymentBinActivity are both started through activityForResultPayment, so an OK result reloads
 * the totals for the stored mSelectedDate.
 */
package com.welratec.collectorapp.ui.fragment

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.Window
import android.view.WindowManager
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatDialog
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.PopupMenu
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
import com.google.zxing.integration.android.IntentIntegrator
import com.welratec.collectorapp.R
import com.welratec.collectorapp.base.BaseFragment
import com.welratec.collectorapp.base.Result
import com.welratec.collectorapp.databinding.DialogFilterBinding
import com.welratec.collectorapp.databinding.FragmentCollectBinding
import com.welratec.collectorapp.databinding.LayDialogMobileBinding
import com.welratec.collectorapp.extra.ChartMarkerTooltip
import com.welratec.collectorapp.extra.DateUtility
import com.welratec.collectorapp.extra.DateValueFormatter
import com.welratec.collectorapp.extra.NetworkHelper
import com.welratec.collectorapp.extra.RoundBarChartRender
import com.welratec.collectorapp.extra.Utility
import com.welratec.collectorapp.extra.YAxisValueFormatterInEnglish
import com.welratec.collectorapp.extra.makeToastForServerException
import com.welratec.collectorapp.model.BinData
import com.welratec.collectorapp.model.PaymentData
import com.welratec.collectorapp.ui.activity.AddPaymentActivity
import com.welratec.collectorapp.ui.activity.PaymentBinActivity
import com.welratec.collectorapp.viewmodel.MainViewModel

/**
 * The binding comes from passing FragmentCollectBinding::inflate to BaseFragment, so binding is
 * used here only from onViewCreated onward.
 */
class CollectFragment : BaseFragment<FragmentCollectBinding>(FragmentCollectBinding::inflate) {

    /**
     * This is assigned in onViewCreated and must be set before openScanner or the permission
     * callback builds a scan intent; otherwise Kotlin throws UninitializedPropertyAccessException.
     */
    private lateinit var qrScanner: IntentIntegrator
    private val mMainViewModel: MainViewModel by viewModels()

    /**
     * The range code set in datePicker is 1 today, 2 yesterday, 3 this week and 4 this month. It
     * is passed both to DateUtility.getDateRange and to DateValueFormatter, so the chart labels
     * follow the selected range.
     */
    private var dateType = 1

    /**
     * This is the from/to pair whose first and second become calFrom and calTo. It starts as
     * today's range, matching dateType 1, and is reused for the reload after an OK activity
     * result.
     */
    private var mSelectedDate = DateUtility.getDateRange(1)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

        hideToolbar()

        // The integrator is used only to build the scan intent. The intent is launched through
        // this fragment's activityForResult, so the scan result comes back here.
        qrScanner = IntentIntegrator(requireActivity())
        qrScanner.setPrompt(getString(R.string.scan_barcode))

        // The first load uses today's range directly, which agrees with the defaults of dateType
        // and mSelectedDate.
        val initialDate = DateUtility.getDateRange(1)
        binding.tvDate.text = getString(R.string.today)
        binding.tvChartDate.text = getString(R.string.today)
        getPaymentData(initialDate.first, initialDate.second)

        // Both observers are bound to viewLifecycleOwner, so they stop delivering once the
        // fragment's view is destroyed.
        mMainViewModel.mPaymentdata.observe(viewLifecycleOwner, ::observePaymentData)
        mMainViewModel.mBinData.observe(viewLifecycleOwner, ::observeBinData)
        binding.ivDate.setOnClickListener { datePicker() }
        setUpChart()
        // The tapped panel passes the current range as "selected_date", and the payment launcher
        // reloads totals if the screen returns RESULT_OK.
        binding.panelTotalTask.setOnClickListener {
            activityForResultPayment.launch(
                Intent(
                    activity,
                    PaymentBinActivity::class.java
                ).putExtra("selected_date", mSelectedDate)
            )

        }
        // The popup offers the two bin lookups. Returning true marks the menu click as handled.
        binding.ivScan.setOnClickListener {
            val popup = PopupMenu(requireActivity(), binding.ivScan)
            popup.menuInflater.inflate(R.menu.collection_menu, popup.menu)
            popup.setOnMenuItemClickListener {
                when (it.itemId) {
                    R.id.mobile -> {
                        getBinByMobile()
                    }
                    R.id.qrcode->{
                        openScanner()
                    }
                }
                true
            }
            popup.show()
        }
    }

    /**
     * This launcher and the other two are registered as property initializers, at construction,
     * because the Activity Result API needs registration before the fragment is started. Both
     * PaymentBinActivity and AddPaymentActivity report back through this launcher.
     */
    private val activityForResultPayment =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result: ActivityResult ->

            if (result.resultCode == Activity.RESULT_OK) {
                // The reload uses the stored range, so the user's choice survives the round trip.
                // Any non-OK result leaves the shown data unchanged.
                getPaymentData(mSelectedDate.first, mSelectedDate.second)
            }

        }

    /**
     * A null result is ignored. Success and error both hide the loading indicator that
     * getPaymentData showed.
     */
    private fun observePaymentData(result: Result<PaymentData>?) {
        result?.let { res ->
            hideLoading()
            when (res) {
                is Result.Success -> {
                    // The amount is shown with plain toString and no number formatting.
                    binding.tvTotalAmount.text =
                        res.data.totalAmount.toString()
                    setChartData(res.data.chartData)
                }
                is Result.Error -> {
                    makeToastForServerException(res, requireActivity())
                }
            }
        }
    }

    /**
     * On success the looked-up bin is sent to AddPaymentActivity under "bin_data" through the
     * payment launcher, so a saved payment refreshes the totals.
     */
    private fun observeBinData(result: Result<BinData>) {
        result?.let { res ->
            hideLoading()
            when (res) {
                is Result.Success -> {
                    activityForResultPayment.launch(
                        Intent(
                            activity,
                            AddPaymentActivity::class.java
                        ).putExtra("bin_data", res.data)
                    )
                }
                is Result.Error -> {
                    makeToastForServerException(res, requireActivity())
                }
            }
        }
    }

    /**
     * Every call in this class passes both bounds, so the zero defaults are not reached here. When
     * offline, no loading indicator is shown and only the internet dialog appears.
     */
    private fun getPaymentData(calFrom: Long = 0, calTo: Long = 0) {
        if (isInternetAvailable()) {
            showLoading()
            mMainViewModel.getPaymentCollection(calFrom, calTo)
        } else {
            NetworkHelper.openInternetDialog(requireContext())
        }
    }

    /**
     * isQrcode is true only for the scanner result. The mobile dialog uses the default false,
     * which tells the view model which lookup to run.
     */
    private fun getScanData(data: String,isQrcode:Boolean=false) {
        if (isInternetAvailable()) {
            showLoading()
            mMainViewModel.getBinData(data,isQrcode)
        } else {
            NetworkHelper.openInternetDialog(requireContext())
            makeToast(getString(R.string.scan_again_message))
        }
    }
    /**
     * With camera permission already granted the scanner starts at once. Otherwise the request
     * below starts it after the user grants permission.
     */
    private fun openScanner() {

        if (ContextCompat.checkSelfPermission(
                requireContext(), Manifest.permission.CAMERA
            ) == PackageManager.PERMISSION_GRANTED
        ) {
            activityForResult.launch(qrScanner.createScanIntent())
        } else {
            requestMultiplePermissions.launch(
                Manifest.permission.CAMERA
            )
        }
    }

    /**
     * A denial shows a two-button dialog. Only the positive button acts, by calling
     * openAllPermissions, while the negative button just closes the dialog.
     */
    private val requestMultiplePermissions =
        registerForActivityResult(ActivityResultContracts.RequestPermission()) { isGranted ->
            if (isGranted) {
                activityForResult.launch(qrScanner.createScanIntent())
            } else {
                utility.showMultipleButtonDialog(
                    getString(R.string.need_camera_permission),
                    getString(R.string.camera_permission_message),
                    getString(R.string.ok),
                    getString(R.string.cancel),
                    object : Utility.AlertDialogButtonInterface {
                        override fun onPositiveClick() {
                            openAllPermissions()
                        }

                        override fun onNegativeClick() {

                        }
                    })
            }
        }

    /**
     * The scanner's result intent is parsed, and the contents are trimmed before lookup. A
     * cancelled scan shows the scan-again toast instead.
     */
    private val activityForResult =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result: ActivityResult ->
            val parseResult = IntentIntegrator.parseActivityResult(result.resultCode, result.data)

            if (result.resultCode == Activity.RESULT_OK) {
                getScanData(parseResult.contents.trim(), true)
            } else {
                makeToast(getString(R.string.scan_again_message))
            }

        }

    /**
     * Opens a full-screen range picker. Tapping the backdrop dismisses it, and the last-month row
     * and its divider are hidden. Each of the four options sets dateType, recomputes
     * mSelectedDate, reloads payments, updates both date labels and closes the dialog.
     */
    private fun datePicker() {
        val onDateRangeDialog =
            AppCompatDialog(requireActivity(), R.style.FullScreenDialog)
        val layout = DialogFilterBinding.inflate(LayoutInflater.from(context))
        onDateRangeDialog.setContentView(layout.root)
        onDateRangeDialog.window?.setBackgroundDrawableResource(R.color.colorTransparentDark)
        layout.constraintAlert.setOnClickListener {
            onDateRangeDialog.dismiss()
        }
        layout.tvLastMonth.visibility = View.GONE
        layout.dividerLastMonth.visibility = View.GONE
        layout.tvToday.setOnClickListener {
            dateType = 1
            mSelectedDate = DateUtility.getDateRange(dateType)
            getPaymentData(mSelectedDate.first, mSelectedDate.second)
            binding.tvDate.text = getString(R.string.today)
            binding.tvChartDate.text = getString(R.string.today)
            onDateRangeDialog.dismiss()
        }
        layout.tvYesterday.setOnClickListener {
            dateType = 2
            mSelectedDate = DateUtility.getDateRange(dateType)
            getPaymentData(mSelectedDate.first, mSelectedDate.second)
            binding.tvDate.text = getString(R.string.yesterday)
            binding.tvChartDate.text = getString(R.string.yesterday)
            onDateRangeDialog.dismiss()
        }
        layout.tvWeek.setOnClickListener {
            dateType = 3
            mSelectedDate = DateUtility.getDateRange(dateType)
            getPaymentData(mSelectedDate.first, mSelectedDate.second)
            binding.tvDate.text = getString(R.string.this_week)
            // The chart label for a week is a fixed resource string rather than dates computed
            // from the range.
            binding.tvChartDate.text = getString(R.string.sunday_saturday)
            onDateRangeDialog.dismiss()
        }
        layout.tvMonth.setOnClickListener {
            dateType = 4
            mSelectedDate = DateUtility.getDateRange(dateType)
            binding.tvDate.text = getString(R.string.this_month)
            // The month chart label is built as "start - end" from the two range bounds, each
            // formatted by DateUtility.getFullDate.
            binding.tvChartDate.text = "${
                DateUtility.getFullDate(
                    mSelectedDate.first
                )
            } - ${
                DateUtility.getFullDate(
                    mSelectedDate.second
                )
            }"
            getPaymentData(mSelectedDate.first, mSelectedDate.second)
            onDateRangeDialog.dismiss()
        }

        onDateRangeDialog.show()
    }

    /**
     * Sets up the data-independent chart look once. Granularity 1 on the x axis gives at most one
     * label per bar index, and a minimum of 0 on both y axes makes bars grow from zero.
     */
    private fun setUpChart() {
        val xAxis: XAxis = binding.barChart.xAxis
        xAxis.position = XAxis.XAxisPosition.BOTTOM
        xAxis.setDrawGridLines(false)
        xAxis.setCenterAxisLabels(false)
        xAxis.setAvoidFirstLastClipping(false)
        xAxis.yOffset = 6f
        xAxis.granularity = 1f
        xAxis.labelCount = 7
        val yAxis = binding.barChart.axisLeft
        yAxis.setDrawGridLines(false)
        yAxis.axisLineColor =
            ContextCompat.getColor(requireContext(), R.color.report_detail_divider_color)
        yAxis.xOffset = 6f
        yAxis.granularity = 1f
        yAxis.valueFormatter = YAxisValueFormatterInEnglish()
        yAxis.labelCount = 5
        yAxis.setDrawAxisLine(true)
        binding.barChart.legend.isWordWrapEnabled = true
        binding.barChart.description.isEnabled = false
        binding.barChart.axisRight.isEnabled = false
        binding.barChart.axisLeft.axisMinimum = 0f
        binding.barChart.axisRight.axisMinimum = 0f
        binding.barChart.legend.isEnabled = false
        // This caps horizontal zoom at seven times the full view.
        binding.barChart.viewPortHandler.maximumScaleX = 7f
        binding.barChart.xAxis.axisLineColor = ResourcesCompat.getColor(
            resources,
            R.color.colorDivider,
            null
        )
        binding.barChart.xAxis.textColor = ResourcesCompat.getColor(
            resources,
            R.color.chartLabelColor,
            null
        )
        binding.barChart.axisLeft.axisLineColor = ResourcesCompat.getColor(
            resources,
            R.color.colorDivider,
            null
        )
        binding.barChart.axisLeft.textColor =
            ResourcesCompat.getColor(resources, R.color.chartLabelColor, null)
        // A minimum width of 40 keeps space for the left axis labels even when the values are
        // short.
        binding.barChart.axisLeft.minWidth = 40f
        binding.barChart.invalidate()

    }

    /**
     * Rebuilds the chart for each payment result. The renderer is replaced and the old data
     * cleared first. Each bar's x value is its list index, and millis holds the matching label
     * source at the same index. For example, three chart items give bars at x 0, 1 and 2, and the
     * formatter receives three strings to map those indices to dates for the current dateType.
     */
    private fun setChartData(chartData: ArrayList<PaymentData.ChartData>) {
        binding.barChart.renderer = RoundBarChartRender(
            binding.barChart, binding.barChart.animator,
            binding.barChart.viewPortHandler, 12
        )
        binding.barChart.setNoDataText(getString(R.string.no_data_available))
        binding.barChart.setExtraOffsets(0f, 0f, 0f, 4f)
        binding.barChart.clear()
        val millis = ArrayList<String>()
        for (data in chartData) {
            millis.add("${data.milis}")
        }
        binding.barChart.axisRight.isEnabled = false
        binding.barChart.xAxis.valueFormatter =
            DateValueFormatter(millis, dateType)
        val entries = ArrayList<BarEntry>()
        for (i in chartData.indices)
            entries.add(BarEntry(i.toFloat(), chartData[i].amount.toFloat()))

        binding.barChart.isDoubleTapToZoomEnabled = false
        binding.barChart.isPinchZoom = false
        binding.barChart.isScaleYEnabled = false
        binding.barChart.isScaleXEnabled = false
        binding.barChart.isTouchEnabled = true

        // The label is empty because the legend is disabled in setUpChart.
        val barDataSet = BarDataSet(entries, "")
        barDataSet.highLightAlpha = 255
        barDataSet.barShadowColor =
            ContextCompat.getColor(requireContext(), R.color.colorBarUnFill)

        val data = BarData(barDataSet)
        // Bars sit one x unit apart, so a width of 0.6 leaves a 0.4 gap between neighbouring bars.
        data.barWidth = 0.6f // set custom bar width


        barDataSet.colors =
            mutableListOf(ContextCompat.getColor(requireContext(), R.color.bgUpcoming))
        barDataSet.setValueTextColor(R.color.colorPrimary)
        barDataSet.isHighlightEnabled = true

        // The marker's arrow drawable is drawn into a bitmap at its intrinsic size and handed to
        // the marker view. If the drawable cannot be loaded, no marker is set.
        val d = ContextCompat.getDrawable(
            requireContext(),
            R.drawable.ic_chart_marker_arrow_blank
        )
        val canvas = Canvas()
        d?.let {
            val b = Bitmap.createBitmap(
                it.intrinsicWidth,
                it.intrinsicHeight,
                Bitmap.Config.ARGB_8888
            )
            canvas.setBitmap(b)
            it.setBounds(0, 0, it.intrinsicWidth, it.intrinsicHeight)
            it.draw(canvas)
            val mv = CustomMarkerView(
                requireContext(),
                R.layout.lay_widget_chart_marker_view,
                b, R.drawable.bg_sms_log
            )
            // Set the marker to the chart
            mv.chartView = binding.barChart
            binding.barChart.marker = mv
        }
        barDataSet.setDrawValues(false)
        // The data is attached only when there are entries. An empty list leaves the cleared chart
        // showing the no-data text.
        if (data.entryCount > 0) {
            binding.barChart.data = data
        }

        // Both axes animate over 500 milliseconds before the redraw.
        binding.barChart.animateXY(500, 500)
        binding.barChart.invalidate()
    }

    /**
     * Tooltip for a highlighted bar that shows its y value rounded to zero decimals on the given
     * background. Only the four-argument constructor sets bgMarkerView; the other three leave it
     * at 0.
     */
    @SuppressLint("SetTextI18n")
    class CustomMarkerView : ChartMarkerTooltip {
        private var bgMarkerView: Int = 0

        constructor(context: Context) : super(context)

        constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

        constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(
            context,
            attrs,
            defStyle
        )

        constructor(
            context: Context, layoutResource: Int,
            bitmap: Bitmap,
            bgMarkerView: Int
        ) : super(context, layoutResource, bitmap) {
            this.bgMarkerView = bgMarkerView
        }

        /**
         * The text and background are set before super.refreshContent, so the parent sees the
         * updated view.
         */
        override fun refreshContent(e: Entry, highlight: Highlight) {
            val tvValue: AppCompatTextView = findViewById(R.id.tvValue)
            tvValue.text = Utils.formatNumber(e.y, 0, false)
            tvValue.background = ContextCompat.getDrawable(context, bgMarkerView)
            super.refreshContent(e, highlight)
        }

        override fun getOffset(): MPPointF {
            // Centres the marker horizontally over the point and places it fully above. For
            // example, a 100 by 50 view gets offset (-50, -50), so its bottom edge sits at the bar
            // top.
            return MPPointF((-(width / 2)).toFloat(), (-height).toFloat())
        }
    }

    /**
     * Opens a full-width, non-cancelable dialog for entering a mobile number, so only its buttons
     * can close it. Any non-empty text is accepted and passed to getScanData with isQrcode false,
     * and the dialog closes even when the device is offline.
     */
    private fun getBinByMobile() {
        val layout = LayDialogMobileBinding.inflate(LayoutInflater.from(context))
        val dialog = Dialog(requireActivity(), R.style.WideDialog)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        val lp: WindowManager.LayoutParams = WindowManager.LayoutParams().apply {
            width = WindowManager.LayoutParams.MATCH_PARENT
            height = WindowManager.LayoutParams.WRAP_CONTENT
        }
        dialog.window?.attributes = lp

        dialog.apply {
            setCancelable(false)
            setContentView(layout.root)
            window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        }
        layout.btnOk.setOnClickListener {
            if (layout.etValue.text.toString().isNotEmpty()) {
                getScanData(layout.etValue.text.toString())
                dialog.dismiss()
            } else {
                makeToast(getString(R.string.enter_valid_mobile))
            }
        }
        layout.btnCancel.setOnClickListener {
            dialog.cancel()
        }

        dialog.show()
    }

}
