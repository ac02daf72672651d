/*
 * Turns an ApiResponse into a Result: a successful response with data becomes Success carrying its
 * message. A response with no data, or a failed one, becomes Error.
 */
@file:JvmName("ResultKt")

package com.welratec.collectorapp.base

import com.welratec.collectorapp.data.remote.ApiResponse

fun <T> ApiResponse<T>.toAPIResult(): Result<T> {
    return if (this.isSuccess) {
        val data = this.data
        if (data == null) {
            Result.Error(IllegalStateException(this.message))
        } else {
            Result.Success(data, this.message!!)
        }
    } else {
        Result.Error(if (this.message.isNullOrEmpty()) Exception(this.message) else IllegalStateException(this.message))
    }
}
