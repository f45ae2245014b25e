/*
 * Lets the user change the remark name of the displayed account, checking it locally before
 * sending it to the server. On save, the trimmed text must be non-empty and at most 10 characters
 * long. A timestamp is then requested, and its listener builds a RemarkNameRequest with the user
 * id, timestamp, remark and the account's MAC address. The request is posted as JSON through
 * RetrofitUtil, with this fragment acting as the INet callback. When onResponse sees status "0",
 * it writes the remark into the stored account info and finishes the activity. A text watcher
 * enforces the same length limit while the user types.
 */
package com.zentaria.mateapp.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zentaria.mateapp.R;
import com.zentaria.mateapp.bean.UserManager;
import com.zentaria.mateapp.bean.http.request.GetTimeStampRequest;
import com.zentaria.mateapp.bean.http.request.RemarkNameRequest;
import com.zentaria.mateapp.db.table.AccountInfoTable;
import com.zentaria.mateapp.model.biz.INet;
import com.zentaria.mateapp.ui.activity.MineDeviceManagerActivity;
import com.zentaria.mateapp.util.RetrofitUtil;
import com.google.gson.Gson;

import java.util.Objects;

import okhttp3.ResponseBody;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;

public class ChangeRemarkNameFragment extends BaseFragment<MineDeviceManagerActivity> implements INet {
    private static final String TAG = "RemarkNameFragment";
    @BindView(R.id.remark_name_toolbar)
    Toolbar toolbar;
    @BindView(R.id.mine_et_remarkName)
    EditText et_remarkName;
    @BindView(R.id.mine_tv_saveName)
    TextView tv_saveName;
    /**
     * Held in a field because the timestamp callback and onResponse run later and must use the
     * name checked at tap time, not the current text.
     */
    String changeName;
    /**
     * Loaded in onCreateView and read by savaName and onResponse, so a save depends on the view
     * having been created.
     */
    private AccountInfoTable mXlInfo = null;
    /**
     * Same object as mActivity, set again here with the concrete type.
     */
    private MineDeviceManagerActivity mineDeviceManagerActivity;

    @OnClick(R.id.mine_tv_saveName)
    void savaName() {
        changeName = et_remarkName.getText().toString().trim();

        // The checks run on trimmed text, so "  ab  " is saved as "ab" and input of only spaces
        // counts as empty.
        if (TextUtils.isEmpty(changeName)) {
            Toast.makeText(mineDeviceManagerActivity, getString(R.string.change_remark_name_toast_set), Toast.LENGTH_SHORT).show();
        }
        else if (changeName.length() > 10){
            Toast.makeText(mineDeviceManagerActivity,  getString(R.string.change_remark_name_toast_limit), Toast.LENGTH_SHORT).show();
        }
        else {
            // The request body is built only once a timestamp reaches the listener, so nothing is
            // sent if none arrives.
            new GetTimeStampRequest(getActivity(), new GetTimeStampRequest.TimeStampListener() {
                @Override
                public void onTimeStampGet(long timeStamp) {
                    Gson gson = new Gson();
                    RemarkNameRequest remarkNameRequest = new RemarkNameRequest();
                    remarkNameRequest.setUserid(UserManager.getInstance().getUserId(mineDeviceManagerActivity));
                    remarkNameRequest.setTimestamp(timeStamp);
                    remarkNameRequest.setRemark(changeName);
                    remarkNameRequest.setMacaddress(mXlInfo.getMacAddress());
                    String rn = gson.toJson(remarkNameRequest);
                    Log.d(TAG, rn);

                    RetrofitUtil retrofitUtil = new RetrofitUtil(ChangeRemarkNameFragment.this);
                    // The JSON is sent through changeRamarkName, and the reply comes back to this
                    // fragment's onResponse, onFailure or onError through the INet it was given.
                    retrofitUtil.enqueue(retrofitUtil.getAppUrl("http://server.example:8986/app/").changeRamarkName(retrofitUtil.getRequestBody(rn)));
                }
            });
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mineDeviceManagerActivity = (MineDeviceManagerActivity) context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.mine_remark_name, container, false);
        ButterKnife.bind(this, view);
        setTitle();
        LimitedEditText();

        mXlInfo = UserManager.getInstance().getDisplayAccountInfo(mineDeviceManagerActivity);

        return view;
    }

    @Override
    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
        try {
            // Any failure here ends in the catch, which shows a toast: a null body, a non-JSON
            // reply, or a missing "statuscode" or "statusinfo" key.
            String s = Objects.requireNonNull(response.body()).string();
            Log.d(TAG, s);
            JSONObject jsonObject = new JSONObject(s);
            String statuscode = jsonObject.getString("statuscode");
            Log.d(TAG, statuscode);
            String statusinfo = jsonObject.getString("statusinfo");
            Log.d(TAG, statuscode);
            // Only status "0" updates local data; any other code changes nothing and shows no
            // message.
            if (statuscode.equals("0")) {
                Toast.makeText(getActivity(), statusinfo, Toast.LENGTH_SHORT).show();
                mXlInfo.setRemark(changeName);
                // Saving the edited account info keeps the new remark locally once the server has
                // accepted it.
                UserManager.getInstance().saveDisplayAccountInfo(mActivity, mXlInfo );
                Log.d(TAG, "onResponse: mXlInfo.getRemark= " +  mXlInfo.getRemark());
                Log.d(TAG, "onResponse: changeName = " + changeName);
                // Finishes the whole host activity, not just this fragment.
                getActivity().finish();
            }
        }catch (Exception e){
            e.printStackTrace();
            Toast.makeText(mActivity, mActivity.getString(R.string.network_instability), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onFailure(Call<ResponseBody> call, Throwable t) {
        // A transport failure and an error response both show the same network toast.
        Toast.makeText(mActivity, mActivity.getString(R.string.network_instability), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onError(Call<ResponseBody> call, Response<ResponseBody> response) {
        Toast.makeText(mActivity, mActivity.getString(R.string.network_instability), Toast.LENGTH_SHORT).show();
    }

    private void setTitle() {
        // The toolbar's navigation icon acts as the back key.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mineDeviceManagerActivity.onBackPressed();
            }
        });
    }

    public void LimitedEditText () {
        Log.d(TAG, "LimitedEditText: ");
        et_remarkName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                Log.d(TAG, "beforeTextChanged: ");
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Enforces the same 10-character limit while typing by dropping the last character
                // of the whole text, wherever the edit happened.
                if (et_remarkName.getText().toString().length() > 10) {
                    Toast.makeText(mActivity,  getString(R.string.change_remark_name_toast_limit), Toast.LENGTH_SHORT).show();
                    String newText = et_remarkName.getText().toString().substring(0, et_remarkName.getText().toString().length() - 1);
                    // setText re-enters onTextChanged, so an over-long paste is cut one character
                    // per pass: 13 characters become 12, then 11, then 10, with a toast on each
                    // pass.
                    et_remarkName.setText(newText);
                    et_remarkName.setSelection(et_remarkName.getText().length());
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
                Log.d(TAG, "afterTextChanged: ");
            }
        });
    }
}
