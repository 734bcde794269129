/*
 * Turns the outcome of an API call into subclass callbacks: callback sends a successful
 * ApiResponse to onSuccess and a failed one to onFailure. onError maps a Throwable through
 * parseException before calling onFailure. Both paths hand onFailure an Int code from the
 * companion and a non-null message.
 */
package com.solvatec.speechtotext.speech_to_text_Net

import java.io.IOException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import retrofit2.HttpException

/**
 * API 请求结果观察者基类
 */
abstract class ApiObserver<R> : BaseObserver<ApiResponse<R>>() {

    companion object {
        // 业务错误码
        const val ERROR_UNKNOWN = -1000
        const val ERROR_NETWORK = -1001
        const val ERROR_TIMEOUT = -1002
        const val ERROR_SERVER = -1003
        const val ERROR_PARSE = -1004
        const val ERROR_FILE_NOT_FOUND = -2001
        const val ERROR_FILE_EMPTY = -2002
        const val ERROR_FILE_TOO_LARGE = -2003

        /** 获取默认错误消息 */
        fun getDefaultErrorMsg(errorCode: Int): String {
            return when (errorCode) {
                ERROR_UNKNOWN -> "未知错误"
                ERROR_NETWORK -> "网络连接失败，请检查网络设置"
                ERROR_TIMEOUT -> "连接超时，请稍后重试"
                ERROR_SERVER -> "服务器繁忙，请稍后重试"
                ERROR_PARSE -> "数据解析失败"
                ERROR_FILE_NOT_FOUND -> "文件不存在"
                ERROR_FILE_EMPTY -> "文件内容为空"
                ERROR_FILE_TOO_LARGE -> "文件过大，无法上传"
                else -> "请求失败 (错误码: $errorCode)"
            }
        }

        /** 解析异常类型并返回错误信息 */
        fun parseException(throwable: Throwable): Pair<Int, String> {
            // Branch order matters: UnknownHostException and SocketTimeoutException are
            // IOException subclasses, so they must come before the IOException branch or they
            // would get the generic network message. IllegalArgumentException and
            // IllegalStateException map to the file codes, keeping the exception's own message
            // when it has one.
            return when (throwable) {
                is UnknownHostException ->
                    ERROR_NETWORK to "无法连接到服务器，请检查网络"

                is SocketTimeoutException ->
                    ERROR_TIMEOUT to "连接超时，请稍后重试"

                is IOException ->
                    ERROR_NETWORK to "网络异常，请检查网络设置"

                is HttpException -> {
                    // Every HTTP status, 4xx included, yields ERROR_SERVER, and only the message
                    // varies. An unlisted status such as 418 gets a message that embeds the
                    // number.
                    val code = throwable.code()
                    val errorMsg = when (code) {
                        400 -> "请求参数错误"
                        401 -> "未授权，请重新登录"
                        403 -> "访问被拒绝"
                        404 -> "请求的资源不存在"
                        413 -> "文件过大，无法上传"
                        500 -> "服务器内部错误"
                        502 -> "网关错误"
                        503 -> "服务暂时不可用"
                        else -> "服务器错误 (HTTP $code)"
                    }
                    ERROR_SERVER to errorMsg
                }

                is IllegalArgumentException ->
                    ERROR_FILE_NOT_FOUND to (throwable.message ?: "参数错误")

                is IllegalStateException ->
                    ERROR_FILE_EMPTY to (throwable.message ?: "状态异常")

                else ->
                    ERROR_UNKNOWN to (throwable.message ?: "未知错误")
            }
        }
    }

    /** 请求成功回调 */
    abstract fun onSuccess(response: ApiResponse<R>)

    /** 请求失败回调 */
    abstract fun onFailure(errorCode: Int, errorMsg: String)

    override fun callback(response: ApiResponse<R>) {
        if (response.isSuccess) {
            onSuccess(response)
        } else {
            // A server-supplied message wins. With a null errorMsg and errorCode -1003, the
            // default server-busy text is used.
            val msg = response.errorMsg ?: getDefaultErrorMsg(response.errorCode)
            onFailure(response.errorCode, msg)
        }
    }

    override fun onError(e: Throwable?) {
        // A null throwable produces no callback at all.
        if (e == null) return
        val (errorCode, errorMsg) = parseException(e)
        onFailure(errorCode, errorMsg)
    }
}
