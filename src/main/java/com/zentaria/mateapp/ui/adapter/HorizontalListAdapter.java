/*
 * Shows mall items in a horizontal list. One type code, fixed at construction, picks both the row
 * layout and the detail screen a tap opens. Each row shows an image loaded by Glide, a formatted
 * purchase count and a content text. Tapping the row's linear area starts the detail activity for
 * that type and passes the item's commodity id under a type-specific extra key.
 */
package com.zentaria.mateapp.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zentaria.mateapp.R;
import com.zentaria.mateapp.bean.MallAETBean;
import com.zentaria.mateapp.mall.DetailActivity;
import com.zentaria.mateapp.mall.DetailExpressionActivity;
import com.zentaria.mateapp.ui.activity.DetailToneActivity;

import java.util.List;

public class HorizontalListAdapter extends BaseAdapter {


    private Context mContext;
    private List<MallAETBean> mMallAETBeans;
    /**
     * Only 1, 2 and 3 choose a layout in getView. With any other value, no row view is inflated.
     */
    private int mType; //1-->app,2-->emotion,3-->tone

    public HorizontalListAdapter(Context context, List<MallAETBean> mallAETBeans, int type) {
        this.mContext = context;
        this.mMallAETBeans = mallAETBeans;
        this.mType = type;
    }


    @Override
    public int getCount() {
        return mMallAETBeans.size();
    }

    @Override
    public Object getItem(int position) {
        return mMallAETBeans.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolder vh;
        if (convertView == null) {
            vh = new ViewHolder();
            switch (mType) {
                case 1:
                    // Inflated with a null root, so the row's root layout params from XML are not
                    // applied against the list.
                    convertView = LayoutInflater.from(mContext).inflate(R.layout.mall_main_application_item, null);
                    break;
                case 2:
                    convertView = LayoutInflater.from(mContext).inflate(R.layout.mall_main_emotion_item, null);
                    break;
                case 3:
                    convertView = LayoutInflater.from(mContext).inflate(R.layout.mall_main_tone_item, null);
                    break;
            }
            // All three layouts are read with the same ids, so each must contain these four views.
            vh.ivImage = (ImageView) convertView.findViewById(R.id.iv_image);
            vh.tvContent = (TextView) convertView.findViewById(R.id.tv_book_name);
            vh.tvBuyNum = (TextView) convertView.findViewById(R.id.tv_buyNum);
            vh.tvLinear = (LinearLayout) convertView.findViewById(R.id.tv_linear);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }
        Glide.with(mContext).load(mMallAETBeans.get(position).getImage()).into(vh.ivImage);
        // The purchases_number string is used as a format pattern, with the item's buy count as
        // its single argument.
        String number = String.format(mContext.getString(R.string.purchases_number), mMallAETBeans.get(position).getBuyNum());
        vh.tvBuyNum.setText(number);
        vh.tvContent.setText(mMallAETBeans.get(position).getContent());
        // The click listener is replaced on every bind, so a recycled row opens the item now shown
        // at its position and not the earlier one.
        vh.tvLinear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Type 1 opens the app detail screen with extra "appid", type 2 opens the
                // expression detail screen with "emotionid", and type 3 opens the tone detail
                // screen with "toneid". Each carries the same commodity id.
                if (mType == 1) {
                    Intent intent = new Intent(mContext, DetailActivity.class);
                    intent.putExtra("appid", mMallAETBeans.get(position).getCommodityid());
                    mContext.startActivity(intent);
                } else if (mType == 2) {
                    Intent intent = new Intent(mContext, DetailExpressionActivity.class);
                    intent.putExtra("emotionid", mMallAETBeans.get(position).getCommodityid());
                    mContext.startActivity(intent);
                } else if (mType == 3) {
                    Intent intent = new Intent(mContext, DetailToneActivity.class);
                    intent.putExtra("toneid", mMallAETBeans.get(position).getCommodityid());
                    mContext.startActivity(intent);
                }
            }
        });
        return convertView;
    }

    private static class ViewHolder {
        private ImageView ivImage;
        private TextView tvContent;
        private TextView tvBuyNum;
        private LinearLayout tvLinear;
    }
}
