/* Stand-in for hiflying smartlink's listener: told, off the main thread, of each linked device. */
package com.hiflying.smartlink;

public interface OnSmartLinkListener {
    void onLinked(SmartLinkedModule module);

    void onCompleted();

    void onTimeOut();
}
