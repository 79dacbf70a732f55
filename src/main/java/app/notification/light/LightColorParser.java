/*
 * Reads an optional light color string from a Bundle and returns it as a color int, or null when
 * the key is absent.
 */
package app.notification.light;

import android.graphics.Color;
import android.os.Bundle;

public class LightColorParser {

    public final Bundle bundle;

    public LightColorParser(Bundle bundle) {
        this.bundle = bundle;
    }

    public Integer getLightColor() {
        if (bundle.containsKey("lightColor")) {
            // An unrecognized color string makes Color.parseColor throw IllegalArgumentException.
            return Color.parseColor(bundle.getString("lightColor"));
        }

        return null;
    }
}
