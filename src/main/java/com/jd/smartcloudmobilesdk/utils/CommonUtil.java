/*
 * Collects static helpers used across the SDK: choosing a cache directory, checking connectivity,
 * judging JSON responses by their status field, and reading or writing UTF-8 text files. Text is
 * read through getStringFromInputStream and written through saveStreamToFile, which uses
 * copyStream. The response checks treat a "status" of "0" as success and anything else, including
 * text that does not parse, as failure.
 */
package com.jd.smartcloudmobilesdk.utils;

import android.annotation.TargetApi;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;
import android.widget.Toast;

import com.jd.smartcloudmobilesdk.init.JDSmartSDK;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 通用工具类
 */
public class CommonUtil {
    /**
     * Leaves both streams open, so the caller must close them. The final flush pushes out bytes
     * still held in the output buffer, which would otherwise be lost because the
     * BufferedOutputStream is never closed here.
     */
    private static void copyStream(InputStream is, OutputStream os) throws IOException {
        BufferedInputStream in = new BufferedInputStream(is);
        BufferedOutputStream out = new BufferedOutputStream(os);

        byte[] b = new byte[4096];
        int size;
        while ((size = in.read(b)) != -1) {
            out.write(b, 0, size);
        }
        out.flush();
    }

    /**
     * Get a usable cache directory (external if available, internal otherwise).
     * 
     * @param context
     *            The context to use
     * @return The cache dir
     */
    public static String getAppCacheDir(Context context) {
        File cachePath;
        // External storage is chosen when it is mounted or cannot be removed. Before Gingerbread
        // it always counts as removable, so only the mounted state decides.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) || !isExternalStorageRemovable()) {
            cachePath = getExternalCacheDir(context);
        }
        else {
            cachePath = context.getCacheDir();
        }
        // File drops the trailing slash from getExternalCacheDir's path, so on external storage
        // the result has the form <storage>/Android/data/<package>/cache/jdscm.
        return cachePath.getPath() + "/jdscm";
    }

    @TargetApi(Build.VERSION_CODES.FROYO)
    private static File getExternalCacheDir(Context context) {
        final String cacheDir = "/Android/data/" + context.getPackageName() + "/cache/";
        return new File(Environment.getExternalStorageDirectory().getPath() + cacheDir);
    }

    /**
     * 从InputStream返回内容
     */
    private static String getStringFromInputStream(InputStream is) {
        return getStringFromInputStream(is, "UTF-8");
    }

    /**
     * 从InputStream返回内容
     */
    private static String getStringFromInputStream(InputStream is, String encode) {
        StringBuffer responseBody = new StringBuffer();
        if (is != null) {
            try {
                BufferedReader rd = new BufferedReader(new InputStreamReader(is, encode));
                String line = null;
                while ((line = rd.readLine()) != null) {
                    // readLine strips line endings, so lines are joined with no separator: a file
                    // holding "a\nb" yields "ab". A null stream, or a read error after some lines,
                    // returns whatever was collected, possibly an empty string.
                    responseBody.append(line);
                }
                rd.close();
            }
            catch (Exception e) {
                e.printStackTrace();
            }
            finally {
                try {
                    is.close();
                }
                catch (IOException e) {
                }
            }
        }
        return responseBody.toString();
    }

    private static boolean hasGingerbread() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD;
    }

    @TargetApi(Build.VERSION_CODES.GINGERBREAD)
    private static boolean isExternalStorageRemovable() {
        if (hasGingerbread()) {
            return Environment.isExternalStorageRemovable();
        }
        return true;
    }

    /**
     * 检测当前网络
     */
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager mgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        if (mgr == null) {
            return false;
        }

        NetworkInfo[] info = mgr.getAllNetworkInfo();
        if (info != null) {
            for (int i = 0; i < info.length; i++) {
                // A network in the connecting state also counts, so one still being set up already
                // reports true.
                if (info[i].getState() == NetworkInfo.State.CONNECTED || info[i].getState() == NetworkInfo.State.CONNECTING) {
                    return true;
                }
            }
        }
        return false;
    }

    public static boolean isSuccess(String result) {
        try {
            JSONObject response = new JSONObject(result);
            // optString returns an empty string for a missing field and reads a numeric 0 as "0",
            // so status counts as success whether it is sent as a number or a string.
            String status = response.optString("status");
            if ("0".equals(status)) {
                return true;
            }
        }
        catch (JSONException e) {
            e.printStackTrace();
        }
        return false;
    }

    public static boolean isSuccessWithToast(Context context, String result) {
        try {
            JSONObject response = new JSONObject(result);
            String status = response.optString("status");
            if ("0".equals(status)) {
                return true;
            }
            // The error field may hold a nested JSON object or its string form; optString turns
            // either into text that the next parse reads back, and a JSON null comes out as
            // "null", which the check below skips.
            String err = response.optString("error");
            if (TextUtils.isEmpty(err) || err.equals("null")) {
                return false;
            }

            String errInfo = new JSONObject(err).optString("errorInfo");
            if (!TextUtils.isEmpty(errInfo)) {
                Toast.makeText(context, errInfo, Toast.LENGTH_SHORT).show();
            }

        }
        catch (JSONException e) {
            e.printStackTrace();
        }
        // A failed response always returns false, whether or not a toast was shown.
        return false;
    }

    public static boolean isWifiConnected() {
        ConnectivityManager connectivityManager = (ConnectivityManager) JDSmartSDK.getInstance().getContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Takes the context from the JDSmartSDK singleton rather than from a parameter.
        NetworkInfo activeInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        return activeInfo != null && activeInfo.isConnected();
    }

    /**
     * 从文件中获取内容
     */
    public static String loadStringFromFile(String path) throws IOException {
        return getStringFromInputStream(new FileInputStream(path));
    }

    /**
     * Synchronized on the class, so concurrent saves run one at a time. An existing file is
     * deleted and then recreated by FileOutputStream; otherwise missing parent directories are
     * created first. Any exception is swallowed and reported only as false.
     */
    private synchronized static boolean saveStreamToFile(InputStream inputStream, String path) throws IOException {
        boolean bRet = false;
        try {
            File file = new File(path);
            if (file.exists()) {
                file.delete();
            }
            else {
                File dir = file.getParentFile();
                if (!dir.exists()) {
                    dir.mkdirs();
                }
                file.createNewFile();
            }
            OutputStream os = new FileOutputStream(file);
            try {
                copyStream(inputStream, os);
            }
            finally {
                os.close();
            }
            file.setLastModified(System.currentTimeMillis());
            bRet = true;
        }
        catch (Exception e) {
        }
        return bRet;
    }

    /**
     * 文件中保存内容
     */
    public static boolean saveStringToFile(String result, String filePath) throws IOException {
        // Encodes the text as UTF-8, the same encoding loadStringFromFile reads with.
        return saveStreamToFile(new ByteArrayInputStream(result.getBytes("UTF-8")), filePath);
    }

}
