/*
 * Drives an ApiObserver subclass through a LiveData of Resource<ApiResponse<String>> and records
 * each onSuccess and onFailure call, in order, in calls, so each test compares a single list. A
 * server reply with errorCode 0 must reach onSuccess, while nonzero codes and thrown errors must
 * reach onFailure with a code and a message; parseException's mapping from exception kinds to
 * codes and messages is checked directly.
 */
package com.solvatec.speechtotext.speech_to_text_Net

import androidx.lifecycle.MutableLiveData
import com.github.leonardoxh.livedatacalladapter.Resource
import java.io.IOException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import okhttp3.ResponseBody.Companion.toResponseBody
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.BeforeEach
import org.junit.jupiter.api.Test
import retrofit2.HttpException
import retrofit2.Response

class ApiObserverTest {

    /**
     * Holds ApiResponse objects for successes and (code, message) pairs for failures.
     */
    private val calls = mutableListOf<Any>()
    private val liveData = MutableLiveData<Resource<ApiResponse<String>>>()
    private val observer = object : ApiObserver<String>() {
        override fun onSuccess(response: ApiResponse<String>) {
            calls += response
        }

        override fun onFailure(errorCode: Int, errorMsg: String) {
            calls += errorCode to errorMsg
        }
    }

    @BeforeEach
    fun observe() {
        // Must run before observeForever, which checks that it is called on the main thread.
        runMainThreadInline()
        liveData.observeForever(observer)
    }

    private fun serverSends(errorCode: Int, errorMsg: String?) =
        liveData.setValue(Resource(ApiResponse(errorCode, errorMsg, null), null))

    @Test
    fun successReachesOnSuccess() {
        val response = ApiResponse(0, null, "你好")
        liveData.setValue(Resource(response, null))
        assertEquals(listOf<Any>(response), calls)
    }

    @Test
    fun serverFailureReachesOnFailureWithServerOrDefaultMessage() {
        serverSends(7, "余额不足")
        // A null server message yields a default text built from the code, here 7, while
        // ERROR_SERVER gets its own fixed text instead.
        serverSends(7, null)
        serverSends(ApiObserver.ERROR_SERVER, null)
        assertEquals(listOf<Any>(
            7 to "余额不足",
            7 to "请求失败 (错误码: 7)",
            ApiObserver.ERROR_SERVER to "服务器繁忙，请稍后重试"
        ), calls)
    }

    @Test
    fun failedRequestReachesOnFailureAndNullErrorIsDropped() {
        liveData.setValue(Resource(null, SocketTimeoutException()))
        // Calling onError directly with null must add nothing to calls.
        observer.onError(null)
        assertEquals(listOf<Any>(ApiObserver.ERROR_TIMEOUT to "连接超时，请稍后重试"), calls)
    }

    @Test
    fun parseExceptionMapsEachKindOfFailure() {
        // HttpException needs an error Response; an empty body is enough because the expected
        // messages depend only on the status code.
        fun http(code: Int) = HttpException(Response.error<Any>(code, "".toResponseBody()))
        val cases = listOf(
            UnknownHostException() to (ApiObserver.ERROR_NETWORK to "无法连接到服务器，请检查网络"),
            SocketTimeoutException() to (ApiObserver.ERROR_TIMEOUT to "连接超时，请稍后重试"),
            IOException() to (ApiObserver.ERROR_NETWORK to "网络异常，请检查网络设置"),
            http(404) to (ApiObserver.ERROR_SERVER to "请求的资源不存在"),
            http(418) to (ApiObserver.ERROR_SERVER to "服务器错误 (HTTP 418)"),
            IllegalArgumentException("文件不存在: a.wav") to (ApiObserver.ERROR_FILE_NOT_FOUND to "文件不存在: a.wav"),
            IllegalArgumentException() to (ApiObserver.ERROR_FILE_NOT_FOUND to "参数错误"),
            IllegalStateException() to (ApiObserver.ERROR_FILE_EMPTY to "状态异常"),
            Exception("出错了") to (ApiObserver.ERROR_UNKNOWN to "出错了")
        )
        for ((throwable, expected) in cases) {
            // The throwable's toString labels the failing case in the assertion message.
            assertEquals(expected, ApiObserver.parseException(throwable), throwable.toString())
        }
    }
}
