/*
 * Screen that shows, and can remove, the link between the signed-in user and an external account,
 * driven by three asynchronous Retrofit calls. onCreate reads the user id and calls getJDToken. On
 * success code 0, getJDToken registers the returned token with AuthorizeManager and stores it,
 * then shows the avatar and nickname from local storage, or calls getJDUserInfo when either cached
 * value is empty. The unbind view opens a confirm dialog whose confirm button calls
 * unbundledJDAccount, which on success blanks the stored token, avatar and nickname and finishes
 * the activity. Every response is read as a JsonObject whose "code" is parsed as an integer: 0
 * means success, and 1 means a message is carried in "data".
 */
package com.zentaria.mateapp.ui.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.zentaria.mateapp.MateApplication;
import com.zentaria.mateapp.R;
import com.zentaria.mateapp.bean.UserManager;
import com.zentaria.mateapp.iot.ApiClient;
import com.zentaria.mateapp.iot.ApiConstants;
import com.zentaria.mateapp.iot.JDConstants;
import com.zentaria.mateapp.iot.auth.AuthAction;
import com.zentaria.mateapp.iot.auth.model.JDBlinkRequest;
import com.zentaria.mateapp.iot.uitls.JDAccountUtils;
import com.zentaria.mateapp.iot.uitls.JDDialog;
import com.zentaria.mateapp.iot.uitls.SpUtils;
import com.google.gson.JsonObject;
import com.jd.smartcloudmobilesdk.authorize.AuthorizeManager;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The layout comes from getLayoutId; the three view fields are filled by ButterKnife.bind in
 * onCreate, and the network callbacks write into them later.
 */
public class RelationJDActivity extends BaseActivity {

	private static final String TAG = "RelationJDActivity";

	@BindView(R.id.unbind_jd)
	TextView unbind_jd;
	@BindView(R.id.mine_relation_jd_name)
	TextView mine_relation_jd_name;
	@BindView(R.id.mine_relation_jd_image)
	ImageView mine_relation_jd_image;

	/**
	 * Starts as an empty string rather than null, so the TextUtils.isEmpty check in getJDToken
	 * stops every request when no user is known.
	 */
	private String mUserId = "";
	/**
	 * image_url and jd_name hold the shown avatar URL and nickname; getJDToken fills them from
	 * local storage and getJDUserInfo fills them from the server.
	 */
	private String image_url;
	private String jd_name;

