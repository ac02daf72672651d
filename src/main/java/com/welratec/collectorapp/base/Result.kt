package com.welratec.collectorapp.base

/**
 * A generic class that contains data and status about loading this data.
 */
sealed class Result<out T> {

    class Success<out T : Any>(val data: T, val message: String = "") : Result<T>()

    /**
     * The default message requires the exception to carry a localized message, otherwise it
     * throws.
     */
    class Error(val exception: Exception, val message: String = exception.localizedMessage!!) : Result<Nothing>()

}
