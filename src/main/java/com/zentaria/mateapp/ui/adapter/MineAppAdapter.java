/*
 * Binds a list of app entries to a RecyclerView. onCreateViewHolder inflates one row layout, and
 * onBindViewHolder fills the image, name and source and attaches a click handler that reports the
 * row. The list is held by reference and its size drives getItemCount, so it must be non-null.
 * Clicks go to the OnItemClickListener registered through setOnItemClickListener, which has to be
 * set before any row is tapped because the handler calls it without a null check.
 */
package com.zentaria.mateapp.ui.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zentaria.mateapp.R;
import com.zentaria.mateapp.bean.MineAppBean;

import java.util.List;

public class MineAppAdapter extends RecyclerView.Adapter<MineAppAdapter.ViewHolder> {
    private List<MineAppBean> mMineAppBeanList;
    private Context mContext;
    private OnItemClickListener mItemClickListener;

    /**
     * Holds the row root and the three child views, looked up once when the row is created.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        View appView;
        ImageView appImage;
        TextView appName;
        TextView appSource;

        public ViewHolder(View appView) {
            super(appView);
            this.appView = appView;
            appImage = appView.findViewById(R.id.app_image);
            appName = appView.findViewById(R.id.app_name);
            appSource = appView.findViewById(R.id.app_source);
        }
    }

    public interface OnItemClickListener {
        public void onItemClick(View view, int position, String appId);
    }

    public MineAppAdapter(List<MineAppBean> mineAppBeanList, Context context) {
        mMineAppBeanList = mineAppBeanList;
        mContext = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.mine_application_item, parent, false);

        ViewHolder holder = new ViewHolder(view);

        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, @SuppressLint("RecyclerView") final int position) {
        final MineAppBean mineAppBean = mMineAppBeanList.get(position);
        // Glide loads the image from the bean's image id value.
        Glide.with(mContext).load(mineAppBean.getAppImageId()).into(holder.appImage);
        holder.appName.setText(mineAppBean.getAppName());
        holder.appSource.setText(mineAppBean.getAppSource());
        // A new listener is attached on every bind, replacing the one left from the row's previous
        // item.
        holder.appView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reports the position as it was at bind time, together with the item's app id.
                mItemClickListener.onItemClick(v, position, mineAppBean.getAppId());
            }
        });
    }

    @Override
    public int getItemCount() {
        return mMineAppBeanList.size();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mItemClickListener = listener;
    }
}
