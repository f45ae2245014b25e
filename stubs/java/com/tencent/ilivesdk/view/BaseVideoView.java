/* Stand-in for Tencent iLive's BaseVideoView (a renderer): how a video fits its view. */
package com.tencent.ilivesdk.view;

public class BaseVideoView {

    public enum BaseRenderMode {
        SCALE_TO_FIT
    }
}
