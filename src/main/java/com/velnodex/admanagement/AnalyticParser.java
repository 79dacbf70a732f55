/*
 * Parses a VMAP document carrying VAST ad data from a byte array into an AnalyticPayload. It
 * records problems in the broker's parsing-error list and returns null when the document is
 * unusable. parse drives an XmlPullParser loop and forwards each start tag with its attributes,
 * each end tag and each text event to an AnalyticHandler. The handler keeps scratch objects for
 * the current ad break, ad, creative, icon and stream, fills them from start-tag attributes and
 * end-tag text, and builds AdBreak, Advert and creative objects when the matching end tags arrive.
 * Elements inside captured Extensions and CreativeExtensions blocks skip that logic and are
 * collected into XmlNode trees through stack lists. Finished ad breaks go into per-type lists, and
 * scratch state is reset after each so the next sibling starts empty.
 */
package com.velnodex.admanagement;

import android.text.TextUtils;

import com.velnodex.admanagement.AdBreak.BreakType;
import com.velnodex.admanagement.internal.AnalyticPayload;
import com.velnodex.admanagement.util.ConversionUtils;
import com.velnodex.admanagement.util.Version;
import com.velnodex.admanagement.util.YoLog;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * VMAP parsing utilities.
 */
public final class AnalyticParser {

    /**
     * Lowest VAST version accepted. A VAST element whose version compares below 4.2, or cannot be
     * parsed, makes the whole document invalid.
     */
    private static final Version mMinVASTVersion = new Version("4.2");

    /**
     * Captures the value after "yo.p.si=" up to the next '&' or the end of the string. The dots
     * are regex wildcards, so any single character matches in those positions.
     */
    private static final Pattern YOPSI_PATTERN = Pattern.compile("yo.p.si=([^&]+)");

    /**
     * Convenience overload that always asks the broker to normalise linear ad break starts.
     */
    public static AnalyticPayload parse(final byte[] data, final AnalyticBroker broker) {
        return parse(data, true, broker);
    }

    /**
     * Returns null in three cases. Malformed XML or an I/O error records BAD_XML. A document with
     * no vmap:VMAP element records NO_VMAP. A VAST version below the minimum also returns null,
     * but the handler has already recorded that error, so nothing more is added here. The same
     * data array is both parsed and handed to the payload.
     */
    public static AnalyticPayload parse(final byte[] data, final boolean normaliseAdBreaks, final AnalyticBroker broker) {
        try {
            // Create XML pull parser, initialize it with the supplied document input stream and parse
            // using the custom handler.
            ByteArrayInputStream stream = new ByteArrayInputStream(data);
            // The factory's default parser is not namespace aware, so getName reports prefixed
            // names such as "vmap:AdBreak", and the handler matches those literal strings.
            XmlPullParser parser = XmlPullParserFactory.newInstance().newPullParser();
            parser.setInput(stream, "UTF-8");
            AnalyticHandler handler = new AnalyticHandler(broker, normaliseAdBreaks);
            // One map is reused for every start tag and cleared once the handler returns. Handlers
            // must therefore read any attribute values they need during onStartElement.
            HashMap<String, String> attributes = new HashMap<>(3);
            int eventType = parser.getEventType();
            // The loop stops as soon as the handler marks the VAST invalid, so later elements are
            // never seen. The initial START_DOCUMENT event, and any other event type, falls
            // through the switch unhandled.
            while (handler.mIsValidVAST && eventType != XmlPullParser.END_DOCUMENT) {
                switch (eventType) {
                    case XmlPullParser.START_TAG:
                        // Accumulate attributes
                        for (int ii = 0; ii < parser.getAttributeCount(); ii++) {
                            // Attribute names are taken as reported by the parser, prefix
                            // included, and a repeated name would keep only the last value.
                            attributes.put(parser.getAttributeName(ii), parser.getAttributeValue(ii));
                        }
                        // The handler is called after all attributes are collected and before the
                        // map is cleared, so it always sees the complete attribute set of this
                        // tag.
                        handler.onStartElement(parser.getName(), attributes);
                        attributes.clear();
                        break;
                    case XmlPullParser.END_TAG:
                        handler.onEndElement(parser.getName());
                        break;
                    case XmlPullParser.TEXT:
                        handler.onTextData(parser.getText());
                        break;
                }
                // next() reports text, including CDATA content, as TEXT events, so the handler
                // needs no separate CDATA case.
                eventType = parser.next();
            }
            // The VMAP check comes first, so a document without a VMAP root reports NO_VMAP even
            // if its VAST was also invalid.
            if (!handler.mIsVmap) {
                YoLog.e(Constant.getLogTag(), "Failed to parse document: VMAP not found");
                broker.getParsingErrorsList().add(new ParsingErrors.Error(null, ParsingErrors.NO_VMAP));
                return null;
            } else if (!handler.mIsValidVAST) {
                YoLog.e(Constant.getLogTag(), "Failed to parse document: VAST not valid");
                return null;
            }
            return new AnalyticPayload(handler, data);
        } catch (XmlPullParserException | IOException e) {
            YoLog.e(Constant.getLogTag(), "Failed to parse VMAP", e);
            broker.getParsingErrorsList().add(new ParsingErrors.Error(null, ParsingErrors.BAD_XML));
            return null;
        }
    }

    /**
     * Event-driven state machine fed by parse. Start tags capture attributes into scratch data
     * objects, text events store the latest text, and end tags consume that text and assemble
     * result objects. Its public lists hold the valid ad breaks found, split by break type.
     */
    public static class AnalyticHandler {

        /**
         * Valid ad breaks in document order, one list per break type. Invalid breaks are never
         * added.
         */
        public final List<AdBreak> mLinearAdBreaks = new ArrayList<>();
        public final List<AdBreak> mNonLinearAdBreaks = new ArrayList<>();
        public final List<AdBreak> mDisplayAdBreaks = new ArrayList<>();
        private final AnalyticBroker mBroker;
        private final boolean mNormaliseAdBreaks;
        /**
         * Text of the most recent TEXT event. It is reset to null after every end tag, so an end
         * handler only sees text that arrived after the previous end tag.
         */
        private String mCharacters = null;
        /**
         * Set when a vmap:VMAP start tag is seen. parse rejects the document without it.
         */
        private boolean mIsVmap;
        /**
         * Starts true and is only cleared by a VAST element with a bad version. parse reads it
         * after every event so it can stop early.
         */
        private boolean mIsValidVAST = true;
        /**
         * While either extension flag is set, start and end tags only grow the extension tree
         * instead of being interpreted as VMAP or VAST elements.
         */
        private boolean mProcessingAdvertExtensions;
        private boolean mProcessingCreativeExtensions;
        /**
         * True between the CompanionAds start and end tags. It makes creative extension nodes go
         * to the companion stack rather than the creative stack.
         */
        private boolean mProcessingInnerCreativeExtensions; // used for companion creative extension localization
        /**
         * Absolute early-return time in milliseconds, taken from the last invalid ad break that
         * carried one. 0 means none was found.
         */
        private long mEarlyReturn;

        /**
         * Scratch state for the element being built. Each object is reset, or has its collections
         * replaced, when its closing element is handled, so sibling elements start from empty
         * data.
         */
        final StreamData mStreamData = new StreamData();
        final AdbreakData mAdbreakData = new AdbreakData();
        final AdvertData mAdvertData = new AdvertData();
        final NonLinearAdsData mNonLinearAdsData = new NonLinearAdsData();
        final CreativeData mCreativeData = new CreativeData();
        final CompanionAdsData mCompanionAdsData = new CompanionAdsData();
        final IconData mIconData = new IconData();
        /**
         * Non-null only between the IconClickFallbackImage start and end tags. While set,
         * StaticResource and AltText are routed to it instead of to the icon or creative.
         */
        private IconClickFallbackImageData mIconClickFallbackImageData;

        /**
         * normaliseAdBreaks decides whether each linear break start is passed through the broker's
         * normaliseAdBreakStart when the break closes.
         */
        AnalyticHandler(AnalyticBroker broker, boolean normaliseAdBreaks) {
            super();
            mBroker = broker;
            mNormaliseAdBreaks = normaliseAdBreaks;
        }

        /**
         * Every text event, including whitespace between tags, replaces the stored text. Inside
         * extension blocks the text is also attached to the node being built.
         */
        void onTextData(final String characters) {

            mCharacters = characters;
            if (mProcessingAdvertExtensions || mProcessingCreativeExtensions) {

                // If we are inside an XML extension block, construct a DOM-like tree representation.
                // Attach the characters data to the current top node.
                parseOnTextDataForExtensions();
            }
        }

        /**
         * Picks the same stack that start tags are pushing to: advert extensions first, then the
         * companion stack while inside CompanionAds of a companion creative, otherwise the
         * creative stack. Whitespace-only text is ignored because getCharacters trims it to empty,
         * and text that arrives while the chosen stack is empty is dropped.
         */
        private void parseOnTextDataForExtensions() {
            if (!TextUtils.isEmpty(getCharacters())) {
                List<XmlNode> extensionStack;
                if (mProcessingAdvertExtensions) {
                    extensionStack = mAdvertData.mExtensionStack;

                } else if (mAdvertData.mCurrentCreativeType == CreativeType.COMPANION
                        && mProcessingInnerCreativeExtensions) {
                    extensionStack = mCreativeData.mCompanionExtensionStack;

                } else {
                    extensionStack = mCreativeData.mExtensionStack;
                }
                // Only the innermost open node, the last one on the stack, receives the text.
                if (!extensionStack.isEmpty()) {
                    XmlNode node = extensionStack.get(extensionStack.size() - 1);
                    node.setInnerText(getCharacters());
                }
            }
        }

        public StreamData getStreamData() {
            return mStreamData;
        }

        public long getEarlyReturn() {
            return mEarlyReturn;
        }

