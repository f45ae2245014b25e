/*
 * Lists stored accounts for a popup ListView, each row showing a fixed machine image, a display
 * name and the admin name. Data arrives through setListData, which only swaps the reference, so
 * callers must call notifyDataSetChanged themselves. Until a list is set, the adapter reports zero
 * rows.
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

public class PopUpWindowAdapter extends BaseAdapter {
  private List<AccountInfoTable> mListData;
  private Context mContext;
  private LayoutInflater mInflater;

  public PopUpWindowAdapter(Context context) {
    mContext = context;
    mInflater = LayoutInflater.from(mContext);
  }

  public void setListData(List<AccountInfoTable> listData) {
    mListData = listData;
  }

  public List<AccountInfoTable> getListData(){
    // Returns the same list reference the adapter holds, so changes to it show up in the rows.
    return mListData;
  }

  @Override public int getCount() {
    return mListData == null ? 0 : mListData.size();
  }

  @Override public Object getItem(int i) {
    // Returns null for every position, so selections must be resolved against getListData by
    // index.
    return null;
  }

  @Override public long getItemId(int i) {
    return i;
  }

  @Override public View getView(int i, View view, ViewGroup viewGroup) {
    ViewHolder holder = null;
    if (view == null) {
      holder = new ViewHolder();
      view = mInflater.inflate(R.layout.popup_window_xl_data, viewGroup, false);
      holder.mIvIcon = (ImageView) view.findViewById(R.id.xl_icon);
      holder.mTvAdminName = (TextView) view.findViewById(R.id.xl_admin_name);
      holder.mTvAdminNickName = (TextView) view.findViewById(R.id.xl_admin_nickname);
      view.setTag(holder);
    } else {
      holder = (ViewHolder) view.getTag();
    }
    holder.mIvIcon.setImageResource(R.mipmap.image_machine);
    // An empty remark falls back to the app name string; otherwise the remark is the shown name.
    if(mListData.get(i).getRemark().equals("")){
      holder.mTvAdminName.setText(mContext.getString(R.string.app_name));
    }else {
      holder.mTvAdminName.setText(mListData.get(i).getRemark());
    }
    holder.mTvAdminNickName.setText(mListData.get(i).getAdminName());
    return view;
  }

  class ViewHolder {
    ImageView mIvIcon;
    TextView mTvAdminName, mTvAdminNickName;
  }
}
