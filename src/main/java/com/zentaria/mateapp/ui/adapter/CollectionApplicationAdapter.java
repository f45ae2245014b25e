/*
 * Binds collected apps to a RecyclerView, one row each, showing icon, name, a score label, a
 * purchase count label and a price. A click on a row passes its app id to the listener from
 * setOnItemClickListener, which must be set before any row can be clicked.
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
import com.zentaria.mateapp.bean.http.response.MineCollectionAppResult;

import java.util.List;

/**
 * Description<br>
 * 我的-我的收藏-应用界面的Adapter类
 */

public class CollectionApplicationAdapter extends RecyclerView.Adapter<CollectionApplicationAdapter.ViewHolder> {
    /**
     * Stored as passed, so changes made to that list appear once the adapter is notified.
     */
    private List<MineCollectionAppResult.CollectionAppBean> mCollectionApplicationBeanList;
    private Context mContext;
    /**
     * Called without a null check in each row's click handler.
     */
    private OnItemClickListener mItemClickListener;

    public CollectionApplicationAdapter(
            List<MineCollectionAppResult.CollectionAppBean> collectionApplicationBeanList,
            Context context) {
        mCollectionApplicationBeanList = collectionApplicationBeanList;
        mContext = context;
    }

    /**
     * Receives the app id of the clicked row.
     */
    public interface OnItemClickListener {
        void onItemClick(String itemAppId);
    }

    @Override
    @NonNull
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.fragment_collection_application_item,
                parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, int position) {
        final MineCollectionAppResult.CollectionAppBean collectionAppBean =
                mCollectionApplicationBeanList.get(position);
        Glide.with(mContext).load(collectionAppBean.getIcon()).into(holder.appImage);
        holder.appName.setText(collectionAppBean.getName());
        // The score label is a resource prefix plus the grade. The people label is the purchase
        // count plus a resource suffix.
        String appScore = mContext.getString(R.string.collection_score) + collectionAppBean.getGrade();
        String appPerson = collectionAppBean.getPurchases() + mContext.getString(R.string.collection_number_of_people);
        String appPrice = "";
        // A price of 0 shows the free label. Any other value is shown with the yen sign U+00A5 in
        // front of it.
        if (collectionAppBean.getPrice() == 0) {
            appPrice = mContext.getString(R.string.collection_price_free);
        } else {
            appPrice = "\u00A5" + collectionAppBean.getPrice();
        }
        holder.appScore.setText(appScore);
        holder.appPerson.setText(appPerson);
        holder.appPrice.setText(appPrice);

        //设置条目的点击事件
        holder.view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A fresh listener is set at every bind, so a recycled row reports the bean at its
                // current position.
                mItemClickListener.onItemClick(collectionAppBean.getAppid());
            }
        });
    }

    @Override
    public int getItemCount() {
        // One row per collected app, with no header or footer.
        return mCollectionApplicationBeanList.size();
    }

    /**
     * Caches the row's views; view holds the row root that takes the click.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        View view;
        ImageView appImage;
        TextView appName;
        TextView appScore;
        TextView appPerson;
        TextView appPrice;

        public ViewHolder(View itemView) {
            super(itemView);
            view = itemView;
            appImage = itemView.findViewById(R.id.collection_app_image);
            appName = itemView.findViewById(R.id.collection_app_name);
            appScore = itemView.findViewById(R.id.collection_app_score);
            appPerson = itemView.findViewById(R.id.collection_app_person);
            appPrice = itemView.findViewById(R.id.collection_app_price);
        }
    }

    /**
     * Must be called before users can click rows, since clicks call the listener directly.
     */
    public void setOnItemClickListener(OnItemClickListener listener) {
        mItemClickListener = listener;
    }
}
