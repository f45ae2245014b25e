/*
 * Checks that listing, renaming and unbinding are scoped to the signed-in user. A FWASUB device is
 * bound as user-control, then listed and renamed. A second token sees no devices and has its
 * unbind refused with error 2007. The owner's unbind then empties the list.
 */
package com.jd.smartcloudmobilesdk.devicecontrol;

import static org.junit.Assert.assertEquals;

import com.jd.smartcloudmobilesdk.TestCloud;
import com.jd.smartcloudmobilesdk.activate.BindResult;
import com.jd.smartcloudmobilesdk.authorize.AuthorizeManager;
import com.jd.smartcloudmobilesdk.confignet.ConfigNetManager;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** DeviceControlManager lists and renames the user's devices; ConfigNetManager unbinds one. */
@RunWith(RobolectricTestRunner.class)
public class DeviceControlManagerTest {

    private static JSONArray devices() throws Exception {
        // The devices sit in the list of the first entry under result, not at the top level.
        return TestCloud.reply(DeviceControlManager::getDeviceList).getJSONArray("result").getJSONObject(0).getJSONArray("list");
    }

    @Test
    public void boundDeviceIsListedRenamedAndUnboundOnlyByItsUser() throws Exception {
        TestCloud.signIn("user-control");
        BindResult bound = TestCloud.bind("FWASUB");
        String feed = bound.getFeedId();
        JSONObject listed = devices().getJSONObject(0);
        assertEquals(feed, listed.getString("feed_id"));
        assertEquals("智能插座", listed.getString("device_name"));

        // Status "0" marks an accepted rename; the next listing must show the new name.
        assertEquals("0", TestCloud.reply(cb -> DeviceControlManager.editDeviceName("客厅插座", feed, cb)).getString("status"));
        assertEquals("客厅插座", devices().getJSONObject(0).getString("device_name"));

        // Registering another token switches the user for every later request without signing in
        // again.
        AuthorizeManager.getInstance().registerAccessToken("user-someone-else");
        assertEquals(0, devices().length());
        JSONObject refused = TestCloud.reply(cb -> ConfigNetManager.unbindDevice(feed, 1, cb));
        assertEquals("2007", refused.getJSONObject("error").getString("errorCode"));

        AuthorizeManager.getInstance().registerAccessToken("user-control");
        assertEquals("0", TestCloud.reply(cb -> ConfigNetManager.unbindDevice(feed, 1, cb)).getString("status"));
        // After unbinding, the owner's own list is empty too.
        assertEquals(0, devices().length());
    }
}
