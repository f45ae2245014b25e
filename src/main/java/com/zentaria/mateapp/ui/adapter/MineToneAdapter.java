/*
 * Lists the user's tones in a RecyclerView, showing a round icon, name, introduction text and
 * comment button for each ToneBean in the held list. Binding attaches a row click that forwards
 * the commodity id. It also sets the button either to an active rating prompt that forwards the
 * bean or to a disabled already-rated label. Callbacks go to the single OnItemClickListener, which
 * must be registered before the user taps.
 */
package com.zentaria.mateapp.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zentaria.mateapp.R;
import com.zentaria.mateapp.bean.http.response.MineToneResult;
import com.zentaria.mateapp.util.CircleImageView;

import java.util.List;

public class MineToneAdapter extends RecyclerView.Adapter<MineToneAdapter.ViewHolder> {
    private List<MineToneResult.ToneBean> mMineToneBeanList;
    private Context mContext;
    private OnItemClickListener mItemClickListener;

    static class ViewHolder extends RecyclerView.ViewHolder {

        View toneView;
        CircleImageView imageView;
        TextView nameText;
        TextView contentText;
        TextView comment;

        public ViewHolder(View toneView) {
            super(toneView);
            this.toneView = toneView;
            imageView = toneView.findViewById(R.id.fragment_mine_tone_image);
            nameText = toneView.findViewById(R.id.fragment_mine_tone_name);
            contentText = toneView.findViewById(R.id.fragment_mine_tone_content);
            comment = toneView.findViewById(R.id.mine_tone_comment);
        }
    }

    public interface OnItemClickListener {
        public void onItemClick(String commodityID);

        public void onCommentClick(MineToneResult.ToneBean toneBean);
    }

    public MineToneAdapter(List<MineToneResult.ToneBean> mineToneBeanList, Context context) {
        mMineToneBeanList = mineToneBeanList;
        mContext = context;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mItemClickListener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.fragment_mine_tone_item, parent, false);

        ViewHolder holder = new ViewHolder(view);

        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final MineToneResult.ToneBean mineToneBean = mMineToneBeanList.get(position);
        Glide.with(mContext).load(mineToneBean.getIcon()).into(holder.imageView);
        holder.nameText.setText(mineToneBean.getName());
        holder.contentText.setText(mineToneBean.getTone_intro());
        holder.toneView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mItemClickListener.onItemClick(mineToneBean.getCommodityid());
            }
        });
        // An iscomment of 0 enables rating: red outline, prompt text and a click that hands the
        // ToneBean to onCommentClick. Other values fall through to the rated state.
        if (mineToneBean.getIscomment() == 0) {
            holder.comment.setBackgroundResource(R.drawable.bg_btn_stroke_red);
            holder.comment.setTextColor(Color.parseColor("#F74051"));
            holder.comment.setText("评价一下");
            holder.comment.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mItemClickListener.onCommentClick(mineToneBean);
                }
            });
        } else {
            // Background, text colour, text and listener are all set again here so a recycled
            // holder loses the active style of its previous item.
            holder.comment.setBackgroundResource(R.drawable.bg_text_comment);
            holder.comment.setTextColor(Color.parseColor("#FFFFFF"));
            holder.comment.setText("已评价");
            // The listener is removed first and clickability turned off second; in the reverse
            // order, setOnClickListener would make the view clickable again.
            holder.comment.setOnClickListener(null);
            holder.comment.setClickable(false);
        }
    }

    @Override
    public int getItemCount() {
        return mMineToneBeanList.size();
    }
}
