/*
 * Feeds a ListView with one row per voice record. getView inflates a row, or reuses one through
 * the ViewHolder kept in its tag, then fills it from the record at that position: a type header, a
 * timestamp, the user's query, the reply and the user's avatar. The type header is shown only when
 * a record's reply service differs from the record before it, so consecutive records from one
 * service form a single visible group. Query and reply text both pass through cutOutContent, which
 * keeps only the part before the first plus sign.
 */
package com.zentaria.mateapp.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zentaria.mateapp.R;
import com.zentaria.mateapp.bean.UserManager;
import com.zentaria.mateapp.bean.http.response.VoiceRecordResult;
import com.zentaria.mateapp.util.EmotionAndControlTable;

import java.util.List;

public class VoiceRecordListAdapter extends BaseAdapter {

    private static final String TAG = VoiceRecordListAdapter.class.getSimpleName();
    /**
     * Held by reference from the constructor. getCount, getItem and getView all read it by
     * position, so its order decides both the row order and where type headers appear.
     */
    private List<VoiceRecordResult.StatusData> mMessageList;
    private LayoutInflater mInflater;
    /**
     * Kept for the avatar lookup and for Glide, which ties each image load to this context.
     */
    private Context mContext;

    public VoiceRecordListAdapter(List<VoiceRecordResult.StatusData> messageList, Context context) {
        mContext=context;
        mInflater = LayoutInflater.from(context);
        this.mMessageList = messageList;
    }

    @Override

    public int getCount() {
        return mMessageList.size();
    }

    @Override
    public Object getItem(int position) {
        return mMessageList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an id moves to another record when records are
        // inserted or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        View view;
        // A null convertView means no recycled row is available. The new row stores its holder as
        // a tag, so later recycled rows skip the findViewById lookups.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            view = mInflater.inflate(R.layout.voice_record_list_item, parent, false);
            viewHolder.mTvTimestamps = (TextView) view.findViewById(R.id.tv_timestamps);
            viewHolder.mTvRecordType = (TextView) view.findViewById(R.id.tv_record_type);
            viewHolder.mIvTextImage = (ImageView) view.findViewById(R.id.iv_xl_image);
            viewHolder.mTvXLRecordContent = (TextView) view.findViewById(R.id.tv_xl_record_content);
            viewHolder.mIvUserIcon = (ImageView) view.findViewById(R.id.iv_user_head_image);
            viewHolder.mTvUserRecordContent = (TextView) view.findViewById(R.id.tv_user_record_content);
            view.setTag(viewHolder);
        } else {
            view = convertView;
            viewHolder = (ViewHolder) view.getTag();
        }
        // An empty list skips the data binding, but the avatar below is still set for every row.
        if (mMessageList != null && mMessageList.size() > 0) {
            String serviceClassification=mMessageList.get(position).getReplyFromService();
            // At position 0 no earlier record exists, so the header decision compares against this
            // initial value instead.
            String previousService="";
            if(position>0){
                previousService=mMessageList.get(position-1).getReplyFromService();
            }
            // Example: services A, A, B give a header on row 0, none on row 1 and one on row 2,
            // because each row looks back only one record.
            if(previousService.equals(serviceClassification)){
                viewHolder.mTvRecordType.setVisibility(View.GONE);
            }else {
                viewHolder.mTvRecordType.setVisibility(View.VISIBLE);
                // A new lookup table is built on each header bind, and it maps the service value
                // to the label text shown.
                EmotionAndControlTable emotionAndControlTable=new EmotionAndControlTable();
                String recordType= emotionAndControlTable.getVoiceRecordType(serviceClassification);
                viewHolder.mTvRecordType.setText(recordType);
            }
            String sendTime = mMessageList.get(position).getSendTime();
            // Visibility is set in both branches because a recycled row may still carry the state
            // of the record that used it before.
            if (!TextUtils.isEmpty(sendTime)) {
                viewHolder.mTvTimestamps.setVisibility(View.VISIBLE);
                viewHolder.mTvTimestamps.setText(sendTime);
            }else{
                viewHolder.mTvTimestamps.setVisibility(View.GONE);
            }
            String strContentTitle=mMessageList.get(position).getQuery();
            strContentTitle=cutOutContent(strContentTitle);
            viewHolder.mTvUserRecordContent.setText(strContentTitle);
            String strContent=mMessageList.get(position).getReply();
            strContent=cutOutContent(strContent);
            viewHolder.mTvXLRecordContent.setText(strContent);
        }
        // Every row shows the signed-in user's image, not a per-record one.
        String userFaceUrl= UserManager.getInstance().getUserImageUrl(mContext);
        // When the stored URL equals this fixed string, the bundled default icon is shown instead
        // of loading it through Glide.
        if(userFaceUrl.equals("http://file.example:8314/")){
            viewHolder.mIvUserIcon.setImageResource(R.mipmap.default_icon);
        }else{
            Glide.with(mContext).load(userFaceUrl).into(viewHolder.mIvUserIcon);
        }
        return view;
    }

    /**
     * Returns the text up to, but not including, the first plus sign, or the whole text when there
     * is none. For example, "hello+world+x" becomes "hello".
     */
    private String cutOutContent(String strContent){
        if(strContent.contains("+")){
            strContent=strContent.substring(0,strContent.indexOf("+"));
        }
        Log.d(TAG, "cutOutContent() strContent = "+strContent);
        return strContent;
    }

    /**
     * Caches a row's child views so that rebinding a recycled row needs no view lookups.
     */
    public class ViewHolder {
        TextView mTvTimestamps;
        TextView mTvRecordType;
        ImageView mIvTextImage;
        TextView mTvXLRecordContent;
        ImageView mIvUserIcon;
        TextView mTvUserRecordContent;
    }

}
