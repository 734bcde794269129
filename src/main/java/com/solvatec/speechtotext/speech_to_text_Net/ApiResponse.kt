package com.solvatec.speechtotext.speech_to_text_Net

/**
 * 服务器返回的统一结构，由 Gson 解析
 */
class ApiResponse<R>(
    val errorCode: Int,
    val errorMsg: String?,
    val data: R?
) {
    /** 错误码为 0 表示成功 */
    val isSuccess: Boolean
        get() = errorCode == 0
}
