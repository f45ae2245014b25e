/*
 * Shows an editable sequence of timed actions in a ListView, each row giving the action's
 * direction, its duration in seconds and a delete button. Deleting a row recomputes the remaining
 * total duration from the list, removes the item, refreshes the list and reports the new total
 * through TimeChangeListener. That listener must be set beforehand. Each row root is expected to
 * be a SwipeMenuLayout, whose menu is closed after a delete.
 */
package com.zentaria.mateapp.ui.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zentaria.mateapp.R;
import com.zentaria.mateapp.bean.DanceBean;
import com.zentaria.mateapp.iot.widget.SwipeMenuLayout;

import java.util.ArrayList;

public class MyAcionListAdapter extends BaseAdapter {
  private static final String TAG = MyAcionListAdapter.class.getSimpleName();
  private ArrayList<DanceBean.StatusDataBean.DatasBean> actionlist;
  private Context context;
  private TimeChangeListener timeChangeListener;
  /**
   * Seeded by the constructor or setTotalTime, but a delete overwrites it with a sum rebuilt from
   * the list.
   */
  private float mTotalTime;

  public MyAcionListAdapter(Context context,
      ArrayList<DanceBean.StatusDataBean.DatasBean> actionlist, float mTotalTime) {
    this.actionlist = actionlist;
    this.context = context;
    this.mTotalTime = mTotalTime;
  }

  @Override public int getCount() {
    return actionlist.size();
  }

  @Override public Object getItem(int i) {
    return actionlist.get(i);
  }

  @Override public long getItemId(int i) {
    return i;
  }

  @Override public View getView(final int position, View convertView, ViewGroup viewGroup) {
    ViewHolder holder = null;
    if (convertView == null) {
      holder = new ViewHolder();
      // Inflated without a parent, so the row root is the layout's own top view and is used as
      // created.
      convertView = LayoutInflater.from(context).inflate(R.layout.control_item_actions, null);
      holder.action = (TextView) convertView.findViewById(R.id.action);
      holder.action_time = (TextView) convertView.findViewById(R.id.Action_time);
      holder.delete_view = (TextView) convertView.findViewById(R.id.tv_delete_item);
      convertView.setTag(holder);
    } else {
      holder = (ViewHolder) convertView.getTag();
    }
    holder.action.setText(actionlist.get(position).getDirection());
    // The stored time is divided by 1000 for display, so 2500 shows as 2.5.
    holder.action_time.setText(String.valueOf(actionlist.get(position).getTime() / 1000f));
    final View finalConvertView = convertView;
    holder.delete_view.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View view) {
        mTotalTime = 0;
        // Sums every item's time and subtracts the deleted one. For times 1000, 2000 and 500 with
        // a delete at position 1, 3500 minus 2000 gives 1500. A single-item list goes straight to
        // 0.
        if (actionlist.size() > 1) {
          for (int i = 0; i < actionlist.size(); i++) {
            Log.d(TAG, "onClick: i = "
                + i
                + " actionlist.get(i).getTime() = "
                + actionlist.get(i).getTime());
            mTotalTime = mTotalTime + (actionlist.get(i).getTime());
          }
          mTotalTime = mTotalTime - (actionlist.get(position).getTime());
        } else {
          mTotalTime = 0;
        }
        Log.d(TAG, "onClick: mTotalTime = " + mTotalTime);
        // Removal comes after the sum because the subtraction reads the item at position.
        // notifyDataSetChanged then rebinds the rows so each delete handler holds its new
        // position.
        actionlist.remove(position);
        notifyDataSetChanged();
        // The listener receives the total in the same units as the item times, before the swipe
        // menu is closed.
        timeChangeListener.remindTimeChange(mTotalTime);
        ((SwipeMenuLayout) finalConvertView).quickClose();
      }
    });
    return convertView;
  }

  public interface TimeChangeListener {
    void remindTimeChange(float totalTime);
  }

  public void setOnTimeChangeListener(TimeChangeListener timeChangeListener) {
    this.timeChangeListener = timeChangeListener;
  }

  public void setTotalTime(float TotalTime) {
    this.mTotalTime = TotalTime;
  }

  static class ViewHolder {
    TextView action_time;
    TextView action;
    TextView delete_view;
  }
}
