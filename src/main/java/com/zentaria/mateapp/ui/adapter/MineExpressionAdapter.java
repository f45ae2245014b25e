/*
 * Shows the user's expression items in a RecyclerView, each with an icon, name, designer and
 * comment button. onBindViewHolder takes each EmotionBean from the held list and wires a row click
 * that forwards the commodity id. Depending on the item's comment flag, it either arms the button
 * to forward the whole bean or turns it into an inert label. Both callbacks go through one
 * OnItemClickListener, set by setOnItemClickListener before rows are tapped.
 */
package com.zentaria.mateapp.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zentaria.mateapp.R;
import com.zentaria.mateapp.bean.http.response.MineExpressionResult;

import java.util.List;

public class MineExpressionAdapter extends RecyclerView.Adapter<MineExpressionAdapter.ViewHolder> {
    private List<MineExpressionResult.DataBean.EmotionBean> mMineExpressionBeanList;
    private Context mContext;
    private OnItemClickListener mItemClickListener;

    static class ViewHolder extends RecyclerView.ViewHolder {
        View expressionView;
        ImageView imageView;
        TextView name;
        TextView user;
        TextView comment;


        public ViewHolder(View expressionView) {
            super(expressionView);
            this.expressionView = expressionView;
            imageView = expressionView.findViewById(R.id.mine_expression_image);
            name = expressionView.findViewById(R.id.mine_expression_name);
            user = expressionView.findViewById(R.id.mine_expression_user);
            comment = expressionView.findViewById(R.id.mine_expression_comment);
        }
    }

    /**
     * Row taps pass only the commodity id, while button taps pass the full bean so the receiver
     * has everything the comment flow needs.
     */
    public interface OnItemClickListener {
        public void onItemClick(String commodityID);

        public void onCommentClick(MineExpressionResult.DataBean.EmotionBean emotionBean);
    }

    public MineExpressionAdapter(List<MineExpressionResult.DataBean.EmotionBean> mineExpressionBeanList, Context context) {
        mMineExpressionBeanList = mineExpressionBeanList;
        mContext = context;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mItemClickListener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.fragment_mine_expression_item, parent, false);

        ViewHolder holder = new ViewHolder(view);

        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final MineExpressionResult.DataBean.EmotionBean mineExpressionBean = mMineExpressionBeanList.get(position);
        Glide.with(mContext).load(mineExpressionBean.getIcon()).into(holder.imageView);
        holder.name.setText(mineExpressionBean.getName());
        holder.user.setText(mineExpressionBean.getDesigner());
        holder.expressionView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mItemClickListener.onItemClick(mineExpressionBean.getCommodityid());
            }
        });
        // A flag of 0 means not yet commented: the button gets the red stroke style and prompt
        // text and forwards the bean on click. Any other value, such as 1, takes the else branch.
        if (mineExpressionBean.getIscomment() == 0) {
            holder.comment.setBackgroundResource(R.drawable.bg_btn_stroke_red);
            holder.comment.setTextColor(Color.parseColor("#F74051"));
            holder.comment.setText("评价一下");
            holder.comment.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mItemClickListener.onCommentClick(mineExpressionBean);
                }
            });
        } else {
            // Every property is reset in both branches because recycled holders keep the styling
            // and listener of whatever item they showed last.
            holder.comment.setBackgroundResource(R.drawable.bg_text_comment);
            holder.comment.setTextColor(Color.parseColor("#FFFFFF"));
            holder.comment.setText("已评价");
            // Clearing the listener stops a recycled button from still reporting an earlier
            // uncommented item. setClickable(false) must come after it, since setOnClickListener
            // marks the view clickable.
            holder.comment.setOnClickListener(null);
            holder.comment.setClickable(false);
        }

    }

    @Override
    public int getItemCount() {
        return mMineExpressionBeanList.size();
    }
}
