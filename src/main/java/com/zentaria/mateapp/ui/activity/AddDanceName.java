/*
 * Collects a name for a dance whose moves were built on the previous screen, then uploads the
 * whole dance. The ControlDance arrives as the "param" intent extra. On save, the trimmed name
 * must be 1 to 10 characters. After that, a timestamp is fetched, the name, timestamp and user id
 * are written into the ControlDance, and the object is sent as Gson JSON through RetrofitUtil.
 * This activity is the INet callback for that upload, so the result comes back through onResponse,
 * onError or onFailure. The save control stays unclickable from the tap until a validation message
 * or a callback re-enables it.
 */
package com.zentaria.mateapp.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.zentaria.mateapp.R;
import com.zentaria.mateapp.bean.ControlDance;
import com.zentaria.mateapp.bean.UserManager;
import com.zentaria.mateapp.bean.http.request.GetTimeStampRequest;
import com.zentaria.mateapp.model.biz.INet;
import com.zentaria.mateapp.util.RetrofitUtil;
import com.google.gson.Gson;

import okhttp3.ResponseBody;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;

public class AddDanceName extends BaseActivity implements INet {
    private static final String TAG = AddDanceName.class.getSimpleName();
    /**
     * Kept in a field so onResponse can forward the same name to the dance list screen after the
     * upload finishes.
     */
    private String danceName;
    private ControlDance controlDance;
    private EditText etDancename;
    private String myUserID;
    private Toolbar toolbar;
    private TextView saveDancename;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        toolbar = findViewById(R.id.dancelist_toolbar_save);
        // The user id is read once at creation and only written into the dance at upload time.
        myUserID = UserManager.getInstance().getDisplayAccountInfo(this).getUserId();
        saveDancename = findViewById(R.id.save_dancename);
        saveDancename.setClickable(true);
        saveDancename.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SaveDance();
            }
        });
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
    @Override
    protected int getLayoutId() {
        return R.layout.control_dance_name_activity;
    }


    /**
     * The extra and the text field are read at click time, so each tap uses the text currently
     * typed.
     */
    private void SaveDance() {
        // Blocks repeated taps from starting duplicate uploads; every validation branch and every
        // INet callback turns clicking back on.
        saveDancename.setClickable(false);
        controlDance = (ControlDance) getIntent().getSerializableExtra("param");
        etDancename = findViewById(R.id.et_dancename);
        danceName = etDancename.getText().toString().trim();

        // The length check uses the trimmed text. "  salsa " becomes "salsa" (5) and uploads; an
        // 11-character name gets the too-long toast; input of only spaces trims to 0 and gets the
        // empty-name toast.
        if (danceName.length() > 0 && danceName.length() <= 10) {
            // The dance is filled and sent only inside the timestamp callback, so no upload starts
            // without a timestamp.
            new GetTimeStampRequest(this, timestamp -> {
                controlDance.setActionName(danceName);
                controlDance.setTimestamp(timestamp);
                controlDance.setUserid(myUserID);
                String param = new Gson().toJson(controlDance);
                Log.i(TAG, "param " + param);
                RetrofitUtil retrofitUtil = new RetrofitUtil(AddDanceName.this);
                // RetrofitUtil is given this activity as its INet, which routes the upload result
                // to the three callbacks below.
                retrofitUtil.enqueue(retrofitUtil.getAppUrl("http://dance.example:8986/api/")
                        .uploadDance(retrofitUtil.getRequestBody(param)));
            });
        } else if (danceName.length() > 10) {
            Toast.makeText(AddDanceName.this, "舞蹈名字不能超过10个字符", Toast.LENGTH_SHORT).show();
            saveDancename.setClickable(true);
        } else {
            Toast.makeText(AddDanceName.this, "舞蹈名字不能为空", Toast.LENGTH_SHORT).show();
            saveDancename.setClickable(true);
        }
    }

    /**
     * Both failure callbacks show the same retry toast and re-enable save, so the user can tap
     * again with the same name.
     */
    @Override
    public void onError(Call<ResponseBody> call, Response<ResponseBody> response) {
        Toast.makeText(AddDanceName.this, "上传失败，请重试", Toast.LENGTH_SHORT).show();
        saveDancename.setClickable(true);
    }

    @Override
    public void onFailure(Call<ResponseBody> call, Throwable t) {
        Toast.makeText(AddDanceName.this, "上传失败，请重试", Toast.LENGTH_SHORT).show();
        saveDancename.setClickable(true);
    }

    /**
     * The body is parsed as JSON and its "statusinfo" string is compared with a fixed success
     * text. Only an exact match opens the dance list, passing the name and account info, and
     * finishes this screen.
     */
    @Override
    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
        try {
            String jsonDance = response.body().string();
            JSONObject jsonObject = new JSONObject(jsonDance);
            String resultMsg = jsonObject.getString("statusinfo");
            Log.i(TAG, "onResponse: " + resultMsg);
            if (resultMsg.equals("上传信息成功")) {
                Intent intent = new Intent(AddDanceName.this, NewDanceListActivity.class);
                intent.putExtra("dancename", danceName);
                intent.putExtra("account_info", UserManager.getInstance().getDisplayAccountInfo(this));
                startActivity(intent);
                finish();
            }
            saveDancename.setClickable(true);
        } catch (Exception e) {
            e.printStackTrace();
            saveDancename.setClickable(true);
        }
    }
}