	@OnClick(R.id.unbind_jd)
	void unbind_jd() {
		// The dialog's title, hint texts and unbind flag are set before show() so it renders with
		// them; confirm dismisses the dialog before the unbind request starts.
		final JDDialog dialog = new JDDialog(RelationJDActivity.this, R.style.jdPromptDialog);
		dialog.title = "解除京东账号绑定";
		dialog.isUnbindJD = true;
		dialog.hint_confirm = "是";
		dialog.hint_cancel = "否";
		dialog.setConfirmListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				dialog.dismiss();
				unbundledJDAccount();
			}
		});
		dialog.show();
	}

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Binding has to happen before getJDToken starts the request chain, because its callbacks
		// load into mine_relation_jd_image and set mine_relation_jd_name.
		ButterKnife.bind(this);
		mUserId = UserManager.getInstance().getUserId(this);
		Log.d(TAG, "onCreate() mUserId = " + mUserId);
		getToolbarTitle().setText("关联京东账号");
		// getJDUserInfo is reached only through this call's success path, so nothing is loaded
		// when the token request fails.
		getJDToken();
	}

	/**
	 * Fetches the avatar URL and nickname for mUserId; on code 0 it shows them and caches them, so
	 * the next successful getJDToken shows them from storage without calling this again.
	 */
	private void getJDUserInfo() {
		ApiClient.jdService.getJDUserInfo(mUserId).enqueue(new Callback<JsonObject>() {
			@Override
			public void onResponse(@Nullable Call<JsonObject> call, @Nullable Response<JsonObject> response) {
				if (response == null) {
					Log.e(TAG, "onResponse() response is null!");
					return;
				}
				JsonObject responseBody = response.body();
				if (responseBody == null) {
					Log.e(TAG, "onResponse() responseBody is null!");
					return;
				}
				// getAsJsonObject on a JsonObject returns the same object, so responseData is the
				// body itself.
				JsonObject responseData = responseBody.getAsJsonObject();
				// "code" is read through getAsString and then parsed, which accepts both a JSON
				// string and a number: "0" and 0 both give 0.
				int stateCode = Integer.parseInt(responseData.get("code").getAsString());
				switch (stateCode) {
					case 0:
						JsonObject json = responseData.get("data").getAsJsonObject();
						image_url = json.get("avatar").getAsString();
						jd_name = json.get("userNick").getAsString();
						// Glide is given the application context, so the image load is tied to the
						// application rather than this activity.
						Glide.with(getApplicationContext()).load(image_url).into(mine_relation_jd_image);
						mine_relation_jd_name.setText(jd_name);
						// These stored values are the ones getJDToken checks for emptiness before
						// deciding whether to call this method.
						SpUtils.saveToLocal(MateApplication.getInstance(), JDConstants.JD_AVATAR, "avatar", image_url);
						SpUtils.saveToLocal(MateApplication.getInstance(), JDConstants.JD_USER_NICK, "user_nick", jd_name);
						break;
					// On code 1 the failure is only logged, and the views keep whatever they
					// showed before.
					case 1:
						Log.d("自定义标签", "获取用户信息失败 onResponse:====" + responseData.get("info").getAsString() + "======="
								+ responseData.get("data").getAsString());
						break;
					default:
						break;
				}
			}

			@Override
			public void onFailure(@Nullable Call<JsonObject> call, @Nullable Throwable t) {
				if (t != null) {
					Log.d(TAG, " onFailure:==== " + call);
				}
			}
		});
	}

	/**
	 * Requests the access token for mUserId and, depending on "code" and the "data" message, shows
	 * the linked account, restarts authorization, or reports a server error.
	 */
	public void getJDToken() {
		Log.d(TAG, "getJDToken() mUserId = " + mUserId);
		if (TextUtils.isEmpty(mUserId)) return;
		ApiClient.jdService.getJDAccessToken(mUserId).enqueue(new Callback<JsonObject>() {
			@Override
			public void onResponse(@Nullable Call<JsonObject> call, @Nullable Response<JsonObject> response) {
				if (response == null) {
					Log.e(TAG, "onResponse() response is null!");
					return;
				}
				JsonObject responseBody = response.body();
				if (responseBody == null) {
					Log.e(TAG, "onResponse() responseBody is null!");
					return;
				}
				JsonObject data = responseBody.getAsJsonObject();
				// The response carries the access token, so only the code is logged
				Log.d(TAG, "getJDToken() code = " + data.get("code"));
				int stateCode = Integer.parseInt(data.get("code").getAsString());
				switch (stateCode) {
					case 0:
						String token = data.get("data").getAsString();
						// The token is handed to the SDK and also persisted under
						// ApiConstants.ACCESS_TOKEN, so both hold the same value after this step.
						AuthorizeManager.getInstance().registerAccessToken(token);
						SpUtils.saveToLocal(MateApplication.getInstance(), ApiConstants.ACCESS_TOKEN, "access_token", token);
						image_url = SpUtils.getFromLocal(MateApplication.getInstance(), JDConstants.JD_AVATAR, "avatar", "");
						jd_name = SpUtils.getFromLocal(MateApplication.getInstance(), JDConstants.JD_USER_NICK, "user_nick", "");
						if (!image_url.isEmpty() && !jd_name.isEmpty()) {
							Glide.with(MateApplication.getInstance()).load(image_url).into(mine_relation_jd_image);
							mine_relation_jd_name.setText(jd_name);
						} else {
							getJDUserInfo();
						}
						break;
					// In code 1, "data" is compared exactly against known messages. Two of them
					// clear account info and start authorization again, "Server Error" only shows
					// a toast, and any other message or any code other than 0 or 1 is ignored.
					case 1:
						String info = data.get("data").getAsString();
						switch (info) {
							case "此用户未关联京东账号。":
								Log.d("自定义标签", "onResponse:====" + data.toString());
								Toast.makeText(MateApplication.getInstance(), "此用户未关联京东账号", Toast.LENGTH_SHORT).show();
								// Stored account info is cleared before AuthAction.authorize
								// starts the new authorization.
								JDAccountUtils.getInstance().clearAccountInfo();
								AuthAction.authorize();
								break;
							case "Fail to Call the JDMethod.":
								Log.d("自定义标签", "onResponse:====" + data.toString());
								Toast.makeText(MateApplication.getInstance(), "京东账户异常，请重新关联京东账户", Toast.LENGTH_SHORT).show();
								JDAccountUtils.getInstance().clearAccountInfo();
								AuthAction.authorize();
								break;
							case "Server Error":
								Toast.makeText(MateApplication.getInstance(), "服务器异常", Toast.LENGTH_SHORT).show();
								Log.d("自定义标签", "onResponse:====" + data.toString());
								break;
						}
						break;
				}
			}

			@Override
			public void onFailure(@Nullable Call<JsonObject> call, @Nullable Throwable t) {
				if (t != null) {
					Log.d(TAG, "onFailure: " + t.toString());
				}
			}
		});
	}

	/**
	 * Sends an unbind request carrying only mUserId; on code 0 it blanks the local account data
	 * and closes the screen.
	 */
	private void unbundledJDAccount() {
		JDBlinkRequest request = new JDBlinkRequest();
		request.setUserId(mUserId);
		ApiClient.jdService.unBindJD(request).enqueue(new Callback<JsonObject>() {
			@Override
			public void onResponse(@Nullable Call<JsonObject> call, @Nullable Response<JsonObject> response) {
				if (response == null) {
					Log.e(TAG, "onResponse() response is null!");
					return;
				}
				JsonObject responseBody = response.body();
				if (responseBody == null) {
					Log.e(TAG, "onResponse() responseBody is null!");
					return;
				}
				JsonObject responseData = responseBody.getAsJsonObject();
				int stateCode = Integer.parseInt(responseData.get("code").getAsString());
				switch (stateCode) {
					case 0:
						Toast.makeText(RelationJDActivity.this, "解绑成功", Toast.LENGTH_SHORT).show();
						// Blank values match the isEmpty checks in getJDToken, so a later visit
						// fetches fresh user info instead of showing the old account.
						SpUtils.saveToLocal(MateApplication.getInstance(), ApiConstants.ACCESS_TOKEN, "access_token", "");
						SpUtils.saveToLocal(MateApplication.getInstance(), JDConstants.JD_AVATAR, "avatar", "");
						SpUtils.saveToLocal(MateApplication.getInstance(), JDConstants.JD_USER_NICK, "user_nick", "");
						// finish runs only after all three keys are written, so the next screen
						// never sees a half-cleared account.
						finish();
						break;
					case 1:
						// Same message matching as in getJDToken, but without the call-failure
						// case; unknown messages are ignored.
						String info = responseData.get("data").getAsString();
						switch (info) {
							case "此用户未关联京东账号。":
								Log.d("自定义标签", "onResponse:====" + info);
								Toast.makeText(MateApplication.getInstance(), "此用户未关联京东账号", Toast.LENGTH_SHORT).show();
								JDAccountUtils.getInstance().clearAccountInfo();
								AuthAction.authorize();
								break;
							case "Server Error":
								Toast.makeText(MateApplication.getInstance(), "服务器异常", Toast.LENGTH_SHORT).show();
								Log.d("自定义标签", "onResponse:====" + info);
								break;
						}
						break;
				}
			}

			@Override
			public void onFailure(@Nullable Call<JsonObject> call, @Nullable Throwable t) {
				if (t != null) {
					Log.d(TAG, "onFailure: " + t.toString());
				}
			}
		});
	}

	@Override
	protected int getLayoutId() {
		return R.layout.mine_relation_jd;
	}
}
