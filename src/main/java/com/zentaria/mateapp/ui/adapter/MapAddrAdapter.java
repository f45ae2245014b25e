/*
 * Lists map addresses with their region name. The address text is red when an entry's tag flag is
 * set and dark grey otherwise. Each bind installs a click handler that passes the row view, the
 * bound position and that position's bean to the listener registered through
 * setOnItemClickListener.
 */
package com.zentaria.mateapp.ui.adapter;

import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zentaria.mateapp.R;
import com.zentaria.mateapp.bean.MapAddrBean;

import java.util.List;

public class MapAddrAdapter extends RecyclerView.Adapter<MapAddrAdapter.ViewHolder> {

    private List<MapAddrBean> mMapBeanList;

    public class ViewHolder extends RecyclerView.ViewHolder {
        View itemView;
        TextView addressText;
        TextView regionText;

        public ViewHolder(View itemView) {
            super(itemView);
            // Holds the same view as the inherited itemView field, which this field hides.
            this.itemView = itemView;
            addressText = itemView.findViewById(R.id.map_item_address);
            regionText = itemView.findViewById(R.id.map_item_region);
        }

    }

    public MapAddrAdapter(List<MapAddrBean> mapBeanList){
        mMapBeanList = mapBeanList;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.fragment_baidu_map_item,parent,false);
        final ViewHolder holder = new ViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int tempPos) {
        MapAddrBean mapAddrMsgBean = mMapBeanList.get(tempPos);
        holder.addressText.setText(mapAddrMsgBean.getAddress());
        holder.regionText.setText(mapAddrMsgBean.getName());
        // The colour is set in both branches, so a reused row never keeps the colour of its
        // earlier entry.
        if(mMapBeanList.get(tempPos).isTag()){
            holder.addressText.setTextColor(Color.parseColor("#F74051"));
        }else{
            holder.addressText.setTextColor(Color.parseColor("#232323"));
        }

        // The position captured at bind time is used on click, so rows must be rebound after
        // inserts or removals before it. A listener must be registered before any click, since it
        // is called without a null check.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mItemClickListener.onItemClick(v,tempPos, mMapBeanList.get(tempPos));
            }
        });

    }

    @Override
    public int getItemCount() {
        return mMapBeanList.size();
    }

    private OnItemClickListener mItemClickListener;
    public void setOnItemClickListener(OnItemClickListener itemClickListener){
        mItemClickListener = itemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position, MapAddrBean mapAddrBean);

    }

}
