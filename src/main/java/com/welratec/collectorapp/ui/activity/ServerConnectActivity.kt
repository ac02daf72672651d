/*
 * Takes a server name from the user, asks MainViewModel for its activation info, and moves to
 * SignInActivity once the server answers successfully. On start it also runs
 * checkServerActivation, and a success from that check opens sign-in without any input. Both
 * observers hide the loader and pass errors to makeToastForServerException.
 */
package com.welratec.collectorapp.ui.activity

import android.content.Intent
import android.os.Bundle
import androidx.lifecycle.ViewModelProvider
import com.welratec.collectorapp.R
import com.welratec.collectorapp.base.BaseActivity
import com.welratec.collectorapp.base.Result
import com.welratec.collectorapp.data.remote.ApiClient
import com.welratec.collectorapp.databinding.ActivityServerConnectBinding
import com.welratec.collectorapp.extra.makeToastForServerException
import com.welratec.collectorapp.extra.NetworkHelper
import com.welratec.collectorapp.viewmodel.MainViewModel

class ServerConnectActivity : BaseActivity<ActivityServerConnectBinding>(ActivityServerConnectBinding::inflate) {

    private lateinit var mMainViewModel: MainViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        mMainViewModel = ViewModelProvider(this)[MainViewModel::class.java]
        mMainViewModel.checkServerActivation()
        // LiveData delivers its latest value once the activity is started, so a result posted by
        // the call above is still received.
        mMainViewModel.mCheckServerActivation.observe(this) { result ->
            hideLoading()
            when (result) {
                is Result.Success -> {
                    startActivity(Intent(this, SignInActivity::class.java))
                    finish()
                }
                is Result.Error ->  makeToastForServerException(result,this)
                else -> {}
            }
        }

        mMainViewModel.mServerData.observe(this) { result ->
            hideLoading()
            when (result) {
                is Result.Success -> {
                    // The default URL is set before SignInActivity starts, and finish closes this
                    // screen so pressing back does not return here.
                    ApiClient.setDefaultUrl()
                    startActivity(Intent(this, SignInActivity::class.java))
                    finish()
                }
                is Result.Error ->  makeToastForServerException(result,this)
            }
        }

        init()
    }

    private fun init() {
        binding.btnConnect.setOnClickListener {
            // The checks run in order: without connectivity the internet dialog opens, then a null
            // or empty name shows a toast, and only a non-empty name is sent.
            if (isInternetAvailable()) {
                if (binding.edServerConnect.text.isNullOrEmpty()) {
                    makeToast(getString(R.string.please_enter_server_name))
                } else getToConnectStatus()
            } else NetworkHelper.openInternetDialog(this)
        }
    }

    private fun getToConnectStatus() {
        mMainViewModel.getActivationInfo(binding.edServerConnect.text.toString())
        // Both observers hide this loader whether the reply succeeds or fails.
        showLoading()
    }
}
