/*
 * A channel-list entry that reports itself as a group, carries a sort key, and shows only when
 * named.
 */
package com.drabelix.smartlibrary.epg.model;

public class EpgChannelGroup extends EpgChannel {
	public int orderId;

	public EpgChannelGroup(String channelGroup, int order) {
		super();
		this.name = channelGroup;
		this.orderId = order;
	}

	@Override
	public boolean isChannelGroup() {
		return true;
	}
	
	public boolean shallBeVisible() {
		return name != null;
	}

}
