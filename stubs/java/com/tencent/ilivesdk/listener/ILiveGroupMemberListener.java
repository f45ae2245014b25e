/* Stand-in for Tencent iLive's group member listener: members entering and leaving the room. */
package com.tencent.ilivesdk.listener;

public interface ILiveGroupMemberListener {
    void onMemberJoin(String groupId, String id);

    void onMemberLeave(String groupId, String id);
}
