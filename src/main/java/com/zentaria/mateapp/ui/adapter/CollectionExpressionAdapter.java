/*
 * Binds collected expressions to a RecyclerView, one row each. A row shows icon, name, the
 * designer after "by:", a score, a purchase count and a price. A click on a row passes the item's
 * commodity id to the listener from setOnItemClickListener, which must be set before any row can
 * be clicked.
 */
package com.zentaria.mateapp.ui.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zentaria.mateapp.R;
import com.zentaria.mateapp.bean.http.response.MineCollectionExpressionResult;

import java.util.List;

/**
 * Description<br>
 * 我的-我的收藏-表情界面的Adapter类
 */

public class CollectionExpressionAdapter extends RecyclerView.Adapter<CollectionExpressionAdapter.ViewHolder> {
    /**
     * Stored as passed, so changes made to that list appear once the adapter is notified.
     */
    private List<MineCollectionExpressionResult.CollectionEmotionBean> mExpressionBeanList;
    private Context mContext;
    /**
     * Called without a null check in each row's click handler.
     */
    private OnItemClickListener mItemClickListener;

    /**
     * Receives the commodity id of the clicked row.
     */
    public interface OnItemClickListener {
        void onItemClick(String emotionId);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mItemClickListener = listener;
    }

    public CollectionExpressionAdapter(
            List<MineCollectionExpressionResult.CollectionEmotionBean> mineCollectionBeanList,
            Context context) {
        // The list reference is kept as given; the adapter does not build its own copy here.
        mExpressionBeanList = mineCollectionBeanList;
        mContext = context;
    }

    @Override
    @NonNull
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.fragment_collection_expression_item
                , parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, int position) {
        // Each bind reads the bean at this position and fills every view of the row from it.
        final MineCollectionExpressionResult.CollectionEmotionBean expressionBean = mExpressionBeanList.get(position);

        Glide.with(mContext).load(expressionBean.getIcon()).into(holder.imageView);
        holder.nameView.setText(expressionBean.getName());

        String expressionUser = "by:" + expressionBean.getDesigner();
        // The grade is followed by a score suffix resource; the purchase count is followed by the
        // people suffix.
        String expressionScore = expressionBean.getGrade() + mContext.getString(R.string.collection_count_score);
        String expressionPerson = expressionBean.getPurchase() +
                mContext.getString(R.string.collection_number_of_people);
        String expressionPrice = "";
        // The price is compared as text: only the exact string "0.0" shows the free label. Any
        // other string, for example "1.5", becomes "¥1.5". A null price throws
        // NullPointerException here.
        if (expressionBean.getPirce().equals("0.0")) {
            expressionPrice = mContext.getString(R.string.collection_price_free);
        } else {
            expressionPrice = "\u00A5" + expressionBean.getPirce();
        }
        holder.userView.setText(expressionUser);
        holder.scoreView.setText(expressionScore);
        holder.personView.setText(expressionPerson);
        holder.priceView.setText(expressionPrice);

        //设置条目的点击事件
        holder.expressionView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A fresh listener is set at every bind, so a recycled row reports the bean at its
                // current position.
                mItemClickListener.onItemClick(expressionBean.getCommodityid());
            }
        });
    }

    @Override
    public int getItemCount() {
        // One row per collected item, with no header or footer.
        return mExpressionBeanList.size();
    }

    /**
     * Caches the row's views; expressionView is the row root that takes the click.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        View expressionView;
        ImageView imageView;
        TextView nameView;
        TextView userView;
        TextView scoreView;
        TextView personView;
        TextView priceView;

        public ViewHolder(View itemView) {
            super(itemView);
            expressionView = itemView;
            imageView = itemView.findViewById(R.id.collection_expression_image);
            nameView = itemView.findViewById(R.id.collection_expression_name);
            userView = itemView.findViewById(R.id.collection_expression_user);
            scoreView = itemView.findViewById(R.id.collection_expression_score);
            personView = itemView.findViewById(R.id.collection_expression_person);
            priceView = itemView.findViewById(R.id.collection_expression_price);
        }
    }

}
