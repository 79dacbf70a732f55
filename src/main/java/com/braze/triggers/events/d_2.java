/*
 * Event named "iam_click" that holds a campaign id passed through i.a and, optionally, a button
 * id.
 */
package com.braze.triggers.events;

public final class d_2 extends i {
    public final String e;
    /**
     * Stays null when the one-argument constructor is used.
     */
    public String f;

    public d_2(String campaignId) {
        this.e = i.a(campaignId);
    }

    public d_2(String campaignId, String buttonId) {
        this.e = i.a(campaignId);
        this.f = buttonId;
    }

    @Override // com.braze.triggers.events.i
    public final String a() {
        return "iam_click";
    }
}
