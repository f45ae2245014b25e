/*
 * Binds user reviews to a RecyclerView, with one footer row after all reviews. Each review row
 * shows an avatar, a name, the part of the time before the first space, the text, and star images.
 * An empty name or content falls back to fixed text. The footer reads and resets
 * UserAssessFragment.sLoadState to choose between a loading spinner and an end-of-data message,
 * and it is hidden when there are fewer than three reviews.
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

import com.zentaria.mateapp.R;
import com.zentaria.mateapp.mall.mallbean.AssessBean;
import com.zentaria.mateapp.ui.fragment.UserAssessFragment;
import com.zentaria.mateapp.util.CircleImageView;
import com.zentaria.mateapp.util.GlideApp;
import com.tuyenmonkey.mkloader.MKLoader;

import java.util.List;

public class AssessFragmentAdapter extends RecyclerView.Adapter {
    private List<AssessBean> list;
    private Context context;
    /**
     * NORMAL_VIEW marks review rows; FOOT_VIEW marks the single trailing footer.
     */
    private static final int NORMAL_VIEW = 1;
    private static final int FOOT_VIEW = 2;

    public AssessFragmentAdapter(Context context, List<AssessBean> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Any type other than NORMAL_VIEW gets the footer layout.
        if (viewType == NORMAL_VIEW) {
            View view = LayoutInflater.from(context).inflate(R.layout.user_assess_item_layout, parent, false);
            return new MyUserHolder(view);
        }
        View view = LayoutInflater.from(context).inflate(R.layout.mall_recycler_load_more_ayout, parent, false);
        return new MyLoadViewAssess(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof MyUserHolder) {
            // Glide shows the default icon until the avatar loads.
            GlideApp.with(context).load(list.get(position).getIcon())
                    .placeholder(R.mipmap.default_icon).into(((MyUserHolder) holder).userIcon);
            // Only an exactly empty name is replaced by the fixed label.
            if ("".equals(list.get(position).getName())) {
                ((MyUserHolder) holder).userName.setText("用户名");
            } else {
                ((MyUserHolder) holder).userName.setText(list.get(position).getName());
            }
            ((MyUserHolder) holder).userTime.setText(YearMon(list.get(position).getTime()));
            // Only exactly empty content is replaced by the fixed text.
            if ("".equals(list.get(position).getContent())) {
                ((MyUserHolder) holder).userContent.setText("服务器返回的评论为空，这是测试数据");
            } else {
                ((MyUserHolder) holder).userContent.setText(list.get(position).getContent());
            }

            ((MyUserHolder) holder).userGrade.removeAllViews();
            // An empty grade draws five empty stars. Otherwise the grade is parsed as an integer:
            // that many filled stars are drawn, then empty ones up to five. For example, "3" gives
            // three filled and two empty. A non-numeric grade throws NumberFormatException. Stars
            // are rebuilt on every bind because the container is cleared first.
            if ("".equals(list.get(position).getGrade()) && !"0".equals(list.get(position).getGrade())) {
                for (int i = 0; i < 5; i++) {
                    ImageView imageView = new ImageView(context);
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                            ViewGroup.LayoutParams.WRAP_CONTENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT
                    );
                    // setMargins takes pixels, not dp.
                    params.setMargins(5, 0, 5, 0);
                    imageView.setLayoutParams(params);
                    imageView.setImageResource(R.mipmap.star_none);
                    ((MyUserHolder) holder).userGrade.addView(imageView);
                }
            } else {
                for (int i = 0; i < Integer.parseInt(list.get(position).getGrade()); i++) {
                    ImageView imageView = new ImageView(context);
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                            ViewGroup.LayoutParams.WRAP_CONTENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT
                    );
                    params.setMargins(5, 0, 5, 0);
                    imageView.setLayoutParams(params);
                    imageView.setImageResource(R.mipmap.star_yes);
                    ((MyUserHolder) holder).userGrade.addView(imageView);
                }
                // Adds empty stars for the remainder, so the filled and empty stars together make
                // five.
                for (int i = 0; i < (5 - Integer.parseInt(list.get(position).getGrade())); i++) {

                    ImageView imageView = new ImageView(context);
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                            ViewGroup.LayoutParams.WRAP_CONTENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT
                    );
                    params.setMargins(5, 0, 5, 0);
                    imageView.setLayoutParams(params);
                    imageView.setImageResource(R.mipmap.star_none);
                    ((MyUserHolder) holder).userGrade.addView(imageView);
                }
            }
        } else if (holder instanceof MyLoadViewAssess) {
            // With fewer than three reviews the footer is set to GONE.
            if (list.size() >= 3) {
                // UserAssessFragment.sLoadState is shared static state. Reading 2 shows the end text once
                // and resets the flag to 1. Later binds make the footer visible and restore its
                // loading text and loader.
                if (UserAssessFragment.sLoadState == 2) {
                    ((MyLoadViewAssess) holder).mLinayout.setVisibility(View.VISIBLE);
                    ((MyLoadViewAssess) holder).mTextView.setText("没有更多数据了...");
                    ((MyLoadViewAssess) holder).mkLoader.setVisibility(View.INVISIBLE);
                    UserAssessFragment.sLoadState = 1;
                } else {
                    ((MyLoadViewAssess) holder).mLinayout.setVisibility(View.VISIBLE);
                    ((MyLoadViewAssess) holder).mkLoader.setVisibility(View.VISIBLE);
                    ((MyLoadViewAssess) holder).mTextView.setText(((MyLoadViewAssess) holder).mLoadingText);
                }
            } else {
                ((MyLoadViewAssess) holder).mLinayout.setVisibility(View.GONE);//隐藏逻辑
            }
        }
    }

    @Override
    public int getItemCount() {
        // One extra position for the footer, so an empty list still yields one row: the footer.
        return list.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        int dataItemCount = getItemCount();
        // The last position is always the footer; with an empty list, position 0 is the footer.
        return position == (dataItemCount - 1) ? FOOT_VIEW : NORMAL_VIEW;
    }

    /**
     * Caches the views of one review row.
     */
    class MyUserHolder extends RecyclerView.ViewHolder {
        private CircleImageView userIcon;
        private TextView userName;
        private LinearLayout userGrade;
        private TextView userContent;
        private TextView userTime;


        public MyUserHolder(View itemView) {
            super(itemView);
            userIcon = itemView.findViewById(R.id.user_icon);
            userName = itemView.findViewById(R.id.user_name);
            userGrade = itemView.findViewById(R.id.users_grade);
            userContent = itemView.findViewById(R.id.user_content);
            userTime = itemView.findViewById(R.id.user_time);

        }
    }

    class MyLoadViewAssess extends RecyclerView.ViewHolder {
        private MKLoader mkLoader;
        private TextView mTextView;
        private LinearLayout mLinayout;
        private CharSequence mLoadingText;

        public MyLoadViewAssess(View itemView) {
            super(itemView);
            mkLoader = itemView.findViewById(R.id.mall_expression_load_more_progress);
            mTextView = itemView.findViewById(R.id.mall_expression_load_more_text);
            mLinayout = itemView.findViewById(R.id.recycler_load_more_linear);
            // Keeps the layout's initial text so a recycled footer can show the loading message
            // again after showing the end message.
            mLoadingText = mTextView.getText();
        }
    }

    /**
     * Returns the text before the first space: "day time" gives "day", and a string without spaces
     * is returned whole.
     */
    public static String YearMon(String date) {
        String aa = date.split(" ")[0];
        return aa;
    }
}
