/*
 * Holds a shared clock and a horizontal scroll offset for an EPG view. Between startTick and
 * stopTick a coroutine refreshes the clock once a minute. onScrolled adds deltas to scrollX and
 * passes each delta to every registered listener, while resetScrollX sets an absolute position
 * instead.
 */
package com.telrorix.vespergrid.epgview

import android.view.View
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

class EpgManager {
	// 时间状态流和更新逻辑
	private val _currentTimeState = MutableStateFlow(System.currentTimeMillis())
	val currentTimeState: StateFlow<Long> = _currentTimeState
	val currentTime: Long get() = currentTimeState.value
	
	private var tickJob: Job? = null
	
	// 开始时间更新（每60秒更新一次）
	fun startTick() {
		tickJob = GlobalScope.launch {
			while (isActive) {
				// Set before the first delay, so collectors get a fresh time as soon as the tick
				// starts.
				_currentTimeState.value = System.currentTimeMillis()
				delay(60_000) // 每60秒更新一次
			}
		}
	}
	
	// 停止时间更新
	fun stopTick() {
		tickJob?.cancel()
	}
	
	// 滚动状态和回调
	private val onScrollListeners = mutableListOf<OnScrollListener>()
	var scrollTriggeredBy: View? = null
	var scrollX = 0
		private set
	
	fun addScrollListener(listener: OnScrollListener) {
		// A duplicate registration is ignored, so each listener gets every event once.
		if (listener !in onScrollListeners) {
			onScrollListeners.add(listener)
		}
	}
	
	fun onScrolled(dx: Int) {
		// The offset adds up, e.g. from 0, dx 30 then -10 leaves scrollX at 20.
		scrollX += dx
		onScrollListeners.forEach { it.onScrollByX(dx) }
	}
	
	fun resetScrollX(x: Int) {
		this.scrollX = x
		onScrollListeners.forEach { 
			it.onScrollToX(x)
		}
	}
	
	interface OnScrollListener {
		fun onScrollByX(dx: Int)
		/**
		 * Empty by default, so a listener only has to handle relative scrolls.
		 */
		fun onScrollToX(x: Int) {}
	}
}