        /**
         * Reads the velnodex:AdBreak element belonging to the enclosing vmap:AdBreak. An
         * earlyReturn attribute takes precedence: when it is present, duration is not read and
         * keeps its cleared value of 0.
         */
        private void parseOnStartVelnodexAdBreak(HashMap<String, String> attributes) {
            String earlyReturnStr = attributes.get("earlyReturn");
            String durationStr = attributes.get("duration");
            if (!TextUtils.isEmpty(earlyReturnStr)) {
                // The value is relative to the break start. This relies on vmap:AdBreak, which
                // sets mStart, having been handled before this velnodex:AdBreak element.
                int t = ConversionUtils.timeStringtoMillis(earlyReturnStr);
                // Example: for a break whose start was parsed as 600000 ms, an earlyReturn worth
                // 30000 ms stores 630000 as the absolute early-return time.
                if (t != -1) {
                    mAdbreakData.setRelativeEarlyReturn(t);

                } else {
                    YoLog.e(Constant.getLogTag(), "Invalid early return value '" + earlyReturnStr + "'");
                }
            } else {
                // Without earlyReturn, the code treats a -1 duration as missing or unreadable. For
                // a linear break this records INVALID_DURATION, but the break is still built.
                // Non-linear breaks accept -1 silently.
                mAdbreakData.mDuration = ConversionUtils.timeStringtoMillis(durationStr);
                if (BreakType.LINEAR == mAdbreakData.mBreakType && mAdbreakData.mDuration == -1) {
                    mBroker.getParsingErrorsList().add(new ParsingErrors.Error(mAdbreakData.mIdentifier,
                            ParsingErrors.INVALID_DURATION,
                            "Invalid duration: " + durationStr));
                }
            }
            // Position is stored in both branches. It is later passed to the broker's
            // normalisation and to the AdBreak constructor.
            mAdbreakData.mPosition = attributes.get("position");
        }

        /**
         * Captures the stream host, suffix and duration (passing 0 as the conversion fallback). It
         * then derives the session identifier from the suffix and reads the program date-time
         * window.
         */
        private void parseOnStartVelnodexStream(HashMap<String, String> attributes) {
            mStreamData.mHostNode = attributes.get("urlDomain");
            mStreamData.mHostSuffix = attributes.get("urlSuffix");
            mStreamData.mDuration = ConversionUtils.timeStringtoMillis(attributes.get("duration"), 0);
            if (mStreamData.mHostSuffix != null) {
                // find() looks anywhere in the suffix, so the session value may appear after other
                // query parameters. Without a match the identifier stays null.
                Matcher m = YOPSI_PATTERN.matcher(mStreamData.mHostSuffix);
                if (m.find()) {
                    mStreamData.mSessionIdentifier = m.group(1);
                }
            }
            String pdtInitialStr = attributes.get("pdtinitial");
            String pdtStartStr = attributes.get("pdtstart");
            String pdtEndStr = attributes.get("pdtend");
            // PDT values are only read when both start and end are present. A lone pdtinitial is
            // ignored.
            if (!TextUtils.isEmpty(pdtStartStr) && !TextUtils.isEmpty(pdtEndStr)) {
                // The pattern has no zone field, so the parsed Dates are interpreted in the
                // formatter's default time zone.
                SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS", Locale.ENGLISH);
                if (!TextUtils.isEmpty(pdtInitialStr)) {
                    try {
                        mStreamData.mPdtInitial = formatter.parse(pdtInitialStr);
                    } catch (ParseException e) {
                        mStreamData.mPdtInitial = null;
                    }
                }
                try {
                    Date pdtStart = formatter.parse(pdtStartStr);
                    Date pdtEnd = formatter.parse(pdtEndStr);
                    // An inverted window stores neither value: this element leaves start and end
                    // unset and discards the initial time.
                    if (pdtEnd.before(pdtStart)) {
                        YoLog.w(Constant.getLogTag(), "PDT end before start for STREAM");
                        mStreamData.mPdtInitial = null;
                    } else {
                        mStreamData.mPdtStart = pdtStart;
                        mStreamData.mPdtEnd = pdtEnd;
                    }
                } catch (ParseException e) {
                    YoLog.w(Constant.getLogTag(), "Invalid PDT start or end for STREAM");
                    mStreamData.mPdtInitial = null;
                    mStreamData.mPdtStart = null;
                    mStreamData.mPdtEnd = null;
                }
            }
        }

        /**
         * Missing or empty attributes become empty strings. Each AdWrapper wraps the previous
         * top-level wrapper, so wrappers A then B in document order give B with child A. The chain
         * is dropped when AdvertData.clear runs at the end of the Ad.
         */
        private void parseOnStartAdWrapper(HashMap<String, String> attributes) {
            String id = attributes.get("id");
            String mediaIdentifier = attributes.get("creativeId");
            String adSystem = attributes.get("AdSystem");
            if (TextUtils.isEmpty(id)) {
                id = "";
            }
            if (TextUtils.isEmpty(mediaIdentifier)) {
                mediaIdentifier = "";
            }
            if (TextUtils.isEmpty(adSystem)) {
                adSystem = "";
            }
            AdvertWrapper wrapper = new AdvertWrapper(id, mediaIdentifier, adSystem);
            if (mAdvertData.mTopLevelWrapper != null) {
                wrapper.setChild(mAdvertData.mTopLevelWrapper);
            }
            mAdvertData.mTopLevelWrapper = wrapper;
        }

        /**
         * Sequence falls back to 0 whenever toInteger returns null for the attribute.
         */
        @SuppressWarnings("squid:S1166")
        private void parseOnStartCreative(HashMap<String, String> attributes) {
            mCreativeData.mAdvertId = attributes.get("adId");
            mCreativeData.mId = attributes.get("id");
            Integer sequence = ConversionUtils.toInteger(attributes.get("sequence"));
            mCreativeData.mSequence = sequence != null ? sequence : 0;
        }

        @SuppressWarnings("squid:S1166")
        private void parseOnStartAd(HashMap<String, String> attributes) {

            // Store the attributes of the ad
            mAdvertData.mId = attributes.get("id");

            // Attempt to populate optional int value, default to zero
            Integer sequence = ConversionUtils.toInteger(attributes.get("sequence"));
            mAdvertData.mSequence = sequence != null ? sequence : 0;
            mAdvertData.mAdType = attributes.get("adType");

            // If this is a non-linear ad, set the state member
            if (mAdbreakData.mBreakType != BreakType.LINEAR) {
                mAdvertData.mNonLinear = true;
            }
        }

        /**
         * Routes creativeType to the innermost open container: a fallback image first, then an
         * open icon (detected by it having at least one property), then the creative. An Icon with
         * no non-empty attributes is therefore not detected, and its resources go to the creative.
         */
        private void parseOnStartStaticResource(HashMap<String, String> attributes) {
            if (mIconClickFallbackImageData != null) {
                mIconClickFallbackImageData.mStaticResourceCreativeType = attributes.get("creativeType");

            } else if (!mIconData.mProperties.isEmpty()) {
                mIconData.mStaticResourceCreativeType = attributes.get("creativeType");

            } else {
                mCreativeData.mStaticResourceCreativeType = attributes.get("creativeType");
            }
        }

        /**
         * xmlEncoded counts as true for "true" in any letter case or for "1". Anything else,
         * including absence, is false.
         */
        private void parseOnStartHtmlResource(HashMap<String, String> attributes) {
            String encodedStr = attributes.get("xmlEncoded");
            boolean encoded = "true".equalsIgnoreCase(encodedStr) || "1".equals(encodedStr);
            if (!mIconData.mProperties.isEmpty()) {
                mIconData.mHTMLResourceEncoded = encoded;

            } else {
                mCreativeData.mHTMLResourceEncoded = encoded;
            }
        }

        /**
         * Progress events get their offset appended, so each offset becomes its own tracking-map
         * key. For example, event "progress" with offset "00:00:05" is stored as
         * "progress-00:00:05".
         */
        private void parseOnStartTracking(HashMap<String, String> attributes) {
            mCreativeData.mTrackingEvent = attributes.get("event");
            if ("progress".equals(mCreativeData.mTrackingEvent)) {
                String offset = attributes.get("offset");
                if (offset != null && !TextUtils.isEmpty(offset)) {
                    mCreativeData.mTrackingEvent += "-" + offset;
                }
            }
        }

        /**
         * The model is upper-cased, and a missing model becomes an empty string. parseOnEndPricing
         * keeps the Pricing property only if both model and currency are non-empty.
         */
        private void parseOnStartPricing(HashMap<String, String> attributes) {
            String model = attributes.get("model");
            if (model != null) {
                mAdvertData.mPricingModel = model.toUpperCase();
            } else {
                mAdvertData.mPricingModel = "";
            }
            mAdvertData.mPricingCurrency = attributes.get("currency");
        }

        /**
         * Extensions whose type contains "com.velnodex" or "AdVerifications" are not captured as a
         * tree. Extension mode stays off, so their child elements reach the normal switch in
         * onStartElement and are parsed like any other VAST element. Other types switch extension
         * mode on and become the second node on the stack, above the Extensions root.
         */
        private void parseOnStartExtension(String qname, HashMap<String, String> attributes) {
            String type = attributes.get("type");
            if (type == null) {
                type = "";
            }
            if (!type.contains("com.velnodex") && !type.contains("AdVerifications")) {
                mProcessingAdvertExtensions = true;
                mAdvertData.mExtensionStack.add(new XmlNode(qname, attributes));
            }
        }

        /**
         * Applies the same type filter as parseOnStartExtension to CreativeExtension. Captured
         * nodes go to the companion or creative stack chosen by addToCreativeExtensionStack.
         */
        private void parseOnStartCreativeExtension(String qname, HashMap<String, String> attributes) {
            String type = attributes.get("type");
            if (type == null) {
                type = "";
            }
            if (!type.contains("com.velnodex") && !type.contains("AdVerifications")) {
                mProcessingCreativeExtensions = true;
                addToCreativeExtensionStack(new XmlNode(qname, attributes));
            }
        }

        /**
         * In extension mode every start tag, whatever its name, becomes the new top node of the
         * active stack. Advert extensions are checked first.
         */
        private void parseOnStartExtensionElement(String qname, HashMap<String, String> attributes) {
            if (mProcessingAdvertExtensions) {
                mAdvertData.mExtensionStack.add(new XmlNode(qname, attributes));

            } else if (mProcessingCreativeExtensions) {
                addToCreativeExtensionStack(new XmlNode(qname, attributes));
            }
        }

        /**
         * Companion creatives inside CompanionAds use their own stack, so their extensions stay
         * separate from those of the enclosing Creative.
         */
        private void addToCreativeExtensionStack(XmlNode xmlNode) {
            if (mAdvertData.mCurrentCreativeType == CreativeType.COMPANION
                    && mProcessingInnerCreativeExtensions) {
                mCreativeData.mCompanionExtensionStack.add(xmlNode);

            } else {
                mCreativeData.mExtensionStack.add(xmlNode);
            }
        }

