/*
 * Signs a user in by mobile number. The sign-in button is enabled only when the entry has exactly
 * 10 characters. A tap checks connectivity, shows a loader and asks MainViewModel for login data.
 * The observed result either stores the user id and number and moves to PasswordOtpActivity, or
 * shows a server error toast. A separate link clears saved user details, resets the API base URL
 * and returns to ServerConnectActivity.
 */
package com.welratec.collectorapp.ui.activity

import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.SpannableString
import android.text.TextWatcher
import android.text.style.ForegroundColorSpan
import android.view.View
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import com.welratec.collectorapp.R
import com.welratec.collectorapp.base.BaseActivity
import com.welratec.collectorapp.base.Result
import com.welratec.collectorapp.data.remote.ApiClient
import com.welratec.collectorapp.databinding.ActivitySignInBinding
import com.welratec.collectorapp.extra.NetworkHelper
import com.welratec.collectorapp.extra.Utility
import com.welratec.collectorapp.extra.makeToastForServerException
import com.welratec.collectorapp.model.LoginItem
import com.welratec.collectorapp.model.UserItem
import com.welratec.collectorapp.viewmodel.MainViewModel

class SignInActivity :
    BaseActivity<ActivitySignInBinding>(ActivitySignInBinding::inflate) {
/**  This activity is managed for "Sign-In" to the application */
    /**  Use MainViewModel for all the API calls*/

    private lateinit var mMainViewModel: MainViewModel

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        observerTextChangeListener()

        // This must run before setServerActivationText, which reads mMainViewModel.serverName;
        // touching the lateinit field earlier throws.
        mMainViewModel = ViewModelProvider(this)[MainViewModel::class.java]
        mMainViewModel.mLoginData.observe(this) { data -> observeLoginData(data) }

        // The stored user id is reset to 0 each time this screen is created and is replaced with
        // the real id only after a successful login in observeLoginData.
        preference.putInt("userId", 0)
        setServerActivationText()
        binding.groupServer.visibility = View.VISIBLE

        binding.btnSignIn.setOnClickListener {
            if (isInternetAvailable()) {
                // The loader stays visible until observeLoginData runs, and that method hides it
                // for every outcome.
                showLoading()
                mMainViewModel.getLoginData(
                    this,
                    binding.etMobileNumber.text.toString(),
                    Utility(applicationContext)
                )
            } else NetworkHelper.openInternetDialog(this)
        }

        binding.tvChangeServer.setOnClickListener {
            // User details are cleared and the base URL is reset before leaving, so the next
            // screen starts with no saved account or server. Calling finish keeps this screen off
            // the back stack.
            preference.clearUserDetail()
            ApiClient.setDefaultUrl()
            startActivity(Intent(this, ServerConnectActivity::class.java))
            finish()
        }
    }

    private fun observerTextChangeListener() {
        binding.etMobileNumber.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(editable: Editable?) {
                // This check runs after every edit. Ten characters enable the button, while 9 or
                // 11 disable it again.
                binding.btnSignIn.isEnabled = binding.etMobileNumber.text?.length == 10
            }
        })
    }

    private fun observeLoginData(outcome: Result<LoginItem>) {
        hideLoading()
        when (outcome) {
            is Result.Success -> {
                preference.putInt("userId", (outcome.data.userId))
                // The number is read from the field when the result arrives, so it is whatever the
                // field holds at that moment.
                preference.putString("number", binding.etMobileNumber.text.toString())
                // If starting the next screen throws, the error is only printed and this screen
                // stays open without finishing.
                try {
                    startActivity(
                        Intent(this, PasswordOtpActivity::class.java)
                            .putExtra(
                                "UserItem",
                                UserItem(
                                    outcome.data.userId,
                                    outcome.data.isOtp,
                                    outcome.data.password,
                                    outcome.data.otpVia,
                                    outcome.data.company_id,
                                    outcome.data.email,
                                    outcome.data.mobile_no
                                )
                            )
                    )
                    finish()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            is Result.Error -> makeToastForServerException(outcome, this)
            else -> {}
        }
    }

    private fun setServerActivationText() {
        val input = "${getString(R.string.connected_to)} ${mMainViewModel.serverName}"
        val str = SpannableString(input)
        // The colour covers only the trailing server name. With a 17-character input and a
        // 4-character name, the span runs from index 13 to 17.
        str.setSpan(
            ForegroundColorSpan(ContextCompat.getColor(this, R.color.colorThemeBlue)),
            input.length - mMainViewModel.serverName.length,
            input.length,
            SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        binding.tvServer.text = str
    }

}
