/*
 * Converts adverts from the Velnodex ad management SDK into the player's VastIcon model and
 * formats ad breaks for logging. getAdChoicesIcon picks the icon. convertAdChoices then reads the
 * icon's VAST properties and gathers click fallback images, first from the icon and, only if that
 * yields none, from the advert's XML extensions, keeping the largest by area. The toString helpers
 * build one-line summaries of break lists, single breaks and adverts, and shorten long break lists
 * to their two ends.
 */
package com.alletec.doris.ext.yossai;

import android.text.TextUtils;

import com.alletec.doris.common.ad.sdk.AdvertBreakClip.ClickFallbackImage;
import com.alletec.doris.common.ad.sdk.AdvertBreakClip.ClickThrough;
import com.alletec.doris.common.ad.sdk.AdvertBreakClip.VastIcon;
import com.alletec.doris.common.ad.sdk.AdvertBuilders.ClickFallbackImageBuilder;
import com.alletec.doris.utils.DateTimeUtils;
import com.alletec.doris.utils.ParseUtils;
import com.velnodex.admanagement.AdBreak;
import com.velnodex.admanagement.Advert;
import com.velnodex.admanagement.IconClickFallbackImage;
import com.velnodex.admanagement.IndustryIcon;
import com.velnodex.admanagement.Resource;
import com.velnodex.admanagement.VASTProperty;
import com.velnodex.admanagement.XmlNode;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ExoDorisYoSsaiUtil {

    private ExoDorisYoSsaiUtil() {}

    /**
     * Returns null for a null advert or when there are no icons. Otherwise it prefers the first
     * icon whose program property matches the compared name, ignoring case, and falls back to the
     * first icon in the list.
     */
    public static IndustryIcon getAdChoicesIcon(Advert advert) {
        List<IndustryIcon> IndustryIcons = (advert == null) ? null : advert.getIndustryIcons();
        if (IndustryIcons == null || IndustryIcons.isEmpty()) {
            return null;
        }
        for (IndustryIcon industryIcon : IndustryIcons) {
            if ("GoogleWhyThisAd".equalsIgnoreCase(getProperty("program", industryIcon))) {
                return industryIcon;
            }
        }
        return IndustryIcons.get(0);
    }

    /**
     * A null icon gives null. Fallback images come from the advert's extensions only when the icon
     * itself yields none. After sorting largest area first, index 0 becomes the icon's fallback
     * image, or null if there are none. Width and height are parsed from string properties, and
     * duration and offset go through hmsToMs with 0 as the second argument.
     */
    public static VastIcon convertAdChoices(IndustryIcon industryIcon, Advert advert) {
        if (industryIcon == null) {
            return null;
        }
        List<ClickFallbackImage> fallbackImages = new ArrayList<>();
        convertFallbackImages(industryIcon, fallbackImages);
        if (fallbackImages.isEmpty()) {
            convertFallbackImages(advert, fallbackImages);
        }
        Collections.sort(fallbackImages, (o1, o2) -> o2.width * o2.height - o1.width * o1.height);
        return new VastIcon(
                ParseUtils.getInt(getProperty("width", industryIcon)),
                ParseUtils.getInt(getProperty("height", industryIcon)),
                getProperty("xPosition", industryIcon),
                getProperty("yPosition", industryIcon),
                getProperty("altText", industryIcon),
                DateTimeUtils.hmsToMs(getProperty("duration", industryIcon), 0L),
                DateTimeUtils.hmsToMs(getProperty("offset", industryIcon), 0L),
                getResourceUrl(industryIcon.getResource(Resource.ResourceType.STATIC)),
                new ClickThrough(industryIcon.getClickThroughUrl(), null, null),
                fallbackImages.isEmpty() ? null : fallbackImages.get(0)
        );
    }

    /**
     * Skips images whose alt text and static resource URL are both empty. A non-static resource
     * gives a null URL, so an image with only such a resource and no alt text is dropped.
     */
    private static void convertFallbackImages(IndustryIcon industryIcon, List<ClickFallbackImage> fallbackImages) {
        for (IconClickFallbackImage fallbackImage : industryIcon.getClickFallbackImages()) {
            String altText = fallbackImage.getAltText();
            Resource resource = fallbackImage.getResource();
            String resourceUrl = getResourceUrl(resource);
            if (!TextUtils.isEmpty(altText) || !TextUtils.isEmpty(resourceUrl)) {
                fallbackImages.add(new ClickFallbackImage(
                        ParseUtils.getInt(getProperty("width", fallbackImage)),
                        ParseUtils.getInt(getProperty("height", fallbackImage)),
                        altText,
                        resource == null ? null : resource.getCreativeType(),
                        resourceUrl
                ));
            }
        }
    }

    /**
     * Walks the extension tree in three steps: the first child whose type attribute is
     * IconClickFallbackImages, then its first child with the matching program attribute, then each
     * child of that node as one image. If any level is missing, it returns without adding
     * anything.
     */
    private static void convertFallbackImages(Advert advert, List<ClickFallbackImage> fallbackImages) {
        XmlNode extensions = advert.getExtensions();
        if (extensions == null || extensions.getChildren().isEmpty()) {
            return;
        }
        XmlNode renderedNode = null;
        for (XmlNode node : extensions.getChildren()) {
            if ("IconClickFallbackImages".equalsIgnoreCase(node.getAttribute("type"))) {
                renderedNode = node;
                break;
            }
        }
        if (renderedNode == null) {
            return;
        }
        XmlNode googleNode = null;
        for (XmlNode node : renderedNode.getChildren()) {
            if ("GoogleWhyThisAd".equalsIgnoreCase(node.getAttribute("program"))) {
                googleNode = node;
                break;
            }
        }
        if (googleNode == null) {
            return;
        }
        for (XmlNode extensionNode : googleNode.getChildren()) {
            ClickFallbackImage fallbackImage = null;
            ClickFallbackImageBuilder builder = new ClickFallbackImageBuilder();
            // Only StaticResource and AltText children are read; other element names are ignored,
            // and a repeated name overwrites the earlier value.
            for(XmlNode n : extensionNode.getChildren()) {
                switch (n.getName()) {
                    case "StaticResource":
                        builder.setCreativeType(n.getAttribute("creativeType"))
                                .setResourceUrl(n.getInnerText());
                        break;
                    case "AltText":
                        builder.setAltText(n.getInnerText());
                        break;
                    default:
                        break;
                }
            }
            // Size comes from the image element's own attributes. Unlike the icon path, images
            // with neither alt text nor URL are still added.
            fallbackImage = builder.setWidth(ParseUtils.getInt(extensionNode.getAttribute("width")))
                    .setHeight(ParseUtils.getInt(extensionNode.getAttribute("height")))
                    .build();
            if (fallbackImage != null) {
                fallbackImages.add(fallbackImage);
            }
        }
    }

    /**
     * Returns null when the property is absent, and callers pass that null straight on to
     * ParseUtils or hmsToMs.
     */
    private static String getProperty(String name, IndustryIcon industryIcon) {
        VASTProperty property = industryIcon.getProperty(name);
        return property == null ? null : property.getValue();
    }

    private static String getProperty(String name, IconClickFallbackImage fallbackImage) {
        VASTProperty property = fallbackImage.getProperty(name);
        return property == null ? null : property.getValue();
    }

    /**
     * Yields the string data only for static resources; a null resource or any other resource type
     * gives null.
     */
    private static String getResourceUrl(Resource resource) {
        return (resource == null || resource.getResourceType() != Resource.ResourceType.STATIC)
                ? null : resource.getStringData();
    }

    /**
     * Prints up to two breaks in full at each end and, when there are more than four, a middle
     * summary of (start, duration) pairs in seconds. With 6 breaks, 0 and 1 print in full, 2 and 3
     * print as pairs after "ignore 2 breaks", and 4 and 5 print in full. With 3 breaks the last
     * loop starts at max(2, 1) = 2, so no break prints twice.
     */
    public static String toString(List<AdBreak> adBreaks) {
        StringBuilder out = new StringBuilder("Breaks{");
        int breakSize = adBreaks.size();
        int limit = Math.min(2, breakSize);
        out.append("count=").append(breakSize);
        for (int i = 0; i < limit; i++) {
            out.append(", ").append(toString(adBreaks.get(i)));
        }
        int breakLimit = limit * 2;
        if (breakSize > breakLimit) {
            out.append(", ...... ignore ").append(breakSize - breakLimit).append(" breaks [");
            for (int i = limit; i < breakSize - limit; i++) {
                AdBreak b = adBreaks.get(i);
                out.append(i == limit ? "(" : ", (")
                        .append(DateTimeUtils.msToS(b.getStart()))
                        .append(", ")
                        .append(DateTimeUtils.msToS(b.getDuration()))
                        .append(")");
            }
            out.append("] ......");
        }
        for (int i = Math.max(limit, breakSize - limit); i < breakSize; i++) {
            out.append(", ").append(toString(adBreaks.get(i)));
        }
        out.append("}");
        return out.toString();
    }

    /**
     * A null break gives an empty string; otherwise the break's fields are listed, followed by
     * every advert through toString(Advert).
     */
    public static String toString(AdBreak adBreak) {
        if (adBreak == null) {
            return "";
        }
        StringBuilder builder = new StringBuilder("Break{");
        List<Advert> adverts = adBreak.getAdverts();
        builder.append("id=").append(adBreak.getIdentifier())
                .append(", dur=").append(DateTimeUtils.msToS(adBreak.getDuration()))
                .append(", start=").append(DateTimeUtils.msToS(adBreak.getStart()))
                .append(", pos=").append(adBreak.getPosition())
                .append(", active=").append(adBreak.isActive())
                .append(", ads=").append(adverts.size());
        for (Advert advert : adverts) {
            builder.append(", ").append(toString(advert));
        }
        builder.append("}");
        return builder.toString();
    }

    public static String toString(Advert advert) {
        return "Ad{"
                + "id=" + advert.getIdentifier()
                + ", dur=" + DateTimeUtils.msToS(advert.getDuration())
                + ", start=" + DateTimeUtils.msToS(advert.getStart())
                + ", active=" + advert.isActive()
                + ", seq=" + advert.getSequence()
                + "}";
    }

    /**
     * Maps the codes 0 to 3 to the names returned below; any other value, negative ones included,
     * gives OTHER.
     */
    public static String toString(int type) {
        switch (type) {
            case 0:
                return "DASH";
            case 1:
                return "SMOOTH";
            case 2:
                return "HLS";
            case 3:
                return "RTSP";
            default:
                return "OTHER";
        }
    }
}
