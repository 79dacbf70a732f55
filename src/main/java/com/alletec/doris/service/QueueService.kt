/*
 * Defines a playback queue contract in which every member has a do-nothing default, so an
 * implementation overrides only what it needs. The defaults report an empty queue, no current,
 * next or previous source, and false for autoplay and navigation.
 */
package com.alletec.doris.service

import com.alletec.doris.DorisPlayerOutput
import com.alletec.doris.entity.Queue
import com.alletec.doris.entity.QueueItem
import com.alletec.doris.sourceresolver.ResolvableSource
import com.alletec.doris.sourceresolver.data.ContentData

public interface QueueService {
    public val queue: Queue
        get() = Queue.EMPTY

    /**
     * The default setter discards the value, so the getter keeps returning false unless both are
     * overridden.
     */
    public var isAutoPlayEnabled: Boolean
        get() = false
        set(value) {}

    public val currentItem: QueueItem?
        get() = null

    public val currentResolvableSource: ResolvableSource?
        get() = null

    public val nextResolvableSource: ResolvableSource?
        get() = null

    public val previousResolvableSource: ResolvableSource?
        get() = null

    public fun updateQueue(resolvableSource: ResolvableSource, currentContentData: ContentData) {}

    public fun clearQueue() {}

    public fun getResolvableSourceForId(id: String): ResolvableSource? = null

    public fun hasNext(): Boolean = false

    public fun hasPrev(): Boolean = false

    public fun setDorisPlayerOutput(output: DorisPlayerOutput?) {}

    /**
     * By default release only clears the queue, so overriding clearQueue also changes what release
     * does.
     */
    public fun release() {
        clearQueue()
    }

    public companion object {
        @JvmField
        public val EMPTY: QueueService = object : QueueService {}
    }
}
