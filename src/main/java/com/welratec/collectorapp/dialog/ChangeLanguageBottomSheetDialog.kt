/*
 * Shows a bottom sheet that loads the available languages through MainViewModel, lists them in a
 * RecyclerView scrolled to the stored language, and on apply sends the chosen language to the view
 * model. Two LiveData observers drive the flow: the list response fills the adapter, and a
 * successful set-language response closes the sheet, stores the new locale and recreates the host
 * activity. A loading indicator is shown before each request and hidden when its response arrives.
 */
package com.welratec.collectorapp.dialog

import android.os.Bundle
import android.view.View

import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager

import com.google.android.material.bottomsheet.BottomSheetDialog
import com.welratec.collectorapp.R
import com.welratec.collectorapp.adapter.AppLanguageAdapter
import com.welratec.collectorapp.base.BaseApplication
import com.welratec.collectorapp.base.BaseBottomSheetFragment
import com.welratec.collectorapp.base.Result
import com.welratec.collectorapp.data.datamanager.DataManager
import com.welratec.collectorapp.databinding.BottomSheetLanguageBinding
import com.welratec.collectorapp.extra.LocaleHelper
import com.welratec.collectorapp.extra.makeToastForServerException
import com.welratec.collectorapp.model.LanguageItem
import com.welratec.collectorapp.viewmodel.MainViewModel

class ChangeLanguageBottomSheetDialog :
    BaseBottomSheetFragment<BottomSheetLanguageBinding>(BottomSheetLanguageBinding::inflate) {
    /**
     * Holds the last successfully loaded list; the apply button looks up the selected item here by
     * id, so it stays empty until the list response arrives.
     */
    private var alLanguage = ArrayList<LanguageItem>()
    private lateinit var appLanguageAdapter: AppLanguageAdapter
    private lateinit var mMainViewModel: MainViewModel
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The fragment is the owner, so this view model lives only as long as the sheet.
        mMainViewModel = ViewModelProvider(this)[MainViewModel::class.java]
        observeLanguageData()
        mMainViewModel.getLanguageList()
        showLoading()
        // The list observer reads this lateinit adapter, so it must be set before the first
        // response is delivered.
        appLanguageAdapter = AppLanguageAdapter(requireActivity())
        binding.rvLanguage.layoutManager = LinearLayoutManager(requireContext())
        binding.ivClose.setOnClickListener { dismiss() }

        binding.btnApply.setOnClickListener {
            if (isInternetAvailable()) {
                // If no loaded item matches the adapter's selected id, for example before the list
                // has loaded, the tap does nothing and no loading is shown.
                alLanguage.firstOrNull { it.id == appLanguageAdapter.selectedLanguageId }?.apply {
                    mMainViewModel.setLanguage(id, code)
                    showLoading()
                }
            } else {
                makeToast(requireActivity().getString(R.string.internet_connection_not_available))
            }
        }

        // Sheet can only be closed through the close button or after applying a language
        val dialog = dialog as BottomSheetDialog?
        dialog!!.behavior.isDraggable = false
        dialog.setCancelable(false)
    }

    private fun observeLanguageData() {
        mMainViewModel.mGetLanguageListData.observe(viewLifecycleOwner) { response ->
            response?.let {
                hideLoading()
                when (it) {
                    is Result.Success -> {
                        alLanguage = it.data
                        appLanguageAdapter.addData(it.data)
                        // Stays 0 when no item's googlecode matches the stored languageCode; with
                        // several matches the last one wins, e.g. stored "HI" against items en,
                        // fr, hi gives index 2.
                        var currentLanguageIndex = 0

                        for (i in 0 until alLanguage.size) {
                            if (alLanguage[i].googlecode.equals(
                                    DataManager.getInstance().preference
                                        .getString("languageCode"), true
                                )
                            ) {
                                currentLanguageIndex = i
                            }
                        }
                        // Posted so the scroll runs later, after the adapter below has been
                        // attached to the list.
                        binding.rvLanguage.post {
                            binding.rvLanguage.smoothScrollToPosition(currentLanguageIndex)
                        }
                        binding.rvLanguage.adapter = appLanguageAdapter
                    }

                    is Result.Error -> {
                        makeToastForServerException(it, requireActivity())
                    }
                }
            }
        }
        mMainViewModel.mSetLanguageData.observe(viewLifecycleOwner) { response ->
            response?.let {
                hideLoading()
                when (it) {
                    is Result.Success -> {
                        dismiss()
                        updateLanguage()
                    }

                    is Result.Error -> {
                        makeToastForServerException(it, requireActivity())
                    }
                }
            }
        }
    }

    /**
     * Stores the adapter's selected code and name as the app locale, then recreates the activity
     * with both transitions set to 0 so resources reload without an animation; any exception is
     * only printed.
     */
    private fun updateLanguage() {
        try {
            LocaleHelper.setLocale(
                BaseApplication.SINGLETON_INSTANCE,
                appLanguageAdapter.selectedLanguageCode,
                appLanguageAdapter.selectedLanguageName
            )
            requireActivity().recreate()
            requireActivity().overridePendingTransition(0, 0)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
