// Stand-in for Meta Audience Network's settings: the test device ids.
package com.facebook.ads;

import java.util.ArrayList;
import java.util.List;

public final class AdSettings {
    public static final List<String> testDevices = new ArrayList<>();

    public static void addTestDevice(String deviceIdHash) {
        if (!testDevices.contains(deviceIdHash)) testDevices.add(deviceIdHash);
    }
}
