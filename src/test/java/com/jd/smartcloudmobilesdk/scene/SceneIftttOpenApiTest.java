/*
 * Signs in one user on TestCloud, then drives the scene calls of SceneManager, the script calls of
 * IFTTTManager and OpenApiManager.post, each through TestCloud.reply, which hands a callback to
 * the call and returns its JSON reply. The steps share that user's state, so each assertion
 * depends on the steps before it: counts of records and logs grow with earlier calls, and lookups
 * after a delete or remove fail. params builds the request maps and error reads a failed reply's
 * code.
 */
package com.jd.smartcloudmobilesdk.scene;

import static com.jd.smartcloudmobilesdk.TestCloud.reply;
import static org.junit.Assert.assertEquals;

import com.jd.smartcloudmobilesdk.TestCloud;
import com.jd.smartcloudmobilesdk.ifttt.IFTTTManager;
import com.jd.smartcloudmobilesdk.openapi.OpenApiManager;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J47: every SceneManager call, the IFTTT scripts and the open API, against the device cloud. */
@RunWith(RobolectricTestRunner.class)
public class SceneIftttOpenApiTest {

    /**
     * Builds a map from alternating keys and values: params("id", id, "name", "x") gives {id,
     * name}. An odd count throws at pairs[i + 1], a non-String key throws ClassCastException, and
     * a repeated key keeps its last value.
     */
    private static Map<String, Object> params(Object... pairs) {
        Map<String, Object> map = new HashMap<>();
        for (int i = 0; i < pairs.length; i += 2) {
            map.put((String) pairs[i], pairs[i + 1]);
        }
        return map;
    }

    /**
     * Only for failing replies: a reply with no "error" object makes getJSONObject throw.
     */
    private static String error(JSONObject reply) throws Exception {
        return reply.getJSONObject("error").getString("errorCode");
    }

    @Test
    public void scenesAndScriptsAreKeptRunLoggedAndRemoved() throws Exception {
        TestCloud.signIn("user-scenes");
        String id = reply(cb -> SceneManager.createScene(params("name", "回家模式"), cb)).getJSONObject("result").getString("id");
        Map<String, Object> byId = params("id", id);
        // The list is read with no filter and the new scene is expected first, as this user has no
        // other.
        assertEquals("回家模式", reply(cb -> SceneManager.getSceneList(null, cb)).getJSONArray("result").getJSONObject(0).getString("name"));
        reply(cb -> SceneManager.updateScene(params("id", id, "name", "离家模式"), cb));
        assertEquals("离家模式", reply(cb -> SceneManager.getSceneDetail(byId, cb)).getJSONObject("result").getString("name"));
        assertEquals("running", reply(cb -> SceneManager.executeScene(byId, cb)).getJSONObject("result").getString("state"));
        // The stop's record_id is kept to look that run up after the record list is counted.
        String run = reply(cb -> SceneManager.stopScene(byId, cb)).getJSONObject("result").getString("record_id");
        // Two records are expected here, one after the execute and one after the stop above.
        assertEquals(2, reply(cb -> SceneManager.getSceneRecord(byId, cb)).getJSONArray("result").length());
        assertEquals("stopped", reply(cb -> SceneManager.getSceneRecordDetail(params("record_id", run), cb)).getJSONObject("result").getString("state"));
        assertEquals(0, reply(cb -> SceneManager.getIFTTTDeviceList(null, cb)).getJSONArray("result").length());
        reply(cb -> SceneManager.deleteScene(id, cb));
        // The id that worked before deleteScene now answers error 3002.
        assertEquals("3002", error(reply(cb -> SceneManager.getSceneDetail(byId, cb))));

        String logic = reply(cb -> IFTTTManager.createScript(params("name", "开门亮灯"), cb)).getJSONObject("result").getString("logic_id");
        Map<String, Object> script = params("logic_id", logic);
        // Before startScript the script is not active and the call answers 3004.
        assertEquals("3004", error(reply(cb -> IFTTTManager.scenarioActive(script, cb))));
        reply(cb -> IFTTTManager.startScript(script, cb));
        assertEquals("1", reply(cb -> IFTTTManager.checkStatus(script, cb)).getJSONObject("result").getString("status"));
        assertEquals("activated", reply(cb -> IFTTTManager.scenarioActive(script, cb)).getJSONObject("result").getString("state"));
        reply(cb -> IFTTTManager.stopScript(script, cb));
        // After the start and the stop, the script's log is expected to hold three entries.
        assertEquals(3, reply(cb -> IFTTTManager.getLog(script, cb)).getJSONArray("result").length());
        assertEquals(1, reply(cb -> IFTTTManager.getIFTTTList(null, cb)).getJSONArray("result").length());
        reply(cb -> IFTTTManager.removeScript(script, cb));
        // Read after removeScript, the user's log is expected to hold four entries.
        assertEquals(4, reply(cb -> IFTTTManager.getUserLogs(null, cb)).getJSONArray("result").length());
        assertEquals(0, reply(cb -> IFTTTManager.getIFTTTDeviceList(null, cb)).getJSONArray("result").length());

        // The open API calls the same services by method name, for the same user.
        assertEquals(0, reply(cb -> OpenApiManager.post("listScene", cb)).getJSONArray("result").length());
        // The removed script's logic_id, which gave status "1" through IFTTTManager, now answers
        // 3003.
        assertEquals("3003", error(reply(cb -> OpenApiManager.post("ifttt/checkStatus", script, cb))));
        // An unknown method name answers 1100; post also takes a raw JSON string as the body.
        assertEquals("1100", error(reply(cb -> OpenApiManager.post("noSuchMethod", "{}", cb))));
    }
}
