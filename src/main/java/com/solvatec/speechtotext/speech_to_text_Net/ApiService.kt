package com.solvatec.speechtotext.speech_to_text_Net

/**
 * Retrofit 服务接口，由 [ApiNet] 创建
 */
interface ApiService
