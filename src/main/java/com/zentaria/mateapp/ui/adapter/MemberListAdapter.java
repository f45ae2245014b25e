/*
 * Fills a ListView of room members, with an avatar, a display name and a background that is dimmed
 * or at full opacity depending on whether the member is in the room. getView reuses recycled rows
 * through a tag-held MemberViewHolder. refresh replaces the contents in place and notifies the
 * list, so the adapter and any caller holding the same list share one backing collection.
 */
package com.zentaria.mateapp.ui.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zentaria.mateapp.R;
import com.zentaria.mateapp.bean.Members;
import com.zentaria.mateapp.util.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class MemberListAdapter extends BaseAdapter {
  public static final String TAG = MemberListAdapter.class.getSimpleName();
  private Context context;
  private List<Members> list;

  public MemberListAdapter(Context context, List<Members> list) {
    this.context = context;
    this.list = list;
    notifyDataSetChanged();
  }

  @Override public int getCount() {
    // A null list counts as empty, so the adapter can be built before data exists and getView is
    // then never asked for a row.
    return list == null ? 0 : list.size();
  }

  @Override public Object getItem(int i) {
    return list.get(i);
  }

  @Override public long getItemId(int i) {
    return i;
  }

  @Override public View getView(int i, View view, ViewGroup viewGroup) {
    Log.i(TAG, "getView: ");
    MemberViewHolder holder;
    if (view == null) {
      holder = new MemberViewHolder();
      view = LayoutInflater.from(context).inflate(R.layout.video_play_listitem, viewGroup, false);
      holder.memberIcon = (CircleImageView) view.findViewById(R.id.video_member_icon);
      holder.memberName = (TextView) view.findViewById(R.id.tv_video_member_name);
      holder.background = (LinearLayout) view.findViewById(R.id.video_member_bac);
      view.setTag(holder);
    } else {
      holder = (MemberViewHolder) view.getTag();
    }
    // Only the first row prefers the remark, falling back to the nickname when the remark is
    // empty; every later row shows the nickname whatever its remark is.
    if (i == 0) {
      if ("".equals(list.get(i).getRemark())) {
        holder.memberName.setText(list.get(i).getNickName());
      } else {
        holder.memberName.setText(list.get(i).getRemark());
      }
    } else {
      holder.memberName.setText(list.get(i).getNickName());
    }
    // In-room members get 0.3 alpha over a white row background and others get full alpha. Both
    // branches set alpha because the view may be recycled from a row in the other state.
    if (list.get(i).isInRoom()) {
      Log.i(TAG, "getView: set list alpha0.3 " + list.get(i).getDwUserId());
      holder.background.setAlpha(0.3f);
      view.setBackgroundResource(R.color.white);
    } else {
      Log.i(TAG, "getView: set list alpha1 " + list.get(i).getDwUserId());
      holder.background.setAlpha(1.0f);
    }
    // An icon equal to the fixed base URL string gets the bundled default image instead of a Glide
    // load.
    if (list.get(i).getIcon().equals("http://file.example:8314/")) {
      holder.memberIcon.setImageResource(R.mipmap.default_icon);
    } else {
      Glide.with(context)
          .load(list.get(i).getIcon())
          .into(holder.memberIcon);
    }

    return view;
  }

  /**
   * 刷新数据
   */
  public void refresh(List<Members> roomList) {
    // This refills the list the constructor received, if any, so the caller's list changes too.
    if (list == null) {
      // A null list is created here so the clear and addAll below have a target.
      list = new ArrayList<>();
    }
    list.clear();
    list.addAll(roomList);
    notifyDataSetChanged();
  }

  /**
   * Caches the three row views found at inflate time so recycled rows skip findViewById.
   */
  class MemberViewHolder {
    CircleImageView memberIcon;
    TextView memberName;
    LinearLayout background;
  }
}
