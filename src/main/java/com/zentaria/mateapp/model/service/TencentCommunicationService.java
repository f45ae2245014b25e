/*
 * Keeps the app signed in to the iLive messaging SDK and relays one-to-one text messages in both
 * directions. At creation and on each start command, the stored logout state decides the path.
 * When it is set, startLogin opens the login screen and stops the service; otherwise loginServer
 * logs in with the saved user id and signature and registers for incoming messages through
 * MessageObservable. Outgoing messages arrive as send_message_to_anychat intents and go through
 * sendC2CMsg, whose failures are retried by resendData using one counter shared by all sends.
 * Incoming JSON messages are dispatched by their type field to app broadcasts, the video-call
 * screen or the payment screen.
 */
package com.zentaria.mateapp.model.service;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.Log;

import com.zentaria.mateapp.bean.Constants;
import com.zentaria.mateapp.bean.UserManager;
import com.zentaria.mateapp.bean.VideoMessage;
import com.zentaria.mateapp.bean.http.response.MeiTuanPaymentResult;
import com.zentaria.mateapp.db.bean.CommandFactory;
import com.zentaria.mateapp.model.tencent.ILoginView;
import com.zentaria.mateapp.model.tencent.LoginHelper;
import com.zentaria.mateapp.model.tencent.MessageObservable;
import com.zentaria.mateapp.ui.activity.LoginActivity;
import com.zentaria.mateapp.ui.activity.MeiTuanPaymentActivity;
import com.zentaria.mateapp.ui.activity.VideoReceiveActivity;
import com.zentaria.mateapp.util.GsonUtil;
import com.tencent.ilivesdk.ILiveCallBack;
import com.tencent.ilivesdk.core.ILiveRoomManager;
import com.tencent.ilivesdk.data.ILiveMessage;
import com.tencent.ilivesdk.data.msg.ILiveTextMessage;
import com.tencent.ilivesdk.listener.ILiveMessageListener;

import org.json.JSONObject;

public class TencentCommunicationService extends Service implements ILoginView, ILiveMessageListener {

    private static final String TAG = TencentCommunicationService.class.getSimpleName();

    /**
     * Only loginServer creates this; onDestroy logs out and unregisters only when it is non-null,
     * so a service that never logged in skips that cleanup.
     */
    private LoginHelper mLoginHelper = null;

    /**
     * Bound to the looper of the thread that created the service; it delays resends by 2000 ms.
     */
    private Handler mHandler = new Handler();
    /**
     * Counts retries of failed sends. It is shared across all messages and reset to 0 only by a
     * successful send, and resendData stops retrying once it reaches 3.
     */
    private int mResendTimes = 0;

