/*
 * Adapts a list of dance names to RecyclerView rows, each with a tappable main area and three
 * buttons. Rows are inflated from one layout, and the holder binds all four click targets to
 * itself. A tap on the main area goes to the full listener and then to the default listener. Each
 * button goes only to the full listener. Both listeners are optional and set after construction
 * through separate setters.
 */
package com.zentaria.mateapp.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.zentaria.mateapp.R;

import java.util.List;

public class DanceListAdapter extends RecyclerView.Adapter<DanceListAdapter.DanceHolder>{
    private static final String TAG = DanceListAdapter.class.getSimpleName();

    /**
     * The caller's list is kept by reference, not copied, and may be null. Changes the caller
     * makes to it appear once the adapter is notified.
     */
    private List<String> danceList;
    private Context context;

    public DanceListAdapter(List<String> danceList, Context context) {
        this.danceList = danceList;
        this.context = context;
    }

    @Override
    public DanceHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates with the parent for layout params but does not attach, since RecyclerView
        // attaches the row itself.
        View view = LayoutInflater.from(context).inflate(R.layout.item_recycle, parent, false);
        return new DanceHolder(view);
    }

    @Override
    public void onBindViewHolder(DanceHolder holder, int position) {
        String danceName = danceList.get(position);
        Log.i(TAG, "item: " + danceName);
        holder.textView.setText(danceName);
    }



    @Override
    public int getItemCount() {
        // A null list is treated as empty so the RecyclerView shows no rows instead of failing.
        return danceList == null ? 0 : danceList.size();
    }

    /**
     * Inner (non-static) class so that onClick can reach the adapter's listener fields, which may
     * be replaced at any time through the setters.
     */
    class DanceHolder extends RecyclerView.ViewHolder implements View.OnClickListener{

        private View view;
        private TextView textView;
        private Button btnChangeName, btnEditDance, btnDeleteDance;

        DanceHolder(View itemView) {
            super(itemView);

            // The holder itself handles clicks on the row body and on the three buttons, and
            // onClick dispatches on the view id.
            view = itemView.findViewById(R.id.layout_dance_main);
            view.setOnClickListener(this);

            textView = (TextView) itemView.findViewById(R.id.tv_dance_name);
            btnChangeName = (Button) itemView.findViewById(R.id.btn_change_name);
            btnEditDance = (Button) itemView.findViewById(R.id.btn_edit_dance);
            btnDeleteDance = (Button) itemView.findViewById(R.id.btn_delete_dance);
            btnChangeName.setOnClickListener(this);
            btnEditDance.setOnClickListener(this);
            btnDeleteDance.setOnClickListener(this);


        }

        @Override
        public void onClick(View v) {
            // getAdapterPosition is read at click time rather than captured at bind time, so it
            // follows later moves. It can be NO_POSITION (-1) while a change is still pending
            // layout.
            switch (v.getId()) {
                case R.id.layout_dance_main:
                    Log.i(TAG, "onClick() start dance, position = " + getAdapterPosition());
                    // The full listener is notified before the default one. Either, both or
                    // neither may be set, and each is null-checked on its own.
                    if (listener != null) {
                        listener.onItemClick(v, getAdapterPosition());
                    }
                    if (mDefaultListener != null) {
                        mDefaultListener.onItemClick(v, getAdapterPosition());
                    }
                    break;

                // The three buttons reach only the full listener; the default listener has no
                // methods for them.
                case R.id.btn_change_name:
                    Log.i(TAG, "onClick() change dance name, position = " + getAdapterPosition());
                    if (listener != null) listener.editName(getAdapterPosition());
                    break;

                case R.id.btn_edit_dance:
                    Log.i(TAG, "onClick() edit dance name, position = " + getAdapterPosition());
                    if (listener != null) listener.editAction(getAdapterPosition());
                    break;

                case R.id.btn_delete_dance:
                    Log.i(TAG, "onClick() delete dance, position = " + getAdapterPosition());
                    if (listener != null) listener.delete(getAdapterPosition());
                    break;
            }
        }
    }


    public interface DefaultDanceListener {
        void onItemClick(View v, int position);
    }

    /**
     * Extends the default interface, so one object can serve both roles. If it is also passed to
     * setDefaultDanceListener, it receives a row click twice.
     */
    public interface DanceItemClickListener extends DefaultDanceListener{
        void editName(int position);
        void editAction(int position);
        void delete(int position);
    }

    /**
     * Both start null, and every dispatch in onClick checks for null before calling.
     */
    private DefaultDanceListener mDefaultListener;
    private DanceItemClickListener listener;


    public void setDefaultDanceListener(DefaultDanceListener defaultDanceListener) {
        this.mDefaultListener = defaultDanceListener;
    }

    public void setOnDanceItemClickListener(DanceItemClickListener listener) {
        this.listener = listener;
    }


}
