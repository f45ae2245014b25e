/* Stand-in for hiflying smartlink's ISmartLinker (it sends Wi-Fi credentials to a device). */
package com.hiflying.smartlink;

import android.content.Context;

public interface ISmartLinker {
    void setOnSmartLinkListener(OnSmartLinkListener listener);

    void start(Context context, String password, String ssid) throws Exception;

    void stop();
}
