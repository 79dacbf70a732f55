package com.velnodex.admanagement;

import com.velnodex.admanagement.util.CustomStringBuilder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The class used to represent XML data.
 */

public final class XmlNode {

    private final String mName;
    private final HashMap<String, String> mAttributes;
    private final ArrayList<XmlNode> mChildren = new ArrayList<>();
    private String mText = "";

    /**
     * The child nodes contained within this node.
     */

    public List<XmlNode> getChildren() {
        return Collections.unmodifiableList(mChildren);
    }

    /**
     * The Attributes present within this Node.
     * @return HashMap of Key Value Pairs
     */

    public Map<String, String> getAttributes() {
        // Returns the internal map itself, unlike getChildren, so callers can change this node's
        // attributes.
        return this.mAttributes;
    }

    /**
     * Access a value that belongs to one of the attributes.
     * @param key of the required attribute.
     * @return the attribute value or null if not found.
     */
    public String getAttribute(String key) {
        return this.mAttributes.get(key);
    }

    /**
     * The name of the node.
     */

    public String getName() {
        return this.mName;
    }

    /**
     * The text associated directly with the node.
     */

    public String getInnerText() {
        return this.mText;
    }

    /**
     * The node with any children neatly printed in indented format.
     * @return XML fragment
     */
    @Override
    public String toString() {

        final StringBuilder builder = new StringBuilder();
        builder.append("<")
                .append(mName);

        for (Map.Entry<String, String> pair : mAttributes.entrySet()) {
            builder.append(attributeToString(pair.getKey(), pair.getValue()));
        }

        // With no text and no children the element is written self-closing, as in <a x="1"/>.
        if (mChildren.isEmpty() && mText.equals("")) {
            builder.append("/>");
        } else {
            //Conclusion of start element
            builder.append(">");

            if (!mText.equals("")) {
                builder.append(mText);
            }

            // Handle children
            for (XmlNode child : mChildren) {
                // Each child starts on a new line and is indented one level below this node.
                builder.append(CustomStringBuilder.toIndentedString("\n" + child));
            }

            // A text-only element closes on the same line; once it has children, the end tag goes
            // on its own line, unindented.
            if ((!mText.equals("")) && (mChildren.isEmpty())) {
                builder.append("</")
                        .append(mName)
                        .append('>');
            } else {
                builder.append(CustomStringBuilder.toUnindentedString("\n" + "</" + mName + ">"));
            }
        }

        return builder.toString();
    }

    void addChild(XmlNode child) {
        this.mChildren.add(child);
    }

    void setInnerText(String xml) {
        this.mText = xml;
    }

    /**@hide */
    XmlNode(String name, Map<String, String> attributes) {
        this.mName = name;
        // The attributes are copied, so later changes to the caller's map do not reach this node.
        this.mAttributes = new HashMap<>(attributes);
    }

    private static String attributeToString(String key, String value) {
        // Values are inserted as they are, with no escaping of quotes or ampersands.
        return String.format(" %s=\"%s\"", key, value);
    }
}
