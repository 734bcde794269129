// Stand-in for the LiveData call adapter library (not served by the registry), written from its callers.
package com.github.leonardoxh.livedatacalladapter

import androidx.lifecycle.LiveData
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type
import java.util.concurrent.atomic.AtomicBoolean
import retrofit2.Call
import retrofit2.CallAdapter
import retrofit2.Callback
import retrofit2.HttpException
import retrofit2.Response
import retrofit2.Retrofit

/**
 * 适配返回 `LiveData<Resource<T>>` 的服务方法：首次激活时发起请求，结果以 [Resource] 发布
 */
class LiveDataCallAdapterFactory private constructor() : CallAdapter.Factory() {

    override fun get(returnType: Type, annotations: Array<out Annotation>, retrofit: Retrofit): CallAdapter<*, *>? {
        if (getRawType(returnType) != LiveData::class.java) return null
        val resourceType = getParameterUpperBound(0, returnType as ParameterizedType)
        if (getRawType(resourceType) != Resource::class.java) return null
        val bodyType = getParameterUpperBound(0, resourceType as ParameterizedType)
        return object : CallAdapter<Any, LiveData<Resource<Any>>> {
            override fun responseType(): Type = bodyType

            override fun adapt(call: Call<Any>) = object : LiveData<Resource<Any>>() {
                private val started = AtomicBoolean(false)

                override fun onActive() {
                    if (started.compareAndSet(false, true)) call.enqueue(object : Callback<Any> {
                        override fun onResponse(call: Call<Any>, response: Response<Any>) {
                            val error = if (response.isSuccessful) null else HttpException(response)
                            postValue(Resource(response.body(), error))
                        }

                        override fun onFailure(call: Call<Any>, t: Throwable) = postValue(Resource(null, t))
                    })
                }
            }
        }
    }

    companion object {
        fun create() = LiveDataCallAdapterFactory()
    }
}
