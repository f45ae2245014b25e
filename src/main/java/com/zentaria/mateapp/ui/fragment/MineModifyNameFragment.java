/*
 * Lets the user change their display name. The screen opens with the locally stored nickname
 * already in the edit box, and the host toolbar's subtitle acts as the save button that triggers
 * `modifyName`. A successful server reply writes the new name to local storage and closes the host
 * activity. The account-info snapshot read in `onCreate` also gets the new name, but only when its
 * type is 0. When the view is torn down, the keyboard is hidden and the subtitle is cleared.
 */
package com.zentaria.mateapp.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zentaria.mateapp.R;
import com.zentaria.mateapp.bean.UserManager;
import com.zentaria.mateapp.bean.http.request.ChangeUserNameRequest;
import com.zentaria.mateapp.db.table.AccountInfoTable;
import com.zentaria.mateapp.ui.activity.MineSettingDetailActivity;
import com.zentaria.mateapp.util.RetrofitUtil;
import com.google.gson.Gson;

import java.util.Objects;

import okhttp3.ResponseBody;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MineModifyNameFragment extends BaseFragment<MineSettingDetailActivity> {

    private static final String TAG = MineModifyNameFragment.class.getSimpleName();

    /**
     * Bound by ButterKnife in `onCreateView`. It is null before the view exists and after
     * unbinding.
     */
    @BindView(R.id.modify_name_edit)
    EditText modify_name_edit;

    /**
     * Created in `onCreate` and used only for the rename request.
     */
    private RetrofitUtil retrofitUtil;
    /** Displayed account info; for type 0 its admin name follows the nickname. */
    private AccountInfoTable mXlInfo = null;

    /**
     * Sends the trimmed edit-box text to the rename endpoint as a JSON body built from the request
     * bean. The body also carries the stored account and user id. The call is asynchronous, so
     * every result is handled in the callback.
     */
    private void modifyName(){
        final String strUserName = modify_name_edit.getText().toString().trim();
        // A blank entry, including one that is only spaces, stops here with a hint toast and no
        // request is sent.
        if (TextUtils.isEmpty(strUserName)){
            Toast.makeText(mActivity, getString(R.string.mine_modify_name_info), Toast.LENGTH_SHORT).show();
        }else {
            ChangeUserNameRequest changeUserNameRequest = new ChangeUserNameRequest();
            changeUserNameRequest.setTel(UserManager.getInstance().getAccount(mActivity));
            changeUserNameRequest.setUserId(UserManager.getInstance().getUserId(mActivity));
            changeUserNameRequest.setUserName(strUserName);
            // Gson turns the request bean's fields into the JSON body that `getRequestBody` wraps.
            String url_params = new Gson().toJson(changeUserNameRequest);
            Log.d(TAG, "modifyName() url params = "+url_params);
            retrofitUtil.getAppUrl("http://user.example:8890/AppInterface/User/").changeUserName(retrofitUtil.getRequestBody(url_params)).enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(@NonNull Call<ResponseBody> call, @NonNull Response<ResponseBody> response) {
                    try {
                        // A null body makes `requireNonNull` throw. That exception, and a JSON
                        // parse error or a missing key, all land in the catch below and show the
                        // network toast.
                        String result = Objects.requireNonNull(response.body()).string();
                        Log.d(TAG, "onResponse() result = "+result);
                        JSONObject resultObject = new JSONObject(result);
                        String code = resultObject.getString("code");
                        String info = resultObject.getString("info");
                        // Code "0" is treated as success. Any other code shows the server's `info`
                        // text and keeps the screen open so the user can retry.
                        if (code.equals("0")){
                            // The nickname is saved locally before the activity closes, so screens
                            // that read it later show the new name.
                            UserManager.getInstance().saveNickName(mActivity, strUserName);
                            // Only a type-0 account snapshot keeps its admin name in step with the
                            // nickname. Other types are left unchanged.
                            if (mXlInfo != null && mXlInfo.getType() == 0) {
                                mXlInfo.setAdminName(strUserName);
                                UserManager.getInstance().saveDisplayAccountInfo(mActivity, mXlInfo);
                            }
                            Toast.makeText(mActivity, info, Toast.LENGTH_SHORT).show();
                            // This closes the whole hosting activity, not just this fragment.
                            mActivity.finish();
                        }else {
                            Toast.makeText(mActivity, info, Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        Toast.makeText(mActivity, R.string.network_instability, Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onFailure(@NonNull Call<ResponseBody> call, @NonNull Throwable t) {
                    Log.e(TAG, "onFailure()", t);
                    Toast.makeText(mActivity, R.string.network_instability, Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        retrofitUtil = new RetrofitUtil();
        // The snapshot is read once here. The success path edits this same object and saves it
        // back.
        this.mXlInfo = UserManager.getInstance().getDisplayAccountInfo(mActivity);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_modify_name, container, false);
        ButterKnife.bind(this,view);
        String strUserNickName = UserManager.getInstance().getNickName(mActivity);
        modify_name_edit.setText(strUserNickName);
        mActivity.getToolbarTitle().setText(getString(R.string.mine_modify_name_title));
        mActivity.getSubTitle().setText(getString(R.string.mine_modify_name_subtitle));
        // The subtitle click is the only trigger for saving. Each click starts a new request.
        mActivity.getSubTitle().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                modifyName();
            }
        });
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // `getView()` is passed so the keyboard is dismissed through the fragment's own window
        // token.
        hideKeyboard(getView());
        // The subtitle is cleared so the screen shown next does not keep the save label.
        mActivity.getSubTitle().setText("");
    }

    public void hideKeyboard(View v) {
        InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // The system keyboard is asked to hide only when an input method is active.
        if (Objects.requireNonNull(imm).isActive()) {
            imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
        }
    }

}
