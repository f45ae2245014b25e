/*
 * Shows search results as rows with icon, name, grade, price and purchase count, one row per
 * SearchBean, and opens DetailActivity for a tapped row. onCreateViewHolder inflates a row and
 * lets SearchViewHolder look up its child views once. onBindViewHolder then fills them from the
 * list entry at the bound position. The constructor keeps the caller's list itself, so later
 * changes appear only after the adapter is notified.
 */
package com.zentaria.mateapp.mall;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zentaria.mateapp.R;
import com.zentaria.mateapp.mall.mallbean.SearchBean;

import java.text.DecimalFormat;
import java.util.List;

public class SearchResultRecyclerAdapter extends RecyclerView.Adapter {

    private Context context;
    private List<SearchBean> list;

    public SearchResultRecyclerAdapter(Context context, List<SearchBean> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.search_reault_recycler_item, parent, false);
        SearchViewHolder searchViewHolder = new SearchViewHolder(view);
        return searchViewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final SearchViewHolder searchHolder = (SearchViewHolder) holder;
        // Glide loads the icon asynchronously into the image view and cancels any earlier load for
        // a recycled holder, so an old icon does not land on a new row.
        Glide.with(context).load(list.get(position).getIcon()).into(searchHolder.mallImage);
        searchHolder.mallName.setText(list.get(position).getName());
        // The grade is shown as its value followed by the comment_grade string; the purchase count
        // is substituted into the purchases_number format string.
        searchHolder.mallGrade.setText(list.get(position).getGrade() + context.getString(R.string.comment_grade));
        searchHolder.mallPrice.setText(getPriceFormat(list.get(position).getPrice()));
        searchHolder.mallpurchases.setText(String.format(context.getString(R.string.purchases_number), list.get(position).getPurchases()));
        // The listener keeps the position from bind time and reads the list at that index when the
        // row is tapped.
        searchHolder.mallLinear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, DetailActivity.class);
                // NEW_TASK lets startActivity work even when the stored context is not an
                // Activity.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // This extra key must match the key DetailActivity looks up to find the commodity.
                intent.putExtra("appid", list.get(position).getCommodityid());
                context.startActivity(intent);
            }
        });
    }

    //计算价格
    private String getPriceFormat(double price) {
        // Only an exact zero shows the free label. Any other value, negative included, gets the
        // currency string plus two decimals rounded half-even with default-locale separators, e.g.
        // 12 gives "12.00" and 0.5 gives "0.50".
        if (price == 0) {
            return context.getString(R.string.purchases_free);
        } else {
            DecimalFormat decimalFormat = new DecimalFormat("0.00");
            String p = decimalFormat.format(price);
            return context.getString(R.string.detail_dollar) + p;
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Caches a row's child views so binding does not search the layout each time. A wrong view
     * type fails here with ClassCastException; a missing id leaves the field null until
     * onBindViewHolder uses it.
     */
    public class SearchViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout mallLinear;
        private ImageView mallImage;
        private TextView mallName;
        private TextView mallGrade;
        private TextView mallPrice;
        private TextView mallpurchases;

        public SearchViewHolder(View itemView) {
            super(itemView);
            mallLinear = (LinearLayout) itemView.findViewById(R.id.mall_linear_search);
            mallImage = (ImageView) itemView.findViewById(R.id.mall_image_search);
            mallName = (TextView) itemView.findViewById(R.id.mall_name_search);
            mallGrade = (TextView) itemView.findViewById(R.id.mall_grage_search);
            mallPrice = (TextView) itemView.findViewById(R.id.mall_price_search);
            mallpurchases = (TextView) itemView.findViewById(R.id.mall_purchases_search);
        }
    }
}
