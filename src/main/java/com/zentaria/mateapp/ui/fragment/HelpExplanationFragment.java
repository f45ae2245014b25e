/*
 * Shows a list of voice commands read from a JSON asset bundled with the app. onCreateView binds
 * the ListView and calls initData. initData attaches a VoiceOrderAdapter, reads the whole asset
 * into a string with getJson, parses it with Gson into Result and gives its voice-order list to
 * the adapter.
 */
package com.zentaria.mateapp.ui.fragment;

import android.content.res.AssetManager;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zentaria.mateapp.R;
import com.zentaria.mateapp.iot.VoiceOrderAdapter;
import com.zentaria.mateapp.iot.bean.Result;
import com.zentaria.mateapp.ui.activity.CommandHelpActivity;
import com.google.gson.Gson;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

public class HelpExplanationFragment extends BaseFragment<CommandHelpActivity>
{
    @BindView(R.id.voice_order_list)
    public ListView listView;
    private static final String fileName = "voiceorder_message.json";
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.fragment_help_explanation, container, false);
        ButterKnife.bind(this, view);
        initData();
        return view;
    }

    private void initData()
    {
        VoiceOrderAdapter orderAdapter = new VoiceOrderAdapter(mActivity);
        listView.setAdapter(orderAdapter);
        String jsonString = this.getJson(fileName);
        Gson gson = new Gson();
        Result result = gson
                .fromJson(jsonString, Result.class);
        // The adapter was attached to the list before parsing, so setList fills an adapter the
        // list already shows.
        orderAdapter.setList(result.getVoiceOrder_Message());
    }

    /**
     * Lines are appended with no separator. JSON does not need them, since a line break is only
     * whitespace between tokens. On an IOException the trace is printed and whatever was read so
     * far is returned, which is an empty string if the open itself failed.
     */
    public String getJson(String fileName)
    {
        StringBuilder stringBuilder = new StringBuilder();
        //获得assets资源管理器
        AssetManager assetManager = mActivity.getAssets();
        //使用IO流读取json文件内容
        BufferedReader bf = null;
        try
        {
            bf = new BufferedReader(new InputStreamReader(
                    assetManager.open(fileName)));
            String line;
            while ((line = bf.readLine()) != null)
            {
                stringBuilder.append(line);
            }
        } catch (IOException e)
        {
            e.printStackTrace();
        } finally
        {
            // bf stays null when assetManager.open throws, so close is attempted only for a reader
            // that was created.
            if (bf != null)
            {
                try
                {
                    bf.close();
                } catch (IOException e)
                {
                    e.printStackTrace();
                }
            }
        }
        return stringBuilder.toString();
    }

}
