/*
 * Shows the scene list screen. onCreate loads default scenes from a JSON asset into localDataList.
 * Each onStart and each pull-to-refresh then asks SceneManager for the server's scenes, and
 * refreshView swaps the matching ones into slots 0 to 3 of that list before handing it to the
 * adapter. If there is no network, the defaults are shown unchanged. After every refreshView a
 * posted runnable tries to show a two-page newbie guide, which needs at least four rendered rows.
 * onCreate must fill localDataList before onStart's first fetch reaches refreshView.
 */
package com.zentaria.mateapp.iot.scene;

import android.content.res.AssetManager;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.app.hubert.guide.NewbieGuide;
import com.app.hubert.guide.model.GuidePage;
import com.app.hubert.guide.model.HighLight;
import com.zentaria.mateapp.R;
import com.zentaria.mateapp.iot.JDSmartActivity;
import com.zentaria.mateapp.iot.scene.adapter.SceneListAdapter;
import com.zentaria.mateapp.iot.scene.model.SceneListModel;
import com.zentaria.mateapp.mall.service.TonePlayUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jd.smartcloudmobilesdk.net.ResponseCallback;
import com.jd.smartcloudmobilesdk.scene.SceneManager;
import com.jd.smartcloudmobilesdk.utils.CommonUtil;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Type;
import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

public class SceneListUI extends JDSmartActivity implements SwipeRefreshLayout.OnRefreshListener {

    /**
     * Asset read once in onCreate and parsed by Gson as a JSON array of SceneListModel.
     */
    private static final String fileName = "scene_list.json";
    /**
     * The bound view fields are public because SceneListUI_ViewBinding assigns them directly.
     */
    @BindView(R.id.list_view)
    public ListView mListView;
    @BindView(R.id.iv_right)
    public ImageView iv_Right;
    @BindView(R.id.layout_swipe_refresh)
    public SwipeRefreshLayout mSwipeLayout;

    private SceneListAdapter mAdapter;
    /**
     * Default scenes from the asset. refreshView edits this list in place, so server replacements
     * persist across later refreshes and the same instance is passed to the adapter each time.
     */
    private List<SceneListModel> localDataList;

    @Override
    protected int getLayoutId() {
        return R.layout.ui_scene_list;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binding must come before initView, which dereferences the bound views.
        ButterKnife.bind(this);
        setTopBarTitle("场景模式");
        initView();
        Type typeofsrc = new TypeToken<List<SceneListModel>>() {
        }.getType();
        List<SceneListModel> arraylist = new Gson().fromJson(getJson(fileName), typeofsrc);
        localDataList = arraylist;
    }

    private void initView() {
        mSwipeLayout.setOnRefreshListener(this);
        //设置刷新显示颜色
        mSwipeLayout.setColorSchemeResources(android.R.color.holo_red_light);

        // Creating the adapter here lets setList's null check pass for every later refresh.
        mAdapter = new SceneListAdapter(this);
        mListView.setAdapter(mAdapter);
        iv_Right.setVisibility(View.VISIBLE);

    }

    //用服务器返回的场景替换本地默认数据中对应的位置
    private void refreshView(List<SceneListModel> dataList) {

        // Null covers both the offline path and an empty server result; either one shows the local
        // defaults as they stand.
        if (dataList == null || dataList.size() == 0) {
            setList(localDataList);
            setGuideView();
            return;
        }
        // Each server scene whose name matches one of the four cases replaces the model at that
        // fixed index, so the list size stays the same. For example, a scene named by the third
        // case goes to index 2 and the old default there drops out. Unmatched names are ignored,
        // and if two scenes share a name the later one wins. localDataList must hold at least four
        // entries for these indexes to exist.
        Iterator iterator = dataList.iterator();
        while (iterator.hasNext()) {
            SceneListModel model = (SceneListModel) iterator.next();
            String name = model.getName();
            switch (name) {
                case "睡眠模式":
                    localDataList.remove(0);
                    localDataList.add(0, model);
                    break;
                case "起床模式":
                    localDataList.remove(1);
                    localDataList.add(1, model);
                    break;
                case "回家模式":
                    localDataList.remove(2);
                    localDataList.add(2, model);
                    break;
                case "离家模式":
                    localDataList.remove(3);
                    localDataList.add(3, model);
                    break;
                default:
                    break;
            }
        }
        // The guide is requested after the list is set so that its posted runnable sees the new
        // rows.
        setList(localDataList);
        setGuideView();
    }

