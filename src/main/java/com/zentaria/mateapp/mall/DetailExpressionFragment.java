/*
 * Shows an expression's intro text and plays its video clips in turn. On view creation it requests
 * the detail by emotionId. The callback fills in the intro, splits the semicolon-separated video
 * list and starts a worker thread that grabs the first frame, which the main-thread handler then
 * shows as a cover. Tapping the play button sets the video source on the first tap, then starts or
 * pauses playback; once the player is prepared, a self-repeating handler message keeps the time
 * label and seek bar in step. When a clip ends the next one is loaded, wrapping to the first after
 * the last, and onDestroyView drops pending handler messages and stops the player.
 */
package com.zentaria.mateapp.mall;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.zentaria.mateapp.R;
import com.zentaria.mateapp.mall.mallbean.ExpressionDetailBean;
import com.zentaria.mateapp.mall.service.DataUtil;

import java.util.ArrayList;
import java.util.Formatter;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public class DetailExpressionFragment extends Fragment implements View.OnClickListener {

    private DataUtil dataUtil=new DataUtil();
    private String emotionId;
    private LinearLayout mRemind,firstRemind;
    private FullScreenVideoView mVideView;
    private SeekBar mSeekbar;
    private ImageView mPlayorPause,fisrtFrame;
    private TextView mDurationTime,mStartTime,textView;
    /**
     * Set by the worker thread in createVideoThumbnail before message 10 is sent, and read by the
     * handler on the main thread. If extraction fails it keeps its previous value, which is null
     * at first.
     */
    private Bitmap bitmap=null;
    //是否已设置过视频源
    private boolean isPaused;
    /**
     * All clip paths from the last split, in order. playNext cycles through them.
     */
    private List<String> videoUrlList;
    /**
     * Position in videoUrlList of the clip now loaded. It is reset to 0 for each new view.
     */
    private int mCurrentIndex;
    /**
     * The path handed to the player. It becomes null when the detail path has no ';', and then the
     * play button does nothing.
     */
    private String mCurrentPath="";
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view=inflater.inflate(R.layout.detail_expression_fragment_layout,container,false);
        initView(view);
        // Reset with each new view, so the first tap sets the video source again.
        isPaused=false;
        mCurrentIndex=0;
        // Runs for every new view, so setEmotionId must be called before the view is created,
        // and the callback may only fire after textView has been assigned.
        initData();
        return view;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    private void initView(View view){
         textView=(TextView)view.findViewById(R.id.fragment_expression_layout_text);
         mVideView=(FullScreenVideoView)view.findViewById(R.id.fragment_expression_layout_video);
         mSeekbar=(SeekBar)view.findViewById(R.id.fragment_expression_layout_seekbar);
         mPlayorPause=(ImageView)view.findViewById(R.id.frgament_expression_layout_play);
         mDurationTime=(TextView)view.findViewById(R.id.fragemnt_expression_layout_end_time);
         mStartTime=(TextView)view.findViewById(R.id.fragment_expression_layout_start_time);

         mRemind=(LinearLayout)view.findViewById(R.id.load_remind);
         firstRemind=(LinearLayout)view.findViewById(R.id.load_firstRemind);
         fisrtFrame=(ImageView)view.findViewById(R.id.fragment_expression_image_video);
         mSeekbar.setEnabled(false);
         //监听视频播放事件
        mVideView.setOnCompletionListener(onCompletionListener);
        mVideView.setOnPreparedListener(onPreparedListener);
        mVideView.setOnInfoListener(onInfoListener);
         mPlayorPause.setOnClickListener(this);
        videoUrlList=new ArrayList<>();
    }
    private void initData(){

        dataUtil.getExpressionDetailData(emotionId);
        dataUtil.setMyExpressionCallBack(new DataUtil.MyExpressionCallBack() {
            @Override
            public void getData(ExpressionDetailBean.EmotionDetailBean emotionDetailBean) {
             textView.setText(emotionDetailBean.getEmotion_intro());
                String path=emotionDetailBean.getEmotion_detial();
                // This call also refills videoUrlList, so it relies on initView having created the
                // list first.
                mCurrentPath = getVideoPathSpilt(path);
                // The cover is extracted on a separate thread because MediaMetadataRetriever may
                // have to read the file or stream.
                getFroutCoverPhoto();
            }
        });

    }
    /**
     *
     * 视频路径的拆分获取
     *
     */
    public String getVideoPathSpilt(String tonePath){

        //多个视频路径以分号分隔，拆分后存入列表，返回第一个

        if (tonePath.contains(";")){
            // Example: "a.mp4;b.mp4" gives the list [a.mp4, b.mp4] and returns "a.mp4". "a.mp4;"
            // gives only [a.mp4], because split drops trailing empty strings.
            String [] videoFilePaths=tonePath.split(";");

            int length=videoFilePaths.length;
            // Clearing the list stops paths from an earlier call from staying in it.
            if (videoUrlList!=null){
                videoUrlList.clear();
            }
            for (int i=0;i<length;i++){

                videoUrlList.add(videoFilePaths[i]);
            }
            String path=videoFilePaths[0];
            return path;
        }
        // A single path with no ';' is not stored in the list and yields null.
        return  null;

    }
    /**
     * Must be called before onCreateView, because initData reads emotionId there.
     */
    public void setEmotionId(String emotionId){
        this.emotionId=emotionId;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Removing every pending message stops the position loop and the cover update from
        // touching views of the destroyed layout.
        handlers.removeCallbacksAndMessages(null);
        if (mVideView!=null){
            mVideView.stopPlayback();
        }
    }

    /**
     *  开启线程获取视频首页照片（视频第一帧画面）
     */
    private void getFroutCoverPhoto(){
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The extracted frame goes into the shared bitmap field instead of being returned.
                createVideoThumbnail(mCurrentPath, 298, 118);
                // Message 10 is sent even when extraction failed; the cover is then set from
                // whatever bitmap already holds.
                handlers.sendEmptyMessage(10);
            }
        }).start();
    }
    /**
     * 视频第一帧画面的获取
     */
    private void createVideoThumbnail(String path,int width,int height) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            if (Build.VERSION.SDK_INT >= 14) {
                // From API 14 the overload that takes a header map is used. The map is empty here.
                retriever.setDataSource(path, new HashMap());
            } else {
                retriever.setDataSource(path);
            }
            // Time 0 with OPTION_CLOSEST_SYNC returns the sync frame nearest the start, which
            // serves as the cover.
            bitmap = retriever.getFrameAtTime(0, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
        } catch (IllegalArgumentException ex) {
            ex.printStackTrace();
        } catch (RuntimeException ex) {
            ex.printStackTrace();
        } finally {
            try {
                // Release runs in finally so the retriever's native resources are freed on every
                // path, and its own errors are caught as well.
                retriever.release();
            } catch (RuntimeException | java.io.IOException ex) {
                ex.printStackTrace();
            }
        }
    }
    @SuppressLint("HandlerLeak")
    private Handler handlers=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case 1:
                    // Message 1 puts the elapsed time in the label and whole seconds on the seek
                    // bar, which matches the maximum set in onPrepared.
                    mStartTime.setText(formatTime(mVideView.getCurrentPosition()));
                    mSeekbar.setProgress(mVideView.getCurrentPosition()/1000);
                    // Re-sending itself with no delay keeps the update running until onDestroyView
                    // removes the handler's messages.
                    handlers.sendEmptyMessage(1);
                    break;
                case 10:
                    // Message 10 shows the first frame that getFroutCoverPhoto extracted.
                    fisrtFrame.setImageBitmap(bitmap);
            }
        }
    };
    private MediaPlayer.OnPreparedListener onPreparedListener=new MediaPlayer.OnPreparedListener() {
        @Override
        public void onPrepared(MediaPlayer mp) {
            // Once the player is ready, the cover and loading hints are hidden and the play
            // button, hidden while loading, is shown again.
            fisrtFrame.setVisibility(View.INVISIBLE);
            mRemind.setVisibility(View.INVISIBLE);
            firstRemind.setVisibility(View.INVISIBLE);
            mPlayorPause.setVisibility(View.VISIBLE);
            // The seek bar counts whole seconds: a 95500 ms clip gives a maximum of 95.
            mSeekbar.setMax(mVideView.getDuration()/1000);

            mDurationTime.setText(formatTime(mVideView.getDuration()));
            // Starts the position update loop.
            handlers.sendEmptyMessage(1);
        }
    };
    private  MediaPlayer.OnCompletionListener onCompletionListener=new MediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(MediaPlayer mp) {
            mPlayorPause.setImageResource(R.mipmap.mall_expression_pause);
            mPlayorPause.setVisibility(View.INVISIBLE);
          // The button stays hidden until the next clip is prepared.
          playNext();
        }
    };
    //视频播放信息变化时回调
    private MediaPlayer.OnInfoListener onInfoListener=new MediaPlayer.OnInfoListener() {
        @Override
        public boolean onInfo(MediaPlayer mp, int what, int extra) {
            if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
                //视频开始渲染时切换为播放图标
                mPlayorPause.setImageResource(R.mipmap.mall_expression_play);
            }
            // Returning true reports every info event as handled.
            return true;
        }
    };
    @Override
    public void onClick(View v) {
            switch (v.getId()){
                case R.id.frgament_expression_layout_play:
                    // A tap while playing pauses the video. Otherwise it resumes or begins
                    // playback.
                    if (mVideView.isPlaying()){
                        mPlayorPause.setImageResource(R.mipmap.mall_expression_pause);
                        mVideView.pause();
                    }
                    else {
                        mPlayorPause.setImageResource(R.mipmap.mall_expression_play);
                        // The source is set only on the first tap after the view is created. Later
                        // taps resume the already loaded clip with start.
                        if (!isPaused){
                            if (mCurrentPath==null){
                                return;
                            }
                            // Shows the first-load hint and hides the button until onPrepared
                            // runs.
                            firstRemind.setVisibility(View.VISIBLE);
                            mPlayorPause.setVisibility(View.INVISIBLE);
                            mVideView.setVideoURI(Uri.parse(mCurrentPath));
                            isPaused=true;
                        }
                            mVideView.start();

                    }
                    break;
            }
    }
    /**
     *
     * 实现多视频文件轮播
     */

    private void playNext(){
         mCurrentIndex+=1;
        // Example with two clips: after the first ends, the index becomes 1 and the second plays.
        // After the second ends, the index becomes 2, equal to the size, so it wraps to 0.
        if (mCurrentIndex==videoUrlList.size()){
            mCurrentIndex=0;
            mCurrentPath=videoUrlList.get(mCurrentIndex);
            // After the last clip, the first is loaded but not started and a toast hint is shown,
            // so the user taps to play again.
            mVideView.setVideoURI(Uri.parse(mCurrentPath));
            Toast.makeText(getActivity(),getString(R.string.detail_video_hint),Toast.LENGTH_SHORT).show();
        }else {
            // Guards an empty list. It can only reach this branch, because an index of 1 never
            // equals a size of 0.
            if (videoUrlList.size()==0){
                return;
            }
            mCurrentPath=videoUrlList.get(mCurrentIndex);
            mRemind.setVisibility(View.VISIBLE);
            mVideView.setVideoURI(Uri.parse(mCurrentPath));
            mVideView.start();
        }

    }
    /**
     * Takes milliseconds. Example: 3723000 gives 3723 s, so hour 1, minute 2, second 3 and
     * "1:02:03", while 65000 gives "01:05".
     */
    public static String formatTime(int length) {
        int times = length / 1000;
        // Zero, negative values and values of 24 hours or more all print as "00:00".
        if (length > 0 && length < 1000 * 60 * 60 * 24) {
            int second = times % 60;// 秒
            int minute = times / 60 % 60;
            int hour = times / 3600;// 时
            StringBuilder mFormatBuilder = new StringBuilder();
            Formatter sFormatter = new Formatter(mFormatBuilder, Locale.getDefault());
            if (hour > 0) {
                return sFormatter.format("%d:%02d:%02d", hour, minute, second)
                        .toString();
            }
            return sFormatter.format("%02d:%02d", minute, second).toString();
        }
        return "00:00";

    }
}
