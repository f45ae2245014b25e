/*
 * Keeps picked tasks in two parallel collections: the JSON objects to send and their labels in the
 * list adapter. Both are added together, so positions match. Add opens SceneAddTaskUI for a
 * result. Save checks the name and the task list, then sends both to SceneManager.createScene and
 * closes on success.
 */
package com.zentaria.mateapp.iot.scene;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jd.smartcloudmobilesdk.scene.SceneManager;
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
 * Creates a scene (extra "scene_name" fills the name) from tasks picked in SceneAddTaskUI.
 */
public class CreateSceneUI extends JDSmartActivity {
    /**
     * Request code matched in onActivityResult to recognise a task pick.
     */
    private static final int REQUEST_ADD_TASK = 1;

    @BindView(R.id.scene_list_view)
    ListView mListView;
    @BindView(R.id.tv_right)
    TextView rightView;
    @BindView(R.id.scene_name)
    EditTextWithDel editTextWithDel;

    /**
     * Same order as mAdapter's labels; both grow only in onActivityResult.
     */
    private final List<JSONObject> mTasks = new ArrayList<>();
    private ArrayAdapter<String> mAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.ui_create_scene;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        setTopBarTitle("创建场景");
        rightView.setText("保存");
        // A missing extra sets null text, which leaves the field empty.
        editTextWithDel.setText(getIntent().getStringExtra("scene_name"));
        mAdapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1);
        mListView.setAdapter(mAdapter);
    }

    @OnClick({R.id.tv_right, R.id.scene_layout_add})
    public void onClick(View view) {
        // The two bound ids share this handler: add returns early, and any other click is the save
        // button.
        if (view.getId() == R.id.scene_layout_add) {
            startActivityForResult(new Intent(this, SceneAddTaskUI.class), REQUEST_ADD_TASK);
            return;
        }
        String name = editTextWithDel.getText().toString().trim();
        // The name is trimmed first, so a name of only spaces counts as empty; for example, "  "
        // with one task still shows the hint.
        if (name.isEmpty() || mTasks.isEmpty()) {
            toastShort("请填写场景名称并添加任务");
            return;
        }
        Map<String, Object> param = new HashMap<>();
        param.put("name", name);
        // A JSONArray built from the list keeps the tasks in the order they were picked.
        param.put("tasks", new JSONArray(mTasks));
        // SceneCallback shows loading and calls onDone only for a successful reply; on error the
        // screen stays open with its tasks.
        SceneManager.createScene(param, new SceneDetailUI.SceneCallback(this) {
            @Override
            void onDone(JSONObject response) {
                toastShort("创建场景成功");
                finish();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick gives RESULT_CANCELED and is ignored.
        if (requestCode == REQUEST_ADD_TASK && resultCode == RESULT_OK) {
            try {
                // The picker returns the task as JSON text; bad text is only logged and neither
                // list changes, so they stay aligned.
                JSONObject task = new JSONObject(data.getStringExtra("task"));
                mTasks.add(task);
                mAdapter.add(SceneAddTaskUI.label(task));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
