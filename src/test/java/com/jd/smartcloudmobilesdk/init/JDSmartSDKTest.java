package com.jd.smartcloudmobilesdk.init;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.SharedPreferences;

import com.jd.smartcloudmobilesdk.net.HttpDnsManager;
import com.jd.smartcloudmobilesdk.net.NetManager;
import com.jd.smartcloudmobilesdk.net.ResponseCallback;
import com.jd.smartcloudmobilesdk.utils.HashUtils;
import com.zentaria.mateapp.Host;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.StandIns;

/** J46: the SDK's init validates the app key (refused), asks the HTTP DNS and the certificate service. */
@RunWith(RobolectricTestRunner.class)
public class JDSmartSDKTest {

    @Test
    public void initAsksDnsAndCertificateAndTheRefusedValidationBlocksDownloads() throws Exception {
        StandIns.start();
        Application app = RuntimeEnvironment.getApplication();
        String appKey = "test-app-key";
        // Other tests in this JVM may have started the SDK already: this one checks init as on a fresh start.
        java.lang.reflect.Field requested = HttpDnsManager.class.getDeclaredField("dnsRequested");
        requested.setAccessible(true);
        requested.set(HttpDnsManager.getInstance(), false);
        JDSmartSDK.getInstance().init(app, appKey);

        final SharedPreferences dns = app.getSharedPreferences("http_dns", 0);
        final SharedPreferences validation = app.getSharedPreferences(HashUtils.hash(appKey + "validated"), 0);
        final String validatedKey = HashUtils.hash("validated");
        Host.until(() -> dns.contains("web.acme.example") && validation.contains(validatedKey));

        assertEquals("127.0.0.1", new JSONObject(dns.getString("api.acme.example", "")).getString("ip"));
        assertEquals("http://127.0.0.1/c/service/x", HttpDnsManager.getInstance().resolveUrl("http://api.acme.example/c/service/x"));
        assertFalse(validation.getBoolean(validatedKey, true));
        assertFalse(AppManager.getInstance().isValidated());
        // The certificate service refuses, so nothing about the certificate is stored.
        assertFalse(app.getSharedPreferences("server_cert", 0).contains("cert_public_key"));

        // A download waits for a validation that is refused: the caller hears the failure, nothing is fetched.
        final List<String> heard = new ArrayList<>();
        File target = new File(app.getCacheDir(), "download.bin");
        NetManager.downLoad("http://api.acme.example/file", "tag", target.getPath(), new ResponseCallback() {
            @Override
            public void onSuccess(String response) {
                heard.add("success");
            }

            @Override
            public void onFailure(String error) {
                heard.add("failure " + error);
            }
        });
        Host.until(() -> !heard.isEmpty());
        assertTrue(heard.get(0), heard.get(0).startsWith("failure") && heard.get(0).contains("not registered"));
        assertFalse(target.exists());
    }
}
