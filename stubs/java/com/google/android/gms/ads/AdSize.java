// Stand-in for play-services-ads (not served here): the two banner sizes the app asks for.
package com.google.android.gms.ads;

public final class AdSize {

    public static final AdSize SMART_BANNER = new AdSize("SMART_BANNER");
    public static final AdSize MEDIUM_RECTANGLE = new AdSize("MEDIUM_RECTANGLE");

    private final String name;

    private AdSize(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