        /**
         * Two independent switches run for each tag. The first handles VMAP and vendor-prefixed
         * names, the second plain VAST names, so a name can match at most one of them.
         */
        void onStartElement(String qname, HashMap<String, String> attributes) {

            // Checked before anything else, so elements inside a captured extension, even ones
            // named like VAST elements, are only added to the tree.
            if (mProcessingAdvertExtensions || mProcessingCreativeExtensions) {
                parseOnStartExtensionElement(qname, attributes);
                return;
            }

            switch (qname) {
                case "vmap:VMAP":
                    mIsVmap = true;
                    break;

                case "vmap:AdBreak":
                    mAdbreakData.mBreakType = AdBreak.getBreakTypeFromString(attributes.get("breakType"));
                    // A linear break without a readable timeOffset gets start -1. If the break
                    // later proves invalid, that start produces INVALID_START_TIME. Other break
                    // types default to 0.
                    int defaultTime = (mAdbreakData.mBreakType == BreakType.LINEAR) ? -1 : 0;
                    mAdbreakData.mTimeOffset = attributes.get("timeOffset");
                    mAdbreakData.mStart = ConversionUtils.timeStringtoMillis(mAdbreakData.mTimeOffset, defaultTime);
                    mAdbreakData.mIdentifier = attributes.get("breakId");
                    break;

                case "vmap:Tracking":
                    mAdbreakData.mTrackingEvent = attributes.get("event");
                    break;

                case "velnodex:AdBreak":
                    parseOnStartVelnodexAdBreak(attributes);
                    break;

                case "velnodex:Stream":
                    parseOnStartVelnodexStream(attributes);
                    break;

                default:
                    break;
            }

            switch (qname) {

                // Pre-VAST
                case "AdSystem":
                    mAdvertData.mAdSystemVersion = attributes.get("version");
                    break;
                case "VAST":
                    final String version = attributes.get("version");
                    // A failure here stops parsing, because parse's loop condition reads
                    // mIsValidVAST after this event.
                    if (!checkValidVersion(version)) {
                        YoLog.e(Constant.getLogTag(), "Invalid or missing VAST version; is AV tag defined?");
                        mBroker.getParsingErrorsList().add(new ParsingErrors.Error(null,
                                ParsingErrors.INCORRECT_VAST_VERSION,
                                "Version is " + version + ", expected >= " + mMinVASTVersion.get()));
                        mIsValidVAST = false;
                    }
                    break;
                case "Ad":
                    parseOnStartAd(attributes);
                    break;
                case "AdWrapper":
                    parseOnStartAdWrapper(attributes);
                    break;

                // Shared
                case "Category":
                    mAdvertData.mCategoryAuthority = attributes.get("authority");
                    break;
                case "Extensions":
                    // Pushes the root of the advert extension tree. It stays at the bottom of the
                    // stack until the Extensions end tag pops it into mAdvertData.mExtensions.
                    mAdvertData.mExtensionStack.add(new XmlNode(qname, attributes));
                    break;
                case "Extension":
                    parseOnStartExtension(qname, attributes);
                    break;
                case "Pricing":
                    parseOnStartPricing(attributes);
                    break;
                case "UniversalAdId":
                    mCreativeData.mUniversalAdIdRegistry = attributes.get("idRegistry");
                    break;
                case "Advertiser":
                    mAdvertData.mAdvertiserId = attributes.get("id");
                    break;

                // Linear nodes
                case "Linear":
                    mAdvertData.mCurrentCreativeType = CreativeType.LINEAR;
                    mCreativeData.mSkipOffset = attributes.get("skipoffset");
                    break;
                // Recognised here but handled at the end tag, where its text becomes the creative
                // duration.
                case "Duration": // Required for Linear
                    break;
                // The AdParameters property is created here with its xmlEncoded attribute. Its
                // value is filled in from the text at the end tag.
                case "AdParameters":
                    mCreativeData.mAdParameters = new VASTProperty("AdParameters",
                            null,
                            "xmlEncoded",
                            attributes.get("xmlEncoded"));
                    break;
                case "Tracking":
                    parseOnStartTracking(attributes);
                    break;
                // Text-only elements whose content is consumed in onEndElement.
                case "ClickTracking":
                case "ClickThrough":
                case "CustomClick":
                    // Optional for Linear
                    break;
                // Properties added from this tag are what later make parseOnEndLinear attempt an
                // InteractiveCreative.
                case "InteractiveCreativeFile":
                    populateInteractiveCreativePropertyList(attributes);
                    break;

                // NonLinear nodes
                case "NonLinearAds":
                    // Sets the creative type that decides where Tracking and extension data go,
                    // until another creative type is set or the Ad ends.
                    mAdvertData.mCurrentCreativeType = CreativeType.NONLINEAR;
                    break;
                case "NonLinear":
                    // Every non-empty NonLinear attribute becomes a creative property.
                    populateNonLinearPropertyList(attributes);
                    break;
                case "NonLinearClickTracking":
                case "NonLinearClickThrough":
                    break;

                // Companion nodes
                case "CompanionAds":
                    // Required for Companion
                    mAdvertData.mCurrentCreativeType = CreativeType.COMPANION;
                    // Besides setting the creative type, this turns on companion-local extension
                    // handling until CompanionAds closes.
                    mCompanionAdsData.mRequired = attributes.get("required");
                    mProcessingInnerCreativeExtensions = true;
                    break;
                case "Companion":
                    populateCompanionPropertyList(attributes);
                    break;
                case "CompanionClickTracking":
                case "CompanionClickThrough":
                    break;

                // Common nodes
                case "Creative":
                    parseOnStartCreative(attributes);
                    break;
                case "CreativeExtensions":
                    // Outside extension mode this pushes the creative-level or companion-level
                    // extension root. CreativeExtension children are then stacked above it.
                    addToCreativeExtensionStack(new XmlNode(qname, attributes));
                    break;
                case "CreativeExtension":
                    parseOnStartCreativeExtension(qname, attributes);
                    break;
                case "StaticResource":
                    // Either required (Linear) or optional (NonLinear/Companion)
                    parseOnStartStaticResource(attributes);
                    break;
                case "HTMLResource":
                    parseOnStartHtmlResource(attributes);
                    break;
                case "IFrameResource":
                    break;
                case "IconClickTracking":
                case "IconViewTracking":
                case "IconClickThrough":
                    break;

                // Verification nodes
                case "Verification":
                    // Above fields are all optional
                    mAdvertData.mVerificationVendor = attributes.get("vendor");
                    break;
                case "JavaScriptResource":
                    // Above fields are all optional
                    mAdvertData.mVerificationApiFramework = attributes.get("apiFramework");
                    mAdvertData.mVerificationBrowserOptional = attributes.get("browserOptional");
                    break;
                case "ExecutableResource":
                    // Above fields are all optional
                    mAdvertData.mVerificationApiFramework = attributes.get("apiFramework");
                    mAdvertData.mVerificationResourceType = attributes.get("type");
                    break;

                // UI nodes
                case "Icon":
                    // All non-empty Icon attributes become icon properties. A non-empty property
                    // list is what marks an icon as open for resource routing.
                    populateIconPropertyList(attributes);
                    break;
                case "IconClickFallbackImage":
                    // A fresh data object is created for each fallback image and set back to null
                    // at the end tag.
                    mIconClickFallbackImageData = new IconClickFallbackImageData();
                    populateIconClickFallbackImagePropertyList(attributes);
                    break;

                case "Survey":
                    mAdvertData.mSurveyType = attributes.get("type");
                    break;

                default:
                    break;
            }
        }

        /**
         * Closes the current break. It optionally normalises a linear start through the broker,
         * builds the AdBreak from the collected adverts and timeline tracking, and lets it
         * post-process. It then files the break by type or, if invalid, records an early return or
         * an error. The scratch break data is always cleared, so the next vmap:AdBreak starts
         * empty.
         */
        private void parseOnEndVmapAdBreak() {

            // Normalise the start of linear ad breaks when requested
            if (mAdbreakData.mBreakType == BreakType.LINEAR && mNormaliseAdBreaks) {
                // Uses the position set by velnodex:AdBreak. With normalisation off, the start
                // parsed from timeOffset is kept as is.
                mAdbreakData.mStart = mBroker.normaliseAdBreakStart(mAdbreakData.mStart, mAdbreakData.mPosition);
            }
            AdBreak adBreak = new AdBreak(mAdbreakData.mStart,
                    mAdbreakData.mDuration,
                    mAdbreakData.mPosition,
                    mAdbreakData.mTimelineTrackingMap,
                    mAdbreakData.mBreakType,
                    mAdbreakData.mIdentifier,
                    null,
                    mAdbreakData.mAdTagURI);
            // Adverts are only set when at least one valid Advert was collected inside this break.
            if (!mAdbreakData.mAdverts.isEmpty()) {
                adBreak.setAdverts(mAdbreakData.mAdverts);
            }
            adBreak.postParse(mBroker);
            if (adBreak.isValid()) {
                switch (adBreak.getAdBreakType()) {
                    case LINEAR:
                        mLinearAdBreaks.add(adBreak);
                        break;
                    case NONLINEAR:
                        mNonLinearAdBreaks.add(adBreak);
                        break;
                    case DISPLAY:
                        mDisplayAdBreaks.add(adBreak);
                        break;
                    default:
                        // do nothing
                }
            } else {

                // If an early return, there are no adverts or tracking, the fields should
                // be empty
                if (mAdbreakData.mEarlyReturn != 0) {
                    mEarlyReturn = mAdbreakData.mEarlyReturn;
                } else {
                    YoLog.w(Constant.getLogTag(), "Discarding empty ad break");
                    checkParseErrorOnEndVmapAdBreak(adBreak);
                }
            }
            mAdbreakData.clear();
        }

        /**
         * Keeps only events that TrackingReport.isValidAdBreakEvent accepts. URLs for the same
         * event accumulate in one report keyed by event name, which is created with the break
         * identifier and an empty media identifier.
         */
        private void parseOnEndVmapTracking() {
            if (!TrackingReport.isValidAdBreakEvent(mAdbreakData.mTrackingEvent)) {
                YoLog.d(YoLog.DEBUG_PARSING, Constant.getLogTag(), "Discarding invalid vmap:Tracking event");
                return;
            }
            if (!TextUtils.isEmpty(getCharacters())) {
                // Two vmap:Tracking elements with the same event give one report holding both
                // URLs.
                TrackingReport trackingReport = mAdbreakData.mTimelineTrackingMap.get(mAdbreakData.mTrackingEvent);
                if (trackingReport == null) {
                    trackingReport = new TrackingReport(mAdbreakData.mTrackingEvent,
                            getCharacters(),
                            mAdbreakData.mIdentifier,
                            "");
                    mAdbreakData.mTimelineTrackingMap.put(mAdbreakData.mTrackingEvent, trackingReport);
                } else {
                    trackingReport.addTrackingUrl(getCharacters());
                }
            } else {
                YoLog.w(Constant.getLogTag(), "Discarding empty VMAP tracking URL");
            }
        }

