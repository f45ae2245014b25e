/*
 * Binds delivery address records to rows. Each row shows the community text plus floor, the
 * contact name with a salutation chosen by the sex field, and the phone field. Edit mode is a
 * static flag on MeiTuanAddrFragment read at each bind, so toggling it takes effect only when rows
 * are rebound. Deleting takes two steps: the delete icon reveals a confirm layout, and only a
 * click on that layout reports the deletion with the address id. All callbacks go to one listener
 * object, which must be set before any click.
 */
package com.zentaria.mateapp.ui.adapter;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zentaria.mateapp.R;
import com.zentaria.mateapp.bean.MeiTuanAddrMsgBean;
import com.zentaria.mateapp.ui.fragment.MeiTuanAddrFragment;

import java.util.List;

/**
 * Lists delivery addresses. The first entry is labelled as the default.
 * MeiTuanAddrFragment.sEditMode switches every row into edit mode, with delete and edit icons.
 */
public class MeiTuanAddrAdapter extends RecyclerView.Adapter<MeiTuanAddrAdapter.ViewHolder> {
    private List<MeiTuanAddrMsgBean> mMsgBeanList;

    public class ViewHolder extends RecyclerView.ViewHolder {
        View layoutView;
        TextView addrText;
        TextView nameText;
        TextView photoText;
        TextView defaultText;
        View cardView;
        ImageView deleteImage;
        ImageView editImage;
        RelativeLayout deleteLayout;
        /**
         * Captured when the holder is built, before any bind replaces it with white, so leaving
         * edit mode can restore the layout's own background.
         */
        Drawable normalBackground;

        public ViewHolder(View view) {
            super(view);
            layoutView = view.findViewById(R.id.meituan_linear_layout);
            normalBackground = layoutView.getBackground();
            addrText = view.findViewById(R.id.meituan_addr_item_addr);
            nameText = view.findViewById(R.id.meituan_addr_item_name);
            photoText = view.findViewById(R.id.meituan_addr_item_photo);
            defaultText = view.findViewById(R.id.meituan_addr_default_text);
            deleteLayout = view.findViewById(R.id.meituan_delete_layout);
            deleteImage = view.findViewById(R.id.meituan_delete_image);
            editImage = view.findViewById(R.id.meituan_edit_iamge);
            cardView = view.findViewById(R.id.meituan_set_default);
        }

    }

    public MeiTuanAddrAdapter(List<MeiTuanAddrMsgBean> msgBeanList){
        mMsgBeanList = msgBeanList;
    }



    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.fragment_meituan_addr_item,parent,false);
        final ViewHolder holder = new ViewHolder(view);
        return holder;
    }

    /**
     * The handlers below capture position at bind time, so the listener receives the position as
     * of the row's last bind.
     */
    @SuppressLint("RecyclerView")
    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        final MeiTuanAddrMsgBean msgBean = mMsgBeanList.get(position);
        // Captured so the row-click and delete-confirm handlers can report the address id without
        // looking the bean up again.
        final int addressId = msgBean.getAddressId();
        // Community text and floor are joined with no separator.
        String addrString = msgBean.getUserCommunity().getText() + msgBean.getFloor();
        holder.addrText.setText(addrString);
        String sexString;
        // A sex value of 0 picks the salutation for women; any other value picks the one for men.
        if(msgBean.getSex() == 0){
            sexString = "女士";
        }else{
            sexString = "先生";
        }
        // Only position 0 is labelled as the default. Other positions hide the label.
        if(position == 0){
            holder.defaultText.setVisibility(View.VISIBLE);
        }else{
            holder.defaultText.setVisibility(View.GONE);
        }
        // In edit mode the delete confirm layout and the set-default view are hidden and the
        // background is white. Outside edit mode the icons and the confirm layout are hidden, and the
        // original background is restored.
        if (MeiTuanAddrFragment.sEditMode){
            holder.deleteImage.setVisibility(View.VISIBLE);
            holder.editImage.setVisibility(View.VISIBLE);
            holder.deleteLayout.setVisibility(View.GONE);
            holder.cardView.setVisibility(View.GONE);
            holder.layoutView.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#FFFFFF")));
        }else{
            holder.deleteImage.setVisibility(View.GONE);
            holder.editImage.setVisibility(View.GONE);
            holder.deleteLayout.setVisibility(View.GONE);
            holder.layoutView.setBackgroundDrawable(holder.normalBackground);
        }

        String nameString = msgBean.getName() + sexString;
        holder.nameText.setText(nameString);
        holder.photoText.setText(msgBean.getPhoto());



        holder.layoutView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                // Clicking the row while the confirm layout is open cancels the delete, bringing
                // back the icons, and the row click is still reported.
                if(holder.deleteLayout.getVisibility()== View.VISIBLE){
                    holder.deleteImage.setVisibility(View.VISIBLE);
                    holder.editImage.setVisibility(View.VISIBLE);
                    holder.deleteLayout.setVisibility(View.GONE);
                }
                mItemClkckListener.onItemCilck(view,position,addressId);
            }
        });


        // First delete step: the listener is told first, then this holder alone swaps its icons
        // for the confirm layout.
        holder.deleteImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mItemClkckListener.onItemImageDelete(v,position);
                holder.deleteImage.setVisibility(View.GONE);
                holder.editImage.setVisibility(View.GONE);
                holder.deleteLayout.setVisibility(View.VISIBLE);
            }
        });
        holder.editImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the whole bean so the listener can open an editor with the current
                // values.
                mItemClkckListener.onItemEdit(v,msgBean);
            }
        });

        // Second delete step: reports position and address id. The adapter itself never changes
        // its list here.
        holder.deleteLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                mItemClkckListener.onItemdelete(v,position,addressId);
            }
        });

    }

    @Override
    public int getItemCount() {
        return mMsgBeanList.size();
    }

    private OnItemClickListener mItemClkckListener;
    public void setOnItemClickListener(OnItemClickListener itemClickListener){
        mItemClkckListener = itemClickListener;
    }

    /**
     * One object receives all four row events: row click, delete icon, delete confirm and edit.
     */
    public interface OnItemClickListener {
        void onItemCilck(View view, int position, int id);
        void onItemImageDelete(View view, int position);
        void onItemdelete(View view, int position, int id);
        void onItemEdit(View view, MeiTuanAddrMsgBean addrMsgBean);

    }

}
