/*
 * Shows and manages the device binding currently on display. onAttach loads the displayed account
 * record and the logged-in user id, and onCreateView fills the name, remark, MAC and
 * warranty-count views from that record. A user is treated as admin when the record's type is 0
 * and its user id equals the logged-in id; this decides whether the QR-share entry stays clickable
 * and which unbind path cancelBind takes. Both network calls first wait for a server timestamp and
 * then post JSON. On status code "0", deleteBindData clears the stored account record and finishes
 * the activity.
 */
package com.zentaria.mateapp.ui.fragment;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zentaria.mateapp.R;
import com.zentaria.mateapp.bean.Constants;
import com.zentaria.mateapp.bean.UserManager;
import com.zentaria.mateapp.bean.http.request.DeleteBindRequest;
import com.zentaria.mateapp.bean.http.request.GetTimeStampRequest;
import com.zentaria.mateapp.bean.http.request.WarrantyRequest;
import com.zentaria.mateapp.db.table.AccountInfoTable;
import com.zentaria.mateapp.ui.activity.MineDeviceManagerActivity;
import com.zentaria.mateapp.util.DialogUtil;
import com.zentaria.mateapp.util.GsonUtil;
import com.zentaria.mateapp.util.RetrofitUtil;
import com.google.gson.Gson;

import java.util.Objects;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The host is MineDeviceManagerActivity, which supplies setFragment for navigation to the
 * sub-screens and sendMsgUnbind for the admin unbind path.
 */
public class MineDeviceManagerFragment extends BaseFragment<MineDeviceManagerActivity> {
	private static final String TAG = MineDeviceManagerFragment.class.getSimpleName();
	/**
	 * Id of the logged-in user, read in onAttach and empty until then. It is compared with the
	 * record's user id to decide admin status and is the user id sent by deleteBindData.
	 */
	private String mUserId = "";
	/**
	 * Account record of the displayed device, loaded in onAttach and read by the view setup and
	 * both requests. It is set to null after a successful unbind.
	 */
	private AccountInfoTable mXlInfo = null;

	@BindView(R.id.device_toolbar)
	Toolbar toolbar;
	@BindView(R.id.device_admin_name)
	TextView device_adminName;
	@BindView(R.id.device_nickname)
	TextView device_nickName;
	@BindView(R.id.mine_qrcode_share)
	TextView tv_qrcde_share;
	@BindView(R.id.mine_bind_detail)
	RelativeLayout bind_list;
	@BindView(R.id.mine_changeName)
	RelativeLayout changeName;
	@BindView(R.id.mine_bind_total)
	TextView tv_bind_total;
	@BindView(R.id.mine_tv_macShow)
	TextView tv_mac;
	@BindView(R.id.tv_cancel_bind)
	TextView tv_cancel_bind;
	@BindView(R.id.mine_remark_name_show)
	TextView tv_remarkName;

	/**
	 * Each of the three navigation handlers pushes a new sub-screen fragment through the host
	 * activity under its own tag.
	 */
	@OnClick(R.id.mine_qrcode_share)
	void share() {
		mActivity.setFragment(new QrcodeSharedFragment(), "share", true);
	}

	@OnClick(R.id.mine_bind_detail)
	void toWarrantyDetail() {
		mActivity.setFragment(new DetailWarrantyFragment(), "warranty_detail", true);
	}

	@OnClick(R.id.mine_changeName)
	void change_name() {
		mActivity.setFragment(new ChangeRemarkNameFragment(), "remark_name", true);
	}