        /**
         * Builds an Advert from all data collected since the Ad start. If it is invalid, a linear
         * ad without a linear creative is reported as MISSING_LINEARCREATIVE, otherwise an empty
         * media identifier is reported as INVALID_MEDIAID, and other causes are only logged.
         */
        private void parseOnEndAd() {
            Advert advert = new Advert(mAdvertData);
            if (advert.isValid()) {
                mAdbreakData.mAdverts.add(advert);
            } else {
                YoLog.w(Constant.getLogTag(), "Invalid advert, discarding (" + mAdvertData.mId + ")");
                if (!mAdvertData.mNonLinear && mAdvertData.mLinearCreative == null) {
                    mBroker.getParsingErrorsList().add(new ParsingErrors.Error(null, ParsingErrors.MISSING_LINEARCREATIVE));

                } else if (TextUtils.isEmpty(advert.getMediaIdentifier())) {
                    mBroker.getParsingErrorsList().add(new ParsingErrors.Error(null,
                            ParsingErrors.INVALID_MEDIAID,
                            "Velnodex media Id not found: " + mAdvertData.mId));
                }
            }
            // Resets for the next Ad, including the creative type, so creatives of the next Ad
            // cannot inherit this Ad's routing.
            mAdvertData.clear();
        }

        /**
         * Click tracking URLs accumulate in the creative's list until a Linear, NonLinear or
         * Companion end tag consumes them and clears the list.
         */
        private void parseOnEndClickTracking() {
            if (!TextUtils.isEmpty(getCharacters())) {
                mCreativeData.mClickThroughTrackings.add(getCharacters());
            } else {
                YoLog.w(Constant.getLogTag(), "Discarding empty click tracking URL");
            }
        }

        /**
         * Shares the click tracking list with ClickTracking; only the log message differs.
         */
        private void parseOnEndNonLinearClickTracking() {
            if (!TextUtils.isEmpty(getCharacters())) {
                mCreativeData.mClickThroughTrackings.add(getCharacters());
            } else {
                YoLog.w(Constant.getLogTag(), "Discarding empty Nonlinear click tracking URL");
            }
        }

        /**
         * Shares the click tracking list with ClickTracking; only the log message differs.
         */
        private void parseOnEndCompanionClickTracking() {
            if (!TextUtils.isEmpty(getCharacters())) {
                mCreativeData.mClickThroughTrackings.add(getCharacters());
            } else {
                YoLog.w(Constant.getLogTag(), "Discarding empty Companion click tracking URL");
            }
        }

        /**
         * Icon click and view trackings live in IconData and are consumed by parseOnEndIcon.
         */
        private void parseOnEndIconClickTracking() {
            if (!TextUtils.isEmpty(getCharacters())) {
                mIconData.mClickTrackings.add(getCharacters());
            } else {
                YoLog.w(Constant.getLogTag(), "Discarding empty Icon click tracking URL");
            }
        }

        /**
         * Custom clicks are kept even when no ClickThrough exists. In that case parseOnEndLinear
         * builds VideoClicks from them alone.
         */
        private void parseOnEndCustomClick() {
            if (!TextUtils.isEmpty(getCharacters())) {
                mCreativeData.mClickThroughCustoms.add(getCharacters());
            } else {
                YoLog.w(Constant.getLogTag(), "Discarding empty custom click URL");
            }
        }

        private void parseOnEndIconViewTracking() {
            if (!TextUtils.isEmpty(getCharacters())) {
                mIconData.mViewTrackings.add(getCharacters());
            } else {
                YoLog.w(Constant.getLogTag(), "Discarding empty Icon view tracking URL");
            }
        }

        /**
         * Applies creative-level data gathered during this Creative to whatever the current
         * creative type produced: the linear creative, every non-linear creative or every
         * companion. clearAll then also drops the creative-level fields that clear keeps between
         * sibling NonLinear or Companion elements.
         */
        private void parseOnEndCreative() {
            if (mAdvertData.mCurrentCreativeType == CreativeType.LINEAR
                    && mAdvertData.mLinearCreative != null) {
                mAdvertData.mLinearCreative.setUniversalAdIds(mCreativeData.mUniversalAdIds);

            } else if (mAdvertData.mCurrentCreativeType == CreativeType.NONLINEAR
                    && mAdvertData.mNonLinearAds != null) {
                for (NonLinearCreative nonCreative : mAdvertData.mNonLinearAds.getNonLinearCreatives()) {
                    nonCreative.setUniversalAdIds(mCreativeData.mUniversalAdIds);
                }

            } else if (mAdvertData.mCurrentCreativeType == CreativeType.COMPANION
                    && mAdvertData.mCompanionAds != null) {
                for (CompanionCreative compCreative : mAdvertData.mCompanionAds.getCompanions()) {
                    compCreative.setUniversalAdIds(mCreativeData.mUniversalAdIds);
                    // The merge runs before setExtensions, so each companion is given the creative
                    // extension node after its own local extension children were added to it.
                    mergeExtensionsForCompanion(compCreative);
                    compCreative.setExtensions(mCreativeData.mExtensions);
                }
            }
            mCreativeData.clearAll();
        }

        /**
         * Adds the children of a companion's local extensions under the creative extension node.
         * If the creative had no extensions, an empty CreativeExtensions node is created first.
         */
        private void mergeExtensionsForCompanion(CompanionCreative compCreative) {
            if (compCreative.getCompanionLocalExtensions() != null) {
                if (mCreativeData.mExtensions == null) {
                    mCreativeData.mExtensions = new XmlNode("CreativeExtensions", new HashMap<String, String>());
                }
                for (XmlNode node : compCreative.getCompanionLocalExtensions().getChildren()) {
                    mCreativeData.mExtensions.addChild(node);
                }
            }
        }

        /**
         * Builds VideoClicks only when there is a click-through URL or a custom click. Without a
         * URL, click trackings are dropped and only custom clicks are kept. For example, two
         * ClickTracking URLs and one CustomClick with no ClickThrough give VideoClicks(null, null,
         * [custom]).
         */
        private void parseOnEndLinear() {
            VideoClicks clicks = null;
            if (!TextUtils.isEmpty(mCreativeData.mClickThroughUrl)
                    || !mCreativeData.mClickThroughCustoms.isEmpty()) {
                if (TextUtils.isEmpty(mCreativeData.mClickThroughUrl)) {
                    clicks = new VideoClicks(null, null, mCreativeData.mClickThroughCustoms);

                } else {
                    clicks = new VideoClicks(mCreativeData.mClickThroughUrl,
                            mCreativeData.mClickThroughTrackings,
                            mCreativeData.mClickThroughCustoms);
                }
            }
            InteractiveCreative interactiveCreative = null;
            // An InteractiveCreative is attempted only when InteractiveCreativeFile added
            // properties. An invalid one is dropped, while the linear creative can still be valid
            // without it.
            if (!mCreativeData.mProperties.isEmpty()) {
                InteractiveCreative tmpCreative = new InteractiveCreative(mCreativeData.mICSource,
                        mCreativeData.mProperties,
                        mBroker,
                        mCreativeData.mInteractiveTracking);
                if (tmpCreative.isValid()) {
                    interactiveCreative = tmpCreative;
                } else {
                    YoLog.w(Constant.getLogTag(), "Discarding invalid InteractiveCreative");
                }
            }
            // An invalid linear creative leaves mLinearCreative unchanged. For the first Linear of
            // an Ad that value is null, which later triggers MISSING_LINEARCREATIVE for a linear
            // Ad.
            LinearCreative linearCreative = new LinearCreative(mCreativeData, clicks, interactiveCreative, mBroker);
            if (linearCreative.isValid()) {
                mAdvertData.mLinearCreative = linearCreative;
            } else {
                YoLog.w(Constant.getLogTag(), "Discarding invalid LinearCreative");
            }

            // Clear any residual unclosed element data
            mCreativeData.clear();
        }

        /**
         * Each NonLinear becomes its own creative, using the click data and resources collected
         * since the previous sibling. Valid ones are gathered in NonLinearAdsData until
         * NonLinearAds closes. Custom clicks are not used here.
         */
        private void parseOnEndNonLinear() {
            VideoClicks clicks = null;
            if (!TextUtils.isEmpty(mCreativeData.mClickThroughUrl)) {
                clicks = new VideoClicks(mCreativeData.mClickThroughUrl,
                        mCreativeData.mClickThroughTrackings,
                        null);
            }

            NonLinearCreative nonLinearCreative = new NonLinearCreative(mCreativeData,
                    clicks,
                    mCreativeData.mNonlinearResources,
                    mBroker);
            if (nonLinearCreative.isValid()) {
                nonLinearCreative.setNonLinear(mAdvertData.mNonLinear);
                mNonLinearAdsData.mNonLinearCreatives.add(nonLinearCreative);
            } else {
                YoLog.w(Constant.getLogTag(), "Discarding invalid NonLinear");
            }
            mCreativeData.clear();
        }

        /**
         * Works like parseOnEndNonLinear, but the creative also takes the companion tracking map.
         * That map only receives Tracking events that TrackingReport.isValidCompanionEvent
         * accepts.
         */
        private void parseOnEndCompanion() {
            VideoClicks clicks = null;
            if (!TextUtils.isEmpty(mCreativeData.mClickThroughUrl)) {
                clicks = new VideoClicks(mCreativeData.mClickThroughUrl,
                        mCreativeData.mClickThroughTrackings,
                        null);
            }

            CompanionCreative companionCreative = new CompanionCreative(mCreativeData,
                    clicks,
                    mCreativeData.mNonlinearResources,
                    mCreativeData.mTrackingMap,
                    mBroker);
            if (companionCreative.isValid()) {
                companionCreative.setNonLinear(mAdvertData.mNonLinear);
                mCompanionAdsData.mCompanions.add(companionCreative);
            } else {
                YoLog.w(Constant.getLogTag(), "Discarding invalid Companion");
            }
            mCreativeData.clear();
        }

