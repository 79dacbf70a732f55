/*
 * Abstract event base that keeps event properties in e and the click action in inherited field c.
 */
package com.braze.triggers.events;

import com.braze.models.outgoing.BrazeProperties;

public abstract class j extends i implements c_2 {
    public final BrazeProperties e;

    public j(BrazeProperties properties, com.braze.models.i clickAction) {
        this.c = clickAction;
        this.e = properties;
    }
}
