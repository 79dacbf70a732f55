package com.velnodex.admanagement;

import com.velnodex.admanagement.util.CustomStringBuilder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * A class representing an optional list of companion advert(s). It may have one or more companion creatives.
 */
final class CompanionAds {
    private final List<CompanionCreative> mCompanions;
    private final String                  mRequired;

    /**
     * The companion ads; empty with no required text.
     *
     */
    CompanionAds() {
        // When no companions available.
        mRequired = null;
        mCompanions = Collections.emptyList();
    }

    /**
     * The friendly companions ads.
     *
     * @param required
     *            The required text.
     * @param creatives
     *            The list of companions, null to signify none.
     */
    CompanionAds(final String required, final List<CompanionCreative> creatives) {
        mRequired = required;
        // The supplied list is wrapped as unmodifiable, and null becomes an empty list.
        mCompanions = (creatives == null) ? Collections.<CompanionCreative> emptyList() : Collections
                .unmodifiableList(creatives);
    }

    @Override
    public String toString() {
        // When there are no companions this returns an empty string, even if required text is set.
        if (!mCompanions.isEmpty()) {
            final StringBuilder strBuilder = new StringBuilder("\n--- Companion Ads required:");
            strBuilder.append(mRequired);

            for (final CompanionCreative comp : mCompanions) {
                strBuilder.append(CustomStringBuilder.toIndentedString(comp));
            }

            return strBuilder.toString();
        }
        return "";
    }

    /**
     * Gets the required text.
     * <p>
     *
     * @return The text.
     */
    String getRequired() {
        return mRequired;
    }

    /**
     * Return an list of companions that match the specfied type.
     * <p>
     *
     * @param type
     *            The resource type.
     * @return The matching items.
     */
    List<CompanionCreative> getCompanions(final Resource.ResourceType type) {

        // using a filtered temp to avoid unmodifiable exceptions
        final List<CompanionCreative> filtered = new ArrayList<CompanionCreative>();
        for (final CompanionCreative companion : mCompanions) {
            if ((companion.getResource(type) != null)
                    || ((type == Resource.ResourceType.UNKNOWN) && (!companion.getResources().isEmpty()))) {
                filtered.add(companion);
            }
        }

        return filtered;
    }

    /**
     * Return an unmodifiable list of all available companions.
     * <p>
     *
     * @return The matching items.
     */
    List<CompanionCreative> getCompanions() {
        return Collections.unmodifiableList(mCompanions);
    }

    /**
     * Check if the companion ads collection contains the creative.
     * <p>
     *
     * @param companion
     *            The creative to check for.
     * @return TRUE if present.
     */
    boolean containsCreative(final Creative companion) {
        return mCompanions.contains(companion);
    }

    /**
     * Prefetch all companion resources.
     * <p>
     *
     * @param timeout
     *            The fetch timeout.
     */
    void prefetchResources(final int timeout) {
        // Prefetching runs on a one-off background thread, so the caller does not block. Calling
        // shutdown still lets the scheduled task run, and the thread ends once the task finishes.
        final ScheduledExecutorService scheduler = Executors.newSingleThreadScheduledExecutor();
        scheduler.schedule(new Runnable() {
            @Override
            public void run() {
                for (final CompanionCreative companion : mCompanions) {
                    companion.prefetchResources(timeout);
                }
            }
        }, 0, TimeUnit.MILLISECONDS);
        scheduler.shutdown();
    }
}
