/*
 * Flattens a map of channels to their event lists into parallel, position-indexed lists of
 * channels, events and loading flags that the view reads by position. With a classifier, channels
 * are bucketed into groups keyed by orderId, and the groups are sorted ascending. Each visible
 * group header is inserted before its channels with an empty event list, so every index stays
 * aligned across the three lists. Positions are fixed at construction; the setters only replace
 * entries at existing positions.
 */
package com.drabelix.smartlibrary.epg.model;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

public class EpgData implements EpgDataType {
	
	/**
	 * Default implementation for the arrays with channels and events.
	 */
	private List<EpgChannel>         channels;
	private List<List<EpgEvent>>     events;
	private List<Boolean>            loadingProgreses;
	private EpgChannelGroupClasifier clasifier;
	private List<EpgChannelGroup>    channelGroups;
	
	public interface EpgChannelGroupClasifier {
		public EpgChannelGroup createEpgChannelGroupOfTheChannel(EpgChannel channel);
	}
	
	/**
	 * Constructs an empty epg dataset.
	 */
	public EpgData() {}

	
	public EpgData(Map<EpgChannel, List<EpgEvent>> programmePerChannelMap) {
		this();
		
		// Channel i pairs with event list i because both views come from the same map in the same
		// iteration order.
		channels = new ArrayList<EpgChannel>(programmePerChannelMap.keySet());
		events   = new ArrayList<List<EpgEvent>>(programmePerChannelMap.values());
		Boolean[] falseValues = new Boolean[programmePerChannelMap.size()];
		Arrays.fill(falseValues, new Boolean(false));
		loadingProgreses = new ArrayList<Boolean>(Arrays.asList(falseValues));
	}
	
	/**
	 * This form groups channels with the classifier, and every position, group headers included,
	 * starts with its loading flag false.
	 */
	public EpgData(Map<EpgChannel, List<EpgEvent>> programmePerChannelMap, EpgChannelGroupClasifier clas) {
		this();
		
		clasifier = clas;
		channels = new ArrayList<EpgChannel>();
		events   = new ArrayList<List<EpgEvent>>();
		channelGroups = new ArrayList<EpgChannelGroup>();
		mapCategoriesToChannels(programmePerChannelMap);
		loadingProgreses = new ArrayList<Boolean>(Collections.nCopies(channels.size(), Boolean.FALSE));
	}
	
	
	/**
	 * Groups are matched by orderId alone, so the first group seen for an orderId is kept and
	 * later ones with that id are dropped, whatever their name. For example, two channels each
	 * classified into a new group with orderId 3 both end up in the first group's channel list.
	 */
	private EpgChannelGroup getOrAddExistingCategory(EpgChannelGroup channelGroup) {
		for (EpgChannelGroup groupChecked : channelGroups) {
			if (groupChecked.orderId == channelGroup.orderId) {
				return groupChecked;
			}
		}
		channelGroups.add(channelGroup);
		return channelGroup;
	}
	
	private void mapCategoriesToChannels(Map<EpgChannel, List<EpgEvent>> programmePerChannelMap) {
		for (EpgChannel channel : programmePerChannelMap.keySet()) {
			EpgChannelGroup groupOfTheChanel = clasifier.createEpgChannelGroupOfTheChannel(channel);
			groupOfTheChanel = getOrAddExistingCategory(groupOfTheChanel);
			
			List<EpgChannel> list = groupOfTheChanel.getChannelList();
			list.add(channel);
		}
		
		// sort by the order id to keep the order of categories 
		Collections.sort(channelGroups, new Comparator<EpgChannelGroup>() {

			@Override
			public int compare(EpgChannelGroup lhs, EpgChannelGroup rhs) {
				if (lhs.orderId < rhs.orderId)
					return -1;
				else if (lhs.orderId == rhs.orderId)
					return 0;
				else
					return 1;
			}
		});
		
		// For groups News (orderId 1) holding A and B, and Sport (orderId 2) holding C, the result
		// is channels [News, A, B, Sport, C] and events [[], evA, evB, [], evC].
		for (EpgChannelGroup genre : channelGroups) {
			if (genre.shallBeVisible()) {
				// The empty event list keeps the header's index in events equal to its index in
				// channels. A group with a null name gets no header, but its channels are still
				// listed.
				channels.add(genre);
				events.add(new ArrayList<EpgEvent>());
			}
			
			for (EpgChannel channel : genre.getChannelList()) {
				channels.add(channel);
				List<EpgEvent> eventlist = programmePerChannelMap.get(channel);
				events.add(eventlist);
			}
		}
	}

	public EpgChannel getChannel(int position) {
		return channels.get(position);			
	}
	
	public int getChannelCount() {
		return channels.size();
	}

	public EpgEvent getEvent(int channelPosition, int eventPosition) {
		
		return events.get(channelPosition).get(eventPosition);
	}

	public List<EpgEvent> getEvents(int channelPosition) {
		
		return events.get(channelPosition);
	}

	public boolean hasData() {
		return !channels.isEmpty();
	}

	public boolean isInProgress(int channelPosition) {
		return loadingProgreses.get(channelPosition);
	}

	
	public void setEventsForChannel(int channelPosition, List<EpgEvent> eventList) {
		events.set(channelPosition, eventList);
	}
	public void setProgressOfChannel(int channelPosition, boolean progress) {
		loadingProgreses.set(channelPosition, new Boolean(progress));
	}

}
