package com.alletec.doris.utils

import android.view.KeyEvent

object KeyEventUtils {
  @JvmStatic
  fun isDpadCenter(event: KeyEvent) = event.isDpadCenter()

  @JvmStatic
  fun isDpadDirection(event: KeyEvent) = event.isDpadDirection()

  @JvmStatic
  fun isBack(event: KeyEvent) = event.isBack()

  @JvmStatic
  fun isVolumeKey(event: KeyEvent) = event.isVolumeKey()
}

/**
 * Key event is a central button in DPad key pad.
 */
fun KeyEvent.isDpadCenter() = keyCode == KeyEvent.KEYCODE_DPAD_CENTER

/**
 * Key event is one of the directional buttons around DPad center button.
 */
fun KeyEvent.isDpadDirection() = keyCode in KeyEvent.KEYCODE_DPAD_UP..KeyEvent.KEYCODE_DPAD_RIGHT

/**
 * @return true if the event is an 'up' event for the event sent
 */
fun KeyEvent.isActionUp() = action == KeyEvent.ACTION_UP

/**
 * @return true if the key action is back
 */
fun KeyEvent.isBack() = keyCode == KeyEvent.KEYCODE_BACK

/**
 * @return true if the event refers to sound buttons (volume +/-)
 */
fun KeyEvent.isVolumeKey() = keyCode == KeyEvent.KEYCODE_VOLUME_UP || keyCode == KeyEvent.KEYCODE_VOLUME_DOWN

/**
 * @return true if the event is a 'down' event for the event sent
 */
fun KeyEvent.isActionDown() = action == KeyEvent.ACTION_DOWN

/**
 * Play/pause button clicked / started.
 */
internal fun KeyEvent.isPlayPauseButton() = keyCode == KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE

/**
 * Play button clicked / started.
 */
internal fun KeyEvent.isPlayButton() = keyCode == KeyEvent.KEYCODE_MEDIA_PLAY

/**
 * Pause button clicked / started.
 */
internal fun KeyEvent.isPauseButton() = keyCode == KeyEvent.KEYCODE_MEDIA_PAUSE

/**
 * Either fast-forward or rewind buttons clicked / started.
 */
internal fun KeyEvent.isForwardRewindButton() =
  keyCode == KeyEvent.KEYCODE_MEDIA_FAST_FORWARD || keyCode == KeyEvent.KEYCODE_MEDIA_REWIND

/**
 * Select/Enter/Center button clicked / started.
 */
internal fun KeyEvent.isCenterButton() =
  keyCode == KeyEvent.KEYCODE_DPAD_CENTER || keyCode == KeyEvent.KEYCODE_ENTER || keyCode == KeyEvent.KEYCODE_NUMPAD_ENTER

/**
 * Left button clicked / started.
 */
internal fun KeyEvent.isLeftButton() = keyCode == KeyEvent.KEYCODE_DPAD_LEFT

/**
 * Right button clicked / started.
 */
internal fun KeyEvent.isRightButton() = keyCode == KeyEvent.KEYCODE_DPAD_RIGHT

/**
 * Fast-forward button clicked / started.
 */
internal fun KeyEvent.isFastForwardButton() = keyCode == KeyEvent.KEYCODE_MEDIA_FAST_FORWARD

/**
 * Rewind button clicked / started.
 */
internal fun KeyEvent.isRewindButton() = keyCode == KeyEvent.KEYCODE_MEDIA_REWIND
