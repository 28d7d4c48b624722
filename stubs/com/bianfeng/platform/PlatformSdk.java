// Stand-in for the platform SDK, which can't be had here: it names the stand-in platform itself.
package com.bianfeng.platform;

public class PlatformSdk {
    private static final PlatformSdk INSTANCE = new PlatformSdk();

    public static PlatformSdk getInstance() {
        return INSTANCE;
    }

    public String getPlatformId() {
        return "0";
    }

    public String getPlatformName() {
        return "stub";
    }

    public String getPlatformVersion() {
        return "1.0";
    }
}
