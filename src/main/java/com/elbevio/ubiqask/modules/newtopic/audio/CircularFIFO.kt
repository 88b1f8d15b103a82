/*
 * Fixed-capacity ring buffer of byte-array chunks. One ReentrantLock guards all state, so threads
 * can share it. put writes at tail and get reads from head, and both wrap modulo capacity. When
 * the buffer is full, put discards every queued chunk rather than blocking.
 */
package com.elbevio.ubiqask.modules.newtopic.audio

import com.evrirex.lib.log.Loger
import java.util.concurrent.locks.ReentrantLock
import kotlin.concurrent.withLock

/**
 * 音频队列
 */
class CircularFIFO(private val capacity: Int, ) {
    private val buffer: Array<ByteArray?> = Array(capacity) { null } // 环形缓冲
    private var head = 0                  // 队列头
    private var tail = 0                  // 队列尾
    private var size = 0                  // 当前队列大小
    private val lock = ReentrantLock()  // 互斥锁

    // 向队列放数据 (put 方法在队满时清空并重新添加)
    fun put(data: ByteArray) {
        lock.withLock {
            // With capacity 3 holding A, B, C, putting D leaves only D. Calling clear here works
            // because the lock is reentrant for the holding thread.
            while (size == capacity) {
                clear()
            }
            buffer[tail] = data
            tail = (tail + 1) % capacity
            size++
        }
    }

    // 清空队列
    fun clear() {
        Loger.d("CircularFIFO", "Clearing FIFO buffer")
        lock.withLock {
            // 清空缓冲区
            for (i in 0 until capacity) {
                buffer[i] = null
            }
            // 重置指针
            head = 0
            tail = 0
            size = 0
        }
    }

    // 从队列取数据 (get 方法在队空时不等待)
    fun get(): ByteArray? = lock.withLock {
        if (size == 0) {
            return null // 队列为空时立即返回 null
        }
        // The slot is non-null because size > 0 means put filled the head slot.
        val data = buffer[head]!!
        buffer[head] = null // 释放引用（可选）
        head = (head + 1) % capacity
        size--
        return data
    }

    // 获取队列大小
    fun getSize(): Int = lock.withLock { size }

    // 判断队列是否为空
    fun isEmpty(): Boolean = lock.withLock { size == 0 }

    // 判断队列是否已满
    fun isFull(): Boolean = lock.withLock { size == capacity }

    override fun toString(): String {
        return lock.withLock {
            "CircularFIFO(head=$head, tail=$tail, size=$size, capacity=$capacity)"
        }
    }
}
