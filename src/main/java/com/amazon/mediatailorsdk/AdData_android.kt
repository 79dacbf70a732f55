/*
 * Parses two kinds of XML extension snippets into AdData objects with Android's pull parser.
 * adChoicesFromExtension walks the elements while keeping a dotted path from the root, and matches
 * that path against the PATH_ constants to build Icon objects with their click-through and
 * fallback images. adVerificationFromExtension remembers only the currently open tag name and
 * collects a vendor, a script URI and parameters. Both run element text through trimmedText. Both
 * log a warning and return null when nothing usable was found or when any exception is thrown.
 */
package com.amazon.mediatailorsdk

import android.util.Xml
import com.amazon.mediatailorsdk.logs.getLogger
import java.io.ByteArrayInputStream
import org.xmlpull.v1.XmlPullParser

/**
 * Prefix for every warning logged by the two parsers below.
 */
private const val tag = "adData: "
/**
 * Used to filter unwanted characters in text
 */
private val regexJunks = Regex("\\n|<!\\[CDATA\\[|]]>")

/**
 * Removes every newline and every literal CDATA opener and closer anywhere in the text, then trims
 * outer whitespace; for example "\n <![CDATA[abc]]> " becomes "abc", and null stays null.
 */
private fun trimmedText(text: String?): String? {
    return text?.replace(regexJunks, "")?.trim()
}

/**
 * Dotted paths from the document root "$" that adChoicesFromExtension compares against; the ones
 * named with a 2 describe a document whose root element is IconClickFallbackImages instead of
 * Icon.
 */
const val PATH_ICONCLICKFALLBACKIMAGE = "$.Icon.IconClicks.IconClickFallbackImages.IconClickFallbackImage"

const val PATH_ICONCLICKTHROUGH = "$.Icon.IconClicks.IconClickThrough"

const val PATH_ICONCLICKFALLBACKIMAGE2 = "$.IconClickFallbackImages.IconClickFallbackImage"

const val PATH_ICONCLICKFALLBACKIMAGE2_ALTTEXT = "$.IconClickFallbackImages.IconClickFallbackImage.AltText"

const val PATH_ICONCLICKFALLBACKIMAGE2_STATICRESOURCE = "$.IconClickFallbackImages.IconClickFallbackImage.StaticResource"

const val PATH_ICONCLICKS = "$.Icon.IconClicks"

const val PATH_ICONCLICKFALLBACKIMAGES = "$.Icon.IconClicks.IconClickFallbackImages"

const val PATH_ICON = "$.Icon"

const val PATH_ICONCLICKFALLBACKIMAGES2 = "$.IconClickFallbackImages"

const val PATH_STATICRESOURCE = "$.Icon.StaticResource"

const val PATH_ICONCLICKFALLBACKIMAGE_ALTTEXT = "$.Icon.IconClicks.IconClickFallbackImages.IconClickFallbackImage.AltText"

const val PATH_ICONCLICKFALLBACKIMAGE_STATICRESOURCE = "$.Icon.IconClicks.IconClickFallbackImages.IconClickFallbackImage.StaticResource"

/**
 * Builds the adChoices icons from XML
 */
