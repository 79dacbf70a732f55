/*
 * Bridges ad data from the MediaTailor SDK to the player's advert model and to debug logs. It
 * keeps one static Pritenix config, so repeated init calls with unchanged settings do nothing. It
 * maps integer log levels onto the two SDKs' LogLevel enums and turns an ad's about-this-ad
 * extension XML into a VAST icon builder whose click fallback image is the largest one listed. The
 * other helpers render AdData and NonLinearAdsData as one-line strings, map tracking event names
 * to analytic events, and convert second-based doubles to milliseconds, keeping -1 as an unknown
 * marker.
 */
package com.alletec.doris.ext.mediatailor.ssai;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.media3.common.util.Log;

import com.amazon.mediatailorsdk.AdData;
import com.amazon.mediatailorsdk.NonLinearAdsData;
import com.alletec.doris.common.ad.sdk.AdvertBreakClip;
import com.alletec.doris.common.ad.sdk.AdvertBuilders;
import com.alletec.doris.common.ad.sdk.AdvertSessionManager;
import com.alletec.doris.entity.AmtSsaiProperties;
import com.alletec.doris.utils.DateTimeUtils;
import com.alletec.doris.utils.ParseUtils;

import io.pritenix.sdk.Config;
import io.pritenix.sdk.Pritenix;
import io.pritenix.sdk.logs.LogLevel;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

@SuppressWarnings("WeakerAccess")
public class ExoDorisAmtSsaiUtil {

    private static final String TAG = ExoDorisAmtSsaiUtil.class.getSimpleName();

    /**
     * Last config passed to Pritenix; Pritenix is initialised again only when the id, production
     * flag or log level differs from this one.
     */
    private static Config currentDzConfig;

    private ExoDorisAmtSsaiUtil() {}

    /**
     * Reads the id, production flag and integer log level from the properties and hands them to
     * the three-argument overload, which decides whether to initialise again.
     */
    static void maybeInitPritenix(AmtSsaiProperties properties) {
        maybeInitPritenix(
                properties.getDzConfigId(),
                properties.isProduction(),
                getDzLogLevel(properties.getDzLogLevel())
        );
    }

    /**
     * Compares the arguments with currentDzConfig one field at a time, so a change to any one of
     * the three settings rebuilds the config and calls init again.
     */
    static void maybeInitPritenix(String dzConfigId, boolean isProduction, LogLevel logLevel) {
        // An empty config id never initialises Pritenix and leaves the previous config in place.
        // Repeated calls with identical settings are no-ops.
        if (!TextUtils.isEmpty(dzConfigId) &&
                (currentDzConfig == null || !dzConfigId.equals(currentDzConfig.getConfigurationId()) ||
                        isProduction != currentDzConfig.isProduction() || logLevel != currentDzConfig.getLogLevel())) {
            // Init pritenix
            currentDzConfig = new Config.Builder(dzConfigId)
                    .isProduction(isProduction)
                    .logLevel(logLevel)
                    .build();
            // currentDzConfig is replaced before init runs, so the next call compares against
            // these settings.
            Pritenix.INSTANCE.init(currentDzConfig);
        }
    }

    /**
     * Scans the enum entries in order for the one whose numeric level equals the argument; an
     * unmatched number yields OFF, never null.
     */
    @NonNull
    public static LogLevel getDzLogLevel(int logLevel) {
        for (LogLevel level : LogLevel.getEntries()) {
            if (logLevel == level.getLevel()) {
                return level;
            }
        }
        return LogLevel.OFF;
    }

    /**
     * Same lookup as getDzLogLevel, but over the MediaTailor SDK's own LogLevel enum, again with
     * OFF for any unmatched value.
     */
    @NonNull
    public static com.amazon.mediatailorsdk.logs.LogLevel getMtLogLevel(int logLevel) {
        for (com.amazon.mediatailorsdk.logs.LogLevel level : com.amazon.mediatailorsdk.logs.LogLevel.getEntries()) {
            if (logLevel == level.getLevel()) {
                return level;
            }
        }
        return com.amazon.mediatailorsdk.logs.LogLevel.OFF;
    }

