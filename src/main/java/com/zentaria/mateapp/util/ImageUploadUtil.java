/*
 * Sends one file as the raw body of an HTTP POST and returns the reply text. Every open connection
 * is kept in a shared static list. postRawWithResult registers its connection before connecting
 * and removes it in finally, so stopUpload on another thread can disconnect uploads still in
 * flight. readStream turns the reply stream into a byte array.
 */
package com.zentaria.mateapp.util;

import android.text.TextUtils;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class ImageUploadUtil {

  //保存连接，终止上传时需要断开连接
  private static List<HttpURLConnection> connectionList=new CopyOnWriteArrayList<>();

    /**
     * Returns the UTF-8 body of a 200 reply, or null for any other code. An empty URL or a null or
     * missing file throws IllegalArgumentException before any connection opens. Other errors are
     * rethrown after finally disconnects and unregisters the connection.
     */
    public  static String postRawWithResult(String targetUrl, File file) throws Exception {
        if (TextUtils.isEmpty(targetUrl)) {
            throw new IllegalArgumentException("url can not be empty");
        }

        if (file == null || !file.exists()) {
            throw new IllegalArgumentException("file can not be empty");
        }



        URL url = new URL(targetUrl);
        HttpURLConnection urlConnection = null;
        String response = null;
        try {
            urlConnection = (HttpURLConnection) url.openConnection();
            urlConnection.setRequestProperty("Accept-Charset", "utf-8"); //设置编码
            urlConnection.setUseCaches( false ); //post method, set cache = false
            // Allows 20000 ms to connect and 20000 ms for each read, so a stalled server ends in
            // SocketTimeoutException.
            urlConnection.setConnectTimeout(20000);//20sec to connect
            urlConnection.setReadTimeout(20000); //20 sec
            urlConnection.setRequestMethod("POST"); // change to POST to upload image
            urlConnection.setDoOutput(true);
            // Registered before connect, so stopUpload can reach a connection that is still
            // connecting.
            connectionList.add(urlConnection);

            Log.d("upload_log", "begin to connect.. ");
            urlConnection.connect();
            Log.d("upload_log", "connected.. ");
            OutputStream os = urlConnection.getOutputStream(); 

            FileInputStream is = new FileInputStream(file);
            try {
                // 把文件以流文件的方式 推入到url中
                byte[] buffer = new byte[1024 * 200]; // 200K buffer
                int len = 0;
                // Copies the file in chunks of up to 204800 bytes. read returns -1 at end of file,
                // which ends the loop.
                while ((len = is.read(buffer)) > 0) {
                    os.write(buffer, 0, len);
                }
            } finally {
                is.close();
            }
            os.close();

            Log.d("upload_log", "posted.. ");
            // getResponseCode completes the request and waits for the server's reply.
            int respondCode = urlConnection.getResponseCode();
            Log.d("upload_log", "request code: " + respondCode);

            if (respondCode == 200) {

                Log.d("upload_log", "Content-Length: " + urlConnection.getContentLength());

                InputStream inputStream = urlConnection.getInputStream();
                byte [] resultBytes = readStream(inputStream);
                response = new String(resultBytes, "utf-8");
                inputStream.close();
            }
            else {
                Log.e("upload_log", "connect failed, Error code = " + respondCode);
            }
            urlConnection.disconnect();
            return response;
        } catch (Exception e) {

            throw e;
        } finally {
            if (urlConnection != null) {
                urlConnection.disconnect();
                connectionList.remove(urlConnection);
            }
        }
    }

    /**
     * 终止上传
     */
    public static void stopUpload() {
        // CopyOnWriteArrayList lets this loop run while upload threads add or remove entries. The
        // loop walks a snapshot, so a connection added during it is not disconnected here.
        if (connectionList != null) {
            for(HttpURLConnection urlConnection:connectionList) {
                if (urlConnection != null) {
                    urlConnection.disconnect();
                }
            }
            connectionList.clear();
        }

    }


    /**
     * Reads one byte per call and boxes each byte. It returns null for an empty stream. A read
     * error is thrown on to the caller. The stream is not closed here.
     */
    public  static byte[] readStream(InputStream inputStream) throws IOException {

        ArrayList<Byte> byteArrayList = new ArrayList<Byte>();
        int ch = 0;
        try {
            // Each read returns 0..255, which is narrowed to a signed byte when stored. -1 ends
            // the loop.
            while ((ch = inputStream.read()) != -1) {
                byteArrayList.add((byte) ch);
            }
        } catch (Exception ex) {
            throw ex;
        }
        if (byteArrayList.size() == 0) {
            return null;
        }
        byte [] byteArray = new byte[byteArrayList.size()];
        for(int ii = 0; ii < byteArray.length; ii++) {
            byteArray[ii] = byteArrayList.get(ii);
        }
        return byteArray;
    }

}
