/*
 * Binds each SceneListModel to a recycled row view: its name, an icon chosen by exact name match,
 * a device count, and a horizontal strip of images loaded with Glide. Tapping the row header opens
 * the scene's detail screen when it has images, and otherwise opens the create screen. Two helpers
 * format a run-time label from a date-time string and a cron string, and run a scene through
 * SceneManager. The loading dialog for a scene run is shown on the hosting activity between
 * onStart and onFinish, so mContext must be a JDSmartActivity for those casts to succeed.
 */
package com.zentaria.mateapp.iot.scene.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.zentaria.mateapp.R;
import com.zentaria.mateapp.iot.ArrayListAdapter;
import com.zentaria.mateapp.iot.JDSmartActivity;
import com.zentaria.mateapp.iot.scene.CreateSceneUI;
import com.zentaria.mateapp.iot.scene.SceneDetailUI;
import com.zentaria.mateapp.iot.scene.model.SceneListModel;
import com.jd.smartcloudmobilesdk.net.ResponseCallback;
import com.jd.smartcloudmobilesdk.scene.SceneManager;
import com.jd.smartcloudmobilesdk.utils.CommonUtil;
import com.jd.smartcloudmobilesdk.utils.JLog;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class SceneListAdapter extends ArrayListAdapter<SceneListModel>{

    public SceneListAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A new row is inflated and its views are cached in a ViewHolder stored as the tag. A
        // recycled convertView reuses that holder, so findViewById runs only once per row view.
        ViewHolder viewHolder = null;
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.jd_item_scene, null);

            viewHolder = new ViewHolder();
            viewHolder.headLayout = findViewById(convertView, R.id.layout_head);
            viewHolder.nameView = (TextView)findViewById(convertView, R.id.tv_scene_name);
            viewHolder.numView = (TextView)findViewById(convertView, R.id.tv_scene_num);
            viewHolder.containerLayout = (LinearLayout)findViewById(convertView, R.id.layout_container);
            viewHolder.horizontalScrollView = (HorizontalScrollView) findViewById(convertView, R.id.hori_scrollview);
            viewHolder.sceneicon = (ImageView) findViewById(convertView, R.id.iv_scene_icon);
            convertView.setTag(viewHolder);
        }else{
            viewHolder = (ViewHolder) convertView.getTag();
        }

        final SceneListModel model = getItem(position);
        viewHolder.nameView.setText(model.getName());
        // Only four exact scene names map to bundled icons. The match is case-sensitive string
        // equality, so any other name falls to the default branch.
        switch (model.getName()) {
            case "睡眠模式":
                viewHolder.sceneicon.setImageResource(R.mipmap.scene_sleep_mode);
                break;
            case "起床模式":
                viewHolder.sceneicon.setImageResource(R.mipmap.scene_getup_mode);
                break;
            case "回家模式":
                viewHolder.sceneicon.setImageResource(R.mipmap.scene_home_mode);
                break;
            case "离家模式":
                viewHolder.sceneicon.setImageResource(R.mipmap.scene_leavehome_mode);
                break;
            default:
                // Clearing the drawable stops a recycled row from still showing the icon of the
                // scene it displayed before.
                viewHolder.sceneicon.setImageDrawable(null);
                break;
        }


        viewHolder.headLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The image list decides the target screen. With images, the detail screen gets
                // both scene_id and scene_name. With an empty list, the create screen gets only
                // scene_name.
                if (model.getImages().size() != 0) {
                    Intent intent = new Intent(mContext, SceneDetailUI.class);
                    intent.putExtra("scene_id", model.getId());
                    intent.putExtra("scene_name", model.getName());
                    mContext.startActivity(intent);
                } else {
                    Intent intent = new Intent(mContext, CreateSceneUI.class);
                    intent.putExtra("scene_name", model.getName());
                    mContext.startActivity(intent);
                }
            }
        });

        // With no images, the strip is hidden and a fixed placeholder text replaces the count.
        if (model.getImages().size() == 0) {
            viewHolder.horizontalScrollView.setVisibility(View.GONE);
            viewHolder.numView.setText("暂无设备");

        } else {
            viewHolder.horizontalScrollView.setVisibility(View.VISIBLE);
            // The count is the image list size. For example, three images give "3" followed by the
            // device suffix.
            viewHolder.numView.setText(String.format("%d个设备", model.getImages().size()));
            addImages(viewHolder.containerLayout, model.getImages());
        }

        return convertView;
    }



    /**
     * 添加图片到HorizontalScrollView
     */
    private void addImages(LinearLayout container, List<String> images) {
        // Nothing is added for a null or empty list. The caller only reaches this with a non-empty
        // list.
        if (images == null || images.isEmpty()) {
            return;
        }
        // A recycled row's container still holds the previous item's image views. Without this
        // clear, new images would be appended after the old ones.
        if (container.getChildCount() > 0) {
            container.removeAllViews();
        }
        for (int index = 0; index < images.size(); index ++) {
            // Each image gets its own inflated round-image layout. Glide loads the URL or path
            // asynchronously into the inner ImageView, and the RelativeLayout found by id is what
            // is added to the strip.
            View view = View.inflate(mContext, R.layout.jd_round_image, null);
            RelativeLayout layout = (RelativeLayout) view.findViewById(R.id.layout);
            ImageView imageView = (ImageView) view.findViewById(R.id.iv_icon);
            Glide.with(mContext).load(images.get(index)).into(imageView);
            container.addView(layout);
        }
    }

    /**
     * Caches the row's child views so getView does not repeat lookups on each bind.
     */
    static class ViewHolder{
        View headLayout;
        TextView nameView;
        TextView numView;
        LinearLayout containerLayout;
        HorizontalScrollView horizontalScrollView;
        ImageView sceneicon;
    }

    /**
     * Returns an empty string when either input is empty or timeStr does not parse as yyyy-MM-dd
     * HH:mm; a parse failure is only printed.
     */
    private String getTimeExpress(String timeStr, String cron) {
        String expressStr = "";
        if (TextUtils.isEmpty(timeStr) || TextUtils.isEmpty(cron)) {
            return expressStr;
        }
        try {
            String[] weekDays = {"日", "一", "二", "三", "四", "五", "六"};
            Calendar calendar = Calendar.getInstance();
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());
            calendar.setTime(dateFormat.parse(timeStr));
            int index = calendar.get(Calendar.DAY_OF_WEEK);
            SimpleDateFormat express = new SimpleDateFormat("HH:mm", Locale.getDefault());
            String time = express.format(calendar.getTime());
            // A cron ending in "*" gets a weekday prefix and any other gets time only. DAY_OF_WEEK
            // runs from 1 for Sunday to 7 for Saturday. A Monday therefore yields 2, and index - 1
            // picks the second entry of weekDays.
            if (!cron.endsWith("*")) {
                expressStr = String.format("%s场景执行", time);
            } else {
                expressStr = String.format("周%s %s场景执行", weekDays[index - 1], time);
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return expressStr;
    }

    private void executeScene(String sceneId) {
        // The request carries a single "id" entry holding the scene id.
        final Map<String, Object> param = new HashMap<>();
        param.put("id", sceneId);
        SceneManager.executeScene(param, new ResponseCallback() {
            @Override
            public void onStart() {
                super.onStart();
                ((JDSmartActivity) mContext).showLoadingDialog();
            }

            @Override
            public void onSuccess(String response) {
                JLog.e(TAG, "executeScene onSuccess response = " + response);
                // CommonUtil.isSuccessWithToast decides success from the response body. The
                // confirmation toast shows only when it returns true.
                if (CommonUtil.isSuccessWithToast(mContext, response)) {
                    Toast.makeText(mContext, "手动执行接口调用成功", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(String response) {
                JLog.e(TAG, "executeScene onFailure response = " + response);
                // Any transport failure shows one fixed toast, whatever the response text.
                Toast.makeText(mContext, "执行场景失败，请检查网络！", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFinish() {
                // Dismissing in onFinish rather than in onSuccess or onFailure hides the dialog
                // shown in onStart on either outcome.
                super.onFinish();
                ((JDSmartActivity) mContext).dismissLoadingDialog();
            }
        });
    }
}
