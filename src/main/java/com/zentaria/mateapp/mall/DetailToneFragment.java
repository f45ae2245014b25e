/*
 * Shows a tone's detail text. On view creation it requests the tone detail by the id set through
 * setTonid, and when DataUtil calls back it writes the tone_detail text into the fragment's single
 * TextView.
 */
package com.zentaria.mateapp.mall;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zentaria.mateapp.R;
import com.zentaria.mateapp.mall.mallbean.ToneDetailBean;
import com.zentaria.mateapp.mall.service.DataUtil;

public class DetailToneFragment extends Fragment{

    private DataUtil dataUtil=new DataUtil();
    private TextView textView;
    /**
     * Must be set before the view is created, because initData reads it in onCreateView.
     */
    private String tonid;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view=inflater.inflate(R.layout.detail_tone_layout,container,false);
        // initView runs first, so textView exists before the callback can write to it.
        initView(view);
        initData();
        return view;
    }

    private void initData(){
        dataUtil.getToneDetailData(tonid);
        dataUtil.setToneDetailDataCallback(new DataUtil.ToneDetailDataCallback() {
            @Override
            public void getData(ToneDetailBean.ToneBean data) {
              textView.setText(data.getTone_detail());
            }
        });
    }

    private void initView(View view){
        textView=(TextView) view.findViewById(R.id.detail_tone_fragment_text);
    }
    public void setTonid(String id){
        tonid=id;
    }
}
