/*
 * Base activity that gives subclasses a layout, an optional toolbar, broadcast hooks and a link to
 * one of two communication services. Subclasses supply the layout through getLayoutId(). onCreate
 * inflates it and wires the toolbar, and onStart adds a back arrow unless isShowBacking() returns
 * false. Each onResume picks a service from a number in a text file on external storage, stops the
 * other service and starts the chosen one, then registers the receiver; onPause unregisters it.
 * The receiver hands four actions to overridable hooks, and sendMsg routes outgoing messages
 * through the shared flag Constants.sIsTencentCloud.
 */
package com.zentaria.mateapp.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.zentaria.mateapp.R;
import com.zentaria.mateapp.bean.Constants;
import com.zentaria.mateapp.bean.UserManager;
import com.zentaria.mateapp.model.service.AnyChatCommunicationService;
import com.zentaria.mateapp.model.service.TencentCommunicationService;
import com.zentaria.mateapp.util.DialogUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Objects;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Activity 基类
 */
public abstract class BaseActivity extends AppCompatActivity {
  private static final String TAG = BaseActivity.class.getSimpleName();
  /**
   * The three toolbar views are looked up in initToolbar and stay null when the layout lacks those
   * ids.
   */
  private Toolbar mToolbar;
  private TextView mTvTbTitle;
  private TextView mTvTbSubtitle;

  /**
   * 子类提供各自的布局
   *
   * @return 布局文件ID
   */
  @LayoutRes protected abstract int getLayoutId();

  /**
   * Empty hook, run after the logout dialog has been shown.
   */
  protected void cloudLogout() {
  }

  /**
   * Gets true only for a connected, available Wi-Fi or mobile network, and false when the network
   * is not connected or not available.
   */
  protected void updateNetworkState(boolean isConnected) {

  }

  /**
   * Gets the broadcast's extras, which can be null when the intent carries none.
   */
  protected void onCloudMessageCallback(Bundle bundle) {
  }

  /**
   * Expects JSON with an int "type" and a string "data"; for example {"type":8,"data":"guiding"}
   * opens the guiding dialog, and any other pair is ignored. A JSONException from bad JSON or a
   * missing key is printed and dropped.
   */
  protected void dealMsg(String message) {

    JSONObject contentJsonObject = null;
    try {
      contentJsonObject = new JSONObject(message);
      int type = contentJsonObject.getInt("type");
      String data = contentJsonObject.getString("data");
      if (type == 8 && data.equals("guiding")) {
        DialogUtil dialog = new DialogUtil(this);
        dialog.dialogGuiding();
      }
    } catch (JSONException e) {
      e.printStackTrace();
    }
  }

  /**
   * 用 BroadcastReceiver 接收消息
   */
  private BroadcastReceiver mCloudCallbackReceiver = new BroadcastReceiver() {

    // Registered in onResume and removed in onPause, so broadcasts reach the activity only while
    // it is in the foreground.
    @Override public void onReceive(Context context, Intent intent) {
      String action = intent.getAction();
      if (TextUtils.isEmpty(action)) {
        Log.e(TAG, "onReceive() action is null, return!");
        return;
      }
      Log.i(TAG, "onReceive() action = " + action);
      switch (action) {
        case "com.zentaria.msgtrans": {
          String message = intent.getStringExtra("message");
          Log.i(TAG, "onReceive() base message = " + message);
          dealMsg(message);
        }
        break;
        case "com.zentaria.anychat_logout": {
          // Inside the anonymous receiver, plain this would be the receiver, so the dialog needs
          // the activity's context.
          DialogUtil dialog = new DialogUtil(BaseActivity.this);
          dialog.dialogLogout();
          cloudLogout();
        }
        break;
        case "anychat_message_callback": {
          Bundle extras = intent.getExtras();
          onCloudMessageCallback(extras);
        }
        break;
        case ConnectivityManager.CONNECTIVITY_ACTION: {
          NetworkInfo info = intent.getParcelableExtra(ConnectivityManager.EXTRA_NETWORK_INFO);
          // A missing network-info extra is ignored entirely.
          if (info != null) {
            if (NetworkInfo.State.CONNECTED == info.getState() && info.isAvailable()) {
              Log.i(TAG, "onReceive() CONNECTED");
              if ((info.getType() == ConnectivityManager.TYPE_WIFI || info.getType()
                  == ConnectivityManager.TYPE_MOBILE)) {
                Log.i(TAG, "onReceive() info.getType() = " + info.getType());
                updateNetworkState(true);
              } else {
                Log.i(TAG, "onReceive() network is available");
              }
            } else {
              Log.i(TAG, "onReceive() info.getType() = " + info.getType());
              updateNetworkState(false);
            }
          }
        }
        break;
        default:
          break;
      }
    }
  };

