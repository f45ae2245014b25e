/*
 * Runs as a sticky started service whose lifecycle drives one SDK session. onCreate registers this
 * object for base and transparent-data events and connects. The connect callback logs in, and
 * onDestroy logs out and unregisters. The stored logout flags in UserManager gate the flow: a
 * logged-out app stops the service before the SDK is touched, and a failed login sets both flags
 * and stops it. Every broadcast sent here is limited to this app's package with setPackage.
 */
package com.zentaria.mateapp.model.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import com.bairuitech.anychat.AnyChatBaseEvent;
import com.bairuitech.anychat.AnyChatCoreSDK;
import com.bairuitech.anychat.AnyChatTransDataEvent;
import com.zentaria.mateapp.bean.Constants;
import com.zentaria.mateapp.bean.UserManager;
import com.zentaria.mateapp.bean.VideoMessage;
import com.zentaria.mateapp.db.bean.CommandFactory;
import com.zentaria.mateapp.ui.activity.VideoReceiveActivity;
import com.zentaria.mateapp.util.GsonUtil;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;

/**
 * The AnyChat counterpart of TencentCommunicationService: logs in to the AnyChat server as the
 * user's own id (dwUserId * 10), sends "send_message_to_anychat" texts over the transparent
 * channel and hands on what arrives: an "invite" opens VideoReceiveActivity (or is answered busy),
 * a "finish" is reported as anychat_message_callback type 3, any other message is re-broadcast as
 * com.zentaria.msgtrans. SDK events reach the screens as anychat_message_callback: type 0 = own
 * room entered, 1 = a user entered or left (dwUserId, bEnter), 4 = link state (dwState 0 = lost).
 */
public class AnyChatCommunicationService extends Service implements AnyChatBaseEvent, AnyChatTransDataEvent {
    private static final String TAG = AnyChatCommunicationService.class.getSimpleName();
    /**
     * Address and port handed to Connect in onCreate; the login follows only after
     * OnAnyChatConnectMessage reports success.
     */
    private static final String SERVER = "anychat.example";
    private static final int PORT = 8906;

    /**
     * SDK singleton; it stays null when onCreate returns early, so the lifecycle methods that use
     * it check for null first.
     */
    private AnyChatCoreSDK mAnyChat;

