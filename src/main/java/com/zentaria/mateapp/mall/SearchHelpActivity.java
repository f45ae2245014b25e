/*
 * Shows a page of six help questions and answers fetched from the mall service. onCreate binds the
 * views, sets the toolbar and starts an asynchronous request. On a response, the JSON array is
 * parsed again with org.json into MallUseHelpBean items holding each element's "title" and
 * "content". getDataToViews then writes items 0 to 5 into the Q1–Q6 and A1–A6 text views in that
 * order.
 */
package com.zentaria.mateapp.mall;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zentaria.mateapp.R;
import com.zentaria.mateapp.iot.ApiClient;
import com.zentaria.mateapp.mall.mallbean.MallUseHelpBean;
import com.zentaria.mateapp.ui.activity.BaseActivity;
import com.google.gson.JsonArray;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SearchHelpActivity extends BaseActivity {
    @BindView(R.id.toolbar_left)
    ImageView toolbarLeft;
    @BindView(R.id.toolbar_middle)
    TextView toolbarMiddle;
    @BindView(R.id.toolbar_right)
    Button toolbarRight;
    @BindView(R.id.text_view_Q1)
    TextView textViewQ1;
    @BindView(R.id.text_view_A1)
    TextView textViewA1;
    @BindView(R.id.text_view_Q2)
    TextView textViewQ2;
    @BindView(R.id.text_view_A2)
    TextView textViewA2;
    @BindView(R.id.text_view_Q3)
    TextView textViewQ3;
    @BindView(R.id.text_view_A3)
    TextView textViewA3;
    @BindView(R.id.text_view_Q4)
    TextView textViewQ4;
    @BindView(R.id.text_view_A4)
    TextView textViewA4;
    @BindView(R.id.text_view_Q5)
    TextView textViewQ5;
    @BindView(R.id.text_view_A5)
    TextView textViewA5;
    @BindView(R.id.text_view_Q6)
    TextView textViewQ6;
    @BindView(R.id.text_view_A6)
    TextView textViewA6;
    /**
     * Created empty in onCreate before the request starts; the response handler appends to it.
     */
    private List<MallUseHelpBean> lists;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        lists = new ArrayList<>();
        ButterKnife.bind(this);
        setToolBarContent();
        setToolBarLeftListener();
        getInitData();
    }

    private void getInitData() {
        // The Gson body is turned back into text and parsed again. A null body makes toString
        // throw; a missing "title" or "content" key makes getString throw JSONException and stops
        // the loop; fewer than six items makes getDataToViews throw. The catch below prints all
        // three.
        ApiClient.getMallService("http://mall-api.example:8890/Interface/").get_search_help_infor().enqueue(new Callback<JsonArray>() {
            @Override
            public void onResponse(@NonNull Call<JsonArray> call, Response<JsonArray> response) {
                try {
                    JSONArray jsonArray = new JSONArray(response.body().toString());
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        MallUseHelpBean mallUseHelpBean = new MallUseHelpBean();
                        mallUseHelpBean.setTitle(jsonObject.getString("title"));
                        mallUseHelpBean.setContent(jsonObject.getString("content"));
                        lists.add(mallUseHelpBean);
                    }
                    getDataToViews();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // On failure nothing is set, so the text views keep whatever the layout defines.
            @Override
            public void onFailure(@NonNull Call<JsonArray> call, Throwable t) {

            }
        });
    }

    /**
     * Needs at least six items: item i fills question i+1 and answer i+1, and any items after the
     * sixth are ignored.
     */
    public void getDataToViews() {
        textViewQ1.setText(lists.get(0).getTitle());
        textViewQ2.setText(lists.get(1).getTitle());
        textViewQ3.setText(lists.get(2).getTitle());
        textViewQ4.setText(lists.get(3).getTitle());
        textViewQ5.setText(lists.get(4).getTitle());
        textViewQ6.setText(lists.get(5).getTitle());
        textViewA1.setText(lists.get(0).getContent());
        textViewA2.setText(lists.get(1).getContent());
        textViewA3.setText(lists.get(2).getContent());
        textViewA4.setText(lists.get(3).getContent());
        textViewA5.setText(lists.get(4).getContent());
        textViewA6.setText(lists.get(5).getContent());
    }

    private void setToolBarLeftListener() {
        toolbarLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void setToolBarContent() {
        // The left icon becomes a back arrow, and setToolBarLeftListener makes it close this
        // screen.
        toolbarLeft.setImageResource(R.mipmap.icon_search_back);
        toolbarMiddle.setText(getString(R.string.detail_use_help));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_search_help;
    }
}
