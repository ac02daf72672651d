/*
 * Both actions leave the work to others: setting isScanClick on the MainViewModel shared with the
 * activity lets the activity start another scan, while done pops this screen with navigateUp.
 */
package com.welratec.collectorapp.ui.fragment

import android.os.Bundle
import android.view.View
import androidx.fragment.app.activityViewModels
import androidx.navigation.fragment.findNavController
import com.welratec.collectorapp.base.BaseFragment
import com.welratec.collectorapp.databinding.FragmentScanSuccessFullBinding
import com.welratec.collectorapp.viewmodel.MainViewModel

/**
 * Shown after a verified scan: "scan another" asks MainActivity to scan again, done goes back to
 * the dashboard.
 */
class ScanSuccessFullFragment :
    BaseFragment<FragmentScanSuccessFullBinding>(FragmentScanSuccessFullBinding::inflate) {

    /**
     * Activity-scoped, so it is the same instance DashBoardFragment writes to.
     */
    private val mMainViewModel: MainViewModel by activityViewModels()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.ivScanAnother.setOnClickListener { mMainViewModel.isScanClick.value = true }
        binding.tvDone.setOnClickListener { findNavController().navigateUp() }
    }
}
