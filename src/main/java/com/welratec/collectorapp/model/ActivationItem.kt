/*
 * Holds one activation record that Gson reads from JSON with upper-case keys such as IPADDRESS and
 * SERVERKEY; every field defaults to an empty string.
 */
package com.welratec.collectorapp.model

import com.google.gson.annotations.SerializedName

data class ActivationItem(
    @SerializedName("IPADDRESS")
    var ipAddress: String = "",

    @SerializedName("SERVERNAME")
    var serverName: String = "",

    @SerializedName("SERVERURL")
    var serverURL: String = "",

    @SerializedName("SENDERID")
    var senderId: String = "",

    @SerializedName("SERVERKEY")
    var serverKey: String = ""
)