        /**
         * Follows parseOnEndLinear's VideoClicks rule, with view trackings in the third slot. With
         * only view trackings present, click trackings are dropped. Valid icons are attached to
         * the current creative's icon list.
         */
        private void parseOnEndIcon() {
            VideoClicks clicks = null;
            if (!TextUtils.isEmpty(mIconData.mClickThroughUrl)
                    || !mIconData.mViewTrackings.isEmpty()) {
                if (TextUtils.isEmpty(mIconData.mClickThroughUrl)) {
                    clicks = new VideoClicks(null, null, mIconData.mViewTrackings);

                } else {
                    clicks = new VideoClicks(mIconData.mClickThroughUrl,
                            mIconData.mClickTrackings,
                            mIconData.mViewTrackings);
                }
            }
            IndustryIcon icon = new IndustryIcon(mIconData.mProperties,
                    mIconData.mResources,
                    clicks,
                    mIconData.mClickFallbackImages,
                    mBroker);
            if (icon.isValid()) {
                mCreativeData.mIcons.add(icon);
            } else {
                YoLog.w(Constant.getLogTag(), "Discarding invalid Icon");
            }
            mIconData.clear();
        }

        /**
         * Requires non-empty text, currency and model. For example, model "cpm", currency "USD"
         * and text "25" yield a Pricing property with value 25 and attributes currency=USD and
         * model=CPM.
         */
        private void parseOnEndPricing() {
            if (!TextUtils.isEmpty(getCharacters())) {
                VASTProperty prop = new VASTProperty("Pricing",
                        getCharacters(),
                        "currency",
                        mAdvertData.mPricingCurrency);
                prop.addAttribute("model", mAdvertData.mPricingModel);
                if (!TextUtils.isEmpty(mAdvertData.mPricingCurrency)
                        && !TextUtils.isEmpty(mAdvertData.mPricingModel)) {
                    mAdvertData.mProperties.add(prop);
                } else {
                    YoLog.w(Constant.getLogTag(), "Discarding invalid Pricing property");
                }
            } else {
                YoLog.w(Constant.getLogTag(), "Discarding empty Pricing property");
            }
        }

        /**
         * Each UniversalAdId adds a property with its own idRegistry, read from its start tag. The
         * list is applied to the creatives when Creative closes.
         */
        private void parseOnEndUniversalAdId() {
            if (!TextUtils.isEmpty(getCharacters())) {
                VASTProperty prop = new VASTProperty("UniversalAdId",
                        getCharacters(),
                        "idRegistry",
                        mCreativeData.mUniversalAdIdRegistry);
                mCreativeData.mUniversalAdIds.add(prop);
            } else {
                YoLog.w(Constant.getLogTag(), "Discarding empty UniversalAdId URL");
            }
        }

        /**
         * Always clears the fallback data, so following StaticResource and AltText elements route
         * back to the icon or creative.
         */
        private void parseOnEndIconClickFallbackImage() {
            IconClickFallbackImage iconClickFallbackImage =
                    new IconClickFallbackImage(mIconClickFallbackImageData.mProperties,
                            mIconClickFallbackImageData.mAltText,
                            mIconClickFallbackImageData.mResource);
            if (iconClickFallbackImage.isValid()) {
                mIconData.mClickFallbackImages.add(iconClickFallbackImage);
            } else {
                YoLog.w(Constant.getLogTag(), "Discarding invalid IconClickFallbackImage");
            }
            mIconClickFallbackImageData = null;
        }

        /**
         * The latest MediaFile text wins, so earlier MediaFile URIs of the same creative are
         * overwritten.
         */
        private void parseOnEndMediaFile() {
            mCreativeData.mCurrentAssetUri = getCharacters();
        }

        private void parseOnEndInteractiveCreativeFile() {
            mCreativeData.mICSource = getCharacters();
        }

        /**
         * The title is stored even when empty. The exact value "filler" marks the Ad as filler.
         */
        private void parseOnEndAdTitle() {
            String adTitle = getCharacters();
            mAdvertData.mProperties.add(new VASTProperty("AdTitle", adTitle));
            if ("filler".equals(adTitle)) {
                mAdvertData.mFiller = true;
            }
        }

        /**
         * The first non-empty Error URL creates a report named after the element, and later ones
         * are appended to it. Error reports carry empty break and media identifiers.
         */
        private void parseOnEndError(final String qname) {
            if (!TextUtils.isEmpty(getCharacters())) {
                if (mAdvertData.mErrors == null) {

                    // Create new tracking report instance
                    mAdvertData.mErrors = new TrackingReport(qname,
                            getCharacters(),
                            "",
                            "");
                } else {
                    mAdvertData.mErrors.addTrackingUrl(getCharacters());
                }
            } else {
                YoLog.w(Constant.getLogTag(), "Discarding empty Error");
            }
        }

        /**
         * Impression reports carry the current break identifier and the media identifier derived
         * from the Ad id. Both are read when the first Impression closes and fixed for that
         * report.
         */
        private void parseOnEndImpression(final String qname) {
            if (!TextUtils.isEmpty(getCharacters())) {
                if (mAdvertData.mImpressions == null) {

                    // Create new tracking report instance
                    mAdvertData.mImpressions = new TrackingReport(qname,
                            getCharacters(),
                            mAdbreakData.mIdentifier,
                            mAdvertData.getMediaIdentifier());
                } else {
                    mAdvertData.mImpressions.addTrackingUrl(getCharacters());
                }
            } else {
                YoLog.w(Constant.getLogTag(), "Discarding empty Impression");
            }
        }

        /**
         * Viewable, NotViewable and ViewUndetermined each get one report keyed by the element
         * name. Repeated elements append URLs to it.
         */
        private void parseOnEndViewableImpression(final String qname) {
            if (!TextUtils.isEmpty(getCharacters())) {

                // Retrieve existing tracking report or create a new one to contain the passed-in URL
                TrackingReport trackingReport = mAdvertData.mViewableImpressions.get(qname);
                if (trackingReport == null) {
                    trackingReport = new TrackingReport(qname,
                            getCharacters(),
                            mAdbreakData.mIdentifier,
                            mAdvertData.getMediaIdentifier());
                    mAdvertData.mViewableImpressions.put(qname, trackingReport);
                } else {
                    trackingReport.addTrackingUrl(getCharacters());
                }
            } else {
                YoLog.w(Constant.getLogTag(), "Discarding empty ViewableImpression URL");
            }
        }

        /**
         * Uses the same routing as parseOnStartStaticResource, and flags the fallback-image
         * resource as such. Each branch returns on success, so the warning at the end covers an
         * invalid resource from any branch.
         */
        private void parseOnEndStaticResource() {
            if (mIconClickFallbackImageData != null) {
                Resource resource = new Resource(getCharacters(),
                        mIconClickFallbackImageData.mStaticResourceCreativeType);
                resource.setFallbackImage(true);
                if (resource.isValid()) {
                    mIconClickFallbackImageData.mResource = resource;
                    return;
                }
            } else if (!mIconData.mProperties.isEmpty()) {
                Resource resource = new Resource(getCharacters(), mIconData.mStaticResourceCreativeType);
                if (resource.isValid()) {
                    mIconData.mResources.add(resource);
                    return;
                }
            } else {
                Resource resource = new Resource(getCharacters(), mCreativeData.mStaticResourceCreativeType);
                if (resource.isValid()) {
                    mCreativeData.mNonlinearResources.add(resource);
                    return;
                }
            }
            YoLog.w(Constant.getLogTag(), "Discarding invalid StaticResource");
        }

        /**
         * HTMLResource and IFrameResource are added without validity checks, to the open icon or
         * else to the creative. Fallback images never receive them.
         */
        private void parseOnEndHtmlResource() {
            if (!mIconData.mProperties.isEmpty()) {
                mIconData.mResources.add(new Resource(getCharacters(), mIconData.mHTMLResourceEncoded));

            } else {
                mCreativeData.mNonlinearResources.add(new Resource(getCharacters(), mCreativeData.mHTMLResourceEncoded));
            }
        }

        private void parseOnEndIFrameResource() {
            if (!mIconData.mProperties.isEmpty()) {
                mIconData.mResources.add(new Resource(getCharacters()));

            } else {
                mCreativeData.mNonlinearResources.add(new Resource(getCharacters()));
            }
        }

        /**
         * Looks the report up by the event key, which may carry an offset suffix. A new progress
         * report is named "progress" but keyed by its offset: key "progress-00:00:05" holds a
         * report named "progress". Any other new report uses the event as its name, and existing
         * reports gain another URL.
         */
        private void parseMapForOnEndTracking(Map<String, TrackingReport> map) {
            // Check to see if there is an existing tracking report in the Map
            TrackingReport trackingReport = map.get(mCreativeData.mTrackingEvent);
            if (trackingReport == null) {

                // This is the first tracking report for this event; create it
                if (mCreativeData.mTrackingEvent.contains("progress")) {
                    trackingReport = new TrackingReport("progress",
                            getCharacters(),
                            mAdbreakData.mIdentifier,
                            mAdvertData.getMediaIdentifier());
                } else {
                    trackingReport = new TrackingReport(mCreativeData.mTrackingEvent,
                            getCharacters(),
                            mAdbreakData.mIdentifier,
                            mAdvertData.getMediaIdentifier());
                }
                map.put(mCreativeData.mTrackingEvent, trackingReport);
            } else {

                // Add additional tracking url to existing tracking event
                trackingReport.addTrackingUrl(getCharacters());
            }
        }

        /**
         * Keeps one report for all interactive events. It is named after the first event, and URLs
         * from later interactive events, whatever their name, are appended to it.
         */
        private void parseOnEndInteractiveTracking() {
            // Interactive tracking has limited support. Store a single tracking report.
            if (mCreativeData.mInteractiveTracking == null) {
                mCreativeData.mInteractiveTracking = new TrackingReport(mCreativeData.mTrackingEvent,
                        getCharacters(),
                        mAdbreakData.mIdentifier,
                        mAdvertData.getMediaIdentifier());
            } else {
                mCreativeData.mInteractiveTracking.addTrackingUrl(getCharacters());
            }
        }

