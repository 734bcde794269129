/*
 * Demonstrates caller setup: it installs the main-thread shim, obtains both services without
 * sending requests, and pushes three values into a LiveData to show a success, a server error with
 * no message, and a timeout each reaching the observer.
 */
package com.solvatec.speechtotext.speech_to_text_Net

import androidx.lifecycle.MutableLiveData
import com.github.leonardoxh.livedatacalladapter.Resource
import java.net.SocketTimeoutException

/** 示例：调用方取得服务，并用 ApiObserver 观察三种结果 */
fun main() {
    runMainThreadInline()
    // 取得普通与上传服务（示例不发真实请求）
    ApiNet.get()
    ApiNet.getForUpload()

    val result = MutableLiveData<Resource<ApiResponse<String>>>()
    result.observeForever(object : ApiObserver<String>() {
        override fun onSuccess(response: ApiResponse<String>) {
            println("onSuccess: ${response.data}")
        }

        override fun onFailure(errorCode: Int, errorMsg: String) {
            println("onFailure: $errorCode $errorMsg")
        }
    })
    result.value = Resource(ApiResponse(0, null, "识别结果：你好"), null)
    result.value = Resource(ApiResponse(7, null, null), null)
    result.value = Resource(null, SocketTimeoutException())
}
