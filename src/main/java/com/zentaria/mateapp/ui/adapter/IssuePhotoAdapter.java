/*
 * Shows a grid of picked photo paths plus an add-photo cell, with a checkbox on each photo that
 * reports its position to a listener. The special string "tag" in the list marks the add cell,
 * which shows how many photos are picked out of five. A list holding a single entry shows only the
 * add prompt. Cell content is refreshed only when the requested position equals the parent's
 * current child count. The checkbox listener is attached on every call.
 */
package com.zentaria.mateapp.ui.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zentaria.mateapp.R;

import java.util.List;

public class IssuePhotoAdapter extends BaseAdapter {

    /**
     * An entry equal to this string is drawn as the add-photo cell and not loaded as an image.
     */
    private static final String IMG_ADD_TAG = "tag";
    /**
     * May be null, in which case getCount returns 0 and no cells are requested.
     */
    private List<String> mList;
    private Context mContext;
    private static final String TAG = IssuePhotoAdapter.class.getSimpleName();


    public IssuePhotoAdapter(List<String> list, Context context) {
        mList = list;
        mContext = context;

    }



    @Override
    public int getCount() {
        if (mList == null) {
            return 0;
        }
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.issue_photo_items, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final String string = mList.get(position);
        Log.i(TAG, "getView: list.size() = " + mList.size() + " position = " + position + ", tag = " + string);
        //仅当 position 与父布局当前子视图数一致时才刷新内容
        if (parent.getChildCount() == position) {
            // A one-entry list shows the add icon with a text prompt and no count, whatever that
            // entry holds.
            if (mList.size() == 1) {
                holder.imageView.setImageResource(R.drawable.issue_add_photo);
                holder.checkBox.setVisibility(View.GONE);
                holder.numText.setVisibility(View.GONE);
                holder.textView.setVisibility(View.VISIBLE);
                holder.textView.setText(mContext.getString(R.string.issue_adapter_add_photo));
            } else if (string.equals(IMG_ADD_TAG)) {
                holder.imageView.setImageResource(R.drawable.issue_add_photo);
                holder.checkBox.setVisibility(View.GONE);
                holder.numText.setVisibility(View.VISIBLE);
                holder.textView.setVisibility(View.VISIBLE);
                holder.numText.setText(String.valueOf(mList.size() - 1));
                holder.textView.setText("/5");
            } else {
                // Any other entry is treated as an image path or URL for Glide, with its delete
                // checkbox shown.
                Glide.with(mContext).load(string).into(holder.imageView);
                holder.checkBox.setVisibility(View.VISIBLE);
                holder.numText.setVisibility(View.GONE);
                holder.textView.setVisibility(View.GONE);
            }
        } else {
            Log.i(TAG, "getView: position = 0");
        }
        // Attached outside the guarded block, so every returned cell reports its current position
        // even when its content was not refreshed. A listener must be set before any checkbox is
        // tapped.
        holder.checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mItemClickListener.onItemCheckBox(position);
            }
        });

        return convertView;
    }

    static class ViewHolder {
        ImageView imageView;
        CheckBox checkBox;
        TextView numText;
        TextView textView;

        public ViewHolder(View view) {
            imageView = (ImageView) view.findViewById(R.id.issue_photo_item_image);
            checkBox = (CheckBox) view.findViewById(R.id.issue_photo_item_delete);
            numText = (TextView) view.findViewById(R.id.issue_photo_item_num);
            textView = (TextView) view.findViewById(R.id.issue_photo_item_text);
        }
    }

    public interface OnItemClickListener {
        void onItemCheckBox(int position);
    }

    private OnItemClickListener mItemClickListener;

    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        mItemClickListener = itemClickListener;
    }
}