        /**
         * The text must be non-empty and parse as a java.net.URL, otherwise INVALID_TRACKING_URL
         * is recorded and nothing is stored. Verification events take precedence and go to the
         * advert's verification map regardless of creative type; linear, companion and non-linear
         * rules follow. A companion event that isValidCompanionEvent rejects, or a creative type
         * of NONE, leaves map null, and the URL is dropped without a log entry.
         */
        private void parseOnEndTracking() {
            if (!TextUtils.isEmpty(getCharacters())) {
                try {
                    // The URL object is discarded; construction serves only as a syntax check,
                    // which rejects strings without a protocol the runtime knows.
                    new URL(getCharacters());
                } catch (MalformedURLException e) {
                    YoLog.w(Constant.getLogTag(), "Discarding invalid tracking URL " + getCharacters());
                    mBroker.getParsingErrorsList().add(new ParsingErrors.Error(null,
                            ParsingErrors.INVALID_TRACKING_URL,
                            "Bad tracking url:" + getCharacters() + " event:" + mCreativeData.mTrackingEvent));
                    return;
                }

                // Select the correct Map for the tracking event
                Map<String, TrackingReport> map = null;
                if (TrackingReport.isValidVerificationEvent(mCreativeData.mTrackingEvent)) {
                    map = mAdvertData.mVerificationEvents;

                } else if (mAdvertData.mCurrentCreativeType == CreativeType.LINEAR) {
                    map = handleEndTrackingForLinear();

                } else if (mAdvertData.mCurrentCreativeType == CreativeType.COMPANION
                        && TrackingReport.isValidCompanionEvent(mCreativeData.mTrackingEvent)) {
                    map = mCreativeData.mTrackingMap;

                } else if (mAdvertData.mCurrentCreativeType == CreativeType.NONLINEAR) {
                    map = handleEndTrackingForNonLinear();
                }
                if (map != null) {
                    parseMapForOnEndTracking(map);
                }
            } else {
                YoLog.w(Constant.getLogTag(), "Discarding empty tracking URL");
            }
        }

        /**
         * Interactive events are stored outside the map, so this returns null for them. Valid
         * linear events and any event starting with "progress" use the creative map. Otherwise a
         * legacy mapping, if found, renames the event first, so the report is created under the
         * mapped name.
         */
        private Map<String, TrackingReport> handleEndTrackingForLinear() {
            // Store the tracking report
            Map<String, TrackingReport> map = null;
            String legacyEvent = Constant.mLegacyEventMapping.get(mCreativeData.mTrackingEvent);
            if (TrackingReport.isValidInteractiveEvent(mCreativeData.mTrackingEvent)) {
                parseOnEndInteractiveTracking();
            } else if (TrackingReport.isValidLinearEvent(mCreativeData.mTrackingEvent)
                    || mCreativeData.mTrackingEvent.startsWith("progress")) {
                map = mCreativeData.mTrackingMap;
            } else if (legacyEvent != null) {
                mCreativeData.mTrackingEvent = legacyEvent;
                map = mCreativeData.mTrackingMap;
            } else {
                YoLog.w(Constant.getLogTag(), "Discarding invalid event : " + mCreativeData.mTrackingEvent);
            }
            return map;
        }

        /**
         * Non-linear tracking is stored per NonLinearAds element rather than per NonLinear
         * creative. Legacy names are translated the same way as for linear tracking.
         */
        private Map<String, TrackingReport> handleEndTrackingForNonLinear() {
            // Store the tracking report in the non-linear ads tracking map
            Map<String, TrackingReport> map = null;
            String legacyEvent = Constant.mLegacyEventMapping.get(mCreativeData.mTrackingEvent);
            if (TrackingReport.isValidNonLinearEvent(mCreativeData.mTrackingEvent)) {
                map = mNonLinearAdsData.mTrackingMap;
            } else if (legacyEvent != null) {
                mCreativeData.mTrackingEvent = legacyEvent;
                map = mNonLinearAdsData.mTrackingMap;
            } else {
                YoLog.w(Constant.getLogTag(), "Discarding invalid event : " + mCreativeData.mTrackingEvent);
            }
            return map;
        }

        /**
         * Builds the verification from the vendor, resources, parameters and events collected on
         * the advert data. It then replaces those collections so the next Verification starts
         * empty. The vendor is not reset here; it carries over until it is overwritten or the Ad
         * ends.
         */
        private void parseOnEndVerification() {
            AdVerification verification = new AdVerification(mAdvertData);
            if (verification.isValid()) {
                mAdvertData.mAdVerifications.add(verification);
            } else {
                YoLog.w(Constant.getLogTag(), "Discarding invalid AdVerification");
            }
            mAdvertData.mVerificationEvents = new HashMap<>();
            mAdvertData.mVerificationResources = new ArrayList<>();
            mAdvertData.mVerificationParameters = null;
        }

        /**
         * A JavaScriptResource is kept only when both the apiFramework and browserOptional
         * attributes were present. The attribute fields are reset either way, so they cannot carry
         * into the next resource.
         */
        private void parseOnEndJavaScriptResource() {
            if (mAdvertData.mVerificationApiFramework != null
                    && mAdvertData.mVerificationBrowserOptional != null) {
                VASTProperty prop = new VASTProperty("JavaScriptResource",
                        getCharacters(),
                        "apiFramework",
                        mAdvertData.mVerificationApiFramework);
                prop.addAttribute("browserOptional", mAdvertData.mVerificationBrowserOptional);
                mAdvertData.mVerificationResources.add(prop);
            }
            mAdvertData.mVerificationApiFramework = null;
            mAdvertData.mVerificationBrowserOptional = null;
        }

        /**
         * An ExecutableResource is kept only when both apiFramework and type were present. The
         * fields are reset either way.
         */
        private void parseOnEndExecutableResource() {
            if (mAdvertData.mVerificationApiFramework != null
                    && mAdvertData.mVerificationResourceType != null) {
                VASTProperty prop = new VASTProperty("ExecutableResource",
                        getCharacters(),
                        "apiFramework",
                        mAdvertData.mVerificationApiFramework);
                prop.addAttribute("type", mAdvertData.mVerificationResourceType);
                mAdvertData.mVerificationResources.add(prop);
            }
            mAdvertData.mVerificationApiFramework = null;
            mAdvertData.mVerificationResourceType = null;
        }

        /**
         * In advert extension mode the stack holds [Extensions, Extension, children...]. Size 2
         * means the Extension itself is closing, so it is attached to the root and extension mode
         * ends. For <Extension><Foo>x</Foo></Extension>: Extension then Foo are pushed (size 3),
         * </Foo> pops Foo under Extension, and </Extension> at size 2 moves Extension under the
         * root.
         */
        private void parseAdvertExtensionsForOnEndDefault(String qname) {
            int n = mAdvertData.mExtensionStack.size();
            if (n == 2) {
                // This is the end of an extension parsing operation
                pop(true, true);
                mProcessingAdvertExtensions = false;
            } else if (n > 0) {
                // The top node is popped only if the end tag names it; end tags with any other
                // name leave the stack unchanged.
                XmlNode useless = mAdvertData.mExtensionStack.get(n - 1);
                if (qname.equals(useless.getName())) {
                    pop(true, true);
                }
            }
        }

        /**
         * Same scheme as the advert case, applied to the creative or companion stack, whose bottom
         * node is the CreativeExtensions root.
         */
        private void parseCreativeExtensionsForOnEndDefault(String qname) {
            List<XmlNode> stack;
            if (mAdvertData.mCurrentCreativeType == CreativeType.COMPANION
                    && mProcessingInnerCreativeExtensions) {
                stack = mCreativeData.mCompanionExtensionStack;

            } else {
                stack = mCreativeData.mExtensionStack;
            }
            int n = stack.size();
            if (n == 2) {
                // This is the end of an extension parsing operation
                pop(false, true);
                mProcessingCreativeExtensions = false;
            } else if (n > 0) {
                XmlNode useless = stack.get(n - 1);
                if (qname.equals(useless.getName())) {
                    pop(false, true);
                }
            }
        }

        private void parseOnEndExtensionElement(String qname) {
            if (mProcessingAdvertExtensions) {
                parseAdvertExtensionsForOnEndDefault(qname);
            } else {
                parseCreativeExtensionsForOnEndDefault(qname);
            }
        }

