/*
 * Shows the list of voice commands by reading a JSON asset, parsing it with Gson into a Result and
 * handing its list to a VoiceOrderAdapter set on the ListView. onCreate must bind views before
 * initData runs, because initData uses listView, which only the binding assigns.
 */
package com.zentaria.mateapp.iot;

import android.content.res.AssetManager;
import android.os.Bundle;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zentaria.mateapp.R;
import com.zentaria.mateapp.iot.bean.Result;
import com.zentaria.mateapp.iot.bean.VoiceOrderBean;
import com.google.gson.Gson;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.List;

public class OrderInstructionUI extends JDSmartActivity {
    private VoiceOrderAdapter orderAdapter;
    @BindView(R.id.voice_order_list)
    public ListView listView;
    private final static String fileName = "voiceorder_message.json";

    @Override
    protected int getLayoutId() {
        return R.layout.jd_order_instruction;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTopBarTitle("语音指令说明");
        ButterKnife.bind(this);
        initData();
    }

    private void initData() {
        orderAdapter = new VoiceOrderAdapter(this);
        listView.setAdapter(orderAdapter);
        String str_json = getJson(fileName);
        Gson gson = new Gson();
        Result result = gson.fromJson(str_json,Result.class);
        List<VoiceOrderBean> orderList = result.getVoiceOrder_Message();
        orderAdapter.setList(orderList);

    }
    /**
     * Reads an asset line by line into one string and drops the line breaks between lines. It
     * decodes with the platform default charset. On IOException it prints the trace and returns
     * whatever was read so far, which is empty when the open itself fails.
     */
    public String getJson(String fileName) {
        StringBuilder stringBuilder = new StringBuilder();
        //获得assets资源管理器
        AssetManager assetManager = getAssets();
        //使用IO流读取json文件内容
        try (BufferedReader bf = new BufferedReader(new InputStreamReader(
                    assetManager.open(fileName)))) {
            String line;
            while ((line = bf.readLine()) != null) {
                stringBuilder.append(line);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return stringBuilder.toString();
    }
}
