/*
 * Turns MediaTailor SDK ad callbacks into the player's advert session model. Linear ads from
 * onNewAd and non-linear ads from onNewNonLinearAds are queued while the extension has no session
 * manager. onSessionPrepared replays them in arrival order, and reset drops them. Each linear ad
 * is matched to a break by its avail start playhead: a missing break is built for the whole avail,
 * a missing clip is appended, and an existing clip is replaced. The resulting break array is then
 * pushed through onAnalyticUpdate. onAdStart and onAdEnd find the same break and clip to report
 * the current advert and update ad state.
 */
package com.alletec.doris.ext.mediatailor.ssai;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.UiThread;
import androidx.media3.common.Timeline;
import androidx.media3.common.util.Log;

import com.amazon.mediatailorsdk.AdData;
import com.amazon.mediatailorsdk.NonLinearAdsData;
import com.amazon.mediatailorsdk.NonLinearAdsData.NonLinearAd;
import com.amazon.mediatailorsdk.NonLinearAdsData.TrackingEvent;
import com.alletec.doris.common.ad.sdk.AdvertBreak;
import com.alletec.doris.common.ad.sdk.AdvertBreakClip;
import com.alletec.doris.common.ad.sdk.AdvertBuilders;
import com.alletec.doris.common.ad.sdk.AdvertBuilders.BreakBuilder;
import com.alletec.doris.common.ad.sdk.AdvertBuilders.BreakClipBuilder;
import com.alletec.doris.common.ad.sdk.AdvertBuilders.ClickThroughBuilder;
import com.alletec.doris.common.ad.sdk.AdvertBuilders.NonLinearArrayBuilder;
import com.alletec.doris.common.ad.sdk.AdvertBuilders.NonLinearClipBuilder;
import com.alletec.doris.common.ad.sdk.AdvertSession;
import com.alletec.doris.common.ad.sdk.AdvertSessionManager;
import com.alletec.doris.common.ad.util.AdUtil;
import com.alletec.doris.extension.ad.BaseAdapter;
import com.alletec.doris.utils.DateTimeUtils;
import com.alletec.doris.utils.ParseUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class AmtSsaiSessionAdapter extends BaseAdapter {

	private static final String TAG = "AmtSsaiSessionAdapter";
	/**
	 * Ads that arrived before a session manager existed; onSessionPrepared drains them and reset
	 * clears them.
	 */
	private final List<AdData> pendingAds = new ArrayList<>();
	private final List<NonLinearAdsData> pendingNonLinearAds = new ArrayList<>();

	public AmtSsaiSessionAdapter(@NonNull ExoDorisAmtSsaiExtension extension) {
		super(extension);
	}

	@UiThread
	@Override
	public void reset() {
		pendingAds.clear();
		pendingNonLinearAds.clear();
	}
	
	@UiThread
	public void onSessionPrepared() {
		// Queued ads go back through the normal handlers, so they are merged exactly as live
		// callbacks would be; each list is cleared only after its replay.
		if (!pendingAds.isEmpty()) {
			for (AdData pendingAd :pendingAds) {
				onNewAd(pendingAd);
			}
			pendingAds.clear();
		}
		if (!pendingNonLinearAds.isEmpty()) {
			for (NonLinearAdsData pendingNonLinearAd : pendingNonLinearAds) {
				onNewNonLinearAds(pendingNonLinearAd);
			}
			pendingNonLinearAds.clear();
		}
	}

	@Override
	public void handleTimelineChanged(Timeline timeline) {

	}

	/**
	 * Start playhead in milliseconds; only for content type 0 that is currently live is the window
	 * init offset subtracted. For example, if getTimeMs gives 125000 and the window init is
	 * 100000, the result is 25000.
	 */
	public long getStartPlayheadMs(@Nullable Double availStart) {
		long playheadMs = ExoDorisAmtSsaiUtil.getTimeMs(availStart);
		if ((extension.getExoDoris().getContentType() == 0)
				&& (extension.getExoPlayer().isCurrentMediaItemLive())) {
			playheadMs -= getWindowInitMs();
		}
		return playheadMs;
	}

	@UiThread
	public void onNewNonLinearAds(NonLinearAdsData adsData) {
		AdvertSessionManager sessionManager = extension.getSessionManager();
		if (sessionManager == null) {
			pendingNonLinearAds.add(adsData);
			return;
		}
		NonLinearAd[] nonLinearAdList = adsData.getNonLinearAdList();
		// Only the first non-linear ad is used; a null or empty list reports nothing.
		NonLinearAd ad = (nonLinearAdList != null && nonLinearAdList.length >= 1) ? nonLinearAdList[0] : null;
		if (ad == null) {
			return;
		}

		NonLinearClipBuilder clipBuilder = new NonLinearClipBuilder()
				.setAdId(ad.getAdId())
				.setTitle(ad.getAdTitle())
				.setAdSystem(ad.getAdSystem())
				.setCreativeId(ad.getCreativeId())
				.setWidth(ParseUtils.getInt(ad.getWidth()))
				.setHeight(ParseUtils.getInt(ad.getHeight()))
				.setMaintainAspectRatio(ParseUtils.getBoolean(ad.getMaintainAspectRatio()))
				.setScalable(ParseUtils.getBoolean(ad.getScalable()))
				.setResourceType(ad.getStaticResourceCreativeType())
				.setResourceUrl(ad.getStaticResource());

		ClickThroughBuilder clickThroughBuilder = new ClickThroughBuilder()
				.setClickThroughUrl(ad.getClickThrough());

		// A click tracking URL is attached, as a one-element array, only when it is non-empty.
		if (!TextUtils.isEmpty(ad.getClickTracking())) {
			clickThroughBuilder.setClickTrackUrls(new String[] {ad.getClickTracking()});
		}

		clipBuilder.setClickThrough(clickThroughBuilder);

		// Each tracking event type is converted and mapped to its beacon URLs; a null event list
		// leaves the clip without analytics.
		TrackingEvent[] trackingEventList = adsData.getTrackingEvents();
		if (trackingEventList != null) {
			for (TrackingEvent trackingEvent : trackingEventList) {
				clipBuilder.setAnalytics(ExoDorisAmtSsaiUtil.convertTrackEvent(trackingEvent.getEventType()),
						trackingEvent.getBeaconUrls());
			}
		}

		// The array is sized for exactly the one clip built above.
		NonLinearArrayBuilder arrayBuilder = new NonLinearArrayBuilder(1);
		arrayBuilder.appendAdvertNonLinear(clipBuilder);
		sessionManager.onNonLinearAdsUpdate(false, arrayBuilder.build());
	}

	@UiThread
	public void onNewAd(@NonNull AdData playouts) {
		AdvertSessionManager sessionManager = extension.getSessionManager();
		if (sessionManager == null) {
			pendingAds.add(playouts);
			return;
		}

		// Breaks are looked up by the string form of this playhead. createSdkBreak's start and
		// updateOnAdStartEnd use the same computation, so a break created here is found again
		// later.
		long breakStartPlayhead = getStartPlayheadMs(playouts.getAvailStart());
		AdvertSession advertSession = sessionManager.getSession();
		AdvertBreak[] advertBreaks = advertSession.getAdvertBreaks();
		int breakIndex = AdUtil.getBreakIndex(String.valueOf(breakStartPlayhead), advertBreaks);
		AdvertBreak advertBreak = AdUtil.getAdBreak(breakIndex, advertBreaks);
		if (advertBreak == null) {
			AdvertBreak newSdkBreak = createSdkBreak(playouts);
			if (newSdkBreak != null) {
				// Here the new break goes into a longer copy, not the session's own array; the
				// copy reaches the session manager only through the onAnalyticUpdate call below.
				advertBreaks = Arrays.copyOf(advertBreaks, advertBreaks.length + 1);
				advertBreaks[advertBreaks.length - 1] = newSdkBreak;
			}
		} else {
			int adIndex = playouts.getAvailAdIndex();
			AdvertBreakClip breakClip = AdUtil.getBreakClip(adIndex, advertBreak);
			if (breakClip == null) {
				BreakBuilder breakBuilder = new AdvertBuilders.BreakBuilder(advertBreak);
				breakBuilder.appendBreakClip(createSdkAd(adIndex, playouts));
				// An existing break gains a clip by being rebuilt and written back into the
				// session's break array at the same index.
				advertBreaks[breakIndex] = breakBuilder.build();
			} else {
				// A clip already at this index, such as a placeholder made by createSdkBreak, is
				// overwritten with full details.
				advertBreak.adverts[adIndex] = createSdkAd(adIndex, playouts).build();
			}
		}

		// The current advert and break are passed through unchanged; only the break array is
		// updated.
		sessionManager.onAnalyticUpdate(advertSession.getCurrentAdvert(), advertSession.getCurrentBreak(), advertBreaks);
	}

	@UiThread
	public void onAdStart(AdData adMetadata) {
		updateOnAdStartEnd(true, adMetadata);
	}

	@UiThread
	public void onAdEnd(AdData adMetadata) {
		updateOnAdStartEnd(false, adMetadata);
	}

	@Override
	public long reportAdPositionMs() {
		return getAdPositionMs(extension.getExoPlayer().getContentPosition());
	}

	private AdvertBreak createSdkBreak(AdData ad) {
		int totalAds = ad.getAvailAdCount();
		Log.d(TAG, String.format("break created, playhead %.3f, totalAds %d", DateTimeUtils.msToS(getStartPlayheadMs(ad.getAvailStart())), totalAds));
		// One clip is made for every slot in the avail so that clip indices match avail ad
		// indices. With an avail count of 3 and ad index 1, clips 0 and 2 get only a sequence and
		// break start until their own onNewAd replaces them.
		BreakBuilder sdkBreak = new BreakBuilder(totalAds);
		for (int index = 0; index < totalAds; index++) {
			BreakClipBuilder sdkAd = createSdkAd(index, ad);
			sdkBreak.appendBreakClip(sdkAd);
		}

		return sdkBreak
				.setStartMs(getStartPlayheadMs(ad.getAvailStart()))
				.setDurationMs(ExoDorisAmtSsaiUtil.getTimeMs(ad.getAvailDuration()))
				.build();
	}

	private BreakClipBuilder createSdkAd(int index, AdData ad) {
		BreakClipBuilder sdkAd = new BreakClipBuilder();
		// Only the slot matching this ad's avail index receives the ad's metadata, offsets,
		// duration and click-through.
		if (index == ad.getAvailAdIndex()) {
			Log.d(TAG, String.format("advert created, playhead %.3f, adIndex %d, totalAds %d", DateTimeUtils.msToS(getStartPlayheadMs(ad.getStart())), index, ad.getAvailAdCount()));
			sdkAd.setAdId(ad.getAdId())
					.setTitle(ad.getAdTitle())
					.setAdSystem(ad.getAdSystem())
					.setCreativeId(ad.getCreativeId())
					.setStartInBreakMs(ExoDorisAmtSsaiUtil.getTimeMs(ad.getInAvailStartOffset()))
					.setDurationMs(ExoDorisAmtSsaiUtil.getTimeMs(ad.getDuration()))
					.setSkipOffsetMs(ExoDorisAmtSsaiUtil.getTimeMs(ad.getSkipOffset()))
					.setAdChoices(ExoDorisAmtSsaiUtil.getAdChoice(ad))
					.setClickThrough(new ClickThroughBuilder().setClickThroughUrl(ad.getVideoClickThrough()));
		}
		// Sequence and break start are set on every clip, whether filled or placeholder.
		return sdkAd.setSequence(index)
				.setBreakMs(getStartPlayheadMs(ad.getAvailStart()));
	}

	private void updateOnAdStartEnd(boolean start, AdData adMetadata) {
		AdvertSessionManager sessionManager = extension.getSessionManager();
		if (sessionManager == null) {
			return;
		}
		// Same playhead derivation as onNewAd, so breaks created there are matched here.
		long breakStartPlayhead = getStartPlayheadMs(adMetadata.getAvailStart());

		AdvertBreak[] advertBreaks = sessionManager.getSession().getAdvertBreaks();
		int breakIndex = AdUtil.getBreakIndex(String.valueOf(breakStartPlayhead), advertBreaks);
		AdvertBreak breakToUpdate = AdUtil.getAdBreak(breakIndex, advertBreaks);
		// Start and end events are not queued: without a session manager, a matching break, or a
		// matching clip, the event is dropped.
		if (breakToUpdate == null) {
			Log.w(TAG, String.format("break not found, playhead %.3f, adIndex %d, totalAds %d",
					DateTimeUtils.msToS(breakStartPlayhead), adMetadata.getAvailAdIndex(),
					adMetadata.getAvailAdCount()));
			return;
		}
		int adIndex = adMetadata.getAvailAdIndex();
		AdvertBreakClip adToUpdate = AdUtil.getBreakClip(adIndex, breakToUpdate);
		if (adToUpdate == null) {
			Log.w(TAG, String.format("advert not found, playhead %.3f, adIndex %d, totalAds %d",
					DateTimeUtils.msToS(breakStartPlayhead), adIndex, breakToUpdate.adverts.length));
			return;
		}

		// On start the found clip and break become current and ad start state is updated; on end
		// both are cleared to null and an ended event built from the ad data is reported.
		if (start) {
		    sessionManager.onAnalyticUpdate(adToUpdate, breakToUpdate, advertBreaks);
			updateStateOnAdStart(adIndex, adToUpdate);
        } else {
		    sessionManager.onAnalyticUpdate(null, null, advertBreaks);
			updateStateOnAdEvent(AdDataExKt.toAdEnded(adMetadata));
        }
	}

}
