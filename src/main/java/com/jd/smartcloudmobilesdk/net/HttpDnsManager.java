/*
 * An HTTP DNS layer for a fixed set of hosts. requestDns sends one signed request that covers
 * every host and stores each returned JSON entry, stamped with the fetch time, in the "http_dns"
 * preferences under its host name. resolveUrl swaps a URL's host for the cached IP, and starts a
 * refresh once 75% of that entry's TTL has passed. The dnsRequested flag holds back further
 * requests until one of the current request's callbacks clears it.
 */
package com.jd.smartcloudmobilesdk.net;

import android.net.Uri;
import android.text.TextUtils;

import com.jd.smartcloudmobilesdk.init.JDSmartSDK;
import com.jd.smartcloudmobilesdk.utils.HashUtils;
import com.jd.smartcloudmobilesdk.utils.PreferenceUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * httpDns
 */
public final class HttpDnsManager {

    /**
     * These hosts are joined in this order, separated by commas, into both the "dn" parameter and
     * the signed string.
     */
    private static final String[] dnsHosts = {"api.acme.example", "gateway.acme.example", "mobile.acme.example",
            "stream.acme.example", "web.acme.example"};

    /**
     * The flag is set before the request is sent and cleared in both callbacks. While it is set,
     * resolveUrl's refresh calls do nothing.
     */
    private boolean dnsRequested;

    private HttpDnsManager() {
    }

    public static HttpDnsManager getInstance() {
        return SingletonHolder.instance;
    }

    public final String resolveUrl(String sourceUrl) {
        // An empty or null input returns an empty string, not the input itself.
        if (TextUtils.isEmpty(sourceUrl)) {
            return "";
        }
        Uri uri = Uri.parse(sourceUrl);
        String host = uri.getHost();
        // When the input has no scheme, Uri finds no host. The whole string then serves as the
        // lookup key and as the text to replace.
        if (TextUtils.isEmpty(host)) {
            host = sourceUrl;
        }
        try {
            String value = PreferenceUtils.getPreference(JDSmartSDK.getInstance().getContext(), "http_dns", host, "");
            if (!TextUtils.isEmpty(value)) {
                JSONObject jsonObject = new JSONObject(value);
                int ttl = jsonObject.optInt("ttl");
                long time = jsonObject.optLong("time");
                // The TTL is in seconds and the time in milliseconds. For example, ttl 600 means a
                // refresh once more than 450000 ms have passed. The stale IP is still used for
                // this call.
                if (System.currentTimeMillis() - time > ttl * 0.75 * 1000) {
                    requestDns();
                }
                String ip = jsonObject.optString("ip");
                return TextUtils.isEmpty(ip) ? sourceUrl : sourceUrl.replace(host, ip);
            }
        } catch (Exception e) {
            // A cached value that is not valid JSON falls through, and the original URL is
            // returned.
            e.printStackTrace();
        }
        return sourceUrl;
    }

    public final void requestDns() {
        if (dnsRequested) {
            return;
        }
        dnsRequested = true;
        StringBuilder builder = new StringBuilder();
        int length = dnsHosts.length;
        for (int i = 0; i < length; i++) {
            builder.append(dnsHosts[i]);
            if (i != length - 1) {
                builder.append(",");
            }
        }
        String dnsList = builder.toString();
        long time = System.currentTimeMillis();
        String key = "YOUR_HTTPDNS_SECRET";
        // The signed string is the host list, the key and the current millisecond time, joined by
        // "-". The same time is sent as "t".
        String sign = HashUtils.hash(dnsList + "-" + key + "-" + time);
        Map<String, Object> params = new HashMap<>(3);
        params.put("dn", dnsList);
        params.put("t", time);
        params.put("s", sign);

        Map<String, String> headers = new HashMap<>(1);
        // The request goes to a literal IP, so the resolver's host name must be given in the Host
        // header.
        headers.put("Host", "resolver.acme.example");
        RequestDispatcher.getParams(false, "http://203.0.113.10/105/d", headers, params, new ResponseCallback() {

            @Override
            public void onFailure(String error) {
                dnsRequested = false;
            }

            @Override
            public void onSuccess(String body) {
                try {
                    // The body must be a JSON array of objects, each stored under its "host"
                    // value. Adding the current time lets resolveUrl judge its age against "ttl".
                    JSONArray json = new JSONArray(body);
                    for (int i = 0; i < json.length(); i++) {
                        // A non-object element makes jsonObject null, and the put then throws.
                        // Entries saved before it stay saved, but all later ones are skipped.
                        JSONObject jsonObject = json.optJSONObject(i);
                        jsonObject.put("time", System.currentTimeMillis());
                        PreferenceUtils.putPreference(JDSmartSDK.getInstance().getContext(), "http_dns",
                                jsonObject.optString("host"), jsonObject.toString());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The flag is cleared even after a parse error, so a later resolveUrl can try
                // again.
                dnsRequested = false;
            }

        });
    }

    private static final class SingletonHolder {
        private static final HttpDnsManager instance = new HttpDnsManager();
    }
}
