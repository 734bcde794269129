/*
 * Swaps ArchTaskExecutor's delegate so main-thread checks always pass and posted or disk-IO work
 * runs synchronously on the calling thread, letting LiveData deliver values immediately.
 */
package com.solvatec.speechtotext.speech_to_text_Net

import androidx.arch.core.executor.ArchTaskExecutor
import androidx.arch.core.executor.TaskExecutor

/** 宿主的职责：JVM 上没有 Android 主线程，让 LiveData 把当前线程当作主线程并直接执行 */
fun runMainThreadInline() {
    ArchTaskExecutor.getInstance().setDelegate(object : TaskExecutor() {
        override fun executeOnDiskIO(runnable: Runnable) = runnable.run()
        override fun postToMainThread(runnable: Runnable) = runnable.run()
        override fun isMainThread() = true
    })
}
