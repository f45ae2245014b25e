package com.zentaria.mateapp.model.cache;

import android.content.Context;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.io.Serializable;
import java.nio.charset.StandardCharsets;

/**
 * A small file cache under the app's cache folder, one file a key. A string put with a lifetime
 * carries its expiry time ahead of the text and reads as null once past it.
 */
public class ACache {
    private static final String TAG = ACache.class.getSimpleName();
    private static final char MARK = '\u0001';
    private static ACache sInstance;
    private final File mDir;

    private ACache(File dir) {
        mDir = dir;
        mDir.mkdirs();
    }

    public static synchronized ACache get(Context context) {
        if (sInstance == null) {
            sInstance = new ACache(new File(context.getApplicationContext().getCacheDir(), "ACache"));
        }
        return sInstance;
    }

    public void put(String key, String value) {
        write(key, value.getBytes(StandardCharsets.UTF_8));
    }

    public void put(String key, String value, int saveTime) {
        put(key, MARK + String.valueOf(System.currentTimeMillis() + saveTime * 1000L) + MARK + value);
    }

    public void put(String key, Serializable value) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
            out.writeObject(value);
        } catch (IOException e) {
            Log.e(TAG, "put() " + key, e);
            return;
        }
        write(key, bytes.toByteArray());
    }

    public String getAsString(String key) {
        File file = file(key);
        if (!file.exists()) {
            return null;
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (InputStream in = new FileInputStream(file)) {
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) {
                bytes.write(buf, 0, n);
            }
        } catch (IOException e) {
            Log.e(TAG, "getAsString() " + key, e);
            return null;
        }
        String text = new String(bytes.toByteArray(), StandardCharsets.UTF_8);
        int end = text.indexOf(MARK, 1);
        if (text.indexOf(MARK) == 0 && end > 0) {
            if (System.currentTimeMillis() > Long.parseLong(text.substring(1, end))) {
                file.delete();
                return null;
            }
            return text.substring(end + 1);
        }
        return text;
    }

    public void clear() {
        File[] files = mDir.listFiles();
        if (files != null) {
            for (File f : files) {
                f.delete();
            }
        }
    }

    private File file(String key) {
        return new File(mDir, String.valueOf(key.hashCode()));
    }

    private void write(String key, byte[] data) {
        mDir.mkdirs();
        try (OutputStream out = new FileOutputStream(file(key))) {
            out.write(data);
        } catch (IOException e) {
            Log.e(TAG, "write() " + key, e);
        }
    }
}