fun adChoicesFromExtension(content: String): ArrayList<AdData.Icon>? {
    // Any exception thrown while parsing, such as from a malformed document, is caught below,
    // logged and turned into null.
    try {

        val adChoicesResult = ArrayList<AdData.Icon>()
        // State shared across events: the most recently started icon and fallback image receive
        // attributes and text, and the open fallback image list collects images until its element
        // closes.
        var icon: AdData.Icon? = null
        var iconClicks: AdData.Icon.IconClicks?
        var iconClickFallbackImage: AdData.Icon.IconClickFallbackImage? = null
        var iconClickFallbackImages: ArrayList<AdData.Icon.IconClickFallbackImage>? = null
        // path is the dotted path of the currently open element, and stackPath holds the parent
        // paths so that each END_TAG can restore the previous one.
        var path = "$"
        val stackPath = ArrayList<String>()

        val xmlPullParser = Xml.newPullParser()

        // With namespace processing off, name returns the raw tag name, so a prefixed element
        // would match no path.
        xmlPullParser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, false)
        xmlPullParser.setInput(
            ByteArrayInputStream(content.toByteArray()),
            null
        )

        // Basic XML parser for the AdIcons XML section, tracking the element path
        while (xmlPullParser.eventType != XmlPullParser.END_DOCUMENT) {
            when (xmlPullParser.eventType) {
                XmlPullParser.START_TAG ->
                {
                    // Pushes the parent path before extending it; for <Icon><IconClicks> the path
                    // becomes "$.Icon" and then "$.Icon.IconClicks". Only a root of Icon or
                    // IconClickFallbackImages can match, so a document that wraps these in another
                    // element yields no icons.
                    stackPath.add(path)
                    path = "$path.${xmlPullParser.name}"
                    when(path)
                    {
                        // Attributes are copied only when present, and those fields are left
                        // untouched otherwise.
                        PATH_ICON -> {
                            icon = AdData.Icon()
                            adChoicesResult.add(icon)
                            xmlPullParser.getAttributeValue(null, "program")?.let {
                                icon.program = it
                            }
                            xmlPullParser.getAttributeValue(null, "width")?.let {
                                icon.width = it
                            }
                            xmlPullParser.getAttributeValue(null, "height")?.let {
                                icon.height = it
                            }
                            xmlPullParser.getAttributeValue(null, "xPosition")?.let {
                                icon.xPosition = it
                            }
                            xmlPullParser.getAttributeValue(null, "yPosition")?.let {
                                icon.yPosition = it
                            }
                        } PATH_ICONCLICKS -> {
                        // This path exists only after the Icon start tag, so icon has already been
                        // set.
                        icon!!.iconClicks = AdData.Icon.IconClicks()
                        }
                        PATH_ICONCLICKFALLBACKIMAGES -> {
                            iconClickFallbackImages = ArrayList()
                        }
                        // Adds the image to the list that was created when the enclosing
                        // IconClickFallbackImages element started.
                        PATH_ICONCLICKFALLBACKIMAGE -> {
                            iconClickFallbackImage = AdData.Icon.IconClickFallbackImage()
                            iconClickFallbackImages!!.add(iconClickFallbackImage)
                            xmlPullParser.getAttributeValue(null, "width")?.let {
                                iconClickFallbackImage.width = it
                            }
                            xmlPullParser.getAttributeValue(null, "height")?.let {
                                iconClickFallbackImage.height = it
                            }
                        }
                        // When the root is IconClickFallbackImages there are no Icon or IconClicks
                        // elements, so the icon, its click holder and the image list are all
                        // created at once here.
                        PATH_ICONCLICKFALLBACKIMAGES2 -> {
                            icon = AdData.Icon()
                            adChoicesResult.add(icon)
                            xmlPullParser.getAttributeValue(null, "program")?.let {
                                icon.program = it
                            }
                            iconClicks = AdData.Icon.IconClicks()
                            icon?.iconClicks = iconClicks

                            iconClickFallbackImages = ArrayList()
                        }
                        PATH_ICONCLICKFALLBACKIMAGE2 -> {
                            iconClickFallbackImage = AdData.Icon.IconClickFallbackImage()
                            iconClickFallbackImages!!.add(iconClickFallbackImage)
                            xmlPullParser.getAttributeValue(null, "width")?.let {
                                iconClickFallbackImage.width = it
                            }
                            xmlPullParser.getAttributeValue(null, "height")?.let {
                                iconClickFallbackImage.height = it
                            }
                        }
                    }
                }
                XmlPullParser.END_TAG -> {
                    // path still names the closing element here; when a fallback images element
                    // closes, its collected images are stored as an array on the current icon's
                    // click holder, replacing any earlier array.
                    if (path == PATH_ICONCLICKFALLBACKIMAGES2 ||
                        path == PATH_ICONCLICKFALLBACKIMAGES) {
                        iconClicks = icon!!.iconClicks
                        iconClicks!!.iconClickFallbackImages = iconClickFallbackImages!!.toTypedArray()
                    }
                    // Restores the parent path; when the stack is empty, the path falls back to
                    // the root.
                    path = stackPath.removeLastOrNull() ?: "$"
                }
                XmlPullParser.TEXT -> {
                    // Text is matched against the path of its enclosing element, so whitespace
                    // between child tags falls under the parent's path, which no case here
                    // handles.
                    when (path) {
                        PATH_STATICRESOURCE -> {
                            icon!!.staticResource = trimmedText(xmlPullParser.text)
                        }
                        PATH_ICONCLICKFALLBACKIMAGE_STATICRESOURCE -> {
                            iconClickFallbackImage!!.staticResource =
                                trimmedText(xmlPullParser.text)
                        }
                        PATH_ICONCLICKFALLBACKIMAGE2_STATICRESOURCE -> {
                            iconClickFallbackImage!!.staticResource =
                                trimmedText(xmlPullParser.text)
                        }
                        PATH_ICONCLICKFALLBACKIMAGE_ALTTEXT -> {
                            iconClickFallbackImage!!.altText = trimmedText(xmlPullParser.text)
                        }
                        PATH_ICONCLICKFALLBACKIMAGE2_ALTTEXT -> {
                            iconClickFallbackImage!!.altText = trimmedText(xmlPullParser.text)
                        }
                        PATH_ICONCLICKTHROUGH -> {
                            iconClicks = icon!!.iconClicks
                            iconClicks!!.iconClickThrough = trimmedText(xmlPullParser.text)
                        }

                    }
                }
            }
            xmlPullParser.next()
        }
        // A list with at least one icon is returned even when none of its fields were filled in.
        if (adChoicesResult.isNotEmpty())
            return adChoicesResult

        getLogger().w(tag + "Invalid adChoices extension content: $content")
    } catch (ex: Exception) {
        getLogger().w(tag + "Exception (${ex.message}) parsing adChoices extension: $content")
    }

    return null
}

