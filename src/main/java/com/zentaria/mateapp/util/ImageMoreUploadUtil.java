/*
 * Uploads a batch of image files in parallel, one pool task per file, and reports the outcome to
 * an UpLoadImageState listener. execute stores the target URL, stops any earlier pool, clears the
 * shared link list and failure flag, queues one RealExecute per file and then blocks on a
 * CountDownLatch. Each task posts its file through ImageUploadUtil.postRawWithResult, adds the
 * thumbnail link on success, or calls uploadFail. The task whose countdown empties the latch calls
 * uploadSuccess, but only if no task failed. forceStop shuts the pool down and interrupts running
 * tasks.
 */
package com.zentaria.mateapp.util;

import android.util.Log;

import java.io.File;
import java.io.InterruptedIOException;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONObject;

public class ImageMoreUploadUtil {

    /**
     * Target URL read by every task; execute sets it before any task is queued.
     */
    private String urls;

    private ExecutorService executorService;

    private static final String TAG = ImageMoreUploadUtil.class.getSimpleName();

    /**
     * Called from pool threads without a null check, so it must be set before execute.
     */
    private ImageMoreUploadUtil.UpLoadImageState upLoadImageState;

    //保存上传成功图片链接的list
    private  List<String> imageUrlList=Collections.synchronizedList(new ArrayList<String>());

    //本次上传中是否有图片没有上传成功
    private volatile boolean anyFailed;

    public void setUpLoadImageState(UpLoadImageState upLoadImageState)
    {
        this.upLoadImageState=upLoadImageState;
    }
    public ImageMoreUploadUtil() {
    }

    /**
     * 启动上传
     * @param urls
     * @param pathlist
     * @throws InterruptedException
     */
    public  void execute(String urls,List<String> pathlist) throws InterruptedException {

        this.urls=urls;
        int threadCount=pathlist.size()-1;

        if(executorService!=null)
        {
            // A second execute on the same instance interrupts the earlier pool's tasks before the
            // shared list and flag are reset.
            forceStop();
        }
        final CountDownLatch threadSignal = new CountDownLatch(threadCount);
        executorService = Executors.newFixedThreadPool(threadCount);
        // The list is cleared once per batch, not per task, so it holds only this batch's links.
        // uploadSuccess receives this same list object.
        imageUrlList.clear();
        anyFailed=false;
        for(int i=0;i<threadCount;i++)
        {
            Log.i(TAG, "execute: path = "+pathlist.get(i));
            ImageMoreUploadUtil.RealExecute realExecute=new ImageMoreUploadUtil.RealExecute(threadSignal,new File(pathlist.get(i)));
            executorService.execute(realExecute);
        }
        // Blocks the caller until every task has counted down. A task counts down when its upload
        // ends, whether or not it threw.
        threadSignal.await();
        // Every task has counted down by now, but the last one may still be inside uploadSuccess.
        // shutdown lets it finish and stops the idle threads.
        executorService.shutdown();
        Log.d(TAG, Thread.currentThread().getName() + " end");
    }

    /**
     * 强制停止上传
     */
    public void forceStop()
    {
        if(executorService!=null) {
            // shutdownNow interrupts running tasks and drops queued tasks that have not started.
            executorService.shutdownNow();
            executorService=null;
        }
    }


    /**
     * One upload per file. It shares the latch, the link list and the failure flag of the batch
     * that created it.
     */
    private class RealExecute implements Runnable {
        private CountDownLatch threadSignal;
        private File file;

        RealExecute(CountDownLatch threadSignal,File file) {
            this.threadSignal = threadSignal;
            this.file = file;

        }

        @Override
        public void run() {
            // A task that begins on an interrupted thread uploads nothing and disconnects every
            // connection ImageUploadUtil has open.
            if (!Thread.currentThread().isInterrupted()) {
                Log.d(TAG, "Started the thread ：" + threadSignal.getCount());
                boolean uploaded = false;
                try {
                  String resjson= ImageUploadUtil.postRawWithResult(urls, file);
                    if (resjson == null) {
                        // A reply other than 200 has no body; finally still counts this task down.
                        upLoadImageState.uploadFail();//上传失败回调
                        return;
                    }
                    JSONObject jsonObject = new JSONObject(resjson);
                    // Success needs a status field whose text is 200 and a json.thumbnail entry. A
                    // missing key throws JSONException, which the catch below reports as a
                    // failure.
                    if (jsonObject.get("status").toString().equals("200")) {
                        String thumbnail = jsonObject.getJSONObject("json").get("thumbnail").toString();//获取缩略图的链接
                        // Prefixes the thumbnail path with a fixed image host and port.
                        String ultimateUrl= "http://images.example:8314/" + thumbnail;
                        Log.i(TAG, "run: ultimateUrl = "+ultimateUrl);
                        imageUrlList.add(ultimateUrl); //图片上传成功，上传成功的链接放入集合
                        uploaded = true;

                    }else {
                        upLoadImageState.uploadFail();//上传失败回调
                    }
                }catch (Exception e)
                {
                    String errMsg=e.toString();
                    // Exceptions matched here by message text or by type are only logged, with no
                    // callback. Timeouts are the exception: SocketTimeoutException is an
                    // InterruptedIOException, so a 20-second connect or read timeout reaches the
                    // inner branch and still calls uploadFail.
                    if(errMsg.contains("java.lang.IllegalStateException: state: 3")||errMsg.contains("java.net.SocketException: Socket closed")||e instanceof NullPointerException||e instanceof InterruptedIOException) {
                        if(e instanceof SocketTimeoutException) {
                            Log.e(TAG, "run:  Exception ::::::  " + errMsg);
                            upLoadImageState.uploadFail();//上传失败回调
                        }else {
                            Log.i(TAG, "run:  Exception ::::::   ignore  "+errMsg);
                        }
                    }else {
                        Log.e(TAG, "run:  Exception ::::::  " + errMsg);
                        upLoadImageState.uploadFail();//上传失败回调
                    }
                } finally {
                    // Any path that skipped the add, including an ignored exception, marks the
                    // batch failed, so this batch never calls uploadSuccess.
                    if (!uploaded) {
                        anyFailed = true;
                    }
                    // This runs for every outcome, including a thrown exception.
                    boolean last;
                    // countDown and getCount share one lock, so exactly one task sees zero.
                    // Without the lock, two tasks could each count down and then both read zero.
                    synchronized (threadSignal) {
                        threadSignal.countDown();//每个线程上传结束计数减1
                        last = threadSignal.getCount() == 0;
                    }
                    Log.d(TAG, Thread.currentThread().getName() + "end. have " + threadSignal.getCount() + " thread");
                    // Only the task that takes the count to zero reports success, on its pool
                    // thread, and only if every file was uploaded.
                    if (last && !anyFailed) { //结束所有线程后，回调成功方法和存入的集合
                        upLoadImageState.uploadSuccess(imageUrlList);
                        Log.d(TAG, "run: Success");
                    }
                }
            }else {
                ImageUploadUtil.stopUpload();
            }
        }
    }
    /**
     * 上传图片的状态接口（成功和失败）
     */
    public interface UpLoadImageState
    {
        void uploadSuccess(List<String> imageUrlList);
        void uploadFail();
    }
}
