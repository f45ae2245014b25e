/*
 * Holds one set of device-identity values: the int t plus string fields, including app_rand,
 * exposed through getters and setters. WiFiScanDevice carries an instance as d_idt. toJSONObject
 * turns the whole object into an org.json object through Gson, so the JSON keys are exactly the
 * field names, such as "d_p" and "app_rand".
 */
package com.jd.smartcloudmobilesdk.confignet.wifi;

import com.google.gson.Gson;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Device identity card
 */
public class DeviceIdt implements Serializable {

    private int t;
    private String d_p;
    private String d_s;
    private String d_r;
    private String d_as;
    private String f_s;
    private String f_p;
    private String app_rand;

    public String getApp_rand() {
        return app_rand;
    }

    public void setApp_rand(String app_rand) {
        this.app_rand = app_rand;
    }

    public int getT() {
        return t;
    }

    public String getD_p() {
        return d_p;
    }

    public String getD_s() {
        return d_s;
    }

    public String getD_r() {
        return d_r;
    }

    public String getD_as() {
        return d_as;
    }

    public String getF_s() {
        return f_s;
    }

    public String getF_p() {
        return f_p;
    }

    public void setT(int t) {
        this.t = t;
    }

    public void setD_p(String d_p) {
        this.d_p = d_p;
    }

    public void setD_s(String d_s) {
        this.d_s = d_s;
    }

    public void setD_r(String d_r) {
        this.d_r = d_r;
    }

    public void setD_as(String d_as) {
        this.d_as = d_as;
    }

    public void setF_s(String f_s) {
        this.f_s = f_s;
    }

    public void setF_p(String f_p) {
        this.f_p = f_p;
    }

    /**
     * Serialises to Gson text, then parses that text with org.json. Gson leaves out null fields by
     * default, so unset strings become absent keys rather than JSON nulls. The int t always
     * appears, so a fresh instance yields {"t":0}. Returns null only if the parse throws.
     */
    public JSONObject toJSONObject() {
        JSONObject obj = null;
        try {
            Gson gson = new Gson();
            obj = new JSONObject(gson.toJson(this));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return obj;
    }

    @Override
    public String toString() {
        // Prints every field, app_rand included; strings that are not set print as null.
        return "GatewayDeviceIdt{" +
                "t=" + t +
                ", d_p='" + d_p + '\'' +
                ", d_s='" + d_s + '\'' +
                ", d_r='" + d_r + '\'' +
                ", d_as='" + d_as + '\'' +
                ", f_s='" + f_s + '\'' +
                ", f_p='" + f_p + '\'' +
                ", app_rand='" + app_rand + '\'' +
                '}';
    }
}
