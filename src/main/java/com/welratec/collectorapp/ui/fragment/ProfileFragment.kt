/*
 * Sets up the profile screen once per view. It shows the stored language name and wires four
 * clicks: two open bottom sheets under the child fragment manager, one shows an about dialog with
 * the version name, and one logs out.
 */
package com.welratec.collectorapp.ui.fragment

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AlertDialog
import com.welratec.collectorapp.BuildConfig
import com.welratec.collectorapp.base.BaseFragment
import com.welratec.collectorapp.data.preferences.PreferenceManager
import com.welratec.collectorapp.databinding.FragmentProfileBinding
import com.welratec.collectorapp.databinding.LayAboutUsBinding
import com.welratec.collectorapp.dialog.ChangeLanguageBottomSheetDialog
import com.welratec.collectorapp.dialog.MapTypeBottomSheetDialog
import com.welratec.collectorapp.ui.activity.SignInActivity

/**
 * The profile tab: the app language and the map provider, both changed in bottom sheets, the
 * app's version, and logout.
 */
class ProfileFragment : BaseFragment<FragmentProfileBinding>(FragmentProfileBinding::inflate) {

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        hideToolbar()
        // Read once here, so the name shown is whatever is stored when the view is created.
        binding.tvSelectedLanguage.text = PreferenceManager.getInstance().getString(PreferenceManager.LANGUAGE_NAME)
        binding.viewLanguage.setOnClickListener {
            ChangeLanguageBottomSheetDialog().show(childFragmentManager, "language")
        }
        binding.viewMap.setOnClickListener {
            MapTypeBottomSheetDialog().show(childFragmentManager, "mapType")
        }
        binding.viewAboutApp.setOnClickListener {
            // A new layout is inflated on each tap, since a view can belong to only one dialog.
            val about = LayAboutUsBinding.inflate(layoutInflater)
            about.tvVersion.text = BuildConfig.VERSION_NAME
            AlertDialog.Builder(requireContext()).setView(about.root).show()
        }
        binding.btnLogout.setOnClickListener {
            // Login details are cleared before sign-in is started. Finishing the host activity
            // keeps back from returning to the logged-in screens.
            PreferenceManager.getInstance().clearLoginDetail()
            startActivity(Intent(requireContext(), SignInActivity::class.java))
            requireActivity().finish()
        }
    }
}
