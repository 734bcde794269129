/*
 * Hands out Retrofit ApiService instances backed by one of two lazily created OkHttpClients: a
 * general one, and an upload one with longer timeouts. Both clients connect directly through
 * Proxy.NO_PROXY and stay cached in volatile fields until resetClients clears them. Every get or
 * getForUpload call builds a new Retrofit and ApiService on top of the cached client.
 */
package com.solvatec.speechtotext.speech_to_text_Net

import com.github.leonardoxh.livedatacalladapter.LiveDataCallAdapterFactory
import com.github.leonardoxh.livedatacalladapter.LiveDataResponseBodyConverterFactory
import java.net.Proxy
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

object ApiNet {
    // 普通 API 请求超时
    private const val CONNECT_TIMEOUT_MS = 15_000L
    private const val READ_TIMEOUT_MS = 30_000L
    private const val WRITE_TIMEOUT_MS = 30_000L

    // 文件上传请求超时（允许更长）
    private const val UPLOAD_CONNECT_TIMEOUT_MS = 30_000L
    private const val UPLOAD_READ_TIMEOUT_MS = 120_000L
    private const val UPLOAD_WRITE_TIMEOUT_MS = 300_000L

    private lateinit var api: ApiService

    @Volatile
    private var httpClient: OkHttpClient? = null

    @Volatile
    private var uploadHttpClient: OkHttpClient? = null

    private fun buildHttpClient(
        connectTimeoutMs: Long,
        readTimeoutMs: Long,
        writeTimeoutMs: Long
    ): OkHttpClient = OkHttpClient.Builder()
        .connectTimeout(connectTimeoutMs, TimeUnit.MILLISECONDS)
        .readTimeout(readTimeoutMs, TimeUnit.MILLISECONDS)
        .writeTimeout(writeTimeoutMs, TimeUnit.MILLISECONDS)
        // 业务请求直连，不走系统代理
        .proxy(Proxy.NO_PROXY)
        .build()

    private fun getHttpClient(): OkHttpClient {
        // Double-checked locking: the unsynchronized read serves the common case, and the second
        // check inside synchronized stops two threads from both building a client. @Volatile makes
        // the assigned client visible to other threads.
        return httpClient ?: synchronized(this) {
            httpClient ?: buildHttpClient(
                CONNECT_TIMEOUT_MS,
                READ_TIMEOUT_MS,
                WRITE_TIMEOUT_MS,
            ).also { httpClient = it }
        }
    }

    /**
     * Builds a new Retrofit on every call. Converters are tried in the order they were added, so
     * the LiveData body converter gets the first chance before Gson.
     */
    private fun getRetrofit(httpClient: OkHttpClient): ApiService {
        return Retrofit.Builder()
            .baseUrl("https://www.api-host.example")
            .addCallAdapterFactory(LiveDataCallAdapterFactory.create())
            .addConverterFactory(LiveDataResponseBodyConverterFactory.create())
            .addConverterFactory(GsonConverterFactory.create())
            .client(httpClient)
            .build()
            .create(ApiService::class.java)
            .also { api = it }
    }

    private fun getUploadHttpClient(): OkHttpClient {
        return uploadHttpClient ?: synchronized(this) {
            uploadHttpClient ?: buildHttpClient(
                UPLOAD_CONNECT_TIMEOUT_MS,
                UPLOAD_READ_TIMEOUT_MS,
                UPLOAD_WRITE_TIMEOUT_MS,
            ).also { uploadHttpClient = it }
        }
    }

    fun get(): ApiService {
        return getRetrofit(getHttpClient())
    }

    /** 文件上传用实例：更长超时 */
    fun getForUpload(): ApiService {
        return getRetrofit(getUploadHttpClient())
    }

    /** 清空已缓存的客户端，下次请求时重新创建 */
    fun resetClients() {
        // ApiService objects returned before the reset keep their old client. Only later get or
        // getForUpload calls see freshly built clients.
        synchronized(this) {
            httpClient = null
            uploadHttpClient = null
        }
    }
}