/**
 * Builds AdVerification from XML
 */
fun adVerificationFromExtension(content: String): AdData.AdVerification? {

    try {
        // Each value is overwritten on every match, so when there are several Verification or
        // resource elements, the last one wins.
        var resource: String? = null
        var vendor: String? = null
        var params: String? = null

        var tagName = ""

        val xmlPullParser = Xml.newPullParser()

        xmlPullParser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, false)
        xmlPullParser.setInput(
            ByteArrayInputStream(content.toByteArray()),
            null
        )

        // Basic XML parser for the AdVerifications section
        while (xmlPullParser.eventType != XmlPullParser.END_DOCUMENT) {
            when (xmlPullParser.eventType) {
                XmlPullParser.START_TAG ->
                {
                    // Only the innermost open tag name is tracked, without a path, so the wanted
                    // elements are recognised at any depth.
                    tagName = xmlPullParser.name
                    if (tagName == "Verification") {
                        vendor = xmlPullParser.getAttributeValue(null, "vendor")
                    }
                }
                // Resetting on every closing tag stops the whitespace after a child element from
                // overwriting the value collected inside it.
                XmlPullParser.END_TAG -> tagName = ""
                XmlPullParser.TEXT ->
                {
                    if (tagName == "JavaScriptResource") {
                        resource = trimmedText(xmlPullParser.text)
                    } else if (tagName == "VerificationParameters") {
                        params = trimmedText(xmlPullParser.text)
                    }
                }
            }
            xmlPullParser.next()
        }
        // Vendor and script URI must both be non-blank, while parameters may be null; the URI
        // becomes the single element of the resource array.
        if (!resource.isNullOrBlank() && !vendor.isNullOrBlank()) {
            val adVerification = AdData.AdVerification()
            adVerification.vendor = vendor
            adVerification.verificationParameters = params
            val javaScriptResource = AdData.AdVerification.JavaScriptResource()
            javaScriptResource.uri = resource
            adVerification.javaScriptResource = arrayOf(javaScriptResource)
            return adVerification
        }

        getLogger().w(tag + "Invalid AdVerifications extension content: $content")
    } catch (ex: Exception) {
        getLogger().w(tag + "Exception (${ex.message}) parsing AdVerifications extension: $content")
    }

    return null
}
