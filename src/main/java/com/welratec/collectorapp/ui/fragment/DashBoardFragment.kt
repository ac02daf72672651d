/*
 * Fills the dashboard from one request. onViewCreated sets up both lists, observes the fragment's
 * NavigationViewModel result and then starts the fetch; the observer writes the date, count and
 * lists when the result arrives. The scan button only sets isScanClick on the activity-scoped
 * MainViewModel, so the scan itself is started by whoever observes that value.
 */
package com.welratec.collectorapp.ui.fragment

import android.os.Bundle
import android.view.View
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import com.welratec.collectorapp.adapter.DashBoardAdapter
import com.welratec.collectorapp.adapter.HistoryAdapter
import com.welratec.collectorapp.base.BaseFragment
import com.welratec.collectorapp.base.Result
import com.welratec.collectorapp.databinding.FragmentDashBoardBinding
import com.welratec.collectorapp.extra.DateUtility
import com.welratec.collectorapp.extra.NetworkHelper
import com.welratec.collectorapp.extra.makeToastForServerException
import com.welratec.collectorapp.viewmodel.MainViewModel
import com.welratec.collectorapp.viewmodel.NavigationViewModel

/**
 * The scan screen's start: today's date, visited count and visited points, the visit counts of
 * the last days, and the scan button, which asks MainActivity to scan through the shared
 * MainViewModel.
 */
class DashBoardFragment : BaseFragment<FragmentDashBoardBinding>(FragmentDashBoardBinding::inflate) {

    private val mMainViewModel: MainViewModel by activityViewModels()
    /**
     * Scoped to this fragment, unlike mMainViewModel, which is shared with the activity.
     */
    private val mNavigationViewModel: NavigationViewModel by viewModels()
    private val mDashBoardAdapter = DashBoardAdapter()
    private lateinit var mHistoryAdapter: HistoryAdapter

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Made here rather than with the fragment because it needs a context.
        mHistoryAdapter = HistoryAdapter(requireContext())
        binding.rvLocation.adapter = mDashBoardAdapter
        binding.rvHistory.adapter = mHistoryAdapter
        binding.btnScan.setOnClickListener { mMainViewModel.isScanClick.value = true }
        // The observer is tied to the view's lifecycle, so it is removed along with the view.
        mNavigationViewModel.mDashBoardData.observe(viewLifecycleOwner) { result ->
            hideLoading()
            // Loading is hidden before the result is checked, so both success and error end it.
            when (result) {
                is Result.Success -> {
                    binding.tvDate.text = DateUtility.getFullDate(result.data.todayInfo.todayDate)
                    binding.tvPointCount.text = result.data.todayInfo.todayCount.toString()
                    mDashBoardAdapter.addAll(result.data.todayInfo.visitedPoints)
                    mHistoryAdapter.addAll(result.data.historyInfo)
                }
                is Result.Error -> makeToastForServerException(result, requireActivity())
            }
        }
        // Fetched each time the view is made, so coming back from a scan shows its visit.
        if (isInternetAvailable()) {
            showLoading()
            mNavigationViewModel.getDashBoardData()
        } else {
            NetworkHelper.openInternetDialog(requireContext())
        }
    }
}
