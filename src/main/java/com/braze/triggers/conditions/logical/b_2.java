/*
 * Base for a condition built from a list of child conditions, serialized as a JSON array with one
 * entry per child, in list order.
 */
package com.braze.triggers.conditions.logical;

import com.braze.support.BrazeLogger;
import com.braze.triggers.conditions.c_2;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONArray;

public abstract class b_2 implements c_2 {
    public static final String b = BrazeLogger.getBrazeLogTag(b_2.class);
    public final ArrayList<c_2> a;

    public b_2(ArrayList<c_2> a) {
        this.a = a;
    }

    @Override // com.braze.triggers.conditions.c_2
    public final JSONArray forJsonPut() {
        JSONArray conditionsJson = new JSONArray();
        // If any child's forJsonPut throws, or the list is null, the exception is logged and the
        // array built so far is returned, keeping earlier children and dropping the rest.
        try {
            Iterator<c_2> it = this.a.iterator();
            while (it.hasNext()) {
                conditionsJson.put((Object) it.next().forJsonPut());
            }
        } catch (Exception e) {
            BrazeLogger.e(b, "Caught exception creating Json.", e);
        }
        return conditionsJson;
    }
}
