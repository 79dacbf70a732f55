package com.drabelix.smartlibrary.epg.model;

/**
 * Holds only z-index constants for EpgSettings.showTimeLine and is never instantiated.
 */
public class EpgTimeline {
	
	/**
	 * The timeline will be drawn above the date bar.
	 */
	public static final int ON_TOP = -1;
	
	/**
	 * The timeline will be drawn behind the date bar.
	 */
	public static final int BEHIND = 1;

	private EpgTimeline() {}

}
