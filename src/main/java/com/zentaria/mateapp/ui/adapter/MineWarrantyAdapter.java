/*
 * Lists users for a ListView, each row with an avatar, nickname and role label. getView inflates a
 * row once and caches its views in a tagged ViewHolder. On every call it refills those views from
 * the WarrantyResponse at that position. The list is read by reference, so getCount needs it
 * non-null.
 */
package com.zentaria.mateapp.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zentaria.mateapp.R;
import com.zentaria.mateapp.bean.http.response.WarrantyResponse;

import java.util.List;

public class MineWarrantyAdapter extends BaseAdapter {
    private List<WarrantyResponse> mListData;
    private Context mContext;
    private LayoutInflater mInflater;

    public MineWarrantyAdapter(List<WarrantyResponse> listData, Context context) {
        mListData = listData;
        mContext = context;
        mInflater = LayoutInflater.from(mContext);
    }

    @Override
    public int getCount() {
        return mListData.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns null for every position, so code that reacts to a selection has to look the item
        // up in its own list by position.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.detail_xl_item, parent, false);
            holder.user_icon = convertView.findViewById(R.id.xl_choose_user_icon);
            holder.xl_admin_name = convertView.findViewById(R.id.xl_admin_name);
            holder.xl_admin_or_common = convertView.findViewById(R.id.tv_admin_or_common);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // A user icon equal to the fixed base URL string shows the bundled default image; anything
        // else is loaded by Glide.
        if(mListData.get(position).getUserIcon().equals("http://file.example:8314/")){
            holder.user_icon.setImageResource(R.mipmap.default_icon);
        }else {
            Glide.with(mContext)
                    .load(mListData.get(position).getUserIcon())
                    .into(holder.user_icon);
        }
        holder.xl_admin_name.setText(mListData.get(position).getNickname());
        // Type 0 gets the administrator label, and every other type value, not only 1, gets the
        // ordinary-user label.
        if((mListData.get(position).getType()) == 0){
            holder.xl_admin_or_common.setText("管理员");
        }else {
            holder.xl_admin_or_common.setText("普通用户");
        }
        return convertView;
    }

    class ViewHolder {
        ImageView user_icon;
        TextView xl_admin_name;
        TextView xl_admin_or_common;
    }
}
