/*
 * A base for okdownload listeners that report speed. The Listener4Assist is built with a
 * Listener4SpeedAssistExtend as its model creator, so each task's model is the Listener4SpeedModel
 * that TaskCallbacks casts to. Each listener is paired with its own TaskCallbacks, which is
 * installed as the assist extension with the listener as its receiver. Subclasses get progress and
 * the task end from TaskCallbacks, not through the sealed empty methods below.
 */
package app.download.listener

import com.liulishuo.okdownload.DownloadTask
import com.liulishuo.okdownload.core.breakpoint.BlockInfo
import com.liulishuo.okdownload.core.breakpoint.BreakpointInfo
import com.liulishuo.okdownload.core.cause.EndCause
import com.liulishuo.okdownload.core.listener.assist.Listener4Assist
import com.liulishuo.okdownload.core.listener.assist.Listener4SpeedAssistExtend

/**
 * Joins the listener to okdownload: the dispatcher keeps a model per task with its speeds, and
 * TaskCallbacks counts them and hands progress and the task end back to this listener.
 */
abstract class DownloadSpeedListener private constructor(private val callbacks: TaskCallbacks) :
    DownloadTaskListener(Listener4Assist(Listener4SpeedAssistExtend())) {

    /**
     * This is the only public way in, so every listener builds a fresh TaskCallbacks and none is
     * shared.
     */
    constructor() : this(TaskCallbacks())

    init {
        callbacks.progressCallback = this
        dispatcher.setAssistExtend(callbacks)
    }

    // The dispatcher calls these only for events that TaskCallbacks leaves unhandled, and it
    // handles every event, so they stay empty.
    final override fun infoReady(task: DownloadTask, info: BreakpointInfo, fromBreakpoint: Boolean, model: Listener4Assist.Listener4Model) = Unit

    final override fun progressBlock(task: DownloadTask, blockIndex: Int, currentBlockOffset: Long) = Unit

    final override fun progress(task: DownloadTask, currentOffset: Long) = Unit

    final override fun blockEnd(task: DownloadTask, blockIndex: Int, info: BlockInfo) = Unit

    final override fun taskEnd(task: DownloadTask, cause: EndCause, realCause: Exception?, model: Listener4Assist.Listener4Model) = Unit
}
