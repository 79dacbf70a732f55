/*
 * Event named "push_click" that keeps the push data in inherited field c and the campaign id
 * passed through i.a.
 */
package com.braze.triggers.events;

public final class g extends i {
    public final String e;

    public g(String campaignId, com.braze.models.outgoing.event.push.b_2 pushData) {
        this.c = pushData;
        this.e = i.a(campaignId);
    }

    @Override // com.braze.triggers.events.i
    public final String a() {
        return "push_click";
    }
}
