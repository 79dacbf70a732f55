/*
 * Wraps a copy-on-write list so coroutines can add, remove and drain items, with every write
 * serialized by a mutex. isEmpty and getItems take no lock and see the list as it is at that
 * moment. getItems hands out the backing list itself, whose iterators work on snapshots.
 * pooledList drains the list atomically with respect to the other locked calls.
 */
package io.pritenix.sdk.utils

import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import java.util.concurrent.CopyOnWriteArrayList

class SafeList<T> {
    private val lock = Mutex()
    private val itemsList: MutableList<T> = CopyOnWriteArrayList<T>()

    suspend fun add(item: T) {
        lock.withLock {
            itemsList.add(item)
        }
    }

    suspend fun remove(item: T) {
        lock.withLock {
            itemsList.remove(item)
        }
    }

    fun isEmpty(): Boolean {
        return itemsList.isEmpty()
    }

    /**
     * Only this list's lock is taken, and the source list is read through its copy-on-write
     * snapshot.
     */
    suspend fun addAll(list: SafeList<T>) {
        lock.withLock {
            itemsList.addAll(list.itemsList)
        }
    }

    suspend fun clear() {
        lock.withLock {
            itemsList.clear()
        }
    }

    fun getItems(): List<T> {
        return itemsList
    }

    /**
     * Copy and clear take the lock together, so an item added meanwhile stays for the next call.
     */
    suspend fun pooledList(): List<T> {
        val list = lock.withLock {
            itemsList.toList().also { itemsList.clear() }
        }
        return list
    }
}