        /**
         * Inside extension mode the end tag only closes tree nodes. The text is cleared here
         * because the early return skips the normal clearing at the end.
         */
        void onEndElement(final String qname) {
            // Inside an extension block, end tags only build the extension node tree.
            if (mProcessingAdvertExtensions || mProcessingCreativeExtensions) {
                parseOnEndExtensionElement(qname);
                mCharacters = null;
                return;
            }
            switch (qname) {

                case "vmap:AdTagURI":
                    // The ad tag URI is the element's trimmed text, or an empty string when it had
                    // none.
                    mAdbreakData.mAdTagURI = getCharacters();
                    break;

                case "vmap:AdBreak":
                    parseOnEndVmapAdBreak();
                    break;

                case "vmap:Tracking":
                    parseOnEndVmapTracking();
                    break;

                default:
                    break;
            }
            switch (qname) {

                // Pre VAST
                case "Ad":
                    parseOnEndAd();
                    break;
                case "AdSystem":
                    mAdvertData.mProperties.add(new VASTProperty("AdSystem",
                            getCharacters(),
                            "version",
                            mAdvertData.mAdSystemVersion));
                    break;
                case "AdServingId":
                    mAdvertData.mProperties.add(new VASTProperty("AdServingId", getCharacters()));
                    break;
                case "Impression":
                    parseOnEndImpression(qname);
                    break;

                // Shared
                case "Category":
                    mAdvertData.mProperties.add(new VASTProperty("Category",
                            getCharacters(),
                            "authority",
                            mAdvertData.mCategoryAuthority));
                    break;
                case "Description":
                    mAdvertData.mProperties.add(new VASTProperty("Description", getCharacters()));
                    break;
                case "Advertiser":
                    mAdvertData.mProperties.add(new VASTProperty("Advertiser",
                            getCharacters(),
                            "id",
                            mAdvertData.mAdvertiserId));
                    break;
                case "Error":
                    parseOnEndError(qname);
                    break;
                case "Pricing":
                    parseOnEndPricing();
                    break;
                case "AdTitle":
                    parseOnEndAdTitle();
                    break;
                case "Survey":
                    mAdvertData.mProperties.add(new VASTProperty("Survey",
                            getCharacters(),
                            "type",
                            mAdvertData.mSurveyType));
                    break;
                case "Extensions":
                    // Ends the advert extension block: the root node left on the stack becomes
                    // mAdvertData.mExtensions.
                    pop(true, false);
                    break;

                // Linear nodes
                case "Linear":
                    parseOnEndLinear();
                    break;
                case "Tracking":
                    parseOnEndTracking();
                    break;
                case "ClickTracking":
                    parseOnEndClickTracking();
                    break;
                case "ClickThrough":
                    mCreativeData.mClickThroughUrl = getCharacters();
                    break;
                case "CustomClick":
                    parseOnEndCustomClick();
                    break;
                case "MediaFile":
                    parseOnEndMediaFile();
                    break;
                case "InteractiveCreativeFile":
                    parseOnEndInteractiveCreativeFile();
                    break;
                case "Duration":
                    // Duration text is kept as a string on the creative data, which LinearCreative
                    // receives whole.
                    mCreativeData.mDuration = getCharacters();
                    break;
                case "AdParameters":
                    mCreativeData.mAdParameters.setValue(getCharacters());
                    break;
                case "UniversalAdId":
                    parseOnEndUniversalAdId();
                    break;

                // NonLinear nodes
                case "NonLinearAds":
                    // Wraps the non-linear creatives and the shared tracking map collected since
                    // NonLinearAds started, then replaces those collections for the next block.
                    mAdvertData.mNonLinearAds = new NonLinearAds(mNonLinearAdsData.mTrackingMap,
                            mNonLinearAdsData.mNonLinearCreatives);
                    mNonLinearAdsData.clear();
                    break;
                case "NonLinear":
                    parseOnEndNonLinear();
                    break;
                case "NonLinearClickTracking":
                    parseOnEndNonLinearClickTracking();
                    break;
                case "NonLinearClickThrough":
                    mCreativeData.mClickThroughUrl = getCharacters();
                    break;

                // Companion nodes
                case "CompanionAds":
                    // Wraps the collected companions and ends companion-local extension handling
                    // before the scratch companion data is replaced.
                    mAdvertData.mCompanionAds = new CompanionAds(mCompanionAdsData.mRequired,
                            mCompanionAdsData.mCompanions);
                    mProcessingInnerCreativeExtensions = false;
                    mCompanionAdsData.clear();
                    break;
                case "Companion":
                    parseOnEndCompanion();
                    break;
                case "CompanionClickTracking":
                    parseOnEndCompanionClickTracking();
                    break;
                case "CompanionClickThrough":
                    mCreativeData.mClickThroughUrl = getCharacters();
                    break;

                // Common nodes
                case "Creative":
                    parseOnEndCreative();
                    break;
                case "CreativeExtensions":
                    // Ends the creative or companion extension block, making the remaining root
                    // node that creative's or companion's extensions.
                    pop(false, false);
                    break;
                case "StaticResource":
                    parseOnEndStaticResource();
                    break;
                case "HTMLResource":
                    parseOnEndHtmlResource();
                    break;
                case "IFrameResource":
                    parseOnEndIFrameResource();
                    break;
                case "AltText":
                    // AltText belongs to the fallback image while one is open, otherwise to the
                    // creative. Icons never receive AltText.
                    if (mIconClickFallbackImageData != null) {
                        mIconClickFallbackImageData.mAltText = getCharacters();
                    } else {
                        mCreativeData.mAltText = getCharacters();
                    }
                    break;

                // UI nodes
                case "Icon":
                    parseOnEndIcon();
                    break;
                case "IconClickTracking":
                    parseOnEndIconClickTracking();
                    break;
                case "IconViewTracking":
                    parseOnEndIconViewTracking();
                    break;
                case "IconClickThrough":
                    mIconData.mClickThroughUrl = getCharacters();
                    break;
                case "IconClickFallbackImage":
                    parseOnEndIconClickFallbackImage();
                    break;

                // Verification nodes
                case "Verification":
                    parseOnEndVerification();
                    break;
                case "JavaScriptResource":
                    parseOnEndJavaScriptResource();
                    break;
                case "ExecutableResource":
                    parseOnEndExecutableResource();
                    break;
                case "VerificationParameters":
                    mAdvertData.mVerificationParameters = getCharacters();
                    break;

                case "ViewUndetermined":
                case "NotViewable":
                case "Viewable":
                    parseOnEndViewableImpression(qname);
                    break;
                default:
                    break;
            }
            // Clearing after every end tag stops one element's text from being read by the next
            // end tag that has no text of its own.
            mCharacters = null;
        }

        /**
         * advertStack selects the advert stack; otherwise the companion stack is used inside
         * CompanionAds of a companion creative, else the creative stack. With subNode the popped
         * node is attached to the new top. Without it, the node becomes the finished extension
         * root for the advert, companion or creative.
         */
        private void pop(final boolean advertStack, final boolean subNode) {

            // Depending on supplied parameter, extract the top-level list and remove the top node
            List<XmlNode> stack;
            if (advertStack) {
                stack = mAdvertData.mExtensionStack;

            } else if (mAdvertData.mCurrentCreativeType == CreativeType.COMPANION
                    && mProcessingInnerCreativeExtensions) {
                stack = mCreativeData.mCompanionExtensionStack;

            } else {
                stack = mCreativeData.mExtensionStack;
            }
            int n = stack.size();
            // The top node is removed before the parent is read, so the parent sits at index n-2
            // of the original size.
            XmlNode node = stack.get(n - 1);
            stack.remove(n - 1);

            // If this is a sub-node, add to parent, else attach to object creation data node.
            if (subNode) {
                XmlNode parent = stack.get(n - 2);
                parent.addChild(node);
            } else {
                if (advertStack) {
                    mAdvertData.mExtensions = node;

                } else if (mAdvertData.mCurrentCreativeType == CreativeType.COMPANION
                        && mProcessingInnerCreativeExtensions) {
                    mCreativeData.mCompanionExtensions = node;

                } else {
                    mCreativeData.mExtensions = node;
                }
            }
        }

        /**
         * Returns the trimmed text of the latest text event, or an empty string when none arrived
         * since the last end tag. End handlers use this instead of mCharacters.
         */
        private String getCharacters() {
            // Elements without text content leave no characters data
            return mCharacters == null ? "" : mCharacters.trim();
        }

        /**
         * A version string that Version rejects with IllegalArgumentException counts as invalid,
         * as does any version comparing below mMinVASTVersion.
         */
        private static boolean checkValidVersion(String version) {
            try {
                Version v = new Version(version);
                return v.compareTo(mMinVASTVersion) >= 0;
            } catch (IllegalArgumentException e) {
                // Invalid format - fall through for warning
            }
            return false;
        }

        /**
         * Missing or empty values are skipped, so only attributes with content become properties.
         */
        private void populateCreativeProperty(HashMap<String, String> attributes, String name) {
            String value = attributes.get(name);
            if (!TextUtils.isEmpty(value)) {
                mCreativeData.mProperties.add(new VASTProperty(name, value));
            }
        }

        /**
         * NonLinear attributes share the creative property list, as do Companion and
         * InteractiveCreativeFile attributes.
         */
        private void populateNonLinearProperty(HashMap<String, String> attributes, String name) {
            populateCreativeProperty(attributes, name);
        }

        /**
         * Iterates a HashMap's keys, so the order of the resulting properties is unspecified and
         * need not follow the attribute order in the document.
         */
        private void populateNonLinearPropertyList(HashMap<String, String> attributes) {
            for (String name : attributes.keySet()) {
                populateNonLinearProperty(attributes, name);
            }
        }

        private void populateIconProperty(HashMap<String, String> attributes, String name) {
            String value = attributes.get(name);
            if (!TextUtils.isEmpty(value)) {
                mIconData.mProperties.add(new VASTProperty(name, value));
            }
        }

        /**
         * Same unspecified ordering as the non-linear list, but the properties go to the icon
         * data.
         */
        private void populateIconPropertyList(HashMap<String, String> attributes) {
            for (String name : attributes.keySet()) {
                populateIconProperty(attributes, name);
            }
        }

        private void populateCompanionProperty(HashMap<String, String> attributes, String name) {
            populateCreativeProperty(attributes, name);
        }

        private void populateCompanionPropertyList(HashMap<String, String> attributes) {
            for (String name : attributes.keySet()) {
                populateCompanionProperty(attributes, name);
            }
        }

        private void populateInteractiveCreativeProperty(HashMap<String, String> attributes, String name) {
            populateCreativeProperty(attributes, name);
        }

        /**
         * Only apiFramework, type and variableDuration are read. A missing or empty
         * variableDuration is stored as the string "false".
         */
        private void populateInteractiveCreativePropertyList(HashMap<String, String> attributes) {
            populateInteractiveCreativeProperty(attributes, "apiFramework");
            populateInteractiveCreativeProperty(attributes, "type");
            if (TextUtils.isEmpty(attributes.get("variableDuration"))) {
                mCreativeData.mProperties.add(new VASTProperty("variableDuration", "false"));
            } else {
                populateInteractiveCreativeProperty(attributes, "variableDuration");
            }
        }

        private void populateIconClickFallbackImageProperty(HashMap<String, String> attributes, String name) {
            String value = attributes.get(name);
            if (!TextUtils.isEmpty(value)) {
                mIconClickFallbackImageData.mProperties.add(new VASTProperty(name, value));
            }
        }

        /**
         * Only width and height are copied from the fallback image attributes.
         */
        private void populateIconClickFallbackImagePropertyList(HashMap<String, String> attributes) {
            populateIconClickFallbackImageProperty(attributes, "width");
            populateIconClickFallbackImageProperty(attributes, "height");
        }

        /**
         * Errors are raised only for linear breaks: a start of -1 from an unreadable timeOffset,
         * and a break with neither adverts nor tracking. Both may be reported for the same break.
         */
        private void checkParseErrorOnEndVmapAdBreak(AdBreak adbreak) {
            if (BreakType.LINEAR == adbreak.getAdBreakType()) {
                if (adbreak.getStart() == -1) {
                    mBroker.getParsingErrorsList().add(new ParsingErrors.Error(mAdbreakData.mIdentifier,
                            ParsingErrors.INVALID_START_TIME,
                            "Invalid start time: " + mAdbreakData.mTimeOffset));
                }
                if (adbreak.getAdverts().isEmpty() && adbreak.getTrackingMap().isEmpty()) {
                    mBroker.getParsingErrorsList().add(new ParsingErrors.Error(mAdbreakData.mIdentifier,
                            ParsingErrors.EMPTY_ADBREAK,
                            "Empty ad break at offset: " + mAdbreakData.mTimeOffset + ")"));
                }
            }
        }
    }

    /**
     * Scratch data for the Ad being parsed, handed whole to the Advert and AdVerification
     * constructors. clear runs at the end of every Ad.
     */
    static class AdvertData {

        AdvertWrapper mTopLevelWrapper;
        LinearCreative mLinearCreative;
        NonLinearAds mNonLinearAds;
        CompanionAds mCompanionAds;
        XmlNode mExtensions;

