/*
 * Chooses the first screen at launch. When online, it waits two seconds on a main-thread handler.
 * If the last login succeeded, it repeats that login with the saved number; otherwise it calls
 * init, which opens SignInActivity for an activated server or resets the session and opens
 * ServerConnectActivity. A successful repeated login opens NavigationActivity, and a failed one
 * clears the saved flag and falls back to init. When offline, only the internet dialog is shown
 * and no route is taken.
 */
package com.welratec.collectorapp.ui.activity

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import androidx.lifecycle.ViewModelProvider
import com.welratec.collectorapp.base.BaseActivity
import com.welratec.collectorapp.base.Result
import com.welratec.collectorapp.data.remote.ApiClient
import com.welratec.collectorapp.databinding.ActivitySplashScreenBinding
import com.welratec.collectorapp.extra.NetworkHelper
import com.welratec.collectorapp.extra.Utility
import com.welratec.collectorapp.extra.makeToastForServerException
import com.welratec.collectorapp.model.LoginItem
import com.welratec.collectorapp.viewmodel.MainViewModel

class SplashScreenActivity :
    BaseActivity<ActivitySplashScreenBinding>(ActivitySplashScreenBinding::inflate) {

    private lateinit var mMainViewModel: MainViewModel
    /**
     * The handler is bound to the main looper so the delayed block runs on the UI thread; its
     * pending posts are dropped in onDestroy.
     */
    private val handler = Handler(Looper.getMainLooper())

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mMainViewModel = ViewModelProvider(this)[MainViewModel::class.java]
        mMainViewModel.mLoginData.observe(this) { data -> observeLoginData(data) }
        if (isInternetAvailable()) {
            handler.postDelayed({
                if (preference.getBoolean("isLoginSuccess", false)) {
                    // This reuses the number that SignInActivity saves after its own successful
                    // login.
                    mMainViewModel.getLoginData(this, preference.getString("number", ""), Utility(applicationContext))
                } else init()
            },2000)
        } else NetworkHelper.openInternetDialog(this)
        // A successful server-data result resets the base URL and opens SignInActivity; an error
        // shows a toast and keeps this screen open.
        mMainViewModel.mServerData.observe(this) { eventData ->
            hideLoading()
            when (eventData) {
                is Result.Success -> {
                    ApiClient.setDefaultUrl()
                    startActivity(Intent(this, SignInActivity::class.java))
                    finish()
                }
                is Result.Error -> makeToastForServerException(eventData, this)
                else -> {}
            }
        }
    }

    private fun observeLoginData(outcome: Result<LoginItem>) {
        hideLoading()
        when (outcome) {
            is Result.Success -> {
                finish()
                startActivity(Intent(this, NavigationActivity::class.java))

            }
            is Result.Error -> {
                // The saved login no longer signs in, so the user signs in again.
                makeToastForServerException(outcome, this)
                // Clearing the flag makes the next launch skip the repeated login and go straight
                // to init.
                preference.putBoolean("isLoginSuccess", false)
                init()
            }
            else -> {}
        }
    }

    override fun onDestroy() {
        // A splash left before its delay ends opens no next screen.
        handler.removeCallbacksAndMessages(null)
        super.onDestroy()
    }

    private fun init() {
        if (mMainViewModel.isServerActivated) {
            startActivity(Intent(this, SignInActivity::class.java))
            finish()
        } else {
            // The session is reset only on the path to server connection; an activated server
            // keeps it.
            mMainViewModel.resetSession()
            startActivity(Intent(this, ServerConnectActivity::class.java))
            finish()
        }
    }

    private fun getToConnectStatus() {
        mMainViewModel.getActivationInfo("--")
        showLoading()
    }
}
