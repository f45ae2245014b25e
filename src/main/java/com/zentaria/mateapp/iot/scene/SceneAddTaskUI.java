/*
 * Loads linkable devices into a gallery and turns the selected device's streams into one candidate
 * task per value. mDevices matches the gallery adapter by position, and mTasks matches the task
 * list, so a tap returns the mTasks entry at that position. label builds the text shown here and
 * in both scene screens.
 */
package com.zentaria.mateapp.iot.scene;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Gallery;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jd.smartcloudmobilesdk.scene.SceneManager;
import com.zentaria.mateapp.R;
import com.zentaria.mateapp.iot.JDSmartActivity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Picks a scene task: a device from the linkable devices, then one of its streams' values. The
 * task goes back as the JSON text extra "task": feed_id, device_name, stream_id, stream_name,
 * value, value_name.
 */
public class SceneAddTaskUI extends JDSmartActivity {
    @BindView(R.id.device_g)
    Gallery device_g;
    @BindView(R.id.sc_attr_select)
    ListView listView;
    @BindView(R.id.sc_device_name)
    TextView device_name;

    /**
     * Same order as mDeviceAdapter; filled once, when the device list arrives.
     */
    private final List<JSONObject> mDevices = new ArrayList<>();
    /**
     * Rebuilt for each selected device; index i is row i of the list view.
     */
    private final List<JSONObject> mTasks = new ArrayList<>();
    private ArrayAdapter<String> mDeviceAdapter;
    private ArrayAdapter<String> mTaskAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.ui_scene_add_task;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        setTopBarTitle("添加任务");
        mDeviceAdapter = new ArrayAdapter<>(this, android.R.layout.simple_gallery_item);
        device_g.setAdapter(mDeviceAdapter);
        // Selecting a gallery item rebuilds the task list for that device.
        device_g.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                showDevice(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        mTaskAdapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1);
        listView.setAdapter(mTaskAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Returns the whole task object as JSON text; the caller parses it back with new
                // JSONObject.
                setResult(RESULT_OK, new Intent().putExtra("task", mTasks.get(position).toString()));
                finish();
            }
        });
        // Called with null parameters; the devices come back in the reply's result array.
        SceneManager.getIFTTTDeviceList(null, new SceneDetailUI.SceneCallback(this) {
            @Override
            void onDone(JSONObject response) {
                JSONArray devices = response.optJSONArray("result");
                // A missing result array leaves the device list empty.
                for (int i = 0; devices != null && i < devices.length(); i++) {
                    mDevices.add(devices.optJSONObject(i));
                    mDeviceAdapter.add(devices.optJSONObject(i).optString("device_name"));
                }
                // With no devices nothing is selected, so the task list stays empty.
                if (mDevices.isEmpty()) {
                    device_name.setText("暂无设备");
                } else {
                    // Fills the task list for the first device.
                    showDevice(0);
                }
            }
        });
    }

    /** Lists every value of every stream of the device; value_des names them: "value:name,...". */
    private void showDevice(int position) {
        JSONObject device = mDevices.get(position);
        device_name.setText(device.optString("device_name"));
        // Clears both lists together so their positions stay aligned.
        mTasks.clear();
        mTaskAdapter.clear();
        JSONArray streams = device.optJSONArray("streams");
        try {
            for (int i = 0; streams != null && i < streams.length(); i++) {
                // getJSONObject throws on an entry that is not an object, which skips the rest of
                // this device's streams; tasks already added stay.
                JSONObject stream = streams.getJSONObject(i);
                // For example, a value_des of "0:off,1:on" gives two tasks: value 0 named off and
                // value 1 named on.
                for (String pair : stream.optString("value_des").split(",")) {
                    // A limit of 2 splits at the first colon only, so a name containing ':' stays
                    // whole; a pair with no colon, or an empty value_des, is skipped.
                    String[] values = pair.split(":", 2);
                    if (values.length < 2) {
                        continue;
                    }
                    String value = values[0];
                    JSONObject task = new JSONObject()
                            .put("feed_id", device.optString("feed_id"))
                            .put("device_name", device.optString("device_name"))
                            .put("stream_id", stream.optString("stream_id"))
                            .put("stream_name", stream.optString("stream_name"))
                            .put("value", value)
                            .put("value_name", values[1]);
                    mTasks.add(task);
                    mTaskAdapter.add(label(task));
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Package-private, so CreateSceneUI and SceneDetailUI label tasks the same way; with a
     * full-width colon it reads, for example, "Lamp Power：on".
     */
    static String label(JSONObject task) {
        return task.optString("device_name") + " " + task.optString("stream_name") + "：" + task.optString("value_name");
    }
}
