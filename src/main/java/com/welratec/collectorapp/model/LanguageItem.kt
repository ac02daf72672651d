/*
 * Describes one language choice read from JSON.
 */
package com.welratec.collectorapp.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class LanguageItem {
    @SerializedName("id")
    @Expose
    var id = 0

    /**
     * Kept apart from code, so a language can carry two separate codes.
     */
    @SerializedName("googlecode")
    @Expose
    var googlecode = ""

    @SerializedName("code")
    @Expose
    var code = ""

    @SerializedName("name")
    @Expose
    var name = ""
}
