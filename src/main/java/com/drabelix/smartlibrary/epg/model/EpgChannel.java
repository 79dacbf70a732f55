package com.drabelix.smartlibrary.epg.model;

import android.graphics.drawable.Drawable;

import java.util.ArrayList;
import java.util.List;

/**
 * A channel of the EPG.
 */
public class EpgChannel {
	
	protected String imageUrl;
	protected String name;
	protected String id;
	protected Drawable label;
	/**
	 * Starts empty and is filled only for group entries; EpgData appends the channels of a group
	 * here, so plain channels keep it empty.
	 */
	protected List<EpgChannel> channelList = new ArrayList<EpgChannel>(); // list of channels for the channel group
	
	public EpgChannel() {}
	
	/**
	 * @param imageUrl		The url to assign to getImageUrl.
	 * @param name			The name of this channel.
	 * @param id			The identifier of this channel.
	 */
	public EpgChannel(String imageUrl, String name, String id, Drawable label) {
		this.imageUrl = imageUrl;
		this.name = name;
		this.id = id;
		this.label = label;
	}

	public List<EpgChannel> getChannelList() {
		return channelList;
	}
	
	public String getId() {
		return id;
	}

	/**
	 * Returns the image url of the channel.
	 */
	public String getImageUrl() {
		return imageUrl;
	}

	public Drawable getLabel() {
		return label;
	}

	/**
	 * Returns the name of the channel.
	 */
	public String getName() {
		return name;
	}

	/**
	 * Plain channels are never groups; EpgChannelGroup overrides this to return true.
	 */
	public boolean isChannelGroup() {
		return false;
	}
	
	/**
	 * Stores the given list itself, so later changes to it by the caller show up here.
	 */
	public void setChannelList(List<EpgChannel> channelList) {
		this.channelList = channelList;
	}

	public void setId(String id) {
		this.id = id;
	}
	
	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}
	
	public void setLabel(Drawable label) {
		this.label = label;
	}
	
	public void setName(String name) {
		this.name = name;
	}
	
}
