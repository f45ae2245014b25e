/*
 * Runs the user's settings screen. It shows the avatar, nickname and app version, and has entries
 * for renaming, contact, feedback, update and logout. On creation it asks the version server for
 * the latest release, compares that with the installed version, and shows a badge when the
 * server's version is higher. It also binds the download service, so the update dialog can be
 * given its binder. A new avatar comes either from the camera file or from a picked image, which
 * `onActivityResult` resolves to a file path. A worker thread uploads the file, then the returned
 * thumbnail URL is posted to the user server and, on success, saved locally and shown.
 */
package com.zentaria.mateapp.ui.fragment;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ComponentName;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.IBinder;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.zentaria.mateapp.R;
import com.zentaria.mateapp.bean.UserManager;
import com.zentaria.mateapp.bean.http.response.MineHeadPicResult;
import com.zentaria.mateapp.model.service.DownloadService;
import com.zentaria.mateapp.ui.activity.MineSettingDetailActivity;
import com.zentaria.mateapp.util.DialogUtil;
import com.zentaria.mateapp.util.ImageUploadUtil;
import com.zentaria.mateapp.util.NetworkUtil;
import com.zentaria.mateapp.util.RetrofitUtil;
import com.google.gson.Gson;

import java.io.File;
import java.net.SocketTimeoutException;
import java.util.Objects;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MineSettingDetailFragment extends BaseFragment<MineSettingDetailActivity> {

    private static final String TAG = MineSettingDetailFragment.class.getSimpleName();

    /**
     * Set by `newInstance` and cleared in `onDestroy`.
     */
    @SuppressLint("StaticFieldLeak")
    private static MineSettingDetailFragment mineSettingDetailFragment;

    /**
     * Holds the result of `compareversionCode(server, installed)`. Above 0 means the server has a
     * newer version. It stays 0 until the server reply arrives, so a click before then shows the
     * "already newest" dialog.
     */
    private Integer UPDATE_IMAGE = 0;

    @BindView(R.id.my_name)
    TextView tv_userName;

    @BindView(R.id.mine_btn_exit)
    TextView btn_exit;

    @BindView(R.id.mine_info_round_view)
    ImageView userRoundView;

    @BindView(R.id.mine_layout_issue)
    RelativeLayout layout_issue;

    @BindView(R.id.mine_layout_VersionUpdate)
    RelativeLayout layout_update;

    @BindView(R.id.mine_layout_contact)
    RelativeLayout layout_contact;

    @BindView(R.id.imageView_alpha)
    ImageView imageViewAlpha;

    @BindView(R.id.image_oval)
    ImageView image_oval;

    @BindView(R.id.mine_version_information)
    TextView mine_version_information;

    @BindView(R.id.my_modify_name_layout)
    LinearLayout modifyUserName;

    /**
     * The camera and picker request codes are handed to the avatar dialog and matched again in
     * `onActivityResult`.
     */
    public static final int TAKE_PHOTO = 1;

    public static final int CHOOSE_PHOTO = 2;

    public static final int DETAIL_RESULT = 1;

    /**
     * These are static fields filled by the version-server reply. `versionName`, `updateContent`
     * and `url` feed the update dialog.
     */
    private static String versionCode, updateContent, versionName,url;

    /**
     * Holds the stored avatar URL. It is read in `onCreateView` and logged in `onResume`.
     */
    private String mImageUrl = "";

    private String mAppversionName;

    private PackageInfo packageInfo;

    private RetrofitUtil retrofitUtil;

    public static MineSettingDetailFragment newInstance() {
        mineSettingDetailFragment = new MineSettingDetailFragment();
        Bundle args = new Bundle();
        mineSettingDetailFragment.setArguments(args);
        return mineSettingDetailFragment;
    }

    @OnClick(R.id.my_modify_name_layout)
    void modifyName(){
        mActivity.setFragment(new MineModifyNameFragment(), "modifyName", true);
    }

    @OnClick(R.id.mine_info_round_view)
    void modifyImage() {
        DialogUtil dialogUtil = new DialogUtil(mActivity);
        // Opens the camera-or-gallery choice. The result comes back through `onActivityResult`
        // with `TAKE_PHOTO` or `CHOOSE_PHOTO`.
        dialogUtil.DialogModifyImage(TAKE_PHOTO,CHOOSE_PHOTO, DETAIL_RESULT,"");
    }

    @OnClick(R.id.mine_layout_contact)
    void toContact() {
        mActivity.setFragment(new ContactFragment(), "contact", true);
    }

    @OnClick(R.id.mine_layout_issue)
    void toIssue() {
        mActivity.setFragment(new IssueFragment(), "issue", true);
    }

    @OnClick(R.id.mine_layout_VersionUpdate)
    void versionUpdate() {
        // The update dialog gets the download binder and the server's release data only when the
        // server's version compares higher.
        if (UPDATE_IMAGE > 0){
            DialogUtil dialogUtil = new DialogUtil(mActivity);
            dialogUtil.DialogUpdateVersion(downloadBinder,updateContent,versionName,url);
        } else {
            DialogUtil dialogUtil = new DialogUtil(mActivity);
            dialogUtil.DialogNewestVersion(mAppversionName);
        }
    }

    @OnClick(R.id.mine_btn_exit)
    void exit() {
        DialogUtil dialogUtil = new DialogUtil(mActivity);
        dialogUtil.DialogExitAccount();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_mine_info, container, false);
        ButterKnife.bind(this,view);
        mImageUrl = UserManager.getInstance().getUserImageUrl(mActivity);
        mActivity.getToolbarTitle().setText(UserManager.getInstance().getNickName(mActivity));
        try {
            packageInfo = mActivity.getPackageManager().getPackageInfo(mActivity.getPackageName(), PackageManager.GET_CONFIGURATIONS);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // The installed version name is shown on screen and compared later against the server's
        // version.
        mAppversionName = packageInfo.versionName;
        String text = getString(R.string.mine_setting_detail_set_text)+ mAppversionName ;
        mine_version_information.setText(text);
        // The version request builds its own `RetrofitUtil`, so it does not depend on the field
        // assigned on the next line.
        getServerVersion();
        retrofitUtil = new RetrofitUtil();
        Intent bindIntent = new Intent(mActivity, DownloadService.class);
        // Binding is asynchronous. `downloadBinder` stays null until `onServiceConnected` runs.
        // The unbind in `onDestroy` pairs with this call.
        mActivity.bindService(bindIntent, connection, Context.BIND_AUTO_CREATE);
        if (ContextCompat.checkSelfPermission(mActivity, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED){
            // Request code 1 is the one `onRequestPermissionsResult` checks.
            requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},1);
        }
        // A stored URL equal to the bare image-host prefix, with no file part after it, is treated
        // as "no picture", so the default icons are shown.
        if (mImageUrl.equals("http://files.example:8314/")) {
            userRoundView.setImageResource(R.mipmap.default_icon);
            imageViewAlpha.setImageResource(R.mipmap.default_alpha_icon);
        } else {
            // The second image view holds the same picture at half opacity.
            imageViewAlpha.setAlpha(0.5f);
            Glide.with(this).load(mImageUrl).into(userRoundView);
            Glide.with(this).load(mImageUrl).into(imageViewAlpha);
        }
        return view;
    }

    @Override
    public void onResume() {
        Log.d(TAG, "onResume: ");
        super.onResume();
        // The nickname is refreshed on every resume, so a name saved by the rename screen shows up
        // when the user returns.
        String strNickName = UserManager.getInstance().getNickName(mActivity);
        tv_userName.setText(strNickName);
        Log.d(TAG, "onResume() mImageUrl"+mImageUrl);
        Log.d(TAG, "onResume() strNickName"+strNickName);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.d(TAG, "onDestroy: ");
        if (mineSettingDetailFragment != null) {
            mineSettingDetailFragment = null;
        }
        // Unbinds the connection bound in `onCreateView`.
        mActivity.unbindService(connection);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode == 1){
            // If storage access is refused, the activity closes. An empty result array, such as a
            // cancelled request, leaves the screen open.
            if (grantResults.length > 0 && grantResults [0] != PackageManager.PERMISSION_GRANTED){
                mActivity.finish();
            }
        }
    }

    private DownloadService.DownloadBinder downloadBinder;

    /**
     * Only stores the binder. A disconnect leaves the last binder in place.
     */
    private ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
            downloadBinder = (DownloadService.DownloadBinder) iBinder;
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {

        }
    };

    /**
     * Runs after the server reply has set `versionName`. It stores the comparison result and shows
     * the red dot only when the server is ahead.
     */
    public void checkupdate(){
        UPDATE_IMAGE = compareversionCode(versionName,mAppversionName);
        if (UPDATE_IMAGE > 0){
            image_oval.setVisibility(View.VISIBLE);
        } else {
            image_oval.setVisibility(View.GONE);
        }
    }

    /** Compares dotted version strings; returns 1, 0 or -1. */
    public static int compareversionCode(String version1, String version2){
        if (version1.equals(version2)) {
            return 0;
        }
        String[] version1Split = version1.split("\\.");
        String[] version2Split = version2.split("\\.");
        int i = 0;
        int diff = 0;
        int minLength = Math.min(version1Split.length, version2Split.length);
        // `i` is declared outside the loop so the tail checks below start from where the
        // comparison stopped, which is `minLength` when all shared parts matched.
        for (; i<minLength; i++){
            diff = Integer.parseInt(version1Split[i]) - Integer.parseInt(version2Split[i]);
            if (diff != 0){
                break;
            }
        }
        if (diff !=0){
            return diff > 0 ? 1 : -1;
        } else {
            for (int j = i; j< version1Split.length; j++){
                if (Integer.parseInt(version1Split[j])>0){
                    return 1;
                }
            }
            for (int j = i; j<version2Split.length; j++){
                if (Integer.parseInt(version2Split[j])>0){
                    return -1;
                }
            }
            return 0;
        }
    }

    /**
     * Fetches the latest release info. A reply missing any of the four keys throws inside the try,
     * so `checkupdate` is skipped and the badge stays as it was.
     */
    public void getServerVersion(){
        RetrofitUtil retrofitUtil = new RetrofitUtil();
        retrofitUtil.getAppUrl("http://version.example:8986/App/").versionUpdate().enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(@NonNull Call<ResponseBody> call, @NonNull Response<ResponseBody> response) {
                try {
                    String result = Objects.requireNonNull(response.body()).string();
                    Log.d(TAG, "onResponse: "+result);
                    JSONObject json = new JSONObject(result);
                    versionCode = json.getString("versionCode");
                    Log.i(TAG, "onResponse: versionCode =" + versionCode);
                    updateContent = json.getString("updateContent");
                    versionName = json.getString("versionName");
                    url = json.getString("url");
                    checkupdate();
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


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.d(TAG, "onActivityResult: ");
        super.onActivityResult(requestCode, resultCode, data);
        // Only successful camera and picker results lead to an upload. Other codes and cancelled
        // results are ignored.
        switch (requestCode) {
            case TAKE_PHOTO:
                if (resultCode == Activity.RESULT_OK) {
                    Log.i(TAG, "onActivityResult: TAKE_PHOTO");
                    findPhoto();
                } else {
                    Log.i(TAG, "onActivityResult: return null");
                }
                break;
            case CHOOSE_PHOTO:
                if (resultCode == Activity.RESULT_OK) {
                    handleImageOnKitKat(data);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Uploads the file `head_image.jpg` in the external cache directory. Converting through
     * `Uri.fromFile` and `getPath` gives back that same file path.
     */
    private void findPhoto() {
        File file = new File(mActivity.getExternalCacheDir() + "/head_image.jpg");
        Log.d(TAG, "findPhoto: "+file);
        Uri uri = Uri.fromFile(file);
        Log.d(TAG, "findPhoto: uri "+uri);
        fileUpload(uri.getPath());
    }


    /**
     * Resolves a picked image `Uri` to a file path. There are three branches: media documents
     * (looked up by row id in `MediaStore`), download documents (looked up by numeric id), and
     * plain content or file URIs. Any other case leaves the path null, which shows the error
     * toast.
     */
    @TargetApi(19)
    private void handleImageOnKitKat(Intent data) {
        String imagePath = null;
        Uri uri = data.getData();
        if (DocumentsContract.isDocumentUri(mActivity, uri)) {
            String docId = DocumentsContract.getDocumentId(uri);
            if ("com.android.providers.media.documents".equals(Objects.requireNonNull(uri).getAuthority())) {
                // The document id has a type before the colon, and the part after it is used as
                // the `MediaStore` row id in the selection.
                String id = docId.split(":")[1];
                String selection = MediaStore.Images.Media._ID + "=" + id;
                imagePath = getImagePath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, selection);
            } else if ("com.android.providers.downloads.documents".equals(uri.getAuthority())) {
                // `Long.valueOf` throws `NumberFormatException` if the download document id is not
                // numeric.
                Uri contentUri = ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"), Long.valueOf(docId));
                imagePath = getImagePath(contentUri, null);
            }
        } else if ("content".equalsIgnoreCase(Objects.requireNonNull(uri).getScheme())) {
            imagePath = getImagePath(uri, null);
        } else if ("file".equalsIgnoreCase(uri.getScheme())) {
            imagePath = uri.getPath();
        }
        displayImage(imagePath);
    }


    /**
     * Returns the `DATA` column of the first matching row. The result is null when the query
     * returns no cursor or no rows, and the cursor is closed in both of those cases.
     */
    private String getImagePath(Uri uri, String selection) {
        String path = null;
        Cursor cursor = mActivity.getContentResolver().query(uri, null, selection, null, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                path = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
            }
            cursor.close();
        }
        return path;
    }

    private void displayImage(String imagePath) {
        if (imagePath != null) {
            fileUpload(imagePath);
        } else {
            Toast.makeText(mActivity, getString(R.string.mine_setting_detail_toast_image_error), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * The upload is blocking, so it runs on a new thread. The Runnable's fields are set when it is
     * created, on the calling thread, before `start()`.
     */
    public void fileUpload(final String path) {
        Log.d(TAG, "fileUpload: path = " + path);
        new Thread(new Runnable() {
            String urls = "http://files.example:8856/JLAppServer/imageV3.do?";
            File file = new File(path);
            String r = null;
            @Override
            public void run() {
                try {
                    r = ImageUploadUtil.postRawWithResult(urls, file);
                    Log.d(TAG, "run: r = "+r);
                    Gson gson = new Gson();
                    MineHeadPicResult mineHeadPicResult = gson.fromJson(r, MineHeadPicResult.class);
                    // Status 200 is treated as success. The thumbnail name from the reply is then
                    // registered with the user server.
                    if (mineHeadPicResult.getStatus() == 200) {
                        final String favicon = mineHeadPicResult.getJson().getThumbnail();
                        Log.d(TAG,"favicon"+favicon);
                        // This call is made from the worker thread. The request it enqueues
                        // reports back through its Retrofit callback.
                        updateUserPicUrl(favicon, path);
                    }else {
                        // Toasts must be shown on the main thread
                        mActivity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(mActivity, getString(R.string.mine_setting_detail_toast_upload_fail), Toast.LENGTH_SHORT).show();
                            }
                        });
                    }
                }catch (SocketTimeoutException e){
                    // upload timeouts are ignored
                }catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * Skips the request when `NetworkUtil` reports no network. Otherwise it posts tel, user id and
     * the full image URL (host prefix plus thumbnail) to the user server.
     */
    private void updateUserPicUrl(final String favicon, String path) {
        if (!NetworkUtil.isNetworkAvailable(mActivity)) {
            Toast.makeText(mActivity, getString(R.string.network_instability), Toast.LENGTH_SHORT).show();
        }else {
            JSONObject object = new JSONObject();
            try {
                object.put("tel", UserManager.getInstance().getAccount(mActivity));
                object.put("userId", UserManager.getInstance().getUserId(mActivity));
                object.put("Favicon", "http://files.example:8314/"+favicon);
                String params = String.valueOf(object);
                // `JSONObject.toString` escapes "/" as "\/", so the backslashes are stripped to
                // send the URL with plain slashes. Any other backslash in the values is removed as
                // well.
                params = params.replace("\\","");
                Log.d(TAG, "updateUserPicUrl: params"+params);
                retrofitUtil.getAppUrl("http://user.example:8890/AppInterface/User/").setUpdateUserPic(retrofitUtil.getRequestBody(params)).enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(@NonNull Call<ResponseBody> call, @NonNull Response<ResponseBody> response) {
                        try {
                            String result = Objects.requireNonNull(response.body()).string();
                            Log.d(TAG, "onResponse: "+result);
                            JSONObject jsonObject = new JSONObject(result);
                            String code = jsonObject.getString("code");
                            // Only code "0" saves the new URL and reloads both avatar views. Any
                            // other code keeps the old picture and shows the failure toast.
                            if (code.equals("0")) {
                                imageViewAlpha.setAlpha(0.5f);
                                Log.i(TAG, "onResponse: " + favicon);
                                String url_icon = "http://files.example:8314/" + favicon;
                                UserManager.getInstance().saveUserImageUrl(mActivity,url_icon);
                                // The URL is read back only for the log line below.
                                String userIconUrl = UserManager.getInstance().getUserImageUrl(mActivity);
                                Log.d(TAG, "onResponse: 成功"+userIconUrl);
                                Glide.with(mActivity).load(url_icon).into(imageViewAlpha);
                                Glide.with(mActivity).load(url_icon).into(userRoundView);
                            }else {
                                Toast.makeText(mActivity, getString(R.string.mine_setting_detail_toast_update_fail), Toast.LENGTH_SHORT).show();
                            }
                        } catch (Exception e1) {
                            e1.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(@NonNull Call<ResponseBody> call, @NonNull Throwable t) {
                        Toast.makeText(mActivity, getString(R.string.mine_setting_detail_toast_update_fail), Toast.LENGTH_SHORT).show();
                    }
                });
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
    }
}
