/*
 * Lists shipping addresses in a RecyclerView and marks the one whose id matches the id chosen at
 * construction with a visible icon. Each row shows name, phone and full address. A tap reports the
 * row's current adapter position and the bound address bean to the listener set through
 * setOnItemClickListener.
 */
package com.zentaria.mateapp.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zentaria.mateapp.R;
import com.zentaria.mateapp.bean.http.response.JDShopAddrResult;

import java.util.List;

public class JDShopAddrAdapter extends RecyclerView.Adapter<JDShopAddrAdapter.ViewHolder> {

    /**
     * The caller's list is kept by reference, and getItemCount reads its size directly.
     */
    private List<JDShopAddrResult.GetAddrsResponseBean.ResultBean.DataBean> mList;

    /**
     * Fixed at construction. A different selection needs a new adapter or a rebuild, since no
     * setter changes it.
     */
    private int mChooseId;

    public JDShopAddrAdapter(List<JDShopAddrResult.GetAddrsResponseBean.ResultBean.DataBean> jdResult, int chooseId) {
        mList = jdResult;
        this.mChooseId = chooseId;
    }

    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        mItemClickListener = itemClickListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.voice_shop_addr_item, parent, false);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        final JDShopAddrResult.GetAddrsResponseBean.ResultBean.DataBean addrItemBean = mList.get(position);
        holder.nameText.setText(addrItemBean.getName());
        holder.telText.setText(addrItemBean.getMobile());
        holder.addrText.setText(addrItemBean.getFull_address());
        // Exactly one row shows the icon when the ids are unique. With no match, every icon is
        // hidden. The else branch also clears the icon on recycled holders.
        if (mChooseId == addrItemBean.getId()) {
            holder.imageView.setVisibility(View.VISIBLE);
        } else {
            holder.imageView.setVisibility(View.GONE);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read from the holder at click time, while the bean is the one
                // captured at bind time. After a move without a rebind, the two can refer to
                // different rows.
                int position = holder.getAdapterPosition();
                mItemClickListener.onItemClick(v, position, addrItemBean);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        View itemView;
        TextView nameText;
        TextView telText;
        TextView addrText;
        ImageView imageView;

        public ViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            nameText = (TextView) itemView.findViewById(R.id.voice_shop_addr_item_name);
            telText = (TextView) itemView.findViewById(R.id.voice_shop_addr_item_tel);
            addrText = (TextView) itemView.findViewById(R.id.voice_shop_addr_item_addr);
            imageView = (ImageView) itemView.findViewById(R.id.voice_shop_addr_item_icon);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position, JDShopAddrResult.GetAddrsResponseBean.ResultBean.DataBean addrItemBean);
    }

    /**
     * Stays null until setOnItemClickListener is called. Row clicks call it without a null check.
     */
    private OnItemClickListener mItemClickListener;

}
