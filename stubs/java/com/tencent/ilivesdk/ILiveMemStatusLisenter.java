/* Stand-in for Tencent iLive's member status listener: 3/4 camera on/off, 7/8 screen on/off. */
package com.tencent.ilivesdk;

public interface ILiveMemStatusLisenter {
    boolean onEndpointsUpdateInfo(int eventId, String[] ids);
}
