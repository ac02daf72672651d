/*
 * Verifies the user either by a one-time code fetched from the server or by the password carried
 * in the passed UserItem, then opens NavigationActivity. onCreate reads the UserItem extra and
 * takes the mode from its isOtp flag. In code mode it requests a code through MainViewModel, and
 * the mGetOtp result reaches observeOtpData, which stores it in otp. The submit handler compares
 * the typed text against otp or loginItem.password, and a match writes isLoginSuccess to
 * preference. One text watcher enables submit only while the visible field has text.
 */
package com.welratec.collectorapp.ui.activity

import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import androidx.lifecycle.ViewModelProvider
import com.welratec.collectorapp.R
import com.welratec.collectorapp.base.BaseActivity
import com.welratec.collectorapp.base.Result
import com.welratec.collectorapp.databinding.ActivityPasswordOtpVerifyBinding
import com.welratec.collectorapp.model.LoginItem
import com.welratec.collectorapp.model.UserItem
import com.welratec.collectorapp.viewmodel.MainViewModel

class PasswordOtpActivity :
    BaseActivity<ActivityPasswordOtpVerifyBinding>(ActivityPasswordOtpVerifyBinding::inflate) {
    /**
     * Set only from a successful mGetOtp result in observeOtpData, and the submit handler compares
     * the typed code against it.
     */
    private var otp = ""
    private lateinit var loginItem: UserItem
    private lateinit var mMainViewModel: MainViewModel
    /**
     * Copied from the UserItem, this flag picks which field is shown, which field the watcher
     * measures and which submit branch runs.
     */
    private var isOtp = true
    private var isSuccess = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        loginItem = intent.getSerializableExtra("UserItem") as UserItem
        isOtp = loginItem.isOtp

        mMainViewModel = ViewModelProvider(this)[MainViewModel::class.java]
        // The observer is registered before getOtp is called, so both a code and an error reach
        // observeOtpData, which also hides the loader shown in the code branch.
        mMainViewModel.mGetOtp.observe(this, { result ->
            observeOtpData(result)
        })

        if (isOtp){
            binding.tvEnterOtpLabel.text = getString(R.string.enter_otp)
            binding.tvOtpLabel.text = getString(R.string.otp)
            binding.etOtp.visibility = View.VISIBLE
            binding.password.visibility = View.GONE
            // The loader stays up until observeOtpData handles the reply.
            showLoading()
            mMainViewModel.getOtp(
                loginItem.company_id,
                loginItem.otpVia,
                loginItem.mobile_no,
                loginItem.email
            )
        }else{
            binding.tvEnterOtpLabel.text = getString(R.string.enter_pswd)
            binding.tvOtpLabel.text = getString(R.string.pswd)
            binding.etOtp.visibility = View.GONE
            binding.password.visibility = View.VISIBLE
        }

        // The watcher is attached after the mode is set, because it reads isOtp on every edit.
        observerTextChangeListener()
        binding.btnSubmit.setOnClickListener {
            if (isOtp){
                if (binding.etOtp.text != null) {
                    // The match is exact text equality: a typed "1234" succeeds only if otp is
                    // "1234", and anything else shows the incorrect-code toast.
                    if (binding.etOtp.text.toString() == otp) {
                        isSuccess = true
                        finish()
                        startActivity(Intent(this, NavigationActivity::class.java))
                        preference.putBoolean("isLoginSuccess",isSuccess)
                    } else {
                        makeToast(getString(R.string.incorrect_otp))
                    }

                } else {
                    makeToast(getString(R.string.please_enter_otp))
                }
            }else{
               if (binding.etPassword.text != null){
                   if (binding.etPassword.text.toString() == loginItem.password){
                       isSuccess = true
                       finish()
                       startActivity(Intent(this, NavigationActivity::class.java))
                       preference.putBoolean("isLoginSuccess",isSuccess)
                       makeToast(getString(R.string.login_successful))
                   }else{
                       makeToast(getString(R.string.incorrect_password))
                   }
               }else{
                   makeToast(getString(R.string.please_enter_password))
               }

            }

        }
    }

    private fun observerTextChangeListener() {
        val otpTextWatcher = object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            override fun afterTextChanged(s: Editable?) {
                if (isOtp){
                    // A null text counts as length 0. An empty field gives 0 > 0, which is false
                    // and disables submit, while one typed character enables it.
                    binding.btnSubmit.isEnabled = binding.etOtp.text?.length?:0>0
                }else{
                    binding.btnSubmit.isEnabled = binding.etPassword.text?.length?:0>0
                }
            }
        }

        // Both fields share one watcher, so editing either field re-checks only the field that the
        // current mode shows.
        binding.etOtp.addTextChangedListener(otpTextWatcher)
        binding.etPassword.addTextChangedListener(otpTextWatcher)
    }

    private fun observeOtpData(data: Result<LoginItem.OtpItem>) {
        // The loader is hidden on either outcome. On an error, otp keeps its previous value, and a
        // toast appears only when the exception has a message.
        hideLoading()
        when (data) {
            is Result.Success -> {
                otp = data.data.otp
            }
            is Result.Error -> {
                data.exception.message?.let { makeToast(it) }
            }
        }
    }
}
