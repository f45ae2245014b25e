/*
 * Checks RequestDispatcher's four entry points, getRequest, getParams, postRequest and postParams,
 * through one shared ResponseCallback that logs every event. Each event gets an "off-main " prefix
 * when it runs outside the main looper. The expected sequence is start, then success or failure,
 * then finish, all on the main thread. StandIns.start() runs before each test.
 */
package com.jd.smartcloudmobilesdk.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Looper;

import com.zentaria.mateapp.Host;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.StandIns;

/** The dispatcher's callback order on the main thread, its JSON body, and its error paths. */
@RunWith(RobolectricTestRunner.class)
public class RequestDispatcherTest {

    /**
     * Synchronized because callbacks append while the test thread reads and polls the list.
     */
    private final List<String> events = Collections.synchronizedList(new ArrayList<String>());

    private final ResponseCallback recorder = new ResponseCallback() {
        @Override
        public void onStart() {
            record("start");
        }

        @Override
        public void onSuccess(String response) {
            record("success " + response);
        }

        @Override
        public void onFailure(String error) {
            record("failure " + error);
        }

        @Override
        public void onFinish() {
            record("finish");
        }

        private void record(String event) {
            // An event from another thread keeps its prefix, so exact checks such as "finish" pass
            // only for main-thread events.
            events.add((Looper.myLooper() == Looper.getMainLooper() ? "" : "off-main ") + event);
        }
    };

    @Before
    public void startStandIns() throws Exception {
        StandIns.start();
    }

    @Test
    public void successOverTlsComesBetweenStartAndFinishOnTheMainThread() throws Exception {
        RequestDispatcher.getRequest(false, "https://open.platform.example/validate/validateApp?client_id=k", null, "", recorder);
        Host.until(() -> events.contains("finish"));
        // Exactly three events rules out a second success or failure and any duplicated start or
        // finish.
        assertEquals(3, events.size());
        assertEquals("start", events.get(0));
        assertTrue(events.get(1), events.get(1).startsWith("success") && events.get(1).contains("app key k"));
        assertEquals("finish", events.get(2));
    }

    @Test
    public void postParamsSendsTheParametersAsJson() throws Exception {
        java.util.Map<String, Object> params = new java.util.HashMap<>();
        params.put("domain", "api.acme.example");
        RequestDispatcher.postParams(false, "http://api.acme.example/c/service/getLastCertificateByDomainV2", params, recorder);
        Host.until(() -> events.contains("finish"));
        // The reply, the second event, names the domain, showing the parameter arrived in the JSON
        // body.
        assertTrue(events.get(1), events.get(1).contains("no certificate for api.acme.example"));
    }

    @Test
    public void httpErrorAndUnknownHostAndBadUrlEndInFailureThenFinish() throws Exception {
        RequestDispatcher.postRequest(true, "https://api.example/no/such/path", "{}", recorder);
        Host.until(() -> events.contains("finish"));
        assertEquals("start", events.get(0));
        assertTrue(events.get(1), events.get(1).startsWith("failure HTTP 404"));

        // Cleared so the three requests below are counted from zero.
        events.clear();
        // These three requests run at once and their events interleave, so they are counted rather
        // than checked by position.
        RequestDispatcher.getParams(false, "http://unknown.invalid/x", null, null, recorder);
        RequestDispatcher.postParams(false, "https://nowhere.invalid/x", null, recorder);
        RequestDispatcher.postRequest(false, "not a url", "", recorder);
        // Each request must still end with finish, whether its host cannot be resolved or its URL
        // cannot be parsed.
        Host.until(() -> Collections.frequency(events, "finish") == 3);
        assertEquals(3, Collections.frequency(events, "start"));
        int failures = 0;
        for (String event : events) {
            failures += event.startsWith("failure") ? 1 : 0;
        }
        // Three failures and no success: each bad request fails exactly once.
        assertEquals(3, failures);
    }
}
