/*
 * Keeps two task lists. mTasks holds the saved tasks shown in detail mode. mEditTasks is a copy
 * made when edit mode opens and changed by adds and taps. showMode switches the visible widgets
 * and refills the matching adapter from its list; saving sends the copy through updateScene and
 * only then makes it the saved list, while cancel or back drops it. The action button runs or
 * stops the scene in detail mode and deletes it in edit mode, and SceneCallback wraps every
 * SceneManager call.
 */
package com.zentaria.mateapp.iot.scene;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jd.smartcloudmobilesdk.net.ResponseCallback;
import com.jd.smartcloudmobilesdk.scene.SceneManager;
import com.jd.smartcloudmobilesdk.utils.CommonUtil;
import com.zentaria.mateapp.R;
import com.zentaria.mateapp.iot.JDSmartActivity;
import com.zentaria.mateapp.iot.widget.EditTextWithDel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A scene (extras "scene_id", "scene_name"): its tasks and a run button, which stops the scene once
 * it runs; in edit mode the name and tasks change (tap a task to drop it) and the button deletes the
 * scene.
 */
public class SceneDetailUI extends JDSmartActivity {
    /**
     * Request code for SceneAddTaskUI, checked in onActivityResult.
     */
    private static final int REQUEST_ADD_TASK = 1;

    @BindView(R.id.tv_title)
    TextView mTitleView;
    @BindView(R.id.tv_right)
    TextView mRightView;
    @BindView(R.id.tv_left)
    TextView mLeftView;
    @BindView(R.id.iv_left)
    ImageView mBackView;
    @BindView(R.id.btn_action)
    TextView mActionButton;
    @BindView(R.id.sv_edit)
    ScrollView mEditScrollView;
    @BindView(R.id.lv_edit)
    ListView mEditListView;
    @BindView(R.id.lv_detail)
    ListView mDetailListView;
    @BindView(R.id.scene_name)
    EditTextWithDel mEditTextWithDel;

