/*
 * Runs a keyword address search and returns the address the user picks to the fragment that opened
 * this screen. onCreateView reads a LatLng and a city from the arguments. It attaches a list
 * adapter only when the LatLng is present. The submit button hides the keyboard and starts a
 * suggestion search for the typed keyword in that city. Results are copied into mapAddrBeanList,
 * which the adapter also holds, and the adapter is then told to refresh. Tapping a row sends its
 * address and coordinates to the target fragment and pops the back stack. The action bar is hidden
 * while this view exists and shown again in onDestroyView.
 */
package com.zentaria.mateapp.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.sug.OnGetSuggestionResultListener;
import com.baidu.mapapi.search.sug.SuggestionResult;
import com.baidu.mapapi.search.sug.SuggestionSearch;
import com.baidu.mapapi.search.sug.SuggestionSearchOption;
import com.zentaria.mateapp.R;
import com.zentaria.mateapp.bean.MapAddrBean;
import com.zentaria.mateapp.ui.activity.MineAppInfoActivity;
import com.zentaria.mateapp.ui.adapter.MapSearchAddrAdapter;
import com.zentaria.mateapp.util.NetworkUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class BaiduMapSearchFragment extends BaseFragment<MineAppInfoActivity> {
    private static final String TAG = BaiduMapSearchFragment.class.getSimpleName();
    @BindView(R.id.baidu_map_search_return_layout)
    LinearLayout baidu_map_search_return_layout;
    @BindView(R.id.baidu_map_search_edit)
    EditText baidu_map_search_edit;
    @BindView(R.id.baidu_map_search_submit)
    LinearLayout baidu_map_search_submit;
    @BindView(R.id.baidu_map_search_recycler_view)
    RecyclerView baidu_map_search_recycler_view;

    /**
     * Set only from the fragment arguments; when it is null no adapter is attached, so search
     * results are still collected into the list but never shown.
     */
    private LatLng mLatLng;
    private String mCity;
    private String address;
    private double latitude;
    private double longitude;
    /**
     * The adapter holds this same list by reference, so results must be cleared and added in
     * place; assigning a new list would leave the adapter showing the old one.
     */
    private List<MapAddrBean> mapAddrBeanList = new ArrayList<>();
    private MapSearchAddrAdapter mapSearchAddrAdapter;
    /**
     * Null until the first submit; each later submit destroys the current instance and replaces
     * it.
     */
    private SuggestionSearch mSuggestionSearch = null;

    @OnClick(R.id.baidu_map_search_return_layout)
    void searchReturn() {
        mActivity.onBackPressed();
    }

    @OnClick(R.id.baidu_map_search_submit)
    void searchSubmit() {
        String mKeyword = baidu_map_search_edit.getText().toString();
        // Hiding the keyboard first leaves the result list uncovered while suggestions load.
        hideKeyboard(getView());
        setmSuggestionSearch(mKeyword, mCity);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View viewSearch = inflater.inflate(R.layout.fragment_baidu_map_search, container, false);
        // requireNonNull turns a host without a support action bar into an immediate
        // NullPointerException.
        Objects.requireNonNull(mActivity.getSupportActionBar()).hide();
        ButterKnife.bind(this, viewSearch);

        getMsgLatLng();

        if (mLatLng != null) {
            LinearLayoutManager mLayoutManager = new LinearLayoutManager(mActivity);
            baidu_map_search_recycler_view.setLayoutManager(mLayoutManager);
            mapSearchAddrAdapter = new MapSearchAddrAdapter(mapAddrBeanList, mLatLng);
            mapSearchAddrAdapter.setOnItemClickListener(new MapSearchAddrAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(MapAddrBean mapAddrBean) {
                    // Without network the tap only shows a toast and the search screen stays open.
                    if (NetworkUtil.isNetworkAvailable(mActivity)) {

                        address = mapAddrBean.getAddress();
                        latitude = mapAddrBean.getLatitude();
                        longitude = mapAddrBean.getLongitude();

                        if (getTargetFragment() == null) {
                            Log.i(TAG, "onItemClick: getTargetFragment() == null");
                        } else {
                            Intent intent = new Intent();
                            intent.putExtra("address", address);
                            intent.putExtra("latitude", latitude);
                            intent.putExtra("longitude", longitude);

                            // The result goes straight to the target fragment's onActivityResult
                            // with result code 1 and the extras "address", "latitude" and
                            // "longitude", so the receiver has to match code 1.
                            getTargetFragment().onActivityResult(getTargetRequestCode(), 1, intent);

                            // Popping the back stack closes this search screen once the result has
                            // been delivered.
                            mActivity.getSupportFragmentManager().popBackStack();
                        }

                    } else {
                        Toast.makeText(mActivity, getString(R.string.network_instability), Toast.LENGTH_SHORT).show();
                    }
                }
            });
            baidu_map_search_recycler_view.setAdapter(mapSearchAddrAdapter);
        }

        return viewSearch;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        try {
            // Wrapped in try because mSuggestionSearch is still null when no search was ever
            // submitted; the resulting NullPointerException is caught and printed.
            mSuggestionSearch.destroy();
        } catch (Exception e) {
            e.printStackTrace();
        }
        hideKeyboard(getView());
        Objects.requireNonNull(mActivity.getSupportActionBar()).show();
    }

    /**
     * Hides the soft keyboard for v's window; v must be non-null because its context supplies the
     * input method service.
     */
    public void hideKeyboard(View v) {
        InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Activity.INPUT_METHOD_SERVICE);
        if (imm.isActive()) {
            imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
        }
    }

    private void getMsgLatLng() {

        Bundle bundle = getArguments();
        if (bundle != null) {
            // The keys "latLngMsg" (a parcelable LatLng) and "city" are what the creator of this
            // fragment must supply; without arguments both fields stay null.
            mLatLng = bundle.getParcelable("latLngMsg");
            mCity = bundle.getString("city");

            Log.d(TAG, "getMsgLatLng: " + mLatLng);
        }

    }

    private void setmSuggestionSearch(String mKeyword, String mCity) {

        // Destroying the previous instance first means a second submit does not leave an older
        // SuggestionSearch alive alongside the new one.
        if (mSuggestionSearch != null) {
            mSuggestionSearch.destroy();
        }
        mSuggestionSearch = SuggestionSearch.newInstance();
        OnGetSuggestionResultListener listener = new OnGetSuggestionResultListener() {
            public void onGetSuggestionResult(SuggestionResult res) {
                // A null result or a null suggestion list only shows a toast and keeps the
                // previous rows on screen.
                if (res == null || res.getAllSuggestions() == null) {
                    Toast.makeText(mActivity, getString(R.string.baidu_map_toast_no_result), Toast.LENGTH_SHORT).show();
                    return;
                }
                if (mapAddrBeanList != null) {
                    mapAddrBeanList.clear();
                }
                for (SuggestionResult.SuggestionInfo info : res.getAllSuggestions()) {
                    // Suggestions missing a key, district or point are skipped, so 5 suggestions
                    // with 2 lacking pt give 3 rows, and the list can end up empty.
                    if (info.key != null && info.district != null && info.pt != null) {
                        Log.d(TAG, "onGetSuggestionResult: key" + info.key);
                        Log.d(TAG, "onGetSuggestionResult: district" + info.district);
                        Log.d(TAG, "onGetSuggestionResult: pt" + info.pt.latitude);

                        MapAddrBean mapAddrBean = new MapAddrBean();
                        mapAddrBean.setAddress(info.key);
                        // The district is stored as the name and the key as the address, and the
                        // address is what a row tap later returns.
                        mapAddrBean.setName(info.district);
                        mapAddrBean.setLatitude(info.pt.latitude);
                        mapAddrBean.setLongitude(info.pt.longitude);
                        mapAddrBeanList.add(mapAddrBean);
                    }
                }
                if (mapSearchAddrAdapter != null) {
                    mapSearchAddrAdapter.notifyDataSetChanged();
                }
            }
        };
        mSuggestionSearch.setOnGetSuggestionResultListener(listener);
        mSuggestionSearch.requestSuggestion((new SuggestionSearchOption())
                .keyword(mKeyword).city(mCity));
    }
}
