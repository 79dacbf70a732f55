package com.velnodex.admanagement;

import android.text.TextUtils;

import com.velnodex.admanagement.util.CustomStringBuilder;

import java.util.ArrayList;
import java.util.List;

/**
 * An abstract superclass, instances of which are common to both the
 * {@link LinearCreative} and {@link NonLinearCreative} implementations.
 * <p>
 * For a given advertisement (advert), a Creative element (which is an instance of a Creative
 * sub-class) contains information about one specific video-asset that conforms to the
 * VAST specification. For this reason, instances exhibit a one-to-one relationship with the
 * advertisement instance from which they're derived.
 */

public abstract class Creative implements XmlValidation, CreativeEventHandler {

    /**
     * Id of the advertisement that the creative belongs to.
     */
    private final String mAdvertId;
    /**
     * Unique ID for the Creative, as defined in the VAST Specification.
     */
    private final String mId;

    /**
     * AdParameters element as defined in the VAST Specification.
     */
    private final VASTProperty mAdParameters;
    /**
     * List of universal AdIds as defined in the VAST Specification.
     */
    private List<VASTProperty> mUniversalAdIds;
    /**
     * Creative sequence.
     */
    private final int mSequence;
    /**
     * True if the creative is non-linear.
     */
    private boolean mNonLinear;
    /**
     * The <code>extensions</code> element from the &lt;Creative&gt; element.
     */
    XmlNode mExtensions;

    /**
     * Constructor.
     */
    Creative(final AnalyticParser.CreativeData data) {
        // Null or empty identifiers are stored as "", so getAdvertIdentifier and
        // getCreativeIdentifier never return null.
        mAdvertId = TextUtils.isEmpty(data.mAdvertId) ? "" : data.mAdvertId;
        mId = TextUtils.isEmpty(data.mId) ? "" : data.mId;
        // This copies the parser's list, so later changes to data.mUniversalAdIds do not reach
        // this creative. If data.mUniversalAdIds is null, the copy constructor throws.
        mUniversalAdIds = new ArrayList<>(data.mUniversalAdIds);
        mSequence = data.mSequence;
        mAdParameters = data.mAdParameters;
        mExtensions = data.mExtensions;
        // Every creative starts out linear. Subclasses or callers switch this flag with
        // setNonLinear.
        mNonLinear = false;
    }

    /**
     * The identifier of the advertisement that the Creative element belongs to.
     *
     * @return the {@code String} identifying the parent advertisement.
     */
    public String getAdvertIdentifier() {
        return mAdvertId;
    }
    /**
     * Returns the 'AdParameters' element as defined in the VAST
     * specification.
     *
     * @return the {@code VASTProperty} element.
     */
    public VASTProperty getAdParameters() {
        return mAdParameters;
    }
    /**
     * Returns the 'UniversalAdId' element as defined in the VAST
     * specification.
     *
     * @return the {@code List<VASTProperty>} elements.
     */
    public List<VASTProperty> getUniversalAdIds() {
        // This returns the live list rather than a read-only view, so changes made by the caller
        // show up in this creative.
        return mUniversalAdIds;
    }
    /**
     * Returns the 'Extensions' element as defined in the VAST
     * specification.
     *
     * @return the {@code XmlNode}
     */
    public XmlNode getExtensions() {
        return mExtensions;
    }
    /**
     * The identifier of a Creative element.
     *
     * @return the {@code String} identifying the parent Creative element.
     */
    public String getCreativeIdentifier() {
        return mId;
    }

    /**
     * Gets the sequence of this Creative.
     *
     * @return the sequence of this Creative.
     */
    public int getSequence() {
        return mSequence;
    }

    /**
     * Determines whether this Creative is non-linear.
     *
     * @return {@code true} if this Creative is non-linear.
     */
    public boolean isNonLinear() {
        return mNonLinear;
    }

    /**
     * Sets whether this Creative is non-linear.
     *
     * @param nonLinear true if this Creative is non-linear.
     */
    public void setNonLinear( boolean nonLinear ) {
        mNonLinear = nonLinear;
    }

  /**
   * Returns a String representation of the Creative that can be used for logging.
   * <p>
   * The Creative attributes - id, adId, sequence - are included in the output along with
   * nested components, with each line prefixed with ' - '.
   * <p>
   * @return the {@code String} representation.
   */
    @Override
    public String toString() {

      StringBuilder sb = new StringBuilder();
      // %n gives the platform line separator, while the lines below use a literal "\n".
      sb.append(String.format("%n - Id:%s AdId:%s Sequence:%d", mId, mAdvertId,
                              mSequence));
      if(mAdParameters != null) {
          sb.append("\n - AdParameters:\n");
          sb.append(CustomStringBuilder.toIndentedString(mAdParameters));
      }
      // This check matters only after setUniversalAdIds(null), because the constructor always
      // assigns a list.
      if(mUniversalAdIds != null) {
          sb.append("\n - UniversalAdIds:");
          for(VASTProperty universalAdId : mUniversalAdIds) {
              sb.append("\n");
              sb.append(CustomStringBuilder.toIndentedString(universalAdId));
          }
      }
      if(mExtensions != null) {
          sb.append("\n - CreativeExtensions:\n");
          sb.append(CustomStringBuilder.toIndentedString(mExtensions));
      }
      return sb.toString();
    }

    /**
     * This replaces the list copied in the constructor with the caller's own list, without copying
     * it.
     */
    void setUniversalAdIds(List<VASTProperty> universalAdIds) {
        mUniversalAdIds = universalAdIds;
    }

    void setExtensions(XmlNode extensions) {
        mExtensions = extensions;
    }
}
