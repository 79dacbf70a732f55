package com.drabelix.smartlibrary.epg.model;

import android.graphics.drawable.Drawable;

/**
 * An event within the EPG view.
 */
public class EpgEvent {
	/**
	 * Immutable apart from the short text cached for drawing.
	 */
	protected final String id;
	protected final long startTime;
	protected final long endTime;
	protected final String title;
	protected final Drawable label;
	private String shortText = null;
	
	/**
	 * Constructs a new event.
	 * @param id		The id of the event.
	 * @param startTime The start time of the event.
	 * @param endTime	The end time of the event.
	 * @param title		The title of the event.
	 * @param label		An optional drawable label.
	 */
	public EpgEvent(String id, long startTime, long endTime, String title, Drawable label) {
		this.id = id;
		this.startTime = startTime;
		this.endTime = endTime;
		this.title = title;
		this.label = label;
	}
	
	public long getEndTime() {
		return endTime;
	}
	
	public String getId() {
		return id;
	}
	
	public Drawable getLabel() {
		return label;
	}
	
	public long getStartTime() {
		return startTime;
	}

	/**
	 * Falls back to the full title until saveShortText stores a trimmed one; passing null restores
	 * the title.
	 */
	public String getTextToDraw() {
		if (shortText != null)
			return shortText;
		else
			return title;
	}

	public String getTitle() {
		return title;
	}

	/**
	 * Both bounds are inclusive and compared to wall-clock millis, so the times are epoch
	 * milliseconds.
	 */
	public boolean isLive() {
		long now = System.currentTimeMillis();
		return now >= startTime && now <= endTime;
	}

	public void saveShortText(String substring) {
		this.shortText = substring;
	}

}
