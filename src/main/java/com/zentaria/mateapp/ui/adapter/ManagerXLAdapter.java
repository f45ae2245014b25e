/*
 * Feeds an adapter-backed list widget with account records. Each row shows a fixed machine icon, a
 * display name and the admin name. getView inflates a row only when no recycled view is passed in,
 * caches its child views in a ViewHolder stored as the view's tag, and otherwise reuses that
 * holder. The display name is the record's remark, or the app name when the remark is empty.
 */
package com.zentaria.mateapp.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zentaria.mateapp.R;
import com.zentaria.mateapp.db.table.AccountInfoTable;

import java.util.List;

public class ManagerXLAdapter extends BaseAdapter {
    private List<AccountInfoTable> mListData;
    private LayoutInflater mInflater;
    private Context mContext;

    public ManagerXLAdapter(List<AccountInfoTable> list, Context context) {
        this.mListData = list;
        mContext = context;
        mInflater = LayoutInflater.from(mContext);
    }

    /**
     * Returns the same list the adapter reads, so changes made through it show up once the adapter
     * is notified.
     */
    public List<AccountInfoTable> getList() {
        return mListData;
    }

    @Override
    public int getCount() {
        return mListData.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns null for every position; the record itself is reachable through getList().
        return null;
    }

    @Override
    public long getItemId(int position) {
        // The row id is simply the position.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder mViewHolder;
        View view;
        // A null convertView means a fresh row, whose holder is built and stored as its tag.
        // Otherwise the holder is taken back from the recycled view's tag.
        if (convertView == null) {
            mViewHolder = new ViewHolder();
            view = mInflater.inflate(R.layout.recycleerview_item, parent, false);
            mViewHolder.mIvIcon = (ImageView) view.findViewById(R.id.xl_icon);
            mViewHolder.mTvAdminName = (TextView) view.findViewById(R.id.xl_admin_name);
            mViewHolder.mTvAdminNickName = (TextView) view.findViewById(R.id.xl_admin_nickname);
            view.setTag(mViewHolder);
        } else {
            view = convertView;
            mViewHolder = (ViewHolder) view.getTag();
        }
        mViewHolder.mIvIcon.setImageResource(R.mipmap.image_machine);

        // An empty remark falls back to the app name. The remark must not be null, since equals is
        // called on it.
        if (mListData.get(position).getRemark().equals("")) {
            mViewHolder.mTvAdminName.setText(mContext.getString(R.string.app_name));
        } else {
            mViewHolder.mTvAdminName.setText(mListData.get(position).getRemark());
        }
        mViewHolder.mTvAdminNickName.setText(mListData.get(position).getAdminName());

        return view;
    }

    class ViewHolder {
        ImageView mIvIcon;
        TextView mTvAdminName;
        TextView mTvAdminNickName;
    }
}
