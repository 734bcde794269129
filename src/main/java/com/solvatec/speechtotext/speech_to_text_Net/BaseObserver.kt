/*
 * Routes each LiveData emission of a Resource: with no error, its resource is cast to T and passed
 * to callback; otherwise the Resource's error goes to onError.
 */
package com.solvatec.speechtotext.speech_to_text_Net

import androidx.lifecycle.Observer
import com.github.leonardoxh.livedatacalladapter.Resource

/**
 * 请求结果观察者：成功交给 [callback]，失败交给 [onError]
 */
abstract class BaseObserver<T> : Observer<Resource<T>> {

    /** 请求成功回调 */
    abstract fun callback(response: T)

    /** 请求出错回调 */
    abstract fun onError(e: Throwable?)

    override fun onChanged(value: Resource<T>) {
        if (value.isSuccess) {
            @Suppress("UNCHECKED_CAST")
            callback(value.resource as T)
        } else {
            onError(value.error)
        }
    }
}
