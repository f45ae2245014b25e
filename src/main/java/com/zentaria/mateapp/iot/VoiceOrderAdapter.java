/*
 * Fills each voice-command row with a title and two example phrases from a VoiceOrderBean. It
 * picks an icon by matching the title against a fixed set of category labels. The icon is loaded
 * through Glide from an android.resource URI built by appending a resource id to a fixed prefix.
 */
package com.zentaria.mateapp.iot;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zentaria.mateapp.R;
import com.zentaria.mateapp.iot.bean.VoiceOrderBean;

public class VoiceOrderAdapter extends ArrayListAdapter<VoiceOrderBean> {
    public VoiceOrderAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
            // A row is inflated only when no recycled view is passed in; otherwise the ViewHolder
            // stored in its tag supplies the child views.
            if(convertView == null){
                convertView = View.inflate(mContext, R.layout.voice_order_item,null);
                holder = new ViewHolder();
                holder.icon_url = (ImageView) findViewById(convertView,R.id.voice_order_icon);
                holder.title = (TextView) findViewById(convertView,R.id.voice_order_title);
                holder.demonstrate_one = (TextView) findViewById(convertView,R.id.voice_order_one);
                holder.demonstrate_two = (TextView) findViewById(convertView,R.id.voice_order_two);
                convertView.setTag(holder);
            }else{
                holder = (ViewHolder) convertView.getTag();
            }
            // The three texts are set on every bind, so a recycled row always shows the current
            // bean's title and examples.
            VoiceOrderBean orderBean = getItem(position);
            holder.title.setText(orderBean.getTitle());
            holder.demonstrate_one.setText(orderBean.getDemonstrate_one());
            holder.demonstrate_two.setText(orderBean.getDemonstrate_two());
            // The title must equal a case label exactly, character for character, including the
            // ampersand in the alarm label. A title outside these sixteen labels loads no icon, so
            // the ImageView keeps whatever it last showed, which on a recycled row is another
            // command's icon.
            switch (orderBean.getTitle()){
                // Example: a title of IOT appends the integer value of R.mipmap.order_iot to the
                // prefix, giving one URI per category.
                case "IOT":
                    // Each URI names this package explicitly, so it resolves only while the
                    // application id stays com.zentaria.mateapp.
                    Glide.with(mContext).load("android.resource://com.zentaria.mateapp/drawable/" + R.mipmap.order_iot).into(holder.icon_url);
                    break;
                case "计算":
                    Glide.with(mContext).load("android.resource://com.zentaria.mateapp/drawable/" + R.mipmap.order_calc).into(holder.icon_url);
                    break;
                case "日历":
                    Glide.with(mContext).load("android.resource://com.zentaria.mateapp/drawable/" + R.mipmap.order_calendar).into(holder.icon_url);
                    break;
                case "闲聊":
                    Glide.with(mContext).load("android.resource://com.zentaria.mateapp/drawable/" + R.mipmap.order_chat).into(holder.icon_url);
                    break;
                case "闹钟&提醒":
                    Glide.with(mContext).load("android.resource://com.zentaria.mateapp/drawable/" + R.mipmap.order_alarm).into(holder.icon_url);
                    break;
                case "有声资源":
                    Glide.with(mContext).load("android.resource://com.zentaria.mateapp/drawable/" + R.mipmap.order_audio).into(holder.icon_url);
                    break;
                case "儿童应用":
                    Glide.with(mContext).load("android.resource://com.zentaria.mateapp/drawable/" + R.mipmap.order_kids).into(holder.icon_url);
                    break;
                case "视频通话":
                    Glide.with(mContext).load("android.resource://com.zentaria.mateapp/drawable/" + R.mipmap.order_video_call).into(holder.icon_url);
                    break;
                case "音乐":
                    Glide.with(mContext).load("android.resource://com.zentaria.mateapp/drawable/" + R.mipmap.order_music).into(holder.icon_url);
                    break;
                case "笑话":
                    Glide.with(mContext).load("android.resource://com.zentaria.mateapp/drawable/" + R.mipmap.order_joke).into(holder.icon_url);
                    break;
                case "小企鹅视频":
                    Glide.with(mContext).load("android.resource://com.zentaria.mateapp/drawable/" + R.mipmap.order_penguin_video).into(holder.icon_url);
                    break;
                case "新闻":
                    Glide.with(mContext).load("android.resource://com.zentaria.mateapp/drawable/" + R.mipmap.order_news).into(holder.icon_url);
                    break;
                case "美团外卖":
                    Glide.with(mContext).load("android.resource://com.zentaria.mateapp/drawable/" + R.mipmap.order_meituan).into(holder.icon_url);
                    break;
                case "购物":
                    Glide.with(mContext).load("android.resource://com.zentaria.mateapp/drawable/" + R.mipmap.order_shopping).into(holder.icon_url);
                    break;
                case "百科":
                    Glide.with(mContext).load("android.resource://com.zentaria.mateapp/drawable/" + R.mipmap.order_wiki).into(holder.icon_url);
                    break;
                // The cases differ only in label and resource id. A new category needs its own
                // case, with the exact title the beans carry and its own id.
                case "天气":
                    Glide.with(mContext).load("android.resource://com.zentaria.mateapp/drawable/" + R.mipmap.order_weather).into(holder.icon_url);
                    break;
            }
        return convertView;
    }
    /**
     * Holds a row's four child views so getView can reuse them through the view tag; icon_url is
     * the row's ImageView.
     */
    static class ViewHolder{
        public ImageView icon_url;
        public TextView title,demonstrate_one,demonstrate_two;
    }
}
