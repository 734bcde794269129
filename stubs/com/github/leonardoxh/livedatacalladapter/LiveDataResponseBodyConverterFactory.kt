// Stand-in for the LiveData call adapter library (not served by the registry), written from its callers.
package com.github.leonardoxh.livedatacalladapter

import retrofit2.Converter

/**
 * 自身不转换任何响应体，交给后面的转换器（如 Gson）
 */
class LiveDataResponseBodyConverterFactory private constructor() : Converter.Factory() {
    companion object {
        fun create() = LiveDataResponseBodyConverterFactory()
    }
}
