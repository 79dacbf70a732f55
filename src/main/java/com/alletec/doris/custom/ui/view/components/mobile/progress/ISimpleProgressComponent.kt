package com.alletec.doris.custom.ui.view.components.mobile.progress

/**
 * Contract of the simple progress component
 */
interface ISimpleProgressComponent {

    /**
     * Has no members, because this component sends nothing out.
     */
    interface Output

    interface Input {

        /**
         * Updates [currentPosition] and [duration]
         */
        fun updatePosition(currentPosition: Long, duration: Long) {}

        /**
         * Updates the relative current position by [milliseconds]
         */
        fun updateRelativePosition(milliseconds: Long) {}

        /**
         * Updates the on live edge state
         */
        fun setIsOnLiveEdge(isOnLiveEdge: Boolean) {}

        /**
         * Sets ad marks to display on seek bar
         *
         * @param adGroupTimesMs The times of ad groups in milliseconds.
         * @param playedAdGroups a boolean array of values indicating if a given ad group has been played
         */
        fun setAdMarkers(adGroupTimesMs: LongArray?, playedAdGroups: BooleanArray?) {}
    }
}
