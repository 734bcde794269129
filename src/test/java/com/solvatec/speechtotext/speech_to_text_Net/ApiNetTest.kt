/*
 * Checks ApiNet's client caching by reading its private httpClient and uploadHttpClient fields
 * through reflection: get builds the normal client once and reuses it, getForUpload builds a
 * separate client with longer timeouts, and resetClients clears the cache.
 */
package com.solvatec.speechtotext.speech_to_text_Net

import java.net.Proxy
import okhttp3.OkHttpClient
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertNotSame
import org.junit.jupiter.api.Assertions.assertSame
import org.junit.jupiter.api.BeforeEach
import org.junit.jupiter.api.Test

class ApiNetTest {

    /**
     * Reads the named private field off the ApiNet object; null means that client has not been
     * built yet.
     */
    private fun client(name: String): OkHttpClient? =
        ApiNet::class.java.getDeclaredField(name).apply { isAccessible = true }.get(ApiNet) as OkHttpClient?

    private fun assertTimeouts(client: OkHttpClient, connect: Int, read: Int, write: Int) {
        assertEquals(listOf(connect, read, write),
            listOf(client.connectTimeoutMillis, client.readTimeoutMillis, client.writeTimeoutMillis))
        assertSame(Proxy.NO_PROXY, client.proxy)
    }

    /**
     * Clears cached clients so each test starts from an unbuilt state, whatever order the tests
     * run in.
     */
    @BeforeEach
    fun reset() = ApiNet.resetClients()

    @Test
    fun getReusesOneNormalClient() {
        ApiNet.get()
        val first = client("httpClient")!!
        ApiNet.get()
        assertSame(first, client("httpClient"))
        assertTimeouts(first, 15_000, 30_000, 30_000)
    }

    @Test
    fun getForUploadUsesLongerTimeoutClient() {
        ApiNet.get()
        ApiNet.getForUpload()
        val upload = client("uploadHttpClient")!!
        assertNotSame(client("httpClient"), upload)
        assertTimeouts(upload, 30_000, 120_000, 300_000)
    }

    @Test
    fun resetClientsMakesNextGetBuildNewClient() {
        ApiNet.get()
        val before = client("httpClient")!!
        ApiNet.resetClients()
        ApiNet.get()
        assertNotSame(before, client("httpClient"))
    }
}