  /**
   * Subclasses return false to keep the toolbar without the back arrow.
   */
  protected boolean isShowBacking() {
    return true;
  }

  @Override protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    Log.d(TAG, "onCreate()");
    // The layout is set before initToolbar so that findViewById can find the toolbar views.
    setContentView(getLayoutId());
    initToolbar();
  }

  @Override protected void onStart() {
    super.onStart();
    Log.d(TAG, "onStart()");
    // showBack dereferences the toolbar, so it runs only when the layout has one.
    if (getToolbar() != null && isShowBacking()) {
      showBack();
    }
  }

  @Override protected void onResume() {
    super.onResume();
    Log.d(TAG, "onResume()");
    // Runs on every resume, so the service choice is re-read from the file each time the activity
    // returns.
    startupCommunicationService();
    // Paired with the unregister in onPause; unregistering a receiver that is not registered
    // throws IllegalArgumentException.
    registerReceiver();
  }

  @Override protected void onPause() {
    super.onPause();
    Log.d(TAG, "onPause()");
    unregisterReceiver(mCloudCallbackReceiver);
  }

  @Override protected void onStop() {
    super.onStop();
    Log.d(TAG, "onStop()");
  }

  @Override protected void onDestroy() {
    super.onDestroy();
    Log.d(TAG, "onDestroy()");
  }

  private void initToolbar() {
    mToolbar = (Toolbar) findViewById(R.id.toolbar);
    mTvTbTitle = (TextView) findViewById(R.id.toolbar_title);
    mTvTbSubtitle = (TextView) findViewById(R.id.toolbar_subtitle);
    if (mToolbar != null) {
      setSupportActionBar(mToolbar);
    }
    if (mTvTbTitle != null) {
      mTvTbTitle.setText(getTitle());
      // The custom title view replaces the action bar's own title. requireNonNull throws if no
      // action bar is set, for example when the title view exists without a toolbar and the theme
      // gives no action bar.
      Objects.requireNonNull(getSupportActionBar()).setDisplayShowTitleEnabled(false);
    }
  }

  private void registerReceiver() {
    IntentFilter filter = new IntentFilter();
    filter.addAction("com.zentaria.msgtrans");
    filter.addAction("com.zentaria.anychat_logout");
    filter.addAction("anychat_message_callback");
    filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
    // Goes through registerAppReceiver so that its version check applies.
    registerAppReceiver(mCloudCallbackReceiver, filter);
  }

  /** Registers a receiver for the app's own actions: from Android 13 it is not exported, so other apps can't send them. */
  protected void registerAppReceiver(BroadcastReceiver receiver, IntentFilter filter) {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
      registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
    } else {
      registerReceiver(receiver, filter);
    }
  }

  public TextView getToolbarTitle() {

    if (mTvTbTitle != null) {
      return mTvTbTitle;
    } else {
      return null;
    }
  }

  public TextView getSubTitle() {

    if (mTvTbSubtitle != null) {
      return mTvTbSubtitle;
    } else {
      return null;
    }
  }

  /**
   * Without a title view it falls back to the toolbar's own title, so getToolbar() must then be
   * non-null.
   */
  public void setToolBarTitle(CharSequence title) {
    if (mTvTbTitle != null) {
      mTvTbTitle.setText(title);
    } else {
      getToolbar().setTitle(title);
      setSupportActionBar(getToolbar());
    }
  }

  private void showBack() {
    getToolbar().setNavigationIcon(R.drawable.back_icon);
    getToolbar().setNavigationOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View view) {
        onBackPressed();
      }
    });
  }

  public Toolbar getToolbar() {
    return mToolbar;
  }

  /**
   * Does nothing while the logout state is true. Otherwise it sends id and msg as the extras
   * "account_id" and "send_message" to the service the flag names, which is the value last set by
   * startupCommunicationService.
   */
  public void sendMsg(String id, String msg) {
    Log.d(TAG, "sendMsg() message = " + msg);
    boolean logoutState = UserManager.getInstance().getLogoutState(this);
    Log.d(TAG, "sendMsg() isLogout = " + logoutState);
    if (logoutState) {
      return;
    }

    Intent msgIntent = null;
    if (Constants.sIsTencentCloud) {
      Log.d(TAG, "sendMsg() start  TencentCommunicationService");
      msgIntent = new Intent(this, TencentCommunicationService.class);
    } else {
      Log.d(TAG, "sendMsg() start  AnyChatCommunicationService");
      msgIntent = new Intent(this, AnyChatCommunicationService.class);
    }
    msgIntent.setAction("send_message_to_anychat");
    msgIntent.putExtra("account_id", id);
    msgIntent.putExtra("send_message", msg);
    startService(msgIntent);
  }

  private void startupCommunicationService() {
    // 1 = Tencent cloud, any other number = AnyChat
    int type = 1;
    String canonicalPath = null;
    // Without mounted external storage the file is skipped and type stays 1.
    if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
      try {
        canonicalPath = Environment.getExternalStorageDirectory().getCanonicalPath()
            + "/xl_cmd_type.txt";
        File file = new File(canonicalPath);
        if (file.exists()) {
          // The whole file is read in 10-byte chunks and joined into one string.
          byte[] buffer = new byte[10];
          int length = 0;
          StringBuilder content = new StringBuilder();
          try (FileInputStream inputStream = new FileInputStream(canonicalPath)) {
            while ((length = inputStream.read(buffer)) > 0) {
              content.append(new String(buffer, 0, length));
            }
          }
          String typeString = content.toString().trim();
          // The pattern "[0-9]*" also matches an empty string, so the isEmpty check below is
          // needed. For example "2\n" trims to "2" and selects the other service, while "abc" or
          // an empty file keeps type 1.
          Pattern pattern = Pattern.compile("[0-9]*");
          Matcher isNum = pattern.matcher(typeString);
          if (!TextUtils.isEmpty(typeString) && isNum.matches()) {
            type = Integer.parseInt(typeString);
          }
        } else {
          type = 1;
        }
      } catch (IOException e) {
        // On a read failure, type keeps its current value, which is 1 unless the parse already
        // ran.
        e.printStackTrace();
      }
    }

    Log.d(TAG, "startupCommunicationService() type = " + type);
    // The unused service is stopped before the chosen one is started, so only one runs; stopping a
    // service that is not running has no effect.
    if (type == 1) {
      Constants.sIsTencentCloud = true;
      Intent kill = new Intent(this, AnyChatCommunicationService.class);
      stopService(kill);
      Intent tencent = new Intent(this, TencentCommunicationService.class);
      startService(tencent);
    } else {
      Constants.sIsTencentCloud = false;
      Intent kill = new Intent(this, TencentCommunicationService.class);
      stopService(kill);
      Intent anyChat = new Intent(this, AnyChatCommunicationService.class);
      startService(anyChat);
    }
  }

    /**
     * One static listener is shared by all players; it releases whichever player finished and
     * holds no reference to an activity.
     */
    private static final MediaPlayer.OnCompletionListener RELEASE_WHEN_DONE = new MediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(MediaPlayer mp) {
            mp.release();
        }
    };

    /** Plays the call-ended tone once; its player is released when the tone ends. */
    protected void playCancelTone() {
        // MediaPlayer.create returns null when the player cannot be set up, and then no tone
        // plays.
        MediaPlayer player = MediaPlayer.create(this, R.raw.videoplaycancel);
        if (player != null) {
            player.setOnCompletionListener(RELEASE_WHEN_DONE);
            player.start();
        }
    }

    /** Stops and releases a player, or, while it still plays, releases it once it ends. */
    protected static void releaseWhenDone(MediaPlayer player) {
        // The player must not already be released, since isPlaying then throws
        // IllegalStateException.
        if (player.isPlaying()) {
            player.setOnCompletionListener(RELEASE_WHEN_DONE);
        } else {
            player.stop();
            player.release();
        }
    }
}