    /**
     * Builds the icon from the root element of the extension's XML. Its attributes give size,
     * position, alt text, duration and offset, and its child elements give the static resource and
     * the click-through URL. Without a matching extension, or with null content, an empty builder
     * is returned.
     */
    @NonNull
    public static AdvertBuilders.VastIconBuilder getAdChoice(@NonNull AdData adData) {
        final AdvertBuilders.VastIconBuilder vastIconBuilder = new AdvertBuilders.VastIconBuilder();
        final AdData.Extension extension = getAdChoiceExtension(adData);
        if (extension == null || extension.getContent() == null) {
            return vastIconBuilder;
        }
        final List<AdvertBreakClip.ClickFallbackImage> fallbackImages = new ArrayList<>();
        try {
            final DocumentBuilderFactory documentBuilderFactory = DocumentBuilderFactory.newInstance();
            try {
                // Refuse DOCTYPE declarations to block external entities where the parser supports it
                documentBuilderFactory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
            } catch (ParserConfigurationException ignored) {
                // Parser does not support the feature
            }
            documentBuilderFactory.setExpandEntityReferences(false);
            final DocumentBuilder builder = documentBuilderFactory.newDocumentBuilder();
            final Document document = builder.parse(new ByteArrayInputStream(extension.getContent().getBytes()));
            final XPathFactory xPathFactory = XPathFactory.newInstance();
            final Node ext = document.getDocumentElement();
            // Each lookup goes through evaluate, which returns an empty string when an expression
            // fails; hmsToMs receives 0 as its second argument for duration and offset.
            vastIconBuilder.setWidth(ParseUtils.getInt(evaluate("@width", xPathFactory, ext)))
                    .setHeight(ParseUtils.getInt(evaluate("@height", xPathFactory, ext)))
                    .setxPosition(evaluate("@xPosition", xPathFactory, ext))
                    .setyPosition(evaluate("@yPosition", xPathFactory, ext))
                    .setAltText(evaluate("@altText", xPathFactory, ext))
                    .setDurationMs(DateTimeUtils.hmsToMs(evaluate("@duration", xPathFactory, ext), 0L))
                    .setOffsetMs(DateTimeUtils.hmsToMs(evaluate("@offset", xPathFactory, ext), 0L))
                    .setResourceUrl(evaluate("StaticResource", xPathFactory, ext))
                    .setClickThrough(new AdvertBuilders.ClickThroughBuilder().setClickThroughUrl(evaluate("IconClicks/IconClickThrough", xPathFactory, ext)));
            final XPath xPath = xPathFactory.newXPath();
            // Each IconClickFallbackImage node under IconClicks becomes one image, with its fields
            // read relative to that node.
            final NodeList imageNodes = (NodeList) xPath.evaluate("IconClicks/IconClickFallbackImages/IconClickFallbackImage", ext, XPathConstants.NODESET);
            for (int i = 0; i < imageNodes.getLength(); i++) {
                Node imageNode = imageNodes.item(i);
                AdvertBreakClip.ClickFallbackImage fbImage = new AdvertBuilders.ClickFallbackImageBuilder()
                        .setWidth(ParseUtils.getInt(evaluate("@width", xPathFactory, imageNode)))
                        .setHeight(ParseUtils.getInt(evaluate("@height", xPathFactory, imageNode)))
                        .setAltText(evaluate("AltText", xPathFactory, imageNode))
                        .setCreativeType(evaluate("StaticResource/@creativeType", xPathFactory, imageNode))
                        .setResourceUrl(evaluate("StaticResource", xPathFactory, imageNode))
                        .build();
                fallbackImages.add(fbImage);
            }
        } catch (Exception e) {
            Log.e(TAG, "Fail to parse ad choices fallback images [" + extension.getContent() + "]", e);
        }
        // Sorts by area, largest first: a 200x100 image (20000) comes before a 100x50 one (5000),
        // so index 0 is the largest image.
        Collections.sort(fallbackImages, (o1, o2) -> o2.width * o2.height - o1.width * o1.height);
        // With no images collected, the fallback image builder wraps null.
        vastIconBuilder.setClickFallbackImage(new AdvertBuilders.ClickFallbackImageBuilder(fallbackImages.isEmpty() ? null : fallbackImages.get(0)));
        return vastIconBuilder;
    }

    /**
     * Returns the first extension whose type equals companion_about_this_ad, ignoring case, or
     * null when no extension matches or the array is null.
     */
    private static AdData.Extension getAdChoiceExtension(@NonNull AdData adData) {
        final AdData.Extension[] extensions = adData.getExtensions();
        if (extensions != null) {
            for (AdData.Extension extension : extensions) {
                if ("companion_about_this_ad".equalsIgnoreCase(extension.getType())) {
                    return extension;
                }
            }
        }
        return null;
    }

