package com.velnodex.admanagement;

/**
 * Representation of advert wrapper in a list of advert wrappers, see {@link Advert#getLineage()}.
 *
 */
public final class AdvertWrapper implements XmlValidation {

    private AdvertWrapper mChild;
    private final String  mAdSystem;             // wrapper adSystem
    private final String  mCreativeIdentifier;
    private final String  mIdentifier;           // wrapper identifier

    /**
     * AdvertWrapper.
     * <p>
     *
     * @param identifier
     *            The identifier of this wrapper.
     * @param creativeIdentifier
     *            The creative identifier of this wrapper.
     * @param adSystem
     *            The AdSystem sourcing this wrapper.
     */
    AdvertWrapper(final String identifier, final String creativeIdentifier, final String adSystem) {
        mIdentifier = identifier;
        mCreativeIdentifier = creativeIdentifier;
        mAdSystem = adSystem;
    }

    /**
     * Gets the AdSystem that sourced this VAST wrapper.
     * <p>
     *
     * @return The AdSystem as String.
     */
    public String getAdSystem() {
        return mAdSystem;
    }

    /**
     * Gets the next wrapper in the VAST lineage.
     * <p>
     *
     * @return The child wrapper - null if there is no child.
     */
    public AdvertWrapper getLineage() {
        return mChild;
    }

    /**
     * Returns the creative identifier from Wrapper.
     *
     * @return The creative identifier String
     */
    public String getCreativeIdentifier() {
        return mCreativeIdentifier;
    }

    /**
     * Returns the Wrapper identifier.
     *
     * @return The identifier as String
     */
    public String getIdentifier() {
        return mIdentifier;
    }

    @Override
    public String toString() {
        final StringBuilder builder = new StringBuilder();
        builder.append("Id:").append(mIdentifier).append(" CreativeId:").append(mCreativeIdentifier).append(" AdSystem:")
                .append(mAdSystem);

        if (mChild != null) {
            builder.append("\nChild: ").append(mChild.toString());
        }

        return builder.toString();
    }

    /**
     * Sets the child wrapper in the lineage.
     * <p>
     *
     * @param child
     *            The child wrapper.
     */
    void setChild(final AdvertWrapper child) {
        mChild = child;
    }

    @Override
    public boolean isValid() {
        boolean valid = true;
        AdvertWrapper wrapper = this;

        // Every link in the chain is checked. The loop stops at the first empty identifier, and a
        // single wrapper needs only its own identifier to be non-empty.
        do {
            valid = (!wrapper.mIdentifier.isEmpty());
            wrapper = wrapper.getLineage();
        } while (valid && (wrapper != null));

        return valid;
    }

}