    @Override
    public void onCreate() {
        super.onCreate();
        Log.d(TAG, "onCreate()");
        if (UserManager.getInstance().getLogoutState(this)) {
            startLogin();
        } else {
            loginServer();
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.d(TAG, "onStartCommand()");
        // The logout check comes before the intent check, so while logged out every start,
        // including one with a null intent, goes to the login screen and no message is sent.
        if (UserManager.getInstance().getLogoutState(this)) {
            startLogin();
        } else {
            if (intent == null || TextUtils.isEmpty(intent.getAction())) {
                Log.i(TAG, "onStartCommand() intent is null!");
                return Service.START_STICKY;
            }
            if (intent.getAction().equals("send_message_to_anychat")) {
                String strAccountId = intent.getStringExtra("account_id");
                String strSendMessage = intent.getStringExtra("send_message");
                sendC2CMsg(strAccountId, strSendMessage);
            }
        }
        return Service.START_STICKY;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.d(TAG, "onDestroy()");
        if (mLoginHelper != null) {
            mLoginHelper.logout();
            MessageObservable.getInstance().deleteObserver(this);
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onNewMessage(ILiveMessage message) {
        Log.d(TAG, "onNewMessage()");
        try {
            String strSender = message.getSender();
            // A non-text message fails this cast and ends in the catch below, as does malformed
            // JSON or a missing type field, so the message is dropped with only a stack trace.
            String strReceived = ((ILiveTextMessage)message).getText();
            Log.i(TAG, "onNewMessage() received = " + strReceived);

            JSONObject jsonObject = new JSONObject(strReceived);
            int nType = jsonObject.getInt("type");
            Log.i(TAG, "onNewMessage() type = " + nType);
            // these message types are forwarded unchanged to the app's receivers
            if (nType == CommandFactory.TYPE_REMOTE_CONTROL
                    || nType == CommandFactory.TYPE_UNBIND
                    || nType == CommandFactory.TYPE_BATTERY_LEVEL
                    || nType == CommandFactory.TYPE_BATTERY_CHARGE
                    || nType == CommandFactory.TYPE_GUIDING) {
                Intent intentInvite =  new Intent();
                intentInvite.setAction("com.zentaria.msgtrans");
                intentInvite.setPackage(getPackageName());
                intentInvite.putExtra("message", strReceived);
                sendBroadcast(intentInvite);
            } else if (nType == 5) {
                handlePayment(strReceived);
            } else if (nType == CommandFactory.TYPE_VIDEO_CALL) {
                JSONObject jsonVideoObject = jsonObject.getJSONObject("data");
                String strAction = jsonVideoObject.getString("action");
                Log.i(TAG, "onNewMessage() action = " + strAction);
                // The action string is first mapped to a small state number; an action that
                // matches none of the six commands keeps -1 and reaches only the default log.
                int nState = -1;
                switch (strAction) {
                    case CommandFactory.CMD_INVITE:
                        nState = 0;
                        break;
                    case CommandFactory.CMD_BUSY:
                        nState = 1;
                        break;
                    case CommandFactory.CMD_ACCEPT:
                        nState = 2;
                        break;
                    case CommandFactory.CMD_REFUSE:
                        nState = 3;
                        break;
                    case CommandFactory.CMD_CANCEL:
                        nState = 4;
                        break;
                    case CommandFactory.CMD_FINISH:
                        nState = 5;
                        break;
                }

                switch (nState) {
                    case 0:
                        // An invite opens the receive screen only when no remote session, video
                        // request or video play is under way. Otherwise the sender gets a busy
                        // reply, so a second caller is never shown over the first.
                        if (!Constants.IS_IN_REMOTE && !Constants.isInVideoRequest
                                && !Constants.isInVideoPlay) {
                            Log.d(TAG, "onNewMessage() received " + strReceived);
                            VideoMessage videoMessage = GsonUtil.fromJson(strReceived, VideoMessage.class);
                            Intent intent = new Intent(this, VideoReceiveActivity.class);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            intent.putExtra("receivedata", videoMessage);
                            startActivity(intent);
                        } else {
                            Log.d(TAG, "onNewMessage() send busy");
                            sendBusyCommand(strSender);
                        }
                        break;
                    case 1:
                    case 2:
                    case 3:
                    case 4:
                    case 5:
                        // Every video action other than an invite is rebroadcast as the raw JSON,
                        // limited to this app's package, for the screens already in the call to
                        // act on.
                        Intent intentInvite =  new Intent();
                        intentInvite.setAction("com.zentaria.msgtrans");
                        intentInvite.setPackage(getPackageName());
                        intentInvite.putExtra("message", strReceived);
                        sendBroadcast(intentInvite);
                        // falls through
                    default:
                        Log.i(TAG, "onNewMessage() action is default!");
                        break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void updateLoginState(boolean isOnline) {
        // Only the first drop to offline is acted on. Once the logout state is saved as true,
        // later offline reports find isLogout set and do nothing, so the logout broadcast is sent
        // once.
        boolean isLogout = UserManager.getInstance().getLogoutState(this);
        Log.d(TAG, "updateLoginState() isOnline = " + isOnline + ", isLogout = " + isLogout);
        if (!isOnline && !isLogout) {
            Log.d(TAG, "updateLoginState() save logout state true");
            UserManager.getInstance().saveLogoutState(this, true);
            Intent intent = new Intent("com.zentaria.anychat_logout");
            intent.setPackage(getPackageName());
            sendBroadcast(intent);
            stopSelf();
        }
    }

    @Override
    public void onLoginSDKSuccess() {
        Log.d(TAG, "onLoginSDKSuccess() save logout state false");
        UserManager.getInstance().saveLogoutState(this, false);
    }

    @Override
    public void onLoginSDKFailed(String module, int errCode, String errMsg) {
        Log.d(TAG, "onLoginSDKFailed() module = " + module + ", errCode = " + errCode + ", errMsg = " + errMsg);
        startLogin();
    }

    @Override
    public void onLogoutSDKSuccess() {
        Log.d(TAG, "onLogoutSDKSuccess()");
    }

    @Override
    public void onLogoutSDKFailed(String module, int errCode, String errMsg) {
        Log.d(TAG, "onLogoutSDKFailed() module = " + module + ", errCode = " + errCode + ", errMsg = " + errMsg);
    }

    /**
     * Without both a stored user id and signature, the service stops itself instead of logging in.
     * Each call builds a new LoginHelper and registers with MessageObservable again, and
     * resendData calls this before every retry.
     */
    private void loginServer() {
        String strUserSig = UserManager.getInstance().getUserSig(this);
        String strUserId = UserManager.getInstance().getTencentUserId(this);
        if (TextUtils.isEmpty(strUserId) || TextUtils.isEmpty(strUserSig)) {
            stopSelf();
            return;
        }
        Log.d(TAG, "onCreate() userId = " + strUserId);
        mLoginHelper = new LoginHelper(this);
        mLoginHelper.login(strUserId, strUserSig);
        MessageObservable.getInstance().addObserver(this);
    }

    private void startLogin() {
        // The logout state is saved first, so a restart of this sticky service or a later start
        // command takes the login path again until onLoginSDKSuccess clears it.
        UserManager.getInstance().saveLogoutState(this, true);
        Intent intentLogin = new Intent(this, LoginActivity.class);
        // NEW_TASK is required to start an activity from a service, and CLEAR_TASK removes the
        // existing screens in that task beneath the login screen.
        intentLogin.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intentLogin);
        stopSelf();
    }

    private void sendC2CMsg(String accountId, String message) {
        Log.d(TAG, "sendC2CMsg() accountId = " + accountId + ", message = " + message);
        // When not logged in, no send is attempted and the message goes straight to the retry
        // path.
        if (LoginHelper.isLogin()) {
            ILiveTextMessage textMessage = new ILiveTextMessage(message);
            ILiveRoomManager.getInstance().sendC2COnlineMessage(accountId, textMessage,
                    new ILiveCallBack() {

                        @Override
                        public void onSuccess(Object data) {
                            Log.d(TAG, "onSuccess() send message success");
                            mResendTimes = 0;
                        }

                        @Override
                        public void onError(String module, int errCode, String errMsg) {
                            Log.d(TAG,"onError() module = " + module
                                    + ", errCode = " + errCode
                                    + ", errMsg = " + errMsg);
                            // Send errors reported by the SDK callback take the same retry path as
                            // the not-logged-in case.
                            resendData(accountId, message);
                        }
                    });
        } else {
            Log.d(TAG, "sendC2CMsg() is not login!");
            resendData(accountId, message);
        }
    }

    private void resendData(final String accountId, final String message) {
        Log.d(TAG, "resendData() mResendTimes = " + mResendTimes);
        // Example: a message that keeps failing is sent once, then retried when the count is 0, 1
        // and 2, which makes three retries; at count 3 it is dropped without a log of its own.
        // Because the counter is shared, earlier failures reduce the retries left for the next
        // message until a success resets it.
        if (mResendTimes < 3) {
            loginServer();
            // The resend runs 2000 ms after the login started just above. The only check that
            // login succeeded is the isLogin test inside sendC2CMsg.
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    sendC2CMsg(accountId, message);
                }
            }, 2000);
            mResendTimes++;
        }
    }

    private void sendBusyCommand(String accountId) {
        // The busy reply is a CommandFactory bean serialized to JSON and sent through sendC2CMsg,
        // so it is retried like any other outgoing message.
        CommandFactory.CommandBusyBean bean = (CommandFactory.CommandBusyBean)CommandFactory.instance().create(CommandFactory.CMD_BUSY);
        String strBusy = bean.classToJson();
        sendC2CMsg(accountId, strBusy);
    }

    private void handlePayment(String strCommand) {
        MeiTuanPaymentResult bean = GsonUtil.fromJson(strCommand, MeiTuanPaymentResult.class);
        String strCashierUrl = bean.getCashierUrl();
        String strAuth = bean.getData().getAuth();
        String strExtParam = bean.getData().getExt_param();
        String strNbApp = bean.getData().getNb_app();
        String strNeedLogin = bean.getData().getNeedLogin();
        String strPayToken = bean.getData().getPay_token();
        String strTradeNo = bean.getData().getTradeno();
        String strPayUrl = strCashierUrl + "?";
        String strOrderId = bean.getOrder_id();
        // Each parameter is appended only when it is non-empty, and only auth has no leading
        // ampersand. Example: with auth empty, tradeno T1 and the rest empty, the cashier URL is
        // followed by ?&tradeno=T1; with auth A1 as well, it is followed by ?auth=A1&tradeno=T1.
        strPayUrl = strPayUrl + (strAuth.equals("") ? strAuth : "auth=" + strAuth)
                + (strExtParam.equals("") ? strExtParam : "&ext_param=" + strExtParam)
                + (strNbApp.equals("") ? strNbApp : "&nb_app=" + strNbApp)
                + (strPayToken.equals("") ? strPayToken : "&pay_token=" + strPayToken)
                + (strTradeNo.equals("") ? strTradeNo : "&tradeno=" + strTradeNo)
                + (strNeedLogin.equals("") ? strNeedLogin : "&needLogin=" + strNeedLogin);
        Log.d(TAG, "handlePayment() cashier_url = " + strCashierUrl);
        // The payment screen receives the built URL and the order id; NEW_TASK is needed because
        // the screen is started from a service.
        Intent intentPayment =  new Intent(this, MeiTuanPaymentActivity.class);
        intentPayment.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intentPayment.putExtra("pay_url", strPayUrl);
        intentPayment.putExtra("order_id", strOrderId);
        startActivity(intentPayment);
    }

}
