/*
 * Shows a list of emotion entries as content rows followed by one footer row. getItemCount reports
 * the list size plus one, and getItemViewType marks only the last position as the footer, so
 * onCreateViewHolder and onBindViewHolder branch on that type. Each content row keeps its position
 * as a view tag, and the adapter is itself the click listener that passes that position on to the
 * registered OnItemClickListener. The footer's look depends on the list size and on the static
 * MyExpressionActivity.sLoadState, which the footer bind reads and may reset.
 */
package com.zentaria.mateapp.mall;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zentaria.mateapp.R;
import com.zentaria.mateapp.mall.mallbean.ExpressionBean;
import com.zentaria.mateapp.util.GlideApp;
import com.tuyenmonkey.mkloader.MKLoader;

import java.text.DecimalFormat;
import java.util.List;

public class MyExpRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {
    /**
     * View-type codes returned by getItemViewType and tested in onCreateViewHolder, where any type
     * other than CONTENT_VIEW gets a footer holder.
     */
    private static final int CONTENT_VIEW = 1;
    private static final int FOOT_VIEW = 2;
    private Context context;
    /**
     * Held by reference, so getItemCount and every bind read the list's current size and entries.
     */
    private List<ExpressionBean.EmotionBean> list;
    private OnItemClickListener onItemClickListener;

    public MyExpRecyclerAdapter(Context context, List<ExpressionBean.EmotionBean> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == CONTENT_VIEW) {
            View contentView = LayoutInflater.from(context).inflate(R.layout.fragment_mall_expression_item, parent, false);
            // One listener serves all content rows; onClick tells them apart by the tag that
            // onBindViewHolder sets.
            contentView.setOnClickListener(this);
            MyViewHolderExp contentViewHolder = new MyViewHolderExp(contentView);
            return contentViewHolder;
        } else {
            View footView = LayoutInflater.from(context).inflate(R.layout.mall_recycler_load_more_ayout, parent, false);
            MyLoadViewHolderExp footViewHolder = new MyLoadViewHolderExp(footView);
            return footViewHolder;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof MyViewHolderExp) {
            // The tag is set on every bind, not at creation, so a recycled row reports its current
            // position; onClick casts it back to Integer.
            holder.itemView.setTag(position);
            MyViewHolderExp contentViewHolder = (MyViewHolderExp) holder;
            GlideApp.with(context)
                    .load(list.get(position).getIcon())
                    .placeholder(R.drawable.abc)
                    .into(contentViewHolder.mallImage_exp);
            contentViewHolder.mallName_exp.setText(list.get(position).getName());
            // Grade value followed by the suffix string resource.
            contentViewHolder.mallGrade_exp.setText(list.get(position).getGrade() + context.getString(R.string.comment_grade));
            contentViewHolder.mallPrice_exp.setText(getPriceFormat(list.get(position).getPrice()));
            contentViewHolder.mallpurchases_exp.setText(String.format(context.getString(R.string.purchases_number), list.get(position).getPurchases()));
            // The badge shows only when getIsPurchase is the exact string "true" and the entry is
            // checked; INVISIBLE keeps the row layout the same size either way.
            if (list.get(position).getIsPurchase().equals("true") && list.get(position).isChecked()) {
                contentViewHolder.mallIsPurchased
                        .setVisibility(View.VISIBLE);
            } else {
                contentViewHolder.mallIsPurchased
                        .setVisibility(View.INVISIBLE);
            }
        } else if (holder instanceof MyLoadViewHolderExp) {
            MyLoadViewHolderExp footViewHolder = (MyLoadViewHolderExp) holder;
            // The footer shows only once there are at least 5 entries; with 3 entries the
            // container is set to GONE.
            if (list.size() >= 5) {
                // An sLoadState of 2 switches the footer to the no-data message and is reset to 1 right
                // away, so only this one bind applies it. Later binds only make the container
                // visible again.
                if (MyExpressionActivity.sLoadState == 2) {
                    footViewHolder.loadMoreProgress.setVisibility(View.GONE);
                    footViewHolder.loadMoreText.setText(context.getString(R.string.detail_no_data));
                    MyExpressionActivity.sLoadState = 1;
                } else {
                    footViewHolder.mLinearlayout.setVisibility(View.VISIBLE);
                }

            } else {
                footViewHolder.mLinearlayout.setVisibility(View.GONE);
            }

        }
    }

    /**
     * A price of exactly 0 gives the free string; any other price gets two decimals after the
     * currency resource, so 3.5 becomes that prefix plus "3.50" and 2 becomes "2.00".
     */
    private String getPriceFormat(double price) {
        if (price == 0) {
            return context.getString(R.string.purchases_free);
        } else {
            DecimalFormat decimalFormat = new DecimalFormat("0.00");
            String priceDouble = decimalFormat.format(price);
            return context.getString(R.string.detail_dollar) + priceDouble;
        }
    }

    @Override
    public int getItemViewType(int position) {
        // With 4 entries the count is 5, so position 4 is the footer and 0 to 3 are content; with
        // an empty list position 0 is the footer.
        return position == getItemCount() - 1 ? FOOT_VIEW : CONTENT_VIEW;
    }

    @Override
    public int getItemCount() {
        // The extra slot is the footer row.
        return list.size() + 1;
    }

    @Override
    public void onClick(View v) {
        // Clicks before a listener is set are ignored.
        if (onItemClickListener != null){
            onItemClickListener.setOnItemClickListner(v, (Integer) v.getTag());
        }
    }

    /**
     * Replaces any earlier listener; passing null stops click delivery.
     */
    public void setOnItenClickListener(OnItemClickListener onItenClickListener){
        this.onItemClickListener = onItenClickListener;
    }

    /**
     * Receives the clicked row view and its adapter position.
     */
    public interface OnItemClickListener{
        void setOnItemClickListner(View v,int pos);
    }

    /**
     * Looks up the row's child views once so binding does not search the view tree again.
     */
    public class MyViewHolderExp extends RecyclerView.ViewHolder {
        private ImageView mallImage_exp;
        private TextView mallName_exp;
        private TextView mallGrade_exp;
        private TextView mallPrice_exp;
        private TextView mallpurchases_exp;
        private ImageView mallIsPurchased;

        public MyViewHolderExp(View itemView) {
            super(itemView);
            mallImage_exp = itemView.findViewById(R.id.mall_image_exp);
            mallName_exp = itemView.findViewById(R.id.mall_name_exp);
            mallGrade_exp = itemView.findViewById(R.id.mall_grage_exp);
            mallPrice_exp = itemView.findViewById(R.id.mall_price_exp_why);
            mallpurchases_exp = itemView.findViewById(R.id.mall_purchases_exp);
            mallIsPurchased = itemView.findViewById(R.id.mall_purchased_is_or_not_exp);

        }
    }

    /**
     * Holds the footer's loading spinner, its message text and the container whose visibility
     * onBindViewHolder switches.
     */
    class MyLoadViewHolderExp extends RecyclerView.ViewHolder {
        private MKLoader loadMoreProgress;
        private TextView loadMoreText;
        private LinearLayout mLinearlayout;

        public MyLoadViewHolderExp(View itemView) {
            super(itemView);
            loadMoreProgress = itemView.findViewById(R.id.mall_expression_load_more_progress);
            loadMoreText = itemView.findViewById(R.id.mall_expression_load_more_text);
            mLinearlayout = itemView.findViewById(R.id.recycler_load_more_linear);
        }
    }
}
