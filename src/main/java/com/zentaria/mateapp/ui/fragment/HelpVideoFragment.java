/*
 * Fetches a list of help videos from a server and shows it as a three-column grid under a single
 * JZVideoPlayer. onCreate sets the player's orientations and starts the request at once. The
 * response handler uses views bound in onCreateView. On success the list is parsed with Gson, the
 * first video is loaded into the player, and tapping a grid item loads that video and resets the
 * styling of the item chosen before it. isFirst and choosePos carry that selection across taps,
 * and initVideo releases any current video before setting up the next one, then loads its
 * thumbnail with Glide.
 */
package com.zentaria.mateapp.ui.fragment;

import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.CardView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.jzvd.JZVideoPlayer;
import cn.jzvd.JZVideoPlayerStandard;

import com.bumptech.glide.Glide;
import com.zentaria.mateapp.R;
import com.zentaria.mateapp.bean.http.response.HelpVideoResult;
import com.zentaria.mateapp.ui.activity.CommandHelpActivity;
import com.zentaria.mateapp.ui.adapter.HelpVideoAdapter;
import com.zentaria.mateapp.util.CustomizePlayerStandard;
import com.zentaria.mateapp.util.NetworkUtil;
import com.zentaria.mateapp.util.RetrofitUtil;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import okhttp3.ResponseBody;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class HelpVideoFragment extends BaseFragment<CommandHelpActivity> {
    private static final String TAG = "HelpVideoFragment";
    @BindView(R.id.help_video_recycler_view)
    RecyclerView help_video_recycler_view;
    @BindView(R.id.help_video_player)
    JZVideoPlayerStandard player;
    private CustomizePlayerStandard videoPlayerStandard;

    private RetrofitUtil retrofitUtil;
    /**
     * On success this is replaced by the parsed list rather than filled in place.
     */
    private List<HelpVideoResult.StatusdataBean> mVidewosList;
    /**
     * isFirst stays true until the first grid tap. choosePos is the index of the last tapped item
     * and starts at 0, matching the video loaded automatically.
     */
    private boolean isFirst = true;
    private int choosePos;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        retrofitUtil = new RetrofitUtil();
        mVidewosList = new ArrayList<>();

        // These are static fields on JZVideoPlayer, so they affect every player in the process,
        // not just this fragment's.
        JZVideoPlayer.FULLSCREEN_ORIENTATION = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
        JZVideoPlayer.NORMAL_ORIENTATION = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;

        getVideo();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_help_video, container, false);
        ButterKnife.bind(this, v);
        // The battery, retry, back and title widgets of the embedded player are hidden.
        player.batteryLevel.setVisibility(View.GONE);
        player.mRetryLayout.setVisibility(View.GONE);
        player.backButton.setVisibility(View.GONE);
        player.titleTextView.setVisibility(View.GONE);
        return v;
    }

    private void getVideo() {
        if (!NetworkUtil.isNetworkAvailable(mActivity)) {
            Toast.makeText(mActivity, getString(R.string.network_instability), Toast.LENGTH_SHORT).show();
        } else {
            if (mVidewosList != null) {
                mVidewosList.clear();
            }
            retrofitUtil.getAppUrl("http://media.example:8986/Qmate/")
                    .getHelpVideo("helpVideos")
                    .enqueue(new Callback<ResponseBody>() {
                        @Override
                        public void onResponse(@NonNull Call<ResponseBody> call, @NonNull Response<ResponseBody> response) {
                            try {
                                String result = Objects.requireNonNull(response.body()).string();
                                Log.i(TAG, "onResponse: " + result);
                                JSONObject jsonObject = new JSONObject(result);
                                // The list is shown only when "statuscode" is "0". Any other value
                                // shows the failure toast. A missing key throws and is only
                                // printed.
                                String stringStatus = jsonObject.getString("statuscode");
                                if (stringStatus.equals("0")) {
                                    Gson gson = new Gson();
                                    HelpVideoResult helpVideoResult = gson.fromJson(result, HelpVideoResult.class);

                                    mVidewosList = helpVideoResult.getStatusdata();

                                    // A null or empty list leaves the grid without an adapter and
                                    // the player unset.
                                    if (mVidewosList == null || mVidewosList.size() == 0) {

                                    } else {
                                        GridLayoutManager layoutManager = new GridLayoutManager(mActivity, 3);
                                        help_video_recycler_view.setLayoutManager(layoutManager);
                                        HelpVideoAdapter videoAdapter = new HelpVideoAdapter(mVidewosList);
                                        // The first video is loaded without a tap, which is why
                                        // choosePos starts at 0.
                                        initVideo(mVidewosList.get(0).getVideoUrl(),mVidewosList.get(0).getVideoName(), mVidewosList.get(0).getPictureUrl());
                                        videoAdapter.setOnItemClickListener(new HelpVideoAdapter.OnItemClickListener() {
                                            @Override
                                            public void onItemClick(HelpVideoResult.StatusdataBean bean, int position) {
                                                // On the first tap, position 0 changes nothing
                                                // because video 0 is already loaded. Any other
                                                // position resets cell 0's styling and loads the
                                                // tapped video. On later taps the cell at choosePos
                                                // is reset and the tapped video is loaded, even when
                                                // the same cell is tapped again.
                                                if (isFirst) {
                                                    isFirst = false;
                                                    if (position != 0) {
                                                        Log.i(TAG, "onItemClick: help video （0） " + position);
                                                        //根据位置获取hodler
                                                        View view = help_video_recycler_view.getLayoutManager().findViewByPosition(0);
                                                        if (view != null) {
                                                            CardView cv = view.findViewById(R.id.fragment_help_video_item_view);
                                                            cv.setBackgroundResource(R.drawable.bg_btn_stroke_white);
                                                            TextView tv_name = view.findViewById(R.id.fragment_help_video_item_name);
                                                            tv_name.setTextColor(Color.parseColor("#606060"));
                                                        }
                                                        initVideo(bean.getVideoUrl(),bean.getVideoName(),  bean.getPictureUrl());
                                                    }
                                                } else {
                                                    // The guard keeps choosePos inside the current list
                                                    // before it is used as a layout position.
                                                    if(choosePos < mVidewosList.size()) {
                                                        Log.i(TAG, "onItemClick: help video " + position);
                                                        //根据位置获取hodler
                                                        View view = help_video_recycler_view.getLayoutManager().findViewByPosition(choosePos);
                                                        if (view != null) {
                                                            CardView cv = view.findViewById(R.id.fragment_help_video_item_view);
                                                            cv.setBackgroundResource(R.drawable.bg_btn_stroke_white);
                                                            TextView tv_name = cv.findViewById(R.id.fragment_help_video_item_name);
                                                            tv_name.setTextColor(Color.parseColor("#606060"));
                                                        }
                                                        initVideo(bean.getVideoUrl(),bean.getVideoName(), bean.getPictureUrl());
                                                    }
                                                }
                                                // Recorded after both branches, so the next tap
                                                // resets the styling of this cell.
                                                choosePos = position;
                                            }
                                        });
                                        help_video_recycler_view.setAdapter(videoAdapter);
                                    }
                                } else {
                                    Toast.makeText(mActivity, getString(R.string.help_video_toast_get_fail), Toast.LENGTH_SHORT).show();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        // A transport failure is ignored: no toast, and the grid stays empty.
                        @Override
                        public void onFailure(@NonNull Call<ResponseBody> call, @NonNull Throwable t) {

                        }
                    });
        }
    }


    /**
     * An empty videoPath leaves the player untouched. For example, an item with "" as its URL does
     * not replace the video that is playing.
     */
    private void initVideo(String videoPath,String videoName,String picPath) {

        if (!videoPath.equals("")) {
            Log.i(TAG, "initVideo: ");
            // After the first setup, releaseAllVideos stops any current playback before the player
            // is pointed at a new URL.
            if (videoPlayerStandard != null) {
                JZVideoPlayer.releaseAllVideos();
            }
            // The view with this id must be a CustomizePlayerStandard, or this assignment throws
            // ClassCastException.
            videoPlayerStandard = mActivity.findViewById(R.id.help_video_player);
            videoPlayerStandard.setUp(videoPath, 0, videoName);
            Glide.with(this)
                    .load(picPath)
                    .into(videoPlayerStandard.thumbImageView);
        }
    }
}
