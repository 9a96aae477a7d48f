package com.torrinia.safe.manager.library

import java.util.concurrent.ExecutionException
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

/**
 * A queue of work. global(name) is serial: one named thread runs its blocks in order, and sync
 * waits for its block. global() is concurrent: async runs on a pool thread and sync runs the
 * block on the calling thread, so a callback handed on from a serial queue never waits on it.
 */
class DispatchQueue private constructor(private val executor: ExecutorService, private val serial: Boolean) {

    /** The id of the serial queue's thread; -1 for the concurrent queue. */
    @Volatile
    var threadId: Long = -1
        /**
         * Set by the thread factory, which runs on the first async or sync, not when the queue is
         * made.
         */
        private set

    fun sync(block: () -> Unit) {
        if (!serial) {
            block()
            return
        }
        try {
            // Blocks until the queue's thread has run the block; calling it from that same thread
            // would wait forever.
            executor.submit(block).get()
        } catch (e: ExecutionException) {
            // Rethrows the block's own exception rather than the executor's wrapper.
            throw e.cause ?: e
        }
    }

    fun async(block: () -> Unit) {
        executor.execute(block)
    }

    companion object {
        /**
         * Daemon threads, so pending work never keeps the process alive.
         */
        private val concurrent = DispatchQueue(Executors.newCachedThreadPool { Thread(it).apply { isDaemon = true } }, false)

        fun global(): DispatchQueue = concurrent

        fun global(name: String): DispatchQueue {
            var queue: DispatchQueue? = null
            // The factory reads queue only when it makes a thread, and by then this assignment has
            // run.
            queue = DispatchQueue(Executors.newSingleThreadExecutor { runnable ->
                Thread(runnable, name).apply {
                    isDaemon = true
                    // If an async block throws, its thread dies and is replaced; this keeps
                    // threadId on the new thread.
                    queue?.threadId = id
                }
            }, true)
            return queue
        }
    }
}
