/*
 * Immutable pair of a scale label and its length, read through getter methods.
 */
package com.welratec.collectorapp.extra.mapscaleview

class Scale(private val text: String, private val length: Float) {

    fun text(): String = text

    fun length(): Float = length
}