    private void setList(List<SceneListModel> list) {
        if (mAdapter != null) {
            mAdapter.setList(list);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Fetching on every onStart means returning to this screen re-syncs with the server.
        getSceneList();
    }

    //下拉刷新
    @Override
    public void onRefresh() {
        getSceneList();
    }


    private void getSceneList() {
        if (TonePlayUtils.isNetworkConnected(this)) {
            SceneManager.getSceneList(null, new ResponseCallback() {
                @Override
                public void onSuccess(String response) {
                    // Parsing happens only when CommonUtil accepts the response. The "result"
                    // field is read as a JSON array, and optString yields an empty string if it is
                    // absent. Any parse exception is printed and leaves the displayed list as it
                    // was.
                    if (CommonUtil.isSuccessWithToast(mContext, response)) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            String sceneListString = jsonObject.optString("result");
                            Type type = new TypeToken<List<SceneListModel>>(){}.getType();
                            List<SceneListModel> sceneList = new Gson().fromJson(sceneListString, type);
                            refreshView(sceneList);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }

                @Override
                public void onFailure(String errorMsg) {
                    toastShort("网络错误");
                }

                @Override
                public void onFinish() {
                    // This stops the spinner started by a pull gesture once the request ends.
                    mSwipeLayout.setRefreshing(false);
                }
            });
        } else {
            // The toast shows only when the user pulled to refresh; an offline onStart silently
            // falls back to the defaults.
            if(mSwipeLayout.isRefreshing()){
                mSwipeLayout.setRefreshing(false);
                //下拉刷新走这里
                toastShort("无网络，请检查网络");
            }
            refreshView(null);
        }
    }


    //图标点击查看使用教程
    @OnClick({R.id.iv_right})
    public void onClick(View v) {
        if (v.getId() == R.id.iv_right) {
            startActivity(SceneHelpUI.class);
        }
    }

    /**
     * 使用教程的界面
     */
    private void setGuideView() {
        // Posting defers the check until the ListView has laid out its children for the new data.
        mListView.post(new Runnable() {
            @Override
            public void run() {
                // The first guide page highlights the icons of children 0 to 3, so with fewer than
                // four visible rows the guide is skipped for now and retried on the next refresh.
                if (mListView.getChildCount() < 4) {
                    return;
                }
                // The label plus a show count of 1 ties the guide to the "Scene" label. Page one
                // highlights the four scene icons, and page two highlights the help icon in the
                // top bar.
                NewbieGuide.with(SceneListUI.this)//传入activity
                        .setLabel("Scene")//设置引导层标示
                        .setShowCounts(1)//控制引导层显示次数
                        .addGuidePage(GuidePage.newInstance()
                                .setEverywhereCancelable(false)
                                .addHighLight(mListView.getChildAt(0).findViewById(R.id.iv_scene_icon), HighLight.Shape.CIRCLE)
                                .addHighLight(mListView.getChildAt(1).findViewById(R.id.iv_scene_icon), HighLight.Shape.CIRCLE)
                                .addHighLight(mListView.getChildAt(2).findViewById(R.id.iv_scene_icon), HighLight.Shape.CIRCLE)
                                .addHighLight(mListView.getChildAt(3).findViewById(R.id.iv_scene_icon), HighLight.Shape.CIRCLE)
                                .setLayoutRes(R.layout.scene_guide_first, R.id.img_guide_next)//引导页布局，第二个参数是点击以后跳转到下一页的控件的id
                        )
                        .addGuidePage(GuidePage.newInstance()
                                .setEverywhereCancelable(false)
                                .addHighLight(iv_Right, HighLight.Shape.CIRCLE)
                                .setLayoutRes(R.layout.scene_guide_second, R.id.img_guide_known)
                        )
                        .show();
            }
        });
    }


    //读取assets中的Json文件
    public String getJson(String fileName) {
        // Lines are appended without separators, which is harmless for JSON. An IOException is
        // printed and whatever was read so far is returned, possibly an empty string.
        StringBuilder stringBuilder = new StringBuilder();
        BufferedReader bf = null;
        try {
            AssetManager assetManager = getAssets();
            bf = new BufferedReader(new InputStreamReader(
                    assetManager.open(fileName)));
            String line;
            while ((line = bf.readLine()) != null) {
                stringBuilder.append(line);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Closing in finally releases the asset stream even when reading fails partway.
            if (bf != null) {
                try {
                    bf.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return stringBuilder.toString();
    }

}
