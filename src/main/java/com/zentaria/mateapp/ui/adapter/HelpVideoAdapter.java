/*
 * Lists help videos by name in a RecyclerView and reports taps to a registered listener with the
 * item and its position. Row 0 is drawn highlighted on every bind. Other rows are reset to the
 * background and text colours captured when their holder was created. A tapped row also gets the
 * highlight applied directly to its view.
 */
package com.zentaria.mateapp.ui.adapter;

import android.annotation.SuppressLint;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zentaria.mateapp.R;
import com.zentaria.mateapp.bean.http.response.HelpVideoResult;

import java.util.List;

public class HelpVideoAdapter extends RecyclerView.Adapter<HelpVideoAdapter.ViewHolder>{

    static class ViewHolder extends RecyclerView.ViewHolder{

        View view;

        TextView videoName;

        Drawable defaultBackground;

        ColorStateList defaultTextColors;

        public ViewHolder(View itemView) {
            super(itemView);
            view = itemView;
            videoName = itemView.findViewById(R.id.fragment_help_video_item_name);
            // The background and text colours are captured before any bind changes them, so
            // recycled holders can be restored to their original look.
            defaultBackground = itemView.getBackground();
            defaultTextColors = videoName.getTextColors();
        }
    }

    /**
     * The caller's list is kept by reference, and getItemCount reads its size directly.
     */
    private List<HelpVideoResult.StatusdataBean>mViedoList;

    public HelpVideoAdapter(List<HelpVideoResult.StatusdataBean> mViedoList) {
        this.mViedoList = mViedoList;
    }

    @Override
    public HelpVideoAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view= LayoutInflater.from(parent.getContext())
                                 .inflate(R.layout.fragment_help_video_item,parent,false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final HelpVideoAdapter.ViewHolder holder, @SuppressLint("RecyclerView") final int position) {
        final HelpVideoResult.StatusdataBean statusdataBean = mViedoList.get(position);
        // A new listener is attached on every bind, capturing that bind's bean and position. The
        // click listener must already be set through setOnItemClickListener before any tap.
        holder.view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mItemClickListener.onItemClick(statusdataBean,position);
                // Highlights only the tapped view and leaves others unchanged. A later rebind
                // resets every row other than 0 to its captured defaults.
                v.setBackgroundResource(R.drawable.bg_btn_stroke_red);
                TextView t = v.findViewById(R.id.fragment_help_video_item_name);
                t.setTextColor(Color.parseColor("#F74051"));

            }
        });
//第0个位置默认高亮显示

        if(position==0){
            holder.view.setBackgroundResource(R.drawable.bg_btn_stroke_red);
            holder.videoName.setTextColor(Color.parseColor("#F74051"));
        }else{
            // Restores the saved defaults so a holder recycled from row 0, or from a tapped row,
            // does not keep the highlight.
            ViewCompat.setBackground(holder.view, holder.defaultBackground);
            holder.videoName.setTextColor(holder.defaultTextColors);
        }
        holder.videoName.setText(statusdataBean.getVideoName());
    }

    @Override
    public int getItemCount() {
        return mViedoList.size();
    }

    public interface OnItemClickListener{
        void onItemClick(HelpVideoResult.StatusdataBean bean, int position);
    }

    private OnItemClickListener mItemClickListener;

    public void setOnItemClickListener(OnItemClickListener itemClickListener){
        this.mItemClickListener =itemClickListener;
    }


}
