/*
 * Shows expression search results as rows with icon, name, grade, price and purchase count, and
 * opens DetailExpressionActivity for the tapped one. It follows the usual RecyclerView flow:
 * onCreateViewHolder inflates the exp row layout, MySearchExpViewHolder caches its views, and
 * onBindViewHolder fills them from the SearchBean at the given position. The list reference passed
 * in is kept as is, and getItemCount reads its current size.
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

public class SearchResultRecyclerExpAdapter extends RecyclerView.Adapter{
    private Context context;
    private List<SearchBean> list;

    public SearchResultRecyclerExpAdapter(Context context, List<SearchBean> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.search_reault_recycler_exp_item, parent, false);
        MySearchExpViewHolder mySearchExpViewHolder = new MySearchExpViewHolder(view);
        return mySearchExpViewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final MySearchExpViewHolder myViewHolder= (MySearchExpViewHolder) holder;
        // Glide fetches the icon off the main thread and drops any pending load for this view, so
        // recycled rows show only their own image.
        Glide.with(context).load(list.get(position).getIcon()).into(myViewHolder.mallImageExp);
        myViewHolder.mallTextNameExp.setText(list.get(position).getName());
        myViewHolder.mallTextGradeExp.setText(list.get(position).getGrade() + context.getString(R.string.comment_grade));
        myViewHolder.mallTextPriceExp.setText(getPriceFormat(list.get(position).getPrice()));
        // The purchases_number string is a format template; the bean's purchase count fills its
        // placeholder.
        myViewHolder.mallTextPurchaseExp.setText(String.format(context.getString(R.string.purchases_number), list.get(position).getPurchases()));
        // The click handler holds the position from bind time and reads the list at that index
        // only when the row is tapped.
        myViewHolder.linearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context,DetailExpressionActivity.class);
                // Needed for startActivity when the held context is not an Activity, since the new
                // screen then has no task to join.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // The commodity id travels under "emotionid"; the receiving activity must read the
                // same key.
                intent.putExtra("emotionid",list.get(position).getCommodityid());
                context.startActivity(intent);
            }
        });
    }

    //计算价格
    private String getPriceFormat(double price) {
        // A price of exactly zero gives the free label. Anything else becomes the currency string
        // followed by two decimals, rounded half-even in the default locale, so 3 shows as "3.00"
        // and 7.5 as "7.50".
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
     * Looks up the row's child views once per holder. A view of the wrong type throws
     * ClassCastException here, while an absent id stays null until binding touches it.
     */
    class MySearchExpViewHolder extends RecyclerView.ViewHolder{
        private LinearLayout linearLayout;
        private ImageView mallImageExp;
        private TextView mallTextNameExp;
        private TextView mallTextGradeExp;
        private TextView mallTextPriceExp;
        private TextView mallTextPurchaseExp;

        public MySearchExpViewHolder(View itemView) {
            super(itemView);
            linearLayout = (LinearLayout) itemView.findViewById(R.id.mall_linear_search_exp);
            mallImageExp = (ImageView) itemView.findViewById(R.id.mall_image_search_exp);
            mallTextNameExp = (TextView) itemView.findViewById(R.id.mall_name_search_exp);
            mallTextGradeExp = (TextView) itemView.findViewById(R.id.mall_grage_search_exp);
            mallTextPriceExp = (TextView) itemView.findViewById(R.id.mall_price_search_exp);
            mallTextPurchaseExp = (TextView) itemView.findViewById(R.id.mall_purchases_search_exp);
        }
    }

}
