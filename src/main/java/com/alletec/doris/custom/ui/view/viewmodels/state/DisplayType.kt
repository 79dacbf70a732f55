/*
 * Lists five display sizes, from NAKED to MAX. Each boolean shortcut compares this value with one
 * constant, except isRegularOrMax, which accepts either REGULAR or MAX.
 */
package com.alletec.doris.custom.ui.view.viewmodels.state

/**
 * Display types
 */
enum class DisplayType {

    NAKED,

    MINIBAR,

    MINIPLAYER,

    REGULAR,

    MAX;

    val isNaked: Boolean
        get() = this == NAKED

    val isMinibar: Boolean
        get() = this == MINIBAR

    val isMiniPlayer: Boolean
        get() = this == MINIPLAYER

    val isRegular: Boolean
        get() = this == REGULAR

    val isRegularOrMax: Boolean
        get() = this == REGULAR || this == MAX

    val isMax: Boolean
        get() = this == MAX
}
