/*
 * An immutable set of EPG display options built through a fluent builder. Each builder method
 * stores one value and returns the builder, and build copies every builder field into a new
 * settings object through the private constructor. Unset options keep the builder defaults: one
 * day back and forward, 30-minute time labels, a two-hour viewport, one label line, and false,
 * zero or null for the rest. Because fields are copied at build time, later builder calls do not
 * alter settings already built.
 */
package com.drabelix.smartlibrary.epg.model;

public class EpgSettings {
	private final long   daysForwardMillis;
	private final long   daysBackwardMillis;
	private final long   timeLabelSpacingMillis;
	private final long   hoursInViewportMillis;
	private final boolean strokeBelowTime;
	private final boolean borderAroundTitle;
	private final boolean showOverTimeBar;
	private final boolean isRTL;
	private final boolean showTimeline;
	private final String  timeBarLiveText;
	private final int     timelineZindex;
	private final EpgTitleProvider epgTitleProvider;
	private final boolean isTimeBarWithBorders;
	private final boolean singleDirectionScroll;
	private final boolean singleDirectionFling;
	private final int eventLabelMaxLines;
	
	
	public static class EpgSettingsBuilder {
		/**
		 * 1000*60*60*24 is evaluated in int arithmetic as 86,400,000 before widening to long,
		 * which fits below Integer.MAX_VALUE.
		 */
		private long   daysForwardMillis = 1000 * 60 * 60 * 24; // default is 24 hours
		private long   daysBackwardMillis = 1000 * 60 * 60 * 24; // default is 24 hours
		private boolean strokeBelowTime;
		/**
		 * 1,800,000 ms between time labels.
		 */
		private long   timeLabelSpacingMillis = 1000 * 60 * 30; // default is 30 minutes
		/**
		 * 7,200,000 ms visible at once.
		 */
		private long   hoursInViewportMillis  = 1000 * 60 * 60 * 2; // default is 2 hours
		private boolean isRTL;
		/**
		 * Null unless set.
		 */
		private String timeBarLiveText;
		private boolean borderAroundTitle;
		private boolean showTimeline;
		/**
		 * Stays 0 unless a showTimeLine overload sets it; EpgTimeline.ON_TOP (-1) and
		 * EpgTimeline.BEHIND (1) are the named values.
		 */
		private int  timelineZindex;
		private boolean showOverTimeBar;
		/**
		 * Null means no provider was given, and the getter then returns null.
		 */
		private EpgTitleProvider epgTitleProvider = null;
		private boolean isTimeBarWithBorders;
		private boolean singleDirectionScroll = false;
		private boolean singleDirectionFling = false;
		private int eventLabelMaxLines = 1;
		
		public EpgSettingsBuilder daysForwardMillis(long millis) {
			this.daysForwardMillis = millis;
			return this;
		}
		
		public EpgSettingsBuilder daysBackwardMillis(long millis) {
			this.daysBackwardMillis = millis;
			return this;
		}
		
		public EpgSettingsBuilder showStrokeBelowTime(boolean strokeBelowTime) {
			this.strokeBelowTime = strokeBelowTime;
			return this;
		}
		
		public EpgSettingsBuilder timeLabelSpacingMillis(long millis) {
			this.timeLabelSpacingMillis = millis;
			return this;
		}
		
		/**
		 * Takes a span in milliseconds, not a count of hours; for example, 3 hours is 10,800,000.
		 */
		public EpgSettingsBuilder hoursInViewport(long millis) {
			this.hoursInViewportMillis = millis;
			return this;
		}
		
		public EpgSettingsBuilder isRTL(boolean rtl) {
			this.isRTL = rtl;
			return this;
		}
		
		public EpgSettingsBuilder timeBarLiveText(String label) {
			this.timeBarLiveText = label;
			return this;
		}
		
		public EpgSettingsBuilder showBorderAroundTitle(boolean show) {
			this.borderAroundTitle = show;
			return this;
		}
		
		/**
		 * Turns the timeline on, while showOverTimeBar keeps whatever an earlier call set, or
		 * false if none did.
		 */
		public EpgSettingsBuilder showTimeLine(int zIndex) {
			this.showTimeline = true;
			this.timelineZindex = zIndex;
			return this;
		}
		
		/**
		 * Sets all three timeline options in one call.
		 */
		public EpgSettingsBuilder showTimeLine(int zIndex, boolean showOverTimeBar) {
			this.showTimeline = true;
			this.timelineZindex = zIndex;
			this.showOverTimeBar = showOverTimeBar;
			return this;
		}
		