        List<VASTProperty> mProperties = new ArrayList<>();
        /**
         * Extension node stack for the advert; parseAdvertExtensionsForOnEndDefault describes its
         * layout.
         */
        private List<XmlNode> mExtensionStack = new ArrayList<>();
        /**
         * Creative type of the latest Linear, NonLinearAds or CompanionAds start tag, used to
         * route tracking and extension data. It is null before the first Ad ends and NONE after
         * each clear.
         */
        private CreativeType mCurrentCreativeType;

        Map<String, TrackingReport> mViewableImpressions = new HashMap<>();

        TrackingReport mImpressions;
        TrackingReport mErrors;
        List<AdVerification> mAdVerifications = new ArrayList<>();
        Map<String, TrackingReport> mVerificationEvents = new HashMap<>();

        private String mAdSystemVersion;
        private String mAdvertiserId;
        private String mCategoryAuthority;
        private String mPricingModel;
        private String mPricingCurrency;
        private String mSurveyType;
        String mVerificationVendor;
        String mVerificationParameters;
        List<VASTProperty> mVerificationResources = new ArrayList<>();
        private String mVerificationApiFramework;
        private String mVerificationBrowserOptional;
        private String mVerificationResourceType;
        boolean mFiller;
        boolean mNonLinear;

        String mAdType;
        int mSequence;
        String mId;

        /**
         * Assigns new collections rather than emptying the old ones, so collections already passed
         * to built objects are not altered. The verification attribute fields are reset by their
         * own end handlers instead of here.
         */
        void clear() {
            mCurrentCreativeType = CreativeType.NONE;
            mLinearCreative = null;
            mNonLinearAds = null;
            mCompanionAds = null;
            mExtensions = null;
            mExtensionStack = new ArrayList<>();
            mProperties = new ArrayList<>();
            mSequence = 0;
            mAdType = null;
            mAdSystemVersion = null;
            mAdvertiserId = null;
            mCategoryAuthority = null;
            mPricingModel = null;
            mPricingCurrency = null;
            mSurveyType = null;
            mImpressions = null;
            mErrors = null;
            mViewableImpressions = new HashMap<>();
            mAdVerifications = new ArrayList<>();
            mVerificationVendor = null;
            mVerificationEvents = new HashMap<>();
            mVerificationResources = new ArrayList<>();
            mVerificationParameters = null;
            mId = null;
            mFiller = false;
            mNonLinear = false;
            mTopLevelWrapper = null;
        }

        /**
         * Extract the Velnodex specific identifier from the standard VAST Ad id attribute.
         *
         * @return The Velnodex identifier contained in the VAST Ad id attribute.
         */
        String getMediaIdentifier() {
            if (mId != null) {
                // The id must split into exactly two parts. "ad1_YO_m42" gives "m42", while
                // "a_YO_b_YO_c" (three parts) gives an empty string, as does "ad1_YO_", because
                // String.split drops the trailing empty part and leaves one.
                String[] ids = mId.split("_YO_");
                if (ids.length == 2) {
                    return ids[1];
                }
            }
            return "";
        }
    }

    /**
     * Collects NonLinear creatives and the tracking shared by the NonLinearAds element until it
     * closes.
     */
    private static class NonLinearAdsData {

        private List<NonLinearCreative> mNonLinearCreatives = new ArrayList<>();
        private Map<String, TrackingReport> mTrackingMap = new HashMap<>();

        void clear() {
            mNonLinearCreatives = new ArrayList<>();
            mTrackingMap = new HashMap<>();
        }
    }

    /**
     * Collects the companions and the required attribute until CompanionAds closes.
     */
    private static class CompanionAdsData {

        private String mRequired;
        private List<CompanionCreative> mCompanions = new ArrayList<>();

        void clear() {
            mRequired = null;
            mCompanions = new ArrayList<>();
        }
    }

    /**
     * Scratch data for the open Icon. A non-empty mProperties is what marks an icon as being
     * parsed.
     */
    private static class IconData {

        private List<Resource> mResources = new ArrayList<>();
        private List<VASTProperty> mProperties = new ArrayList<>();
        private String mClickThroughUrl;
        private String mStaticResourceCreativeType;
        private List<String> mClickTrackings = new ArrayList<>();
        private List<IconClickFallbackImage> mClickFallbackImages = new ArrayList<>();
        private List<String> mViewTrackings = new ArrayList<>();
        private boolean mHTMLResourceEncoded;

        void clear() {
            mProperties = new ArrayList<>();
            mResources = new ArrayList<>();
            mClickThroughUrl = null;
            mStaticResourceCreativeType = null;
            mClickTrackings = new ArrayList<>();
            mClickFallbackImages = new ArrayList<>();
            mViewTrackings = new ArrayList<>();
            mHTMLResourceEncoded = false;
        }
    }

    /**
     * Scratch data for one IconClickFallbackImage. The handler creates a new instance per element
     * and discards it at the end tag rather than clearing it.
     */
    private static class IconClickFallbackImageData {

        private List<VASTProperty> mProperties = new ArrayList<>();
        private Resource mResource = null;
        private String mStaticResourceCreativeType;
        private String mAltText;

        void clear() {
            mProperties = new ArrayList<>();
            mResource = null;
            mStaticResourceCreativeType = null;
            mAltText = null;
        }
    }

    /**
     * Scratch data for the current Creative and its Linear, NonLinear or Companion children,
     * passed whole to the creative constructors. clear resets per-child fields after each child,
     * and clearAll also resets ids, sequence, universal ad ids and the creative extension stack at
     * the Creative end.
     */
    static class CreativeData {

        String mAdvertId;
        String mId;
        int mSequence;
        List<VASTProperty> mUniversalAdIds = new ArrayList<>();
        private String mUniversalAdIdRegistry;
        private List<XmlNode> mExtensionStack = new ArrayList<>();
        XmlNode mExtensions;

        private List<String> mClickThroughTrackings = new ArrayList<>();
        private List<String> mClickThroughCustoms = new ArrayList<>();

        private List<Resource> mNonlinearResources = new ArrayList<>();

        String mDuration;
        Map<String, TrackingReport> mTrackingMap = new HashMap<>();
        TrackingReport mInteractiveTracking;
        List<IndustryIcon> mIcons = new ArrayList<>();
        String mCurrentAssetUri;
        String mSkipOffset;

        private String mClickThroughUrl;
        VASTProperty mAdParameters;
        private String mStaticResourceCreativeType;
        private String mTrackingEvent;
        private boolean mHTMLResourceEncoded;
        XmlNode mCompanionExtensions;
        /**
         * Never replaced, not even by clearAll; nodes are only pushed and popped during companion
         * extension parsing.
         */
        private final List<XmlNode> mCompanionExtensionStack = new ArrayList<>();
        String mAltText;
        private String mICSource;
        List<VASTProperty> mProperties = new ArrayList<>();

        void clearAll() {
            mAdvertId = null;
            mId = null;
            mSequence = 0;
            mUniversalAdIds = new ArrayList<>();
            mUniversalAdIdRegistry = null;
            mExtensionStack = new ArrayList<>();
            mExtensions = null;

            clear();
        }

        /**
         * Leaves the creative extension stack and the creative-level ids intact, so they survive
         * across sibling NonLinear or Companion elements.
         */
        void clear() {
            mClickThroughUrl = null;
            mClickThroughTrackings = new ArrayList<>();
            mClickThroughCustoms = new ArrayList<>();
            mNonlinearResources = new ArrayList<>();
            mDuration = null;
            mTrackingMap = new HashMap<>();
            mInteractiveTracking = null;
            mIcons = new ArrayList<>();
            mCurrentAssetUri = null;
            mSkipOffset = null;
            mAdParameters = null;
            mStaticResourceCreativeType = null;
            mTrackingEvent = null;
            mHTMLResourceEncoded = false;
            mAltText = null;
            mCompanionExtensions = null;
            mICSource = null;

            mProperties = new ArrayList<>();
        }
    }

    /**
     * Scratch data for the current vmap:AdBreak, filled by vmap:AdBreak, velnodex:AdBreak,
     * vmap:Tracking and the Ads inside the break.
     */
    private static class AdbreakData {

        private int mDuration;
        private String mPosition;
        private BreakType mBreakType;

        private String mIdentifier;
        private String mAdTagURI;
        private String mTrackingEvent;
        private List<Advert> mAdverts = new ArrayList<>();
        private Map<String, TrackingReport> mTimelineTrackingMap = new HashMap<>();
        private String mTimeOffset;
        /**
         * Break start as returned by timeStringtoMillis. It may be -1 for a linear break without a
         * usable timeOffset, and the broker's normalised value may replace it when the break ends.
         */
        private long mStart;
        private long mEarlyReturn;

        /**
         * Converts an offset relative to the break start into an absolute time, so vmap:AdBreak
         * must already have set mStart.
         */
        void setRelativeEarlyReturn(int t) {
            mEarlyReturn = mStart + t;
        }

        /**
         * Resets everything, including mBreakType to null, so an Ad seen outside any break is
         * treated as non-linear.
         */
        void clear() {
            mAdverts = new ArrayList<>();
            mTimelineTrackingMap = new HashMap<>();
            mTrackingEvent = null;
            mTimeOffset = null;
            mStart = 0;
            mDuration = 0;
            mPosition = null;
            mBreakType = null;
            mIdentifier = null;
            mAdTagURI = null;
            mEarlyReturn = 0;
        }
    }

    /**
     * Stream-level values from velnodex:Stream, exposed read-only through getters. The dates stay
     * null when the PDT attributes are absent or rejected.
     */
    public static class StreamData {

        String mHostNode;
        String mHostSuffix;
        /**
         * Set only when urlSuffix contains the session pattern; otherwise null.
         */
        String mSessionIdentifier;

        Date mPdtInitial;
        Date mPdtStart;
        Date mPdtEnd;
        /**
         * Stream duration as returned by timeStringtoMillis, with 0 as the fallback passed to the
         * conversion.
         */
        int mDuration;

        public String getSessionIdentifier() {
            return mSessionIdentifier;
        }

        public int getDuration() {
            return mDuration;
        }

        public Date getPdtInitial() {
            return mPdtInitial;
        }

        public Date getPdtStart() {
            return mPdtStart;
        }

        public Date getPdtEnd() {
            return mPdtEnd;
        }

        public String getHostNode() {
            return mHostNode;
        }

        public String getHostSuffix() {
            return mHostSuffix;
        }
    }

    /**
     * NONE is the reset value set by AdvertData.clear. While it is in effect, tracking URLs other
     * than verification events are dropped.
     */
    private enum CreativeType {
        NONE,
        COMPANION,
        LINEAR,
        NONLINEAR
    }
}
