/*
 * Shows leave-message records in a RecyclerView, one row per record with its text, date, time and
 * a read or unread badge. A selection flag set from outside shows a choose icon on every row and
 * lets row clicks reach the registered listener. Each record's delete flag picks that icon and the
 * row's border. The adapter keeps a reference to the list given to its constructor and reads it at
 * every bind.
 */
package com.zentaria.mateapp.ui.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zentaria.mateapp.R;
import com.zentaria.mateapp.db.table.LeaveMessageTable;

import java.util.List;

public class LeaveMsgAdapter extends RecyclerView.Adapter<LeaveMsgAdapter.ViewHolder>{
    private final static String TAG = LeaveMsgAdapter.class.getSimpleName();
    /**
     * Selection mode, read at every bind and in every click handler. After changing it through
     * setSelectFlag, rows must be rebound (for example with notifyDataSetChanged) before the
     * choose icon appears or hides.
     */
    private boolean mIsSelect = false;

    private List<LeaveMessageTable> mMsgBeanList;
    public void setSelectFlag(boolean isSelect){
        mIsSelect = isSelect;
    }

    /**
     * Child views are looked up once, when a row is inflated, and reused at every later bind of
     * that row.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        LinearLayout itemView;
        TextView contentText;
        TextView dateText;
        TextView timeText;
        TextView readText;
        ImageView chooseImage;

        public ViewHolder(View view) {
            super(view);
            itemView = view.findViewById(R.id.fragment_leave_msg_item_view);
            contentText = view.findViewById(R.id.leave_msg_item_content);
            dateText = view.findViewById(R.id.leave_msg_item_date);
            timeText = view.findViewById(R.id.leave_msg_item_time);
            readText = view.findViewById(R.id.leave_msg_item_read);
            chooseImage = view.findViewById(R.id.leave_msg_item_choose);
        }
    }

    public LeaveMsgAdapter(List<LeaveMessageTable> mapBeanList){
        mMsgBeanList = mapBeanList;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.fragment_leave_msg_item,parent,false);
        final ViewHolder holder = new ViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, int position) {
        final LeaveMessageTable leaveMessageTable = mMsgBeanList.get(position);
        holder.contentText.setText(leaveMessageTable.getMessage());
        holder.dateText.setText(leaveMessageTable.getDate());
        holder.timeText.setText(leaveMessageTable.getTime());
        // A true status counts as read and gets the read background; false gets the unread text
        // and background.
        if(leaveMessageTable.isStatus()){
            holder.readText.setText("已读");
            holder.readText.setBackgroundResource(R.drawable.bg_leave_msg_read);
        }else{
            holder.readText.setText("未读");
            holder.readText.setBackgroundResource(R.drawable.bg_leave_msg_unread);
        }

        // The white border set here when selection is off is always replaced by the delete check
        // below, which sets the border in both of its branches. The final border therefore follows
        // isDelete alone.
        if(mIsSelect){
            holder.chooseImage.setVisibility(View.VISIBLE);
        }else{
            holder.chooseImage.setVisibility(View.GONE);
            holder.itemView.setBackgroundResource(R.drawable.bg_btn_stroke_white);
        }
        // A record marked for deletion gets the agree icon and a red border; any other record gets
        // the disagree icon and a white border.
        if(leaveMessageTable.isDelete()){
            holder.chooseImage.setBackgroundResource(R.drawable.leave_msg_agree);
            holder.itemView.setBackgroundResource(R.drawable.bg_btn_stroke_red);
        }else{
            holder.chooseImage.setBackgroundResource(R.drawable.leave_msg_disagree);
            holder.itemView.setBackgroundResource(R.drawable.bg_btn_stroke_white);
        }

        Log.i(TAG, "onBindViewHolder: " + mMsgBeanList.size());
        Log.i(TAG, "id: " + mMsgBeanList.toString());

        // A new handler is installed at each bind. It reads the holder's current adapter position,
        // not the bound one. Clicks do nothing unless selection mode is on. In that mode a
        // listener must already be registered, because it is called without a null check.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mIsSelect){
                    mItemClickListener.onItemClick(v,holder.getAdapterPosition());
                    return;
                }

            }
        });
    }

    @Override
    public int getItemCount() {
        return mMsgBeanList.size();
    }

    private LeaveMsgAdapter.OnItemClickListener mItemClickListener;

    public void setOnItemClickListener(LeaveMsgAdapter.OnItemClickListener itemClickListener){
        mItemClickListener = itemClickListener;
    }

    /**
     * Receives the clicked row view and its adapter position, and is only called while selection
     * mode is on.
     */
    public interface OnItemClickListener {
        void onItemClick(View view, int position);

    }

}
