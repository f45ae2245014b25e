/*
 * Lists address search results, each with name, region and the straight-line distance from a
 * reference point given to the constructor. The Baidu map SDK's DistanceUtil gives that distance
 * in metres, and the bind step turns it into text as whole metres or as kilometres with one
 * decimal. A click on a row passes its bean to the registered listener.
 */
package com.zentaria.mateapp.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;
import com.zentaria.mateapp.R;
import com.zentaria.mateapp.bean.MapAddrBean;

import java.util.List;

public class MapSearchAddrAdapter extends RecyclerView.Adapter<MapSearchAddrAdapter.ViewHolder> {

    private List<MapAddrBean> mMapBeanList;
    /**
     * Reference point for every distance. No method here changes it after construction.
     */
    private LatLng mLatLng;

    public class ViewHolder extends RecyclerView.ViewHolder {
        View itemView;
        TextView addressText;
        TextView regionText;
        TextView distanceText;

        public ViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            addressText = itemView.findViewById(R.id.map_search_item_address);
            regionText = itemView.findViewById(R.id.map_search_item_region);
            distanceText = itemView.findViewById(R.id.map_search_item_distance);
        }
    }

    public MapSearchAddrAdapter(List<MapAddrBean> mapBeanList, LatLng latLng){
        mMapBeanList = mapBeanList;
        mLatLng = latLng;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.fragment_baidu_map_search_item,parent,false);
        final ViewHolder holder = new ViewHolder(view);

        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final MapAddrBean mapAddrBean = mMapBeanList.get(position);
        holder.addressText.setText(mapAddrBean.getAddress());
        holder.regionText.setText(mapAddrBean.getName());


            LatLng latLng = new LatLng(mapAddrBean.getLatitude(),mapAddrBean.getLongitude());
        // String.valueOf on the double gives text such as "1234.56", which the next step cuts at
        // the first dot.
        String distance = String.valueOf(DistanceUtil.getDistance(mLatLng,latLng));
        // Whole metres below 1 km, otherwise kilometres with one decimal digit
        distance = distance.substring(0,distance.indexOf("."));
        // Fewer than four integer digits means under 1000 m, e.g. "856" is shown as "856m".
        if(distance.length() < 4){
            distance = distance +"m";
            holder.distanceText.setText(distance);
        }else {
            // The digits before the last three become the kilometres and the first of those three
            // becomes the decimal, truncating, e.g. "12345" gives "12" + "." + "3" = "12.3km".
            distance = distance.substring(0,distance.length()-3)+ "." + distance.substring(distance.length()-3).substring(0,1);
            distance = distance +"km";
            holder.distanceText.setText(distance);
        }

        // The bean captured at bind time is passed on. A listener must be registered first, since
        // it is called without a null check.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mItemClickListener.onItemClick(mapAddrBean);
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
        void onItemClick(MapAddrBean mapAddrBean);
    }

}
