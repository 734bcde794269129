// Stand-in for the LiveData call adapter library (not served by the registry), written from its callers.
package com.github.leonardoxh.livedatacalladapter

/**
 * 请求结果：成功时带 [resource]，失败时带 [error]
 */
class Resource<T>(val resource: T?, val error: Throwable?) {
    val isSuccess: Boolean
        get() = error == null
}
