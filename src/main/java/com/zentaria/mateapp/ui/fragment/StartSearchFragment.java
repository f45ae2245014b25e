/*
 * Search start screen that fills two flow layouts, history and hot searches, with one label for
 * each entry of two fixed string arrays. Clicking a label only shows its text in a toast. The
 * inflater passed to onCreateView is kept in a field because initData needs it to inflate each
 * label.
 */
package com.zentaria.mateapp.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.zentaria.mateapp.R;
import com.zentaria.mateapp.ui.view.MallFlowLayout;

public class StartSearchFragment extends Fragment {
    private MallFlowLayout history_search;
    private MallFlowLayout hot_search;

    private LayoutInflater inflater;

    private String[] history_data = {"娃哈哈哈", "小朋友的应用", "微信",
            "萌表情", "你好，旧时光", "百年孤独", "霍乱时期的爱情", "动物农场", "微观经济学"};
    private String[] hot_data = {"说散就散", "前任三", "二代妖精", "宝宝巴士", "网易公开课",
            "娃娃吃糖", "微博趣事", "热门微博", "大学生创业", "研究生学习", "努力工作"};

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // Must be stored before initView runs, since initData reads this field.
        this.inflater = inflater;
        View view = inflater.inflate(R.layout.mall_tab_fragment, container, false);
        initView(view);
        return view;
    }

    private void initView(View view) {
        history_search = view.findViewById(R.id.history_search);
        hot_search = view.findViewById(R.id.hot_search);

        initData(history_data, history_search);
        initData(hot_data, hot_search);
    }

    private void initData(String[] data, MallFlowLayout parent) {
        for (int i = 0; i < data.length; i++) {
            // Each label is inflated against the parent without being attached, so it gets the
            // flow layout's layout parameters, and is then added explicitly below.
            final TextView tv = (TextView) inflater.inflate(R.layout.search_label_tv, parent, false);
            tv.setText(data[i]);
            // Captured in a final local so each click listener shows its own label.
            final String label = tv.getText().toString();
            tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Toast.makeText(getActivity(), label, Toast.LENGTH_SHORT).show();
                }
            });
            parent.addView(tv);
        }
    }
}