		public EpgSettingsBuilder setEpgTitleProvider(EpgTitleProvider epgTitleProvider) {
			this.epgTitleProvider = epgTitleProvider;
			return this;
		}

		public EpgSettingsBuilder setTimeBarWithBorders(boolean isTimeBarWithBorders) {
			this.isTimeBarWithBorders = isTimeBarWithBorders;
			return this;
		}

		public EpgSettingsBuilder setSingleDirectionScroll(boolean singleDirectionScroll) {
			this.singleDirectionScroll = singleDirectionScroll;
			return this;
		}
		public EpgSettingsBuilder setSingleDirectionFling(boolean singleDirectionFling) {
			this.singleDirectionFling = singleDirectionFling;
			return this;
		}

		public EpgSettingsBuilder setEventLabelMaxLines(int eventLabelMaxLines) {
			this.eventLabelMaxLines = eventLabelMaxLines;
			return this;
		}

		/**
		 * Each call creates a separate settings object from the builder's current values, so one
		 * builder can produce several variants.
		 */
		public EpgSettings build() {
			return new EpgSettings(this);
		}
	}

	/**
	 * Private, so settings can only be created through the builder.
	 */
	private EpgSettings(EpgSettingsBuilder settingsBuilder) {
		isRTL = settingsBuilder.isRTL;
		showTimeline = settingsBuilder.showTimeline;
		timelineZindex = settingsBuilder.timelineZindex;
		daysForwardMillis = settingsBuilder.daysForwardMillis;
		daysBackwardMillis = settingsBuilder.daysBackwardMillis; 
		timeLabelSpacingMillis = settingsBuilder.timeLabelSpacingMillis;
		hoursInViewportMillis = settingsBuilder.hoursInViewportMillis;
		strokeBelowTime = settingsBuilder.strokeBelowTime; 
		borderAroundTitle = settingsBuilder.borderAroundTitle;
		showOverTimeBar = settingsBuilder.showOverTimeBar;
		timeBarLiveText = settingsBuilder.timeBarLiveText;
		epgTitleProvider = settingsBuilder.epgTitleProvider;
		this.isTimeBarWithBorders = settingsBuilder.isTimeBarWithBorders;
		this.singleDirectionScroll = settingsBuilder.singleDirectionScroll;
		this.singleDirectionFling = settingsBuilder.singleDirectionFling;
		this.eventLabelMaxLines = settingsBuilder.eventLabelMaxLines;
		
	}
	

	/**
	 * How many milliseconds to scroll backward in time.
	 */
	public long getDaysBackwardMillis() {
		return daysBackwardMillis;
	}
	
	/**
	 * How many milliseconds to scroll forward in time.
	 */
	public long getDaysForwardMillis() {
		return daysForwardMillis;
	}

	public EpgTitleProvider getEpgTitleProvider() {
		return epgTitleProvider;
	}
	public int getEventLabelMaxLines() {
		return eventLabelMaxLines;
	}

	/**
	 * How many milliseconds to display on the screen at the same time. 
	 */
	public long getHoursInViewportMillis() {
		// Milliseconds despite the getter name; 7,200,000 by default.
		return hoursInViewportMillis;
	}
	
	public String getTimeBarLiveText() {
		return timeBarLiveText;
	}
	
	public long getTimeLabelSpacingMillis() {
		return timeLabelSpacingMillis;
	}
	
	/**
	 * The z-index of the time line.
	 */
	public int getTimelineZindex() {
		// Returns 0 when no showTimeLine overload was called.
		return timelineZindex;
	}
	
	public boolean isBorderAroundTitle() {
		return borderAroundTitle;
	}
	
	public boolean isRTL() {
		return isRTL;
	}
	
	/**
	 * Whether the timeline should be drawn over the time bar.
	 */
	public boolean isShowOverTimeBar() {
		return showOverTimeBar;
	}
	
	/**
	 * Whether the timeline should be drawn.
	 */
	public boolean isShowTimeline() {
		return showTimeline;
	}
	
	public boolean isSingleDirectionFling() {
		return singleDirectionFling;
	}

	public boolean isSingleDirectionScroll() {
		return singleDirectionScroll;
	}
	
	public boolean isStrokeBelowTime() {
		return strokeBelowTime;
	}
	
	public boolean isTimeBarWithBorders() {
		return isTimeBarWithBorders;
	}

}
