/*
 * Carries user account fields read from JSON, and is Serializable so it can also go through Java
 * serialization; the isOtp key is camelCase, unlike the snake_case keys.
 */
package com.welratec.collectorapp.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class UserItem(
    @SerializedName("user_id")
    val userId: Int = 0,
    @SerializedName("isOtp")
    val isOtp: Boolean = false,
    @SerializedName("password")
    val password: String = "",
    @SerializedName("otp_via")
    val otpVia: String = "",
    @SerializedName("company_id")
    val company_id: Int = 0,
    @SerializedName("email")
    val email: String = "",
    @SerializedName("mobile_no")
    val mobile_no: String = "",
) : Serializable
