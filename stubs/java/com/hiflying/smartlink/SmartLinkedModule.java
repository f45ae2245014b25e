/* Stand-in for hiflying smartlink's SmartLinkedModule: a device that joined the Wi-Fi. */
package com.hiflying.smartlink;

public class SmartLinkedModule {

    private final String mac;

    public SmartLinkedModule(String mac) {
        this.mac = mac;
    }

    public String getMac() {
        return mac;
    }
}
