/*
 * Robolectric tests for the JD scene screens and the voice command help. The first test signs in
 * through smart_layout, opens the scene list and binds a device in TestCloud so that the task
 * picker can offer it. It then creates a scene from the third preset row, adds a curtain task,
 * runs and stops the scene, saves it and deletes it. The second test launches the voice help and
 * the IoT page directly by intent. The position helper finds an adapter item equal to a given
 * string, so it only matches items that are Strings.
 */
package com.zentaria.mateapp.iot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.widget.EditText;
import android.widget.Gallery;
import android.widget.ListView;
import android.widget.TextView;

import com.jd.smartcloudmobilesdk.TestCloud;
import com.zentaria.mateapp.Host;
import com.zentaria.mateapp.R;
import com.zentaria.mateapp.Session;
import com.zentaria.mateapp.iot.scene.CreateSceneUI;
import com.zentaria.mateapp.iot.scene.SceneAddTaskUI;
import com.zentaria.mateapp.iot.scene.SceneDetailUI;
import com.zentaria.mateapp.iot.scene.SceneHelpUI;
import com.zentaria.mateapp.iot.scene.SceneListUI;
import com.zentaria.mateapp.ui.activity.IOTActivity;
import com.zentaria.mateapp.ui.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** J44: the scene list, its help, creating a scene with a task, running, stopping, editing and deleting it; J45. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = Host.SCREEN)
public class ScenesAndHelpTest {

    @Test
    public void createRunStopEditAndDeleteAScene() throws Exception {
        MainActivity main = Session.start();
        JDDeviceListUI list = Iot.deviceList(main);
        Iot.click(list, R.id.smart_layout);
        Iot.confirm();
        Iot.signInToJd();
        Iot.click(list, R.id.smart_layout);
        SceneListUI scenes = Host.next(SceneListUI.class);
        TestCloud.bind("CL8B5F");
        // The list shows four rows. The third row, at index 2, is the preset that the rest of the
        // test uses.
        Host.until(() -> scenes.mListView.getChildCount() == 4);
        Iot.click(scenes, R.id.iv_right);
        Host.next(SceneHelpUI.class);

        // Tapping the head of the third row opens CreateSceneUI with the name 回家模式 already filled
        // in.
        scenes.mListView.getChildAt(2).findViewById(R.id.layout_head).performClick();
        CreateSceneUI create = Host.next(CreateSceneUI.class);
        assertEquals("回家模式", ((EditText) create.findViewById(R.id.scene_name)).getText().toString());
        // Saving with a name but no task is refused with a toast, which shows that a task is
        // required.
        Iot.click(create, R.id.tv_right);
        assertEquals("请填写场景名称并添加任务", ShadowToast.getTextOfLatestToast());
        Host.onScreen(create.findViewById(R.id.scene_layout_add));
        Iot.click(create, R.id.scene_layout_add);
        SceneAddTaskUI add = Host.next(SceneAddTaskUI.class);
        Gallery devices = add.findViewById(R.id.device_g);
        // The gallery offers 窗帘 only once the device bound at 208 has loaded, hence the wait
        // before selecting it.
        Host.until(() -> position(devices, "窗帘") >= 0);
        devices.setSelection(position(devices, "窗帘"));
        ListView tasks = add.findViewById(R.id.sc_attr_select);
        Host.until(() -> position(tasks, "窗帘 开合：开") >= 0);
        Host.onScreen(tasks.getChildAt(position(tasks, "窗帘 开合：开") - tasks.getFirstVisiblePosition()));
        // The item is clicked with a null view. Only the position matters to the task list's
        // handler here.
        tasks.performItemClick(null, position(tasks, "窗帘 开合：开"), 0);
        // The task picker's result is handed back to CreateSceneUI, and only after that can the
        // save go through.
        Iot.result(create, add);
        Iot.click(create, R.id.tv_right);
        Host.until(create::isFinishing);
        assertEquals("创建场景成功", ShadowToast.getTextOfLatestToast());

        // A refresh reloads the list. The third row's count then shows 1个设备, the single task
        // added.
        scenes.onRefresh();
        TextView count = scenes.mListView.getChildAt(2).findViewById(R.id.tv_scene_num);
        Host.until(() -> count.getText().toString().equals("1个设备"));
        Host.onScreen(count);
        scenes.mListView.getChildAt(2).findViewById(R.id.layout_head).performClick();
        SceneDetailUI detail = Host.next(SceneDetailUI.class);
        ListView shown = detail.findViewById(R.id.lv_detail);
        Host.until(() -> shown.getCount() == 1);
        TextView action = detail.findViewById(R.id.btn_action);
        Host.onScreen(action);
        // btn_action switches between 执行 and 停止. The first tap runs the scene, and the second
        // stops it.
        Iot.click(detail, R.id.btn_action);
        Host.until(() -> action.getText().toString().equals("停止"));
        assertEquals("手动执行接口调用成功", ShadowToast.getTextOfLatestToast());
        Iot.click(detail, R.id.btn_action);
        Host.until(() -> action.getText().toString().equals("执行"));
        // Two tv_right taps lead to 保存成功. After a third tv_right tap, btn_action finishes the
        // screen with the 删除成功 toast.
        Iot.click(detail, R.id.tv_right);
        Iot.click(detail, R.id.tv_right);
        Host.until(() -> "保存成功".equals(ShadowToast.getTextOfLatestToast()));
        Iot.click(detail, R.id.tv_right);
        Iot.click(detail, R.id.btn_action);
        Host.until(detail::isFinishing);
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void voiceCommandHelpAndTheIotPageOpen() throws Exception {
        Session.start();
        OrderInstructionUI help = Host.launch(OrderInstructionUI.class, new Intent(RuntimeEnvironment.getApplication(), OrderInstructionUI.class));
        // The voice help list holds 16 entries.
        assertEquals(16, help.listView.getAdapter().getCount());
        Host.onScreen(help.listView.getChildAt(0).findViewById(R.id.voice_order_two));
        IOTActivity page = Host.launch(IOTActivity.class, new Intent(RuntimeEnvironment.getApplication(), IOTActivity.class));
        // The IoT page is only checked to stay open after launch.
        assertFalse(page.isFinishing());
    }

    /**
     * getItemAtPosition returns an Object, and text.equals is true only for an equal String. This
     * gives the first matching position, or -1.
     */
    private static int position(android.widget.AdapterView<?> view, String text) {
        for (int i = 0; i < view.getCount(); i++) {
            if (text.equals(view.getItemAtPosition(i))) {
                return i;
            }
        }
        return -1;
    }
}
