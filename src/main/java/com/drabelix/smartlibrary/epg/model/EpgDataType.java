package com.drabelix.smartlibrary.epg.model;

import java.util.List;

/**
 * An interface for the underlying EPG data that is exposed to the view.
 */
public interface EpgDataType {
	/**
	 * Return the channel at <code>position</code> where <code>position</code> is between [0, getChannelCount()-1].
	 * @param position The position with a range of [0, getChannelCount()-1].
	 */
	public EpgChannel getChannel(int position);
	
	/**
	 * Return the number of channels available.
	 */
	public int getChannelCount();
	
	/** 
	 * Return the event at <code>eventPosition</code> where <code>eventPosition</code> is between [0, getEvents(position).count()-1].
	 * @param channelPosition The position of the channel as if its already added to the view
	 * @param eventPosition The position with a range of [0, getEvents(position).count()-1].
	 */
	public EpgEvent getEvent(int channelPosition, int eventPosition);
	
	/**
	 * Return the list of events for the channel at <code>position</code>.
	 * @param position The position of the channel as if its already added to the view
	 */
	public List<EpgEvent> getEvents(int position);
	
	/**
	 * Returns whether the epg has data at all.
	 */
	public boolean hasData();

}
