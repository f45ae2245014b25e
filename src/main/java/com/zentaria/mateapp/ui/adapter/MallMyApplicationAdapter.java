/*
 * Lists app entries as rows followed by one footer row that shows a loading spinner or an
 * end-of-data message. The item count is the data size plus one, and the last position is always
 * the footer type. onCreateViewHolder inflates the layout for that type and onBindViewHolder fills
 * it. Row clicks go through the adapter itself: each normal row carries its position as a view
 * tag, and onClick hands that tag to the registered listener. The footer reads and resets a static
 * load state kept on MallMyAppFragment, so that fragment and this adapter share it.
 */
package com.zentaria.mateapp.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zentaria.mateapp.R;
import com.zentaria.mateapp.mall.MallMyAppFragment;
import com.zentaria.mateapp.mall.mallbean.MyAppBean;
import com.tuyenmonkey.mkloader.MKLoader;

import java.text.DecimalFormat;
import java.util.List;

public class MallMyApplicationAdapter extends RecyclerView.Adapter implements View.OnClickListener {
    private Context context;
    private List<MyAppBean.CategoryInfor> list;
    /**
     * View types returned by getItemViewType; only FOOT_VIEW rows get the footer layout.
     */
    private static final int NORMAL_VIEW = 1;
    private static final int FOOT_VIEW = 2;

    public MallMyApplicationAdapter(Context context, List<MyAppBean.CategoryInfor> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The footer gets no click handler. Only normal rows register the adapter as their click
        // listener.
        if (viewType == FOOT_VIEW) {
            View view = LayoutInflater.from(context).inflate(R.layout.mall_recycler_load_more_ayout, parent, false);
            return new MyLoadMoreViewHolder(view);
        } else {
            View view = LayoutInflater.from(context).inflate(R.layout.mall_my_application_item, parent, false);
            view.setOnClickListener(this);
            return new MallMyApplicationAdapter.MyViewHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof MyViewHolder) {
            // Stored because onClick reads it back with an int cast, so every normal row is tagged
            // before it can be clicked.
            holder.itemView.setTag(position);
            MyViewHolder myViewHolder = (MyViewHolder) holder;
            Glide.with(context).load(list.get(position).getIcon()).into(myViewHolder.mallImage);
            myViewHolder.mallName.setText(list.get(position).getName());
            myViewHolder.mallGrade.setText(list.get(position).getGrade() + "分");
            myViewHolder.mallPrice.setText(getPriceFormat(list.get(position).getPrice()));
            myViewHolder.mallpurchases.setText(list.get(position).getPurchases() + "人已购买");

            // The purchased mark needs both the string flag equal to "true" and isTags() true.
            // INVISIBLE keeps the mark's space, so the row layout does not shift.
            if (list.get(position).getIsPurchase().equals("true") && list.get(position).isTags()) {
                myViewHolder.mallPurchasedApp.setVisibility(View.VISIBLE);
            } else {
                myViewHolder.mallPurchasedApp.setVisibility(View.INVISIBLE);
            }
        } else if (holder instanceof MyLoadMoreViewHolder) {
            MyLoadMoreViewHolder myViewHolder = (MyLoadMoreViewHolder) holder;
            // The footer only appears once at least five items are loaded. With fewer items it is
            // GONE, so short lists show no loading row.
            if (list.size() >= 5) {
                // An sLoadState of 2 shows the "no more data" text and hides the loader. It is then reset
                // to 1, so the message is used up by one footer bind.
                if (MallMyAppFragment.sLoadState == 2) {
                    myViewHolder.mLinearLayout.setVisibility(View.VISIBLE);
                    myViewHolder.mTextView.setText("没有更多数据了...");
                    myViewHolder.mkLoader.setVisibility(View.INVISIBLE);
                    MallMyAppFragment.sLoadState = 1;
                } else {
                    // Any other state shows the spinner and puts back the text captured from the
                    // layout when the holder was built.
                    myViewHolder.mLinearLayout.setVisibility(View.VISIBLE);
                    myViewHolder.mkLoader.setVisibility(View.VISIBLE);
                    myViewHolder.mTextView.setText(myViewHolder.mLoadingText);
                }

            } else {
                myViewHolder.mLinearLayout.setVisibility(View.GONE);
            }

        }

    }

    /**
     * Formats with exactly two decimals, e.g. 12.5 gives "¥ 12.50". An amount of exactly zero
     * returns the free label instead.
     */
    private String getPriceFormat(double amount) {
        StringBuilder format =
                new StringBuilder(new DecimalFormat("0.00").format(amount));
        if (amount == 0) {
            return "免费";
        } else {
            return "¥ " + format.toString();
        }
    }

    @Override
    public int getItemCount() {
        // One extra row for the footer, so an empty list still has one row. That row is the
        // footer, and it is hidden because the list has fewer than five items.
        return list.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // The last position, getItemCount() - 1, is always the footer, e.g. with 3 items position
        // 3 is the footer and positions 0 to 2 are normal rows.
        if (position == getItemCount() - 1) {
            return FOOT_VIEW;
        } else {
            return NORMAL_VIEW;
        }
    }

    /**
     * Unboxes the position tag set in onBindViewHolder. Nothing happens when no listener is
     * registered.
     */
    @Override
    public void onClick(View v) {
        if (onAppItemClickListener != null) {
            onAppItemClickListener.setOnAppItemClickListner(v, (int) v.getTag());
        }
    }

    public interface OnAppItemClickListener {
        void setOnAppItemClickListner(View view, int pos);
    }

    private OnAppItemClickListener onAppItemClickListener;

    public void setOnItenClickListener(OnAppItemClickListener onAppItemClickListener) {
        this.onAppItemClickListener = onAppItemClickListener;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout mallLinear;
        private ImageView mallImage, mallPurchasedApp;
        private TextView mallName, mallGrade, mallPrice, mallpurchases;

        public MyViewHolder(View itemView) {
            super(itemView);
            mallLinear = (LinearLayout) itemView.findViewById(R.id.mall_linear);
            mallImage = (ImageView) itemView.findViewById(R.id.mall_image);
            mallName = (TextView) itemView.findViewById(R.id.mall_name);
            mallGrade = (TextView) itemView.findViewById(R.id.mall_grage);
            mallPrice = (TextView) itemView.findViewById(R.id.mall_price);
            mallpurchases = (TextView) itemView.findViewById(R.id.mall_purchases);
            mallPurchasedApp = (ImageView) itemView.findViewById(R.id.mall_purchased_is_or_not_app);
        }
    }

    private class MyLoadMoreViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout mLinearLayout;
        private MKLoader mkLoader;
        private TextView mTextView;
        /**
         * The layout's initial text, kept so the loading branch can restore it on a reused footer
         * after the end-of-data text replaced it.
         */
        private CharSequence mLoadingText;

        public MyLoadMoreViewHolder(View itemView) {
            super(itemView);
            mLinearLayout = (LinearLayout) itemView.findViewById(R.id.recycler_load_more_linear);
            mkLoader = (MKLoader) itemView.findViewById(R.id.mall_expression_load_more_progress);
            mTextView = (TextView) itemView.findViewById(R.id.mall_expression_load_more_text);
            mLoadingText = mTextView.getText();
        }
    }
}
