/*
 * Turns each tone bean in the given list into one my_tone_recycler_item row, loading the icon with
 * Glide and filling in the name, grade, formatted price and purchase count. Tapping a row starts
 * DetailToneActivity with that row's commodity id under "toneid". The adapter holds the caller's
 * list itself, so changes appear once the caller notifies it.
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
import com.zentaria.mateapp.mall.mallbean.MyToneBean;
import com.zentaria.mateapp.ui.activity.DetailToneActivity;
import com.zentaria.mateapp.util.CircleImageView;

import java.text.DecimalFormat;
import java.util.List;

public class MyToneRecyclerAdapter extends RecyclerView.Adapter<MyToneRecyclerAdapter.MyViewHolders> {
    private List<MyToneBean.ToneBean> list;
    private Context context;

    public MyToneRecyclerAdapter(Context context, List<MyToneBean.ToneBean> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public MyViewHolders onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.my_tone_recycler_item, parent, false);
        MyViewHolders myViewHolders = new MyViewHolders(view);
        return myViewHolders;
    }

    @Override
    public void onBindViewHolder(MyViewHolders holders, final int position) {
        // Each row's icon URL is loaded with Glide into that row's circular image view.
        Glide.with(context).load(list.get(position).getIcon()).into(holders.mallImage);
        holders.mallName.setText(list.get(position).getName());
        holders.mallGrade.setText(list.get(position).getGrade());
        holders.mallPrice.setText(getPriceFormat(list.get(position).getPrice()));
        // The purchase count is substituted into the purchases_number format string.
        holders.mallpurchases.setText(String.format(context.getString(R.string.purchases_number), list.get(position).getPurchases()));
        holders.mallLinear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, DetailToneActivity.class);
                intent.putExtra("toneid", list.get(position).getCommodityid());
                // The context passed in may be an application context rather than an activity, and
                // starting an activity from such a context needs FLAG_ACTIVITY_NEW_TASK.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        });
        // The purchased badge is made visible only when isPurchase is exactly "true".
        if (list.get(position).getIsPurchase().equals("true")) {
            holders.mallPurchasedTone.setVisibility(View.VISIBLE);
        }
    }

    /**
     * A price of exactly zero shows the free label; any other price gets the dollar prefix plus
     * two decimals, e.g. 1.5 becomes prefix + "1.50" and 2 becomes prefix + "2.00".
     */
    private String getPriceFormat(double price) {
        if (price == 0.0) {
            return context.getString(R.string.purchases_free);
        }
        DecimalFormat df = new DecimalFormat("0.00");
        String p = df.format(price);
        return context.getString(R.string.detail_dollar) + p;
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Looks up each row's child views once when the row is inflated, so binding reuses them
     * instead of searching again.
     */
    public class MyViewHolders extends RecyclerView.ViewHolder {
        private LinearLayout mallLinear;
        private CircleImageView mallImage;
        private TextView mallName;
        private TextView mallGrade;
        private TextView mallPrice;
        private TextView mallpurchases;
        private ImageView mallPurchasedTone;

        public MyViewHolders(View itemView) {
            super(itemView);
            mallLinear = (LinearLayout) itemView.findViewById(R.id.mall_linear_tone);
            mallImage = (CircleImageView) itemView.findViewById(R.id.mall_image_tone);
            mallName = (TextView) itemView.findViewById(R.id.mall_name_tone);
            mallGrade = (TextView) itemView.findViewById(R.id.mall_grage_tone);
            mallPrice = (TextView) itemView.findViewById(R.id.mall_price_tone);
            mallpurchases = (TextView) itemView.findViewById(R.id.mall_purchases_tone);
            mallPurchasedTone = (ImageView) itemView.findViewById(R.id.mall_purchased_is_or_not_tone);
        }
    }
}