	@OnClick(R.id.tv_cancel_bind)
	void cancel_Bind() {
		// The dialog is given this fragment and the admin flag. cancelBind below takes the same
		// flag and picks the unbind path from it.
		Log.d(TAG, "cancel_Bind() mXlInfo get type = " + mXlInfo.getType());
		// admin: type == 0 and the device's userId is the logged-in user's
		boolean isAdmin = mXlInfo.getType() == 0 && mXlInfo.getUserId().equals(mUserId);
		new DialogUtil(mActivity).dialogCancelBind(this, isAdmin);
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		// The cast ties this fragment to MineDeviceManagerActivity; attaching it to any other
		// activity throws ClassCastException here.
		mActivity = (MineDeviceManagerActivity) context;
		// Loaded at attach time so the record and the user id exist before onCreateView and the
		// click handlers read them.
		mXlInfo = UserManager.getInstance().getDisplayAccountInfo(mActivity);
		mUserId = UserManager.getInstance().getUserId(mActivity);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_mine_device_manager, container, false);
		// Views must be bound before setTitle and the setters below touch them.
		ButterKnife.bind(this, view);
		setTitle();
		// Non-admins get the share entry made unclickable and greyed out. Any exception thrown by
		// the test is only printed, leaving the entry as laid out.
		try {
			if (mXlInfo.getType() == 0 && mXlInfo.getUserId().equals(mUserId)) {
				Log.d(TAG, "onCreateView: 该账号为管理员");
			} else {
				tv_qrcde_share.setClickable(false);
				tv_qrcde_share.setTextColor(Color.parseColor("#E0E0E0"));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// An empty remark falls back to a fixed default name; otherwise the remark itself is
		// shown.
		if (mXlInfo.getRemark().equals("")) {
			device_adminName.setText("晓乐");
		} else {
			device_adminName.setText(mXlInfo.getRemark());
		}
		device_nickName.setText(mXlInfo.getAdminName());

		setRemarkName();
		// Only the warranty count is filled asynchronously; every other view below is set before
		// onCreateView returns.
		getWarrantyTotal(); // Warranty_number
		tv_mac.setText(mXlInfo.getMacAddress());
		Log.i(TAG, "Userid: " + mXlInfo.getUserId() +
			"\nMacaddress: " + mXlInfo.getMacAddress() +
			"\nAdminName: " + mXlInfo.getAdminName());

		return view;
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	private void setTitle() {
		toolbar.setNavigationOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				mActivity.finish();
			}
		});
	}

	/**
	 * Counts warranty records: after the timestamp arrives, it posts the record's user id and
	 * shows the length of the response's statusdata array. For example, a reply whose statusdata
	 * holds 3 entries shows "3". Parse errors and failures are only logged and leave the count
	 * view unchanged.
	 */
	private void getWarrantyTotal() {
		final RetrofitUtil retrofitUtil = new RetrofitUtil();
		new GetTimeStampRequest(mActivity, new GetTimeStampRequest.TimeStampListener() {
			@Override
			public void onTimeStampGet(long timeStamp) {
				Gson gson = new Gson();
				WarrantyRequest request = new WarrantyRequest();
				// This is the record's user id, not mUserId, so it differs from the logged-in id
				// whenever the viewer is not the record's user.
				request.setUserid(mXlInfo.getUserId());
				request.setTimestamp(timeStamp);
				String json = gson.toJson(request);
				Log.d(TAG, json);
				retrofitUtil.getAppUrl("http://warranty-server.example:8986/Service/")
					.warrantyList(retrofitUtil.getRequestBody(json))
					.enqueue(new Callback<ResponseBody>() {
						@Override
						public void onResponse(@NonNull Call<ResponseBody> call, @NonNull Response<ResponseBody> response) {
							try {
								// requireNonNull turns a missing body, as Retrofit gives for a
								// non-2xx reply, into an exception caught below.
								String result = Objects.requireNonNull(response.body()).string();
								JSONObject resultData = new JSONObject(result);

								JSONArray jsonArray = resultData.getJSONArray("statusdata");
								int allData = jsonArray.length();
								Log.d(TAG, "warranty device number = " + allData);
								tv_bind_total.setText(String.valueOf(allData));
							} catch (Exception e) {
								Log.e(TAG, "warrantyList onResponse() parse error, code = " + response.code(), e);
							}
						}

						@Override
						public void onFailure(@NonNull Call<ResponseBody> call, @NonNull Throwable t) {
							Log.e(TAG, "warrantyList onFailure()", t);
						}
					});
			}
		});
	}

	/**
	 * Picks the unbind path. For an admin, the existing formula turns dwUserId 12 into the string
	 * "121". Any other user deletes only their own binding through deleteBindData(false).
	 */
	public void cancelBind(boolean isAdmin) {
		if (isAdmin) {
			// admin cancels the device, command id is dwUserId * 10 + 1
			mActivity.sendMsgUnbind(String.valueOf(mXlInfo.getDwUserId() * 10 + 1));
		} else {
			deleteBindData(false);
		}
	}

	/**
	 * Deletes the binding between the logged-in user and the record's MAC address once a timestamp
	 * is fetched. isAdmin only decides whether Constants.isBindXL is cleared and which success
	 * toast shows. Any status code other than "0" shows the server's statusinfo and keeps the
	 * screen open.
	 */
	public void deleteBindData(final boolean isAdmin) {
		new GetTimeStampRequest(mActivity, new GetTimeStampRequest.TimeStampListener() {
			@Override
			public void onTimeStampGet(long timeStamp) {
				DeleteBindRequest request = new DeleteBindRequest();

				// Sends mUserId, the logged-in user, unlike getWarrantyTotal, which sends the
				// record's user id.
				request.setUserid(mUserId);
				request.setMacaddress(mXlInfo.getMacAddress());
				request.setTimestamp(timeStamp);
				String data = GsonUtil.toJson(request);
				Log.d(TAG, "deleteBindData() params = " + data);
				RetrofitUtil retrofitUtil = new RetrofitUtil();
				retrofitUtil.getAppUrl("http://warranty-server.example:8986/Service/")
					.deleteWarranty(retrofitUtil.getRequestBody(data))
					.enqueue(new Callback<ResponseBody>() {
						@Override
						public void onResponse(@NonNull Call<ResponseBody> call, @NonNull Response<ResponseBody> response) {
							try {
								String resultData = Objects.requireNonNull(response.body()).string();
								Log.d(TAG, "onResponse() result = " + resultData);
								JSONObject result = new JSONObject(resultData);
								// getString throws if either key is missing; the catch then shows
								// the failure toast.
								String statusCode = result.getString("statuscode");
								String status = result.getString("statusinfo");

								if (statusCode.equals("0")) {
									Log.i(TAG, "onResponse() Constants.isBindXL = " + Constants.isBindXL);
									if (isAdmin) {
										// admin cancel bind success, set isBindXL false
										Constants.isBindXL = false;
										Toast.makeText(mActivity,
											getString(R.string.cancel_bind_success),
											Toast.LENGTH_SHORT).show();
									} else {
										Toast.makeText(mActivity, status, Toast.LENGTH_SHORT).show();
									}
									// cancel bind success, clear account info and finish
									mXlInfo = null;
									UserManager.getInstance().clearDisplayAccountInfo(mActivity);
									mActivity.finish();
								} else {
									Toast.makeText(mActivity, status, Toast.LENGTH_SHORT).show();
								}
							} catch (Exception e) {
								Log.e(TAG, "deleteBindData onResponse() error, code = " + response.code(), e);
								Toast.makeText(mActivity, "解绑失败", Toast.LENGTH_SHORT).show();
							}
						}

						@Override
						public void onFailure(@NonNull Call<ResponseBody> call, @NonNull Throwable t) {
							Log.e(TAG, "deleteBindData onFailure()", t);
							Toast.makeText(mActivity, "解绑失败", Toast.LENGTH_SHORT).show();
						}
					});
			}
		});
	}

	/**
	 * Shows the remark, or a fixed placeholder when it is empty. This follows the same rule as the
	 * admin-name view but with a different fallback text.
	 */
	private void setRemarkName() {
		Log.d(TAG, "setRemarkName: 获取授权或绑定的晓乐返回的remarkName" + mXlInfo.getRemark());
		if (mXlInfo.getRemark().equals("")) {
			tv_remarkName.setText("未设置");
		} else {
			tv_remarkName.setText(mXlInfo.getRemark());
		}
	}
}