    @Override
    public void onCreate() {
        super.onCreate();
        // A stored logout state means no session should exist, so the service stops before the SDK
        // is touched and mAnyChat stays null.
        if (UserManager.getInstance().getLogoutState(this)) {
            stopSelf();
            return;
        }
        mAnyChat = AnyChatCoreSDK.getInstance();
        // Both event sinks are set before Connect, which starts the chain Connect, then
        // OnAnyChatConnectMessage, then Login.
        mAnyChat.SetBaseEvent(this);
        mAnyChat.SetTransDataEvent(this);
        mAnyChat.Connect(SERVER, PORT);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Other starts only keep the service alive. A missing or non-numeric account_id makes
        // Integer.parseInt throw NumberFormatException, and send_message must be non-null because
        // sendMessage encodes it directly.
        if (mAnyChat != null && intent != null && "send_message_to_anychat".equals(intent.getAction())) {
            String accountId = intent.getStringExtra("account_id");
            sendMessage(Integer.parseInt(accountId), intent.getStringExtra("send_message"));
        }
        // START_STICKY lets the system recreate the service after it is killed; such a restart
        // arrives with a null intent, which the check above skips.
        return Service.START_STICKY;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mAnyChat != null) {
            // The AnyChat logout flag is saved as true after logging out, so other code sees no
            // live session.
            mAnyChat.Logout();
            mAnyChat.removeEvent(this);
            UserManager.getInstance().saveAnychatLogoutState(this, true);
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * Sends the text as UTF-8 bytes to one user; a non-zero return code is only logged and the
     * send is not retried.
     */
    private void sendMessage(int userId, String message) {
        Log.d(TAG, "sendMessage() userId = " + userId + ", message = " + message);
        byte[] bytes = message.getBytes(StandardCharsets.UTF_8);
        int ret = mAnyChat.TransBuffer(userId, bytes, bytes.length);
        if (ret != 0) {
            Log.e(TAG, "sendMessage() TransBuffer returned " + ret);
        }
    }

    /**
     * Every SDK event broadcast has this shape: type selects the meaning, key names the int extra
     * (dwErrorCode, dwUserId or dwState), and bEnter is always present, false where it carries no
     * meaning.
     */
    private void callback(int type, String key, int value, boolean enter) {
        Intent intent = new Intent("anychat_message_callback");
        intent.setPackage(getPackageName());
        intent.putExtra("type", type);
        intent.putExtra(key, value);
        intent.putExtra("bEnter", enter);
        sendBroadcast(intent);
    }

    @Override
    public void OnAnyChatConnectMessage(boolean bSuccess) {
        Log.d(TAG, "OnAnyChatConnectMessage() " + bSuccess);
        if (bSuccess) {
            // The login name is the stored id times ten as a decimal string, with an empty
            // password; for example, id 12 logs in as "120".
            mAnyChat.Login(String.valueOf(UserManager.getInstance().getDwUserId(this) * 10), "");
        } else {
            // A failed connect is reported like a dropped link, as type 4 with dwState 0.
            callback(4, "dwState", 0, false);
        }
    }

    @Override
    public void OnAnyChatLoginMessage(int dwUserId, int dwErrorCode) {
        Log.d(TAG, "OnAnyChatLoginMessage() dwUserId = " + dwUserId + ", dwErrorCode = " + dwErrorCode);
        // The AnyChat logout flag mirrors the result: true for any non-zero error code, false on
        // success.
        UserManager.getInstance().saveAnychatLogoutState(this, dwErrorCode != 0);
        // Only a failure while the app still counts as logged in sets the app logout state, sends
        // com.zentaria.anychat_logout and stops the service; otherwise only the flag above
        // changes.
        if (dwErrorCode != 0 && !UserManager.getInstance().getLogoutState(this)) {
            UserManager.getInstance().saveLogoutState(this, true);
            sendBroadcast(new Intent("com.zentaria.anychat_logout").setPackage(getPackageName()));
            stopSelf();
        }
    }

    @Override
    public void OnAnyChatEnterRoomMessage(int dwRoomId, int dwErrorCode) {
        // The room id is not passed on; receivers get only the error code under dwErrorCode.
        callback(0, "dwErrorCode", dwErrorCode, false);
    }

    @Override
    public void OnAnyChatOnlineUserMessage(int dwUserNum, int dwRoomId) {
    }

    @Override
    public void OnAnyChatUserAtRoomMessage(int dwUserId, boolean bEnter) {
        callback(1, "dwUserId", dwUserId, bEnter);
    }

    @Override
    public void OnAnyChatLinkCloseMessage(int dwErrorCode) {
        Log.d(TAG, "OnAnyChatLinkCloseMessage() dwErrorCode = " + dwErrorCode);
        // A closed link marks the AnyChat session as logged out, but the service keeps running.
        UserManager.getInstance().saveAnychatLogoutState(this, true);
        callback(4, "dwState", 0, false);
    }

    @Override
    public void OnAnyChatTransBuffer(int dwUserid, byte[] lpBuf, int dwLen) {
        // Only the first dwLen bytes of the buffer are decoded.
        String message = new String(lpBuf, 0, dwLen, StandardCharsets.UTF_8);
        Log.i(TAG, "OnAnyChatTransBuffer() from " + dwUserid + ": " + message);
        try {
            JSONObject json = new JSONObject(message);
            // getInt and getJSONObject throw JSONException when a field is missing, so such
            // messages, like non-JSON text, fall through to the generic broadcast below.
            if (json.getInt("type") == CommandFactory.TYPE_VIDEO_CALL) {
                String action = json.getJSONObject("data").getString("action");
                if (CommandFactory.CMD_INVITE.equals(action)) {
                    // An invite opens the receiving screen only when no remote session, video
                    // request or video playback is active; otherwise the sender gets a busy
                    // command built by CommandFactory.
                    if (!Constants.IS_IN_REMOTE && !Constants.isInVideoRequest && !Constants.isInVideoPlay) {
                        Intent intent = new Intent(this, VideoReceiveActivity.class);
                        // FLAG_ACTIVITY_NEW_TASK is required because a Service has no task of its
                        // own to start an activity into.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.putExtra("receivedata", GsonUtil.fromJson(message, VideoMessage.class));
                        startActivity(intent);
                    } else {
                        sendMessage(dwUserid, ((CommandFactory.CommandBusyBean) CommandFactory.instance()
                                .create(CommandFactory.CMD_BUSY)).classToJson());
                    }
                    // Handled invites and finishes return here; any other video-call action
                    // reaches the generic broadcast.
                    return;
                }
                if (CommandFactory.CMD_FINISH.equals(action)) {
                    callback(3, "dwUserId", dwUserid, false);
                    return;
                }
            }
        } catch (JSONException e) {
            // Malformed JSON is logged and then still forwarded as plain text.
            Log.e(TAG, "OnAnyChatTransBuffer() not a command: " + message);
        }
        Intent intent = new Intent("com.zentaria.msgtrans");
        intent.setPackage(getPackageName());
        intent.putExtra("message", message);
        sendBroadcast(intent);
    }
}
