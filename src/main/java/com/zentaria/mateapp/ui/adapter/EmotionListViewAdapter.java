/*
 * Shows chat messages in a ListView row made of an optional emotion image mixed with text, the
 * user's avatar and an optional time. Each row picks one of three layouts from its text and
 * emotion index. Text with index 0 is plain text. Empty text with a nonzero index is a lone image.
 * Any other mix is split around a "[]" marker and rendered as inline HTML with the image. Views
 * are recycled through a ViewHolder stored in the row's tag.
 */
package com.zentaria.mateapp.ui.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zentaria.mateapp.R;
import com.zentaria.mateapp.bean.EmotionItem;
import com.zentaria.mateapp.bean.UserManager;
import com.zentaria.mateapp.util.EmotionAndControlTable;

import java.util.ArrayList;

public class EmotionListViewAdapter extends BaseAdapter {

    private static final String TAG = EmotionListViewAdapter.class.getSimpleName();

    private LayoutInflater mInflater;

    /**
     * The caller's list is kept by reference. getCount reads its size directly, so the list must
     * not be null.
     */
    private ArrayList<EmotionItem> mMessageList;

    private Context mContext;

    public EmotionListViewAdapter(ArrayList<EmotionItem> list, Context context) {
        mContext = context;
        mMessageList = list;
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return mMessageList.size();
    }

    @Override
    public Object getItem(int position) {
        return mMessageList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder;
        // A fresh row has its child views looked up once and cached in the tag. A recycled row
        // reuses the cached holder, so every field must be set again below.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.emotion_news_item, parent, false);
            holder.mTvTextBefore = (TextView) convertView.findViewById(R.id.chat_item_before);
            holder.mTvTextAfter = (TextView) convertView.findViewById(R.id.chat_item_after);
            holder.mTvTime = (TextView) convertView.findViewById(R.id.tv_time);
            holder.mIvTextImage = (ImageView) convertView.findViewById(R.id.chat_item_image);
            holder.mIvUserIcon = (ImageView) convertView.findViewById(R.id.chat_item_image_me);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        //表情与正文去转换
        EmotionAndControlTable emotionAndControlTable = new EmotionAndControlTable();
        // The table is created on every getView call and only maps an emotion index to a drawable
        // resource id.
        final String str = mMessageList.get(position).getContent();
        final int index = mMessageList.get(position).getEmotion();
        Log.d(TAG, "getView() position = " + position);
        Log.d(TAG, "getView() content = " + str);
        Log.d(TAG, "getView() index = " + index);




        // Index 0 means no emotion, so the image view is hidden and the whole text goes in the
        // first text view.
        if (!TextUtils.isEmpty(str) && index == 0) {

            Log.d(TAG, "getView(1) content = " + str);

            //当只有文字的时候
            holder.mTvTextBefore.setText(str);
            holder.mIvTextImage.setVisibility(View.GONE);
            holder.mTvTextAfter.setText("");


        } else if (TextUtils.isEmpty(str) && index != 0) {
            //只有表情的时候
            holder.mTvTextBefore.setText("");
            // Empty text with a nonzero index shows the emotion on its own, as the image view's
            // background.
            final int emotionImage = emotionAndControlTable.getEmotionResId(index);
            Log.d(TAG, "getView(2) emotionImage = " + emotionImage);
            holder.mIvTextImage.setVisibility(View.VISIBLE);
            holder.mIvTextImage.setBackgroundResource(emotionImage);
            holder.mTvTextAfter.setText("");
        } else {
            //有表情的时候要去掉正文中的[]，同时图文混排
            final int emotionResId = emotionAndControlTable.getEmotionResId(index);
            // Reached when the text is non-empty and the index is nonzero, or when the text is
            // empty and the index is 0.
            Log.d(TAG, "getView(3) emotionResId = " + emotionResId);

            //只有一句话中一个表情的情况
            if (str.contains("[]")) {
                // Splits at the first "[]". For "hi[]a[]b", before is "hi" and after is "[]a[]b"
                // with every "[]" removed, giving "ab". Only one image is placed, at the first
                // marker.
                final String contextBefore = str.substring(0, str.indexOf("[]"));
                final String contextAfter = str.substring(str.indexOf("[]")).replace("[]", "");

                Log.d(TAG, "getView() contextBefore = " + contextBefore);
                Log.d(TAG, "getView() contextAfter = " + contextAfter);
                // Both text parts are HTML-escaped so that characters such as < and & in the
                // message show literally. The img tag carries a fixed source name that the image
                // getter below recognises.
                String st = "<font>" + TextUtils.htmlEncode(contextBefore) + "</font><img src='strawberry'><font>" + TextUtils.htmlEncode(contextAfter) + "</font>";
                Spanned spanned = Html.fromHtml(st, new Html.ImageGetter() {
                    @Override
                    public Drawable getDrawable(String source) {
                        // Any source other than the fixed name gets null, so only the one emotion
                        // image is drawn inline.
                        if (source.equals("strawberry")) {
                            Drawable drawable = ContextCompat.getDrawable(mContext, emotionResId);

                            // Fixes the inline image size from two dimension resources. A drawable
                            // without bounds would not be drawn.
                            int x = (int) mContext.getResources().getDimension(R.dimen.x27);
                            int y = (int) mContext.getResources().getDimension(R.dimen.y14);
                            Log.d(TAG, "getDrawable() x = " + x + ", y = " + y);
                            drawable.setBounds(0, 0, x, y);
                            return drawable;
                        }
                        return null;
                    }
                }, null);


                // The combined text and image sit in the first text view, so the separate image
                // and second text views are hidden.
                holder.mTvTextBefore.setText(spanned);
                holder.mTvTextAfter.setVisibility(View.GONE);
                holder.mIvTextImage.setVisibility(View.GONE);
            } else {
                //一句话中多个表情或只有表情的情况，还是分开显示
                final String context = str.replace("[]", "");
                // Without a marker, replace changes nothing. The text shows as it is, and the
                // emotion is drawn beside it in the image view.
                holder.mTvTextBefore.setText(context);
                holder.mIvTextImage.setVisibility(View.VISIBLE);
                holder.mIvTextImage.setBackgroundResource(emotionResId);
                holder.mTvTextAfter.setText("");
            }
        }

        //加载用户头像
        final String userImagePath = UserManager.getInstance().getUserImageUrl(mContext);
        if (userImagePath.equals("http://file.robot.example:8314/")) {
            holder.mIvUserIcon.setImageResource(R.mipmap.default_icon);
        } else {
            Glide.with(mContext).load(userImagePath).into(holder.mIvUserIcon);
        }

        //添加时间
        final String time = mMessageList.get(position).getTime();
        // The time view is hidden for null or empty time and shown again otherwise, which also
        // resets recycled rows.
        if (TextUtils.isEmpty(time)) {
            holder.mTvTime.setVisibility(View.GONE);
        } else {
            holder.mTvTime.setVisibility(View.VISIBLE);
            holder.mTvTime.setText(time);
        }



        return convertView;
    }

    public class ViewHolder {
        TextView mTvTextBefore;

        ImageView mIvUserIcon;

        ImageView mIvTextImage;

        TextView mTvTextAfter;

        TextView mTvTime;
    }
}
