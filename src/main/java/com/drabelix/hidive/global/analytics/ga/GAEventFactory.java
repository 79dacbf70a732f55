package com.drabelix.hidive.global.analytics.ga;

import com.google.android.gms.analytics.HitBuilders;

import java.util.Map;

/**
 * Builds the analytics events the app sends: each type gives the event's category and action.
 */
public class GAEventFactory {

    /**
     * getGAEvent reads category and action straight from these fields, so every type needs both.
     */
    public enum GAEventType {
        LAUNCH("App", "Launch"),
        ADDTO_QUEUE("Queue", "Add to queue");

        private final String category;
        private final String action;

        GAEventType(String category, String action) {
            this.category = category;
            this.action = action;
        }
    }

    /**
     * The label may be null (an event without a label).
     */
    public static Map<String, String> getGAEvent(GAEventType type, String label) {
        HitBuilders.EventBuilder builder = new HitBuilders.EventBuilder()
                .setCategory(type.category)
                .setAction(type.action);
        // Without a label none is set, so the event carries no label instead of an empty one.
        if (label != null) {
            builder.setLabel(label);
        }
        return builder.build();
    }
}
