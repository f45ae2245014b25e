package com.zentaria.mateapp.iot;

import android.os.Handler;
import android.os.Looper;

import com.zentaria.mateapp.iot.service.BlinkService;
import com.zentaria.mateapp.iot.service.JDService;
import com.zentaria.mateapp.iot.service.SharpService;
import com.zentaria.mateapp.mall.service.MallService;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The Retrofit services of the smart-home clouds (the app server's JD part, Blink, Sharp) and of
 * the mall, each with a Gson converter and its callbacks on the main thread.
 */
public class ApiClient {
    private static final String JD_BASE_URL = "http://api.service.example:8987/";
    private static final String BLINK_BASE_URL = "https://www.iot-service.example:8160/service/";
    private static final String SHARP_BASE_URL = "https://shcloud.sharp.cn/";

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public static JDService jdService = create(JD_BASE_URL).create(JDService.class);
    public static BlinkService blinkService = create(BLINK_BASE_URL).create(BlinkService.class);
    public static SharpService sharpService = create(SHARP_BASE_URL).create(SharpService.class);

    public static MallService getMallService(String baseUrl) {
        return create(baseUrl).create(MallService.class);
    }

    private static Retrofit create(String baseUrl) {
        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .addConverterFactory(GsonConverterFactory.create())
                .callbackExecutor(MAIN::post)
                .build();
    }
}
