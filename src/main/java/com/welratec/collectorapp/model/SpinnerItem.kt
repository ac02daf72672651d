/*
 * Represents one spinner entry: an id and display text mapped from the JSON keys id and name, plus
 * an optional code, drawable resource id, image URL and checked flag. Each secondary constructor
 * sets the id and text and then one extra group of fields, and every field it skips keeps its
 * default.
 */
package com.welratec.collectorapp.model

import androidx.annotation.DrawableRes
import com.google.gson.annotations.SerializedName

class SpinnerItem {
    @SerializedName("id")
    var spinnerId: String = ""

    @SerializedName("name")
    var spinnerText: String = ""
    var code: String = ""

    @DrawableRes
    var imageId = 0
    var imageUrl = ""
    var isChecked: Boolean = false

    constructor()

    constructor(
        spinnerId: String,
        spinnerText: String
    ) {
        this.spinnerId = spinnerId
        this.spinnerText = spinnerText
    }

    constructor(
        spinnerId: String,
        spinnerText: String,
        @DrawableRes imageId: Int
    ) {
        this.spinnerId = spinnerId
        this.spinnerText = spinnerText
        this.imageId = imageId
    }

    constructor(
        spinnerId: String,
        spinnerText: String,
        imageId: Int,
        imageUrl: String
    ) {
        this.spinnerId = spinnerId
        this.spinnerText = spinnerText
        this.imageId = imageId
        this.imageUrl = imageUrl
    }

    /**
     * These overloads differ only by the type of the third parameter: a String picks this one, an
     * Int picks the drawable one and a Boolean picks the checked one.
     */
    constructor(
        spinnerId: String,
        spinnerText: String,
        code: String
    ) {
        this.spinnerId = spinnerId
        this.spinnerText = spinnerText
        this.code = code
    }

    constructor(
        spinnerId: String,
        spinnerText: String,
        isChecked: Boolean
    ) {
        this.spinnerId = spinnerId
        this.spinnerText = spinnerText
        this.isChecked = isChecked
    }
}