    /**
     * Creates a new XPath for every call; any error is logged and turned into an empty string, so
     * callers get neither null nor an exception from here.
     */
    private static String evaluate(String exp, XPathFactory xPathFactory, Node ext) {
        try {
            XPath xPath = xPathFactory.newXPath();
            return xPath.evaluate(exp, ext);
        } catch (Exception e) {
            Log.e(TAG, "Fail to evaluate xpath expression [" + exp + "]", e);
        }
        return "";
    }

    /**
     * Times are shown in seconds through getTimeSec, so an unknown time prints as -0.001;
     * clickable is true only when a video click-through is present.
     */
    public static String toText(@NonNull AdData adData) {
        return "AdData{"
                + "id=" + adData.getAdId()
                + ", idx=" + adData.getAvailAdIndex()
                + " of " + adData.getAvailAdCount()
                + ", play=" + adData.getPlayCount()
                + ", start=" + getTimeSec(adData.getStart())
                + ", dur=" + getTimeSec(adData.getDuration())
                + ", availStart=" + getTimeSec(adData.getAvailStart())
                + ", availDur=" + getTimeSec(adData.getAvailDuration())
                + ", offset=" + getTimeSec(adData.getInAvailStartOffset())
                + ", skipOffset=" + getTimeSec(adData.getSkipOffset())
                + ", clickable=" + (adData.getVideoClickThrough() != null)
                + "}";
    }

    /**
     * Adds tracking data to toText: the event count, then each event type, with ? appended to any
     * type that has no beacon URLs, for example [2, impression, start?]. A null event array gives
     * [].
     */
    public static String toDetail(@NonNull AdData adData) {
        final StringBuilder trackBuilder = new StringBuilder().append('[');
        if (adData.getTrackingEvents() != null) {
            trackBuilder.append(adData.getTrackingEvents().length);
            for (AdData.TrackingEvent event : adData.getTrackingEvents()) {
                trackBuilder.append(", ")
                        .append(event.getEventType());
                String[] beaconUrls = event.getBeaconUrls();
                trackBuilder.append((beaconUrls == null || beaconUrls.length == 0) ? '?' : "");
            }
        }
        trackBuilder.append("]");
        return toText(adData)
                + ", tracking=" + trackBuilder;
    }

    /**
     * Describes only the first non-linear ad. With a null or empty list every ad field prints as
     * -, while the track count is still taken from the data.
     */
    public static String toText(@NonNull NonLinearAdsData adData) {
        NonLinearAdsData.NonLinearAd nonLinearAd = null;
        if (adData.getNonLinearAdList() != null && adData.getNonLinearAdList().length >= 1) {
            nonLinearAd = adData.getNonLinearAdList()[0];
        }
        NonLinearAdsData.TrackingEvent[] trackingEvents = adData.getTrackingEvents();
        return "AdData{"
                + "id=" + (nonLinearAd == null ? "-" : nonLinearAd.getAdId())
                + ", tracks=" + (trackingEvents == null ? 0 : trackingEvents.length)
                + ", clickable=" + (nonLinearAd == null ? "-" : !TextUtils.isEmpty(nonLinearAd.getClickThrough()))
                + ", size=" + (nonLinearAd == null ? "-" : nonLinearAd.getWidth() + "x" + nonLinearAd.getHeight())
                + ", src=" + (nonLinearAd != null ? "[" + nonLinearAd.getStaticResourceCreativeType() + "] " + nonLinearAd.getStaticResource() : "-")
                + "}";
    }

    /**
     * Only impression, start and complete map to analytic events; null, empty and any other name
     * return null, so callers must handle null.
     */
    public static AdvertSessionManager.AnalyticEvent convertTrackEvent(String yoEvent) {
        if (TextUtils.isEmpty(yoEvent)) {
            return null;
        }
        switch (yoEvent) {
            case "impression":
                return AdvertSessionManager.AnalyticEvent.impression;
            case "start":
                return AdvertSessionManager.AnalyticEvent.start;
            case "complete":
                return AdvertSessionManager.AnalyticEvent.complete;
            default:
                return null;
        }
    }

    /**
     * Null or exactly -1 seconds stays -1 as the unknown marker; any other value is rounded to
     * whole milliseconds, for example 2.5 gives 2500.
     */
    public static long getTimeMs(@Nullable Double timeSeconds) {
        return timeSeconds == null || timeSeconds == -1
                ? -1
                : Math.round(timeSeconds * 1000);
    }

    /**
     * Goes through getTimeMs, so the value is rounded to the millisecond first and the unknown
     * marker comes out as -0.001.
     */
    public static float getTimeSec(@Nullable Double timeSeconds) {
        return getTimeMs(timeSeconds) / 1000f;
    }
}