    /**
     * Sent as id in every request; taken from the extra and never changed.
     */
    private String mSceneId;
    /**
     * Shown as the title; replaced by the server's name after loading and by the edited name after
     * a save.
     */
    private String mSceneName;
    /**
     * The saved tasks; on a successful save it is replaced by reference with mEditTasks, not
     * copied.
     */
    private List<JSONObject> mTasks = new ArrayList<>();
    /**
     * Replaced by a fresh copy each time edit mode opens, so edits made before a cancel are lost.
     */
    private List<JSONObject> mEditTasks = new ArrayList<>();
    private boolean mEditing;
    /**
     * Local state only: it starts false and changes only after a run or stop request succeeds.
     */
    private boolean mRunning;
    private ArrayAdapter<String> mDetailAdapter;
    private ArrayAdapter<String> mEditAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.ui_scene_detail;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        mSceneId = getIntent().getStringExtra("scene_id");
        mSceneName = getIntent().getStringExtra("scene_name");
        setTopBarTitle(mSceneName);
        mLeftView.setText("取消");
        mDetailAdapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1);
        mDetailListView.setAdapter(mDetailAdapter);
        mEditAdapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1);
        mEditListView.setAdapter(mEditAdapter);
        mEditListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A tap drops the task from the copy only; the saved list stays unchanged until a
                // save.
                mEditTasks.remove(position);
                fill(mEditAdapter, mEditTasks);
            }
        });
        // Draws detail mode with an empty list until the detail reply arrives.
        showMode(false);
        Map<String, Object> param = new HashMap<>();
        param.put("id", mSceneId);
        SceneManager.getSceneDetail(param, new SceneCallback(this) {
            @Override
            void onDone(JSONObject response) {
                JSONObject scene = response.optJSONObject("result");
                // A missing result or tasks field gives an empty task list.
                JSONArray tasks = scene == null ? null : scene.optJSONArray("tasks");
                mTasks.clear();
                for (int i = 0; tasks != null && i < tasks.length(); i++) {
                    mTasks.add(tasks.optJSONObject(i));
                }
                if (scene != null) {
                    // Keeps the name from the extra when the reply has no name.
                    mSceneName = scene.optString("name", mSceneName);
                }
                // Forces detail mode even if the user opened editing before the reply, so any
                // unsaved edits are dropped.
                showMode(false);
            }
        });
    }

    private void showMode(boolean editing) {
        mEditing = editing;
        mTitleView.setText(editing ? "编辑场景" : mSceneName);
        mRightView.setText(editing ? "保存" : "编辑");
        mLeftView.setVisibility(editing ? View.VISIBLE : View.GONE);
        mBackView.setVisibility(editing ? View.GONE : View.VISIBLE);
        // In edit mode the button deletes; otherwise its label follows mRunning, so after a
        // successful run it offers stop.
        mActionButton.setText(editing ? "删除场景" : mRunning ? "停止" : "执行");
        mEditScrollView.setVisibility(editing ? View.VISIBLE : View.GONE);
        mDetailListView.setVisibility(editing ? View.GONE : View.VISIBLE);
        if (editing) {
            mEditTextWithDel.setText(mSceneName);
            // A copy, so removals do not touch mTasks; the JSON objects themselves are shared, not
            // cloned.
            mEditTasks = new ArrayList<>(mTasks);
            fill(mEditAdapter, mEditTasks);
        } else {
            fill(mDetailAdapter, mTasks);
        }
    }

    /**
     * Rebuilds the adapter from scratch, so the labels follow the list order.
     */
    private static void fill(ArrayAdapter<String> adapter, List<JSONObject> tasks) {
        adapter.clear();
        for (JSONObject task : tasks) {
            adapter.add(SceneAddTaskUI.label(task));
        }
    }

    @OnClick({R.id.tv_right, R.id.tv_left, R.id.btn_action, R.id.scene_layout_add})
    public void clickEvent(View view) {
        switch (view.getId()) {
            case R.id.tv_right:
                if (mEditing) {
                    saveScene();
                } else {
                    showMode(true);
                }
                break;
            case R.id.tv_left:
                showMode(false);
                break;
            case R.id.btn_action:
                if (mEditing) {
                    deleteScene();
                } else {
                    // Toggles: sends a run request when not running and a stop request when
                    // running.
                    runScene(!mRunning);
                }
                break;
            case R.id.scene_layout_add:
                startActivityForResult(new Intent(this, SceneAddTaskUI.class), REQUEST_ADD_TASK);
                break;
        }
    }

    private void saveScene() {
        final String name = mEditTextWithDel.getText().toString().trim();
        // Validates the edited copy, not the saved list; a name of only spaces counts as empty.
        if (name.isEmpty() || mEditTasks.isEmpty()) {
            toastShort("请填写场景名称并添加任务");
            return;
        }
        Map<String, Object> param = new HashMap<>();
        param.put("id", mSceneId);
        param.put("name", name);
        param.put("tasks", new JSONArray(mEditTasks));
        SceneManager.updateScene(param, new SceneCallback(this) {
            @Override
            void onDone(JSONObject response) {
                // The commit happens only in onDone; a failed request leaves edit mode open with
                // the copy intact.
                mSceneName = name;
                // Both fields now point at the same list; the next showMode(true) copies it again
                // before editing.
                mTasks = mEditTasks;
                showMode(false);
                toastShort("保存成功");
            }
        });
    }

    private void deleteScene() {
        // Deletes by id; success closes the screen, and failure leaves edit mode open.
        SceneManager.deleteScene(mSceneId, new SceneCallback(this) {
            @Override
            void onDone(JSONObject response) {
                toastShort("删除成功");
                finish();
            }
        });
    }

    private void runScene(final boolean run) {
        Map<String, Object> param = new HashMap<>();
        param.put("id", mSceneId);
        SceneCallback callback = new SceneCallback(this) {
            @Override
            void onDone(JSONObject response) {
                // The state flips only after a successful reply, so a failed request leaves
                // mRunning and the button label unchanged.
                mRunning = run;
                showMode(false);
                toastShort(run ? "手动执行接口调用成功" : "场景已停止");
            }
        };
        if (run) {
            SceneManager.executeScene(param, callback);
        } else {
            SceneManager.stopScene(param, callback);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Added tasks go to mEditTasks and show in the edit list.
        if (requestCode == REQUEST_ADD_TASK && resultCode == RESULT_OK) {
            try {
                mEditTasks.add(new JSONObject(data.getStringExtra("task")));
                fill(mEditAdapter, mEditTasks);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onBackPressed() {
        // In edit mode, back acts as cancel and discards the copy.
        if (mEditing) {
            showMode(false);
        } else {
            super.onBackPressed();
        }
    }

    /**
     * A scene request under the loading dialog; a reply with status "0" reaches onDone, any other
     * is shown as a toast by CommonUtil, and a network failure as "网络错误".
     */
    abstract static class SceneCallback extends ResponseCallback {
        /**
         * Used for the loading dialog and for toasts.
         */
        private final JDSmartActivity mActivity;

        SceneCallback(JDSmartActivity activity) {
            mActivity = activity;
        }

        /**
         * Receives the reply parsed as JSON, only after the success check passes.
         */
        abstract void onDone(JSONObject response);

        @Override
        public void onStart() {
            // Paired with onFinish, which hides the dialog again.
            mActivity.showLoadingDialog();
        }

        @Override
        public void onSuccess(String response) {
            // isSuccessWithToast decides success and shows its own toast otherwise; a reply body
            // that is not JSON is only logged.
            if (CommonUtil.isSuccessWithToast(mActivity, response)) {
                try {
                    onDone(new JSONObject(response));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        public void onFailure(String error) {
            // Shows a toast only; no screen state changes, so the caller keeps its current mode.
            Toast.makeText(mActivity, "网络错误", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onFinish() {
            mActivity.dismissLoadingDialog();
        }
    }
}
