/*
 * Shows the user's saved delivery addresses in a RecyclerView and lets the user add, edit, delete
 * and pick a default address. findAddress fetches the list from the server after the view is
 * inflated, converts each returned entry into a bean in mBeanList (the list given to the adapter)
 * and moves the default entry to the front. Item clicks toggle a set-default panel, while delete
 * controls go through a confirmation dialog. Set-default and delete each fetch a timestamp first,
 * then post a JSON request, and change mBeanList only when the server answers statuscode 0. The
 * subtitle text (管理 or 完成) serves as the edit-mode state and is mirrored in the static sEditMode.
 */
package com.zentaria.mateapp.ui.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zentaria.mateapp.R;
import com.zentaria.mateapp.bean.MeiTuanAddrMsgBean;
import com.zentaria.mateapp.bean.UserManager;
import com.zentaria.mateapp.bean.http.request.GetTimeStampRequest;
import com.zentaria.mateapp.bean.http.request.MeiTuanDeleteAddrRequest;
import com.zentaria.mateapp.bean.http.request.MeiTuanSetDefaultRequest;
import com.zentaria.mateapp.bean.http.request.MeiTuanStateRequest;
import com.zentaria.mateapp.bean.http.response.MeiTuanRessult;
import com.zentaria.mateapp.ui.activity.MineAppInfoActivity;
import com.zentaria.mateapp.ui.adapter.MeiTuanAddrAdapter;
import com.zentaria.mateapp.util.DialogUtil;
import com.zentaria.mateapp.util.NetworkUtil;
import com.zentaria.mateapp.util.RetrofitUtil;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import okhttp3.ResponseBody;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MeiTuanAddrFragment extends BaseFragment<MineAppInfoActivity>{
    private static final String TAG = "MeiTuanAddrFragment";
    @BindView(R.id.meituan_null_addr_image)
    ImageView meituan_null_addr_image;
    @BindView(R.id.meituan_add_addr_button)
    Button meituan_add_addr_button;
    @BindView(R.id.meituan_recycler_view)
    RecyclerView meituan_recycler_view;
    private RetrofitUtil retrofitUtil;
    private String userId;
    private MeiTuanAddrAdapter meiTuanAddrAdapter;
    /**
     * Raw server entries, replaced by each find response and only read while building mBeanList.
     */
    private List<MeiTuanRessult.StatusdataBean> mAddrList;
    /**
     * Backing list for the adapter; every change is followed by notifyDataSetChanged. After a load
     * or a successful set-default, index 0 holds the default address.
     */
    private List<MeiTuanAddrMsgBean>  mBeanList;
    /**
     * choosePos and chooseDel remember the last row clicked for set-default and for delete so that
     * row can be reset on the next click; mBeforId is the id of the current default, sent as the
     * previous id when a new default is set.
     */
    private int choosePos, mBeforId, chooseDel;
    /**
     * True until the first item click and the first delete-layout event, which have no earlier row
     * to reset.
     */
    private boolean isFirst = true, isDelFist = true;


    /**
     * Mirrors the subtitle: true while it shows 完成 (edit mode). Being static it is one value for
     * every instance, and onCreateView resets it to false.
     */
    public static boolean sEditMode;
    /**
     * 添加美团收货地址
     */
    @OnClick(R.id.meituan_add_addr_button)
    void addAddress() {
        // At most five addresses: with 5 or more entries in mBeanList a limit toast shows instead
        // of the input screen. Before findAddress's response arrives mBeanList is empty, so an
        // early tap always passes.
        int addressCount = mBeanList.size();
        if (addressCount <5){
            // Replaces this fragment in the activity container and pushes it on the back stack so
            // Back returns to the list.
            mActivity.getSupportFragmentManager().beginTransaction()
                    .replace(R.id.mine_app_info_frame, new MeiTuanInputAddrFragment(), null)
                    .addToBackStack(null).commit();
        }else {
            Toast.makeText(mActivity,getString(R.string.meituan_address_toast_limit),Toast.LENGTH_SHORT).show();
        }

    }


    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_meituan_addr, container, false);
        ButterKnife.bind(this, view);
        mActivity.getToolbarTitle().setText(getString(R.string.meituan_address_title));
        // Both lists are created before findAddress runs, so its callback has lists to clear and
        // fill, and mBeanList exists when the adapter is constructed below.
        retrofitUtil = new RetrofitUtil();
        mAddrList = new ArrayList<>();
        mBeanList = new ArrayList<>();
        /**
         * 设置完成旁边管理字样
         */
        mActivity.getSubTitle().setText("管理");
        // Each new view starts in normal mode, matching the 管理 subtitle set just above.
        sEditMode = false;
        // The request is asynchronous, so its response arrives after this method has created and
        // set the adapter that the callback notifies.
        findAddress();
        LinearLayoutManager manager = new LinearLayoutManager(mActivity);
        meituan_recycler_view.setLayoutManager(manager);
        meiTuanAddrAdapter= new MeiTuanAddrAdapter(mBeanList);
        meiTuanAddrAdapter.setOnItemClickListener(new MeiTuanAddrAdapter.OnItemClickListener() {
            @Override
            public void onItemCilck(View viewLayout, int position, int id) {
                // The set-default panel inside the clicked row; it is toggled below and given its
                // click listener.
                View relativeLayout = viewLayout.findViewById(R.id.meituan_set_default);
                /**
                 * 设置默认对一个item进行操作时在对个item进行标记
                 */
                if (isFirst) {
                    isFirst = false;
                } else {
                    if (choosePos != position && choosePos < mBeanList.size()) {
                        View lastView = meituan_recycler_view.getLayoutManager().findViewByPosition(choosePos);
                        if (lastView != null) {
                            LinearLayout linearLayout = lastView.findViewById(R.id.meituan_linear_layout);
                            linearLayout.setBackgroundColor(Color.parseColor("#FFFFFF"));
                            CardView cardView = lastView.findViewById(R.id.meituan_set_default);
                            cardView.setVisibility(View.GONE);
                        }
                    }
                }
                choosePos = position;

                /**
                 *
                 * 设置默认 item布局的点击事件
                 */
                if(mActivity.getSubTitle().getText() == "管理"){
                    if (relativeLayout.getVisibility() == View.VISIBLE) {
                        relativeLayout.setVisibility(View.GONE);
                        viewLayout.setBackgroundColor(Color.parseColor("#FFFFFF"));
                    } else {
                        relativeLayout.setVisibility(View.VISIBLE);
                        viewLayout.setBackgroundColor(Color.parseColor("#EEEEEE"));
                    }
                }else {
                    relativeLayout.setVisibility(View.GONE);
                    viewLayout.setBackgroundColor(Color.parseColor("#FFFFFF"));
                }

                /**
                 *
                 * 设置默认按钮的点击事件
                 */
                relativeLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        setDefault(mBeforId,id,position,v,viewLayout);
                    }
                });

            }
            /**
             *
             * 美团地址管理界面item编辑事件
             */
            @Override
            public void onItemEdit(View view, MeiTuanAddrMsgBean meiTuanAddrMsgBean) {
                // Copies each field out of the clicked bean; intentClick builds a fresh bean from
                // these values for the edit screen.
                int addrId = meiTuanAddrMsgBean.getAddressId();
                String addrName = meiTuanAddrMsgBean.getName();
                int addrSex = meiTuanAddrMsgBean.getSex();
                String addrTel = meiTuanAddrMsgBean.getPhoto();
                String addrDesc = meiTuanAddrMsgBean.getUserCommunity().getText();
                String addrlat = meiTuanAddrMsgBean.getUserCommunity().getLatitude();
                String addrlng = meiTuanAddrMsgBean.getUserCommunity().getLongitude();
                String addrFloor = meiTuanAddrMsgBean.getFloor();
                boolean addrApply = meiTuanAddrMsgBean.getAddressApply();

                intentClick(addrId,addrName,addrSex,addrTel,addrDesc,addrlat,addrlng,addrFloor,addrApply);
            }
            /**
             *
             * 管理界面中item的删除取消操作
             */
            @Override
            public void onItemImageDelete(View viewlayout, int position) {
                // Same pattern as item clicks: after the first call, the previously chosen row, if
                // still in range and laid out, gets its delete and edit icons back and its delete
                // layout hidden. Unlike the item click, this reset also runs when the same
                // position is chosen again.
                if (isDelFist) {
                    isDelFist = false;
                } else {
                    if (chooseDel < mBeanList.size()) {
                        View lastView = meituan_recycler_view.getLayoutManager().findViewByPosition(chooseDel);
                        if (lastView != null) {
                            ImageView deleteImage  = lastView.findViewById(R.id.meituan_delete_image);
                            ImageView editImage = lastView.findViewById(R.id.meituan_edit_iamge);
                            RelativeLayout layout = lastView.findViewById(R.id.meituan_delete_layout);
                            deleteImage.setVisibility(View.VISIBLE);
                            editImage.setVisibility(View.VISIBLE);
                            layout.setVisibility(View.GONE);
                        }
                    }
                }
                chooseDel = position;
            }

            /**
             *
             * 美团地址管理界面item删除事件，弹出确认对话框
             */
            @Override
            public void onItemdelete(View view, int position, int id) {
                // setDeleteAddress runs only when DialogUtil calls deleteAddress on the listener
                // set below.
                DialogUtil dialogUtil = new DialogUtil(mActivity);
                dialogUtil.DialogMeiTuanAddrDelete();
                dialogUtil.setDeleteAddrListener(new DialogUtil.DeleteAddrListener() {
                    @Override
                    public void deleteAddress() {
                        setDeleteAddress(position,id);
                    }
                });
            }
        });
        meituan_recycler_view.setAdapter(meiTuanAddrAdapter);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        /**
         * 设置管理/完成事件监听
         */
        mActivity.getSubTitle().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The subtitle switches modes only when at least one address is loaded; with an
                // empty list, taps do nothing.
                if (mBeanList.size() > 0){
                    subTitle();
                }
            }
        });

    }

    /**
     *
     *事件监听函数实现 实现管理和完成事件
     */
    public void subTitle() {

        // Flips 管理 (normal) to 完成 (edit) or back, keeps sEditMode in step and rebinds all rows
        // with notifyDataSetChanged. Any other subtitle text leaves everything unchanged.
        if(mActivity.getSubTitle().getText() == "管理"){
            mActivity.getSubTitle().setText("完成");
            sEditMode = true;
            meiTuanAddrAdapter.notifyDataSetChanged();
        }else if(mActivity.getSubTitle().getText() == "完成"){
            mActivity.getSubTitle().setText("管理");
            sEditMode = false;
            meiTuanAddrAdapter.notifyDataSetChanged();
        }
    }

    /**
     * @param addrId    地址id
     * @param addrName  收货人
     * @param addrSex   收货人性别
     * @param addrTel   收货人电话
     * @param addrDesc  收货人地址
     * @param addrlat   纬度
     * @param addrlng   经度
     * @param addrFloor 楼层及门牌号
     * @param addrApply 是否默认地址
     *                  打开美团地址编辑界面
     */
    public void intentClick(int addrId, String addrName, int addrSex, String addrTel, String addrDesc, String addrlat, String addrlng, String addrFloor, boolean addrApply) {
        // Packs the values into a new Parcelable bean that is passed to the edit fragment as its
        // arguments under the key editMsg.
        MeiTuanAddrMsgBean editBean = new MeiTuanAddrMsgBean();
        MeiTuanAddrMsgBean.UserCommunityBean userCommunityBean = new MeiTuanAddrMsgBean.UserCommunityBean();
        editBean.setAddressId(addrId);
        editBean.setName(addrName);
        editBean.setSex(addrSex);
        userCommunityBean.setText(addrDesc);
        userCommunityBean.setLatitude(addrlat);
        userCommunityBean.setLongitude(addrlng);
        editBean.setUserCommunity(userCommunityBean);
        editBean.setFloor(addrFloor);
        editBean.setPhoto(addrTel);
        editBean.setAddressApply(addrApply);
        Bundle bundle = new Bundle();
        bundle.putParcelable("editMsg",editBean);

        MeiTuanEditFragment editFragment = new MeiTuanEditFragment();
        editFragment.setArguments(bundle);
        // Swapped in like the input screen, with a back-stack entry so Back returns here.
        mActivity.getSupportFragmentManager().beginTransaction()
                .replace(R.id.mine_app_info_frame, editFragment, null)
                .addToBackStack(null).commit();
    }


    /**
     * 获得所有收货地址列表
     * 查找美团保存收货地址列表
     */
    private void findAddress() {
        // userId is read on every call and captured by the request built in the timestamp
        // callback.
        userId = UserManager.getInstance().getUserId(mActivity);
        // Offline: a toast shows and nothing is fetched, so the list and placeholder stay as they
        // are.
        if(!NetworkUtil.isNetworkAvailable(mActivity)){
            Toast.makeText(mActivity, getString(R.string.network_instability),
                    Toast.LENGTH_SHORT).show();
        }else{
            if (mAddrList!= null){
                mAddrList.clear();
            }
            // Each request in this class first gets a server timestamp through GetTimeStampRequest
            // and is built only inside that callback.
            new GetTimeStampRequest(getActivity(), new GetTimeStampRequest.TimeStampListener() {
                @Override
                public void onTimeStampGet(long timeStamp) {

                    MeiTuanStateRequest meiTuanStateRequest = new MeiTuanStateRequest();
                    meiTuanStateRequest.setTimestamp(timeStamp);
                    meiTuanStateRequest.setUserId(userId);
                    Gson gson = new Gson();
                    // The request body is the Gson JSON of the request bean carrying the timestamp
                    // and userId.
                    String paramsJson = gson.toJson(meiTuanStateRequest);
                    Log.d(TAG,"meiTuanStateRequest =" + paramsJson);
                    String baseUrl = "http://server.example:8986/app/";
                    Call<ResponseBody> call = retrofitUtil.getAppUrl(baseUrl)
                            .getMeiTuanFindAddress(retrofitUtil.getRequestBody(paramsJson));
                    call.enqueue(new Callback<ResponseBody>() {
                        @Override
                        public void onResponse(@NonNull Call<ResponseBody> call,
                                               @NonNull Response<ResponseBody> response) {
                            // Any failure while reading or parsing, such as a null body or invalid
                            // JSON, is caught and only printed, leaving the screen as it was. A
                            // reply without a statusdata key is ignored as well.
                            try {
                                String result = Objects.requireNonNull(response.body()).string();
                                Log.d(TAG, "onResponse: " + result);
                                JSONObject responseJson = new JSONObject(result);
                                if (responseJson.has("statusdata")){
                                    MeiTuanRessult meiTuanRessult = gson.fromJson(result,MeiTuanRessult.class);
                                    mAddrList = meiTuanRessult.getStatusdata();
                                    if(mAddrList!= null ){
                                        // defaultIndex and mBeforId end up from the last entry
                                        // whose addressApply is true. If none is marked,
                                        // defaultIndex stays 0 and mBeforId keeps its earlier
                                        // value.
                                        int defaultIndex = 0;
                                        for (int i = 0;i < mAddrList.size(); i++){
                                            MeiTuanAddrMsgBean addrBean = new MeiTuanAddrMsgBean();
                                            MeiTuanAddrMsgBean.UserCommunityBean userCommunityBean = new MeiTuanAddrMsgBean.UserCommunityBean();
                                            addrBean.setAddressId(mAddrList.get(i).getAddressId());
                                            addrBean.setName(mAddrList.get(i).getUserName());
                                            addrBean.setSex(mAddrList.get(i).getUserSex());
                                            userCommunityBean.setText(mAddrList.get(i).getUserCommunity().getText());
                                            userCommunityBean.setLatitude(mAddrList.get(i).getUserCommunity().getLatitude());
                                            userCommunityBean.setLongitude(mAddrList.get(i).getUserCommunity().getLongitude());
                                            addrBean.setUserCommunity(userCommunityBean);
                                            addrBean.setFloor(mAddrList.get(i).getUserFloor());
                                            addrBean.setPhoto(mAddrList.get(i).getUserTel());
                                            addrBean.setAddressApply(mAddrList.get(i).isAddressApply());
                                            if (addrBean.getAddressApply()){
                                                defaultIndex = i;
                                                mBeforId = addrBean.getAddressId();
                                            }
                                            // Beans are appended to mBeanList; findAddress clears
                                            // only mAddrList, not mBeanList.
                                            mBeanList.add(addrBean);
                                        }
                                        // Moves the default to the front. For example, with
                                        // entries [a0, a1, d, a3] and defaultIndex 2, add(0, d)
                                        // gives [d, a0, a1, d, a3], and remove(3) drops the old
                                        // copy, giving [d, a0, a1, a3]. Index 0 needs no move.
                                        if (defaultIndex != 0) {
                                            mBeanList.add(0, mBeanList.get(defaultIndex));
                                            mBeanList.remove(defaultIndex + 1);
                                        }

                                        // An empty result shows the placeholder and hides the
                                        // RecyclerView. A non-empty one hides the placeholder, but
                                        // this branch does not set the RecyclerView visible.
                                        if (mAddrList.size() == 0) {
                                            meituan_null_addr_image.setVisibility(View.VISIBLE);
                                            meituan_recycler_view.setVisibility(View.GONE);
                                        } else {
                                            meituan_null_addr_image.setVisibility(View.GONE);
                                        }

                                        meiTuanAddrAdapter.notifyDataSetChanged();
                                        // The add button is made clickable once a list has been
                                        // received.
                                        meituan_add_addr_button.setClickable(true);
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onFailure(@NonNull Call<ResponseBody> call, @NonNull Throwable t) {
                            // Network or transport failure only shows a toast; the list is left
                            // unchanged.
                            Toast.makeText(mActivity, mActivity.getString(R.string.network_instability), Toast.LENGTH_SHORT).show();
                        }
                    });

                }
            });
        }

    }

    /**
     *
     * @param mBeforId       美团原来默认地址id
     * @param afterId        要设置默认地址id
     * @param position       设置默认按钮点击位置
     * @param buttonView     设置默认按钮view
     * @param viewlayout     设置默认按钮点击item布局view
     * 设置默认地址
     */
    private void setDefault(int mBeforId, int afterId, int position, View buttonView, View viewlayout) {
        // Offline: only a toast is shown and the default is not changed.
        if(!NetworkUtil.isNetworkAvailable(mActivity)){
            Toast.makeText(mActivity, getString(R.string.network_instability),
                    Toast.LENGTH_SHORT).show();
        }else{
            new GetTimeStampRequest(getActivity(), new GetTimeStampRequest.TimeStampListener() {
                @Override
                public void onTimeStampGet(long timeStamp) {
                    MeiTuanSetDefaultRequest setDefaultRequest = new MeiTuanSetDefaultRequest();
                    setDefaultRequest.setTimestamp(timeStamp);
                    // beforId is the parameter, the default as of the panel tap, not the field;
                    // afterId is the tapped row's address id.
                    setDefaultRequest.setBeforId(mBeforId);
                    setDefaultRequest.setAfterId(afterId);
                    Gson gson = new Gson();
                    String paramsJson = gson.toJson(setDefaultRequest);
                    String baseUrl = "http://server.example:8986/app/";
                    Call<ResponseBody> call = retrofitUtil.getAppUrl(baseUrl)
                            .setMeiTuanDefault(retrofitUtil.getRequestBody(paramsJson));
                    call.enqueue(new Callback<ResponseBody>() {
                        @Override
                        public void onResponse(@NonNull Call<ResponseBody> call,
                                               @NonNull Response<ResponseBody> response) {
                            try {

                                String result = Objects.requireNonNull(response.body()).string();
                                Log.d(TAG, "onResponse: " + result);
                                JSONObject responseJson = new JSONObject(result);
                                String status = responseJson.getString("statuscode");
                                // On statuscode 0 the chosen row moves to index 0 the same way
                                // findAddress moves the default. For example, position 2 in [a, b,
                                // c]: add(0, c) gives [c, a, b, c], then remove(3) gives [c, a,
                                // b]. Any other status leaves the list unchanged without a
                                // message.
                                if (status.equals("0")) {
                                    mBeanList.add(0, mBeanList.get(position));
                                    mBeanList.remove(position + 1);
                                    meiTuanAddrAdapter.notifyDataSetChanged();
                                    // The panel is hidden and the row turned white so the old
                                    // panel state does not stay on that view.
                                    buttonView.setVisibility(View.GONE);
                                    viewlayout.setBackgroundColor(Color.parseColor("#FFFFFF"));
                                    // Qualified with the class name because the parameter shadows
                                    // the field; the next set-default sends this id as the
                                    // previous default.
                                    MeiTuanAddrFragment.this.mBeforId = afterId;
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onFailure(@NonNull Call<ResponseBody> call, @NonNull Throwable t) {
                            Toast.makeText(mActivity, mActivity.getString(R.string.network_instability), Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            });
        }
    }

    /**
     * @param position   取消点击位置
     * @param mId        取消地址id
     *                   取消保存美团收货地址
     */
    private void setDeleteAddress( int position, int mId) {
        // Offline: a toast shows and the address stays in the list.
        if(!NetworkUtil.isNetworkAvailable(mActivity)){
            Toast.makeText(mActivity, getString(R.string.network_instability),
                    Toast.LENGTH_SHORT).show();
        }else{
            new GetTimeStampRequest(getActivity(), new GetTimeStampRequest.TimeStampListener() {
                @Override
                public void onTimeStampGet(long timeStamp) {
                    MeiTuanDeleteAddrRequest deleteAddrRequest = new MeiTuanDeleteAddrRequest();
                    deleteAddrRequest.setTimestamp(timeStamp);
                    deleteAddrRequest.setId(mId);
                    Gson gson = new Gson();
                    String paramsJson = gson.toJson(deleteAddrRequest);
                    String baseUrl = "http://server.example:8986/app/";
                    Call<ResponseBody> call = retrofitUtil.getAppUrl(baseUrl)
                            .setMeiTuanDeleteAddress(retrofitUtil.getRequestBody(paramsJson));
                    call.enqueue(new Callback<ResponseBody>() {
                        @Override
                        public void onResponse(@NonNull Call<ResponseBody> call,
                                               @NonNull Response<ResponseBody> response) {
                            try {

                                String result = Objects.requireNonNull(response.body()).string();
                                Log.d(TAG, "onResponse: " + result);
                                JSONObject responseJson = new JSONObject(result);
                                String status = responseJson.getString("statuscode");
                                if (status.equals("0")) {
                                    // Removes by the position captured when the delete was
                                    // requested. When this empties the list, the placeholder shows
                                    // and the RecyclerView is hidden.
                                    mBeanList.remove(position);
                                    meiTuanAddrAdapter.notifyDataSetChanged();
                                    if(mBeanList.size() == 0){
                                        meituan_null_addr_image.setVisibility(View.VISIBLE);
                                        meituan_recycler_view.setVisibility(View.GONE);
                                    }
                                }else {
                                    // A non-zero statuscode keeps the row and shows the
                                    // delete-failed toast.
                                    Toast.makeText(mActivity,mActivity.getString(R.string.meituan_address_toast_delete_fail),Toast.LENGTH_SHORT).show();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onFailure(@NonNull Call<ResponseBody> call, @NonNull Throwable t) {
                            // Transport failure reuses the delete-failed message rather than the
                            // network message used elsewhere.
                            Toast.makeText(mActivity,mActivity.getString(R.string.meituan_address_toast_delete_fail),Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            });
        }
    }

}
