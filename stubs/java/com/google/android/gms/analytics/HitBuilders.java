// Stand-in for play-services-analytics (not served here): hits are plain maps of their fields.
package com.google.android.gms.analytics;

import java.util.LinkedHashMap;
import java.util.Map;

public final class HitBuilders {

    static class HitBuilder {
        final Map<String, String> hit = new LinkedHashMap<>();

        HitBuilder(String type) {
            // Fields use plain keys like type and category, unlike the library's &t, &ec, &ea and
            // &el.
            hit.put("type", type);
        }

        public Map<String, String> build() {
            return hit;
        }
    }

    public static class ScreenViewBuilder extends HitBuilder {
        public ScreenViewBuilder() {
            super("screenview");
        }
    }

    public static class EventBuilder extends HitBuilder {
        public EventBuilder() {
            super("event");
        }

        public EventBuilder setCategory(String category) {
            hit.put("category", category);
            return this;
        }

        public EventBuilder setAction(String action) {
            hit.put("action", action);
            return this;
        }

        public EventBuilder setLabel(String label) {
            hit.put("label", label);
            return this;
        }
    }
}
