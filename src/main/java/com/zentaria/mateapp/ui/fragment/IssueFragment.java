/*
 * Runs the feedback screen: the user picks an issue class from a wheel dialog, types up to 150
 * characters and attaches up to five photos, shown in a grid that ends with an add tile.
 * mPhotoList holds the photo paths followed by the IMG_ADD_TAG sentinel, and the same list backs
 * the grid adapter, so every edit is followed by refreshAdapter. On commit, if photos are
 * attached, ImageMoreUploadUtil uploads them on a worker thread and reports through uploadSuccess
 * or uploadFail. The returned links then go into a CommitIssueRequest, which is posted as JSON
 * with Retrofit. With no photos, the request is posted straight away.
 */
package com.zentaria.mateapp.ui.fragment;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ClipData;
import android.content.ContentUris;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bigkoo.pickerview.adapter.ArrayWheelAdapter;
import com.contrarywind.listener.OnItemSelectedListener;
import com.contrarywind.view.WheelView;
import com.zentaria.mateapp.R;
import com.zentaria.mateapp.bean.UserManager;
import com.zentaria.mateapp.bean.http.request.CommitIssueRequest;
import com.zentaria.mateapp.ui.activity.MineSettingDetailActivity;
import com.zentaria.mateapp.ui.adapter.IssuePhotoAdapter;
import com.zentaria.mateapp.util.DialogUtil;
import com.zentaria.mateapp.util.ImageMoreUploadUtil;
import com.zentaria.mateapp.util.NetworkUtil;
import com.zentaria.mateapp.util.RetrofitUtil;
import com.zentaria.mateapp.util.ToastUtil;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import okhttp3.ResponseBody;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class IssueFragment extends BaseFragment<MineSettingDetailActivity> implements
        ImageMoreUploadUtil.UpLoadImageState {
    private static final String TAG = "IssueFragment";

    /**
     * Counts the add tile too, so a full list of 6 holds five photos plus the sentinel.
     */
    private static final int IMG_COUNT = 6;
    /**
     * Request codes handed to DialogUtil; onActivityResult dispatches only on TAKE_PHOTO and
     * CHOOSE_PHOTO.
     */
    public static final int TAKE_PHOTO = 3;
    public static final int CHOOSE_PHOTO = 4;
    public static final int ISSUE_RESULT = 2;
    private static final int EDIT_MAX_NUM = 150;
    /**
     * Sentinel kept as the last entry of mPhotoList; the grid item equal to it is treated as the
     * add tile.
     */
    private static final String IMG_ADD_TAG = "tag";
    @BindView(R.id.issue_layout_class)
    RelativeLayout classRelativeLayout;
    @BindView(R.id.issue_type)
    TextView typeText;
    @BindView(R.id.issue_comment_content)
    EditText contentEditText;
    @BindView(R.id.issue_comment_content_count)
    TextView countTextView;
    @BindView(R.id.issue_add_photo)
    GridView photoGridView;
    @BindView(R.id.issue_commit)
    Button commitButton;

    /**
     * Pending wheel choice, reset each time the dialog opens and copied to typeText and issueClass
     * only when the user confirms.
     */
    private String itemType;
    private int itemTypeIndex;
    /** The class whose name the label shows; 0 until the user confirms one. */
    private int issueClass;

    private RetrofitUtil retrofitUtil;

    /**
     * Photo paths followed by the sentinel, shared with mAdapter; for example, two photos give [a,
     * b, "tag"].
     */
    private List<String> mPhotoList;
    private IssuePhotoAdapter mAdapter;
    /**
     * Projected list size: 1 after initData, and the planned total when checking a multi-pick.
     */
    private int mPathSize;
    private ToastUtil mGToast;
    /**
     * Set when the add tile opens the picker dialog, and read again by addPhoto to rebuild the
     * camera file's path.
     */
    private String mTimeStamp;
    private ProgressDialog mProgressDialog;
    /**
     * The running upload, kept so the back key and onDestroyView can stop it.
     */
    ImageMoreUploadUtil uploadUtil;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        Log.i(TAG, "onCreateView: ");
        View view = inflater.inflate(R.layout.fragment_mine_info_issue, container, false);
        // Binding must come before initData and the watcher, which both use the bound views.
        ButterKnife.bind(this, view);
        mActivity.getToolbarTitle().setText(getString(R.string.mine_issue_text));
        retrofitUtil = new RetrofitUtil();
        initData();
        initProgressDialog();
        contentEditText.addTextChangedListener(watcher);
        return view;
    }

    private void initProgressDialog() {
        mProgressDialog = new ProgressDialog(mActivity);
        mProgressDialog.setTitle("正在上传...");
        mProgressDialog.setCanceledOnTouchOutside(false);
        mProgressDialog.setOnKeyListener(onKeyListener);
    }

    @Override
    public void onPause() {
        super.onPause();
        Log.i(TAG, "onPause: ");
        // requireNonNull throws if the fragment has no view at this point.
        hideKeyboard(Objects.requireNonNull(getView()));

    }

    @OnClick({R.id.issue_layout_class, R.id.issue_commit})
    void issueOnClick(View view) {
        switch (view.getId()) {
            case R.id.issue_layout_class:
                setDialog();
                break;
            case R.id.issue_commit:
                if (!NetworkUtil.isNetworkAvailable(mActivity)) {
                    mGToast = new ToastUtil(mActivity, R.layout.toast_center, getString(R.string.network_instability));
                    mGToast.show();
                    return;
                }
                // A size above 1 means at least one photo besides the sentinel; photos are
                // uploaded first and the request is sent from uploadSuccess, while with none the
                // request goes out with no views.
                if (mPhotoList.size() > 1) {
                    fileUpload();
                } else {
                    setRetrofitUtil(null);

                }
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.d(TAG, "onActivityResult: ");
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results and other request codes change nothing.
        switch (requestCode) {
            case TAKE_PHOTO:
                if (resultCode == Activity.RESULT_OK) {
                    Log.i(TAG, "onActivityResult: RESULT_OK");
                    // Any RESULT_OK adds the expected file path; the file itself is not checked.
                    addPhoto();
                } else {
                    Log.i(TAG, "onActivityResult: return ");
                    //返回无图片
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

    @Override
    public void uploadSuccess(List<String> paths) {
        // When the fragment is not resumed, the progress dialog stays open and nothing is
        // submitted.
        if (isResumed()) {
            mProgressDialog.dismiss();
            commitIssue(paths);
        }
    }

    @Override
    public void uploadFail() {
        // Called on an upload thread, and perhaps after the user left; a toast needs the main thread.
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mProgressDialog != null && mProgressDialog.isShowing()) {
                    mProgressDialog.dismiss();
                }
                mGToast = new ToastUtil(mActivity, R.layout.toast_center, mActivity.getString(R.string.issue_toast_fail));
                mGToast.show(1000);
            }
        });
    }

    private void initData() {
        // The list is created only once, so when the view is rebuilt the photos picked earlier
        // survive and the new adapter wraps the same list.
        if (mPhotoList == null) {
            mPhotoList = new ArrayList<>();
            mPhotoList.add(IMG_ADD_TAG);
            mPathSize = mPhotoList.size();
        }
        mAdapter = new IssuePhotoAdapter(mPhotoList, getContext());
        photoGridView.setAdapter(mAdapter);
        photoGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only the add tile reacts here; taps on photos do nothing.
                if (mPhotoList.get(position).equals(IMG_ADD_TAG)) {
                    // Below 6 there is room for at least one more photo; at 6 (five photos plus
                    // the tile) the user gets the overload toast instead.
                    if (mPhotoList.size() < IMG_COUNT) {
                        mTimeStamp = String.valueOf(System.currentTimeMillis());
                        new DialogUtil(mActivity).DialogModifyImage(TAKE_PHOTO, CHOOSE_PHOTO, ISSUE_RESULT, mTimeStamp);
                    } else {
                        mGToast = new ToastUtil(mActivity, R.layout.toast_center, getString(R.string.issue_toast_overload));
                        mGToast.show();
                    }
                }

            }
        });
        mAdapter.setOnItemClickListener(new IssuePhotoAdapter.OnItemClickListener() {
            @Override
            public void onItemCheckBox(int index) {
                // Removes the checked entry by its position in the shared list.
                mPhotoList.remove(index);
                refreshAdapter();
            }
        });
    }

    /**
     * The adapter wraps mPhotoList itself, so notifying it is enough to show list edits.
     */
    private void refreshAdapter() {
        if (mPhotoList == null) {
            mPhotoList = new ArrayList<>();
        }
        if (mAdapter == null) {
            mAdapter = new IssuePhotoAdapter(mPhotoList, mActivity);
        }
        mAdapter.notifyDataSetChanged();
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    private void handleImageOnKitKat(Intent data) {
        List<String> imagePathList = new ArrayList<>();
        // A single pick arrives as getData; a multi-pick arrives as ClipData.
        if (data.getData() != null) {
            String imagePath = controlImagePath(data.getData());
            if (isAcceptedImage(imagePath)) {
                displayImageSingle(imagePath);
            }
        } else if (data.getClipData() != null) {
            ClipData clipData = data.getClipData();
            if (clipData != null) {
                for (int i = 0; i < clipData.getItemCount(); i++) {
                    Log.i(TAG, "handleImageOnKitKat: i = " + i + "clipData.getItemCount() = " + clipData.getItemCount());
                    ClipData.Item item = clipData.getItemAt(i);
                    Uri uri = item.getUri();
                    String imagePath = controlImagePath(uri);
                    // One unusable item ends the whole batch, so none of its images are added.
                    if (!isAcceptedImage(imagePath)) {
                        return;
                    }
                    imagePathList.add(imagePath);
                }
                // For example, [a, "tag"] (size 2) plus four picks gives 6, which is accepted;
                // five picks would give 7 and show the toast.
                mPathSize = mPhotoList.size() + imagePathList.size();
                if (mPathSize > IMG_COUNT) {
                    mGToast = new ToastUtil(mActivity, R.layout.toast_center, getString(R.string.issue_toast_overload));
                    mGToast.show();
                } else {
                    displayImagePlural(imagePathList);
                }
            }
        } else {
            Log.i(TAG, "handleImageOnKitKat: return null");
        }
    }

    private boolean isAcceptedImage(String imagePath) {
        // Any path containing ".gif" is refused with a toast; a null path is refused silently.
        if (imagePath != null && imagePath.contains(".gif")) {
            mGToast = new ToastUtil(mActivity, R.layout.toast_center, getString(R.string.issue_toast_error_format));
            mGToast.show();
            return false;
        }
        return imagePath != null;
    }

    /**
     * Turns a picked Uri into a file path, or returns null when its form is not handled.
     */
    private String controlImagePath(Uri uri) {
        String imagePath = null;
        if (DocumentsContract.isDocumentUri(mActivity, uri)) {
            String docId = DocumentsContract.getDocumentId(uri);
            if ("com.android.providers.media.documents".equals(Objects.requireNonNull(uri).getAuthority())) {
                // A media document id such as "image:42" yields row id "42".
                String id = docId.split(":")[1];
                String selection = MediaStore.Images.Media._ID + "=" + id;
                imagePath = getImagePath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, selection);
            } else if ("com.android.providers.downloads.documents".equals(uri.getAuthority())) {
                // Newer systems name a download by its path ("raw:/...") or by another provider's id
                // ("msf:12"); only a plain number is a row of public_downloads.
                if (docId.startsWith("raw:")) {
                    // For example, "raw:/sdcard/a.jpg" becomes "/sdcard/a.jpg"; ids that are
                    // neither raw nor digits leave the path null.
                    imagePath = docId.substring(4);
                } else if (TextUtils.isDigitsOnly(docId)) {
                    Uri contentUri = ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"), Long.valueOf(docId));
                    imagePath = getImagePath(contentUri, null);
                }
            }
        } else if ("content".equalsIgnoreCase(Objects.requireNonNull(uri).getScheme())) {
            // A plain content Uri is resolved through the resolver's DATA column; a file Uri
            // already carries the path.
            imagePath = getImagePath(uri, null);
        } else if ("file".equalsIgnoreCase(uri.getScheme())) {
            imagePath = uri.getPath();
        }
        return imagePath;
    }

    private String getImagePath(Uri uri, String selection) {
        String path = null;
        // Reads the DATA column of the first row; with no cursor or no rows the result is null.
        Cursor cursor = mActivity.getContentResolver().query(uri, null, selection, null, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                path = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
            }
            cursor.close();
        }
        return path;
    }

    private void displayImageSingle(String imagePath) {
        if (imagePath != null) {
            // A full list gets nothing added, and removeItem leaves it unchanged.
            if (mPhotoList.size() == IMG_COUNT) {
                removeItem();
                refreshAdapter();
            } else {
                // Swaps the sentinel for the new path: [a, "tag"] becomes [a, b, "tag"].
                removeItem();
                mPhotoList.add(imagePath);
                mPhotoList.add(IMG_ADD_TAG);
                refreshAdapter();
            }
        } else {
            Log.i(TAG, "displayImageSingle: " + getString(R.string.mine_setting_detail_toast_image_error));
        }
    }

    private void displayImagePlural(List<String> imagePathList) {
        if (imagePathList != null) {
            // Same flow as displayImageSingle; the batch size was already checked against
            // IMG_COUNT by the caller.
            if (mPhotoList.size() == IMG_COUNT) {
                removeItem();
                refreshAdapter();
            } else {
                removeItem();
                mPhotoList.addAll(imagePathList);
                mPhotoList.add(IMG_ADD_TAG);
                refreshAdapter();
            }
        } else {
            Log.i(TAG, "displayImagePlural: " + getString(R.string.mine_setting_detail_toast_image_error));
        }
    }

    private void addPhoto() {
        // Same name pattern as the camera capture request, built from mTimeStamp inside the
        // external cache dir.
        String photoPath = mActivity.getExternalCacheDir() + "/" + mTimeStamp + "issue_image.jpg";

        if (mPhotoList.size() == IMG_COUNT) {
            removeItem();
            refreshAdapter();
        } else {
            removeItem();
            mPhotoList.add(photoPath);
            mPhotoList.add(IMG_ADD_TAG);
            refreshAdapter();
        }
    }

    private void removeItem() {
        // Drops the last entry, normally the sentinel: [a, "tag"] becomes [a]; a full list of 6 or
        // an empty list is left alone.
        if (mPhotoList.size() != IMG_COUNT && mPhotoList.size() != 0) {
            mPhotoList.remove(mPhotoList.size() - 1);
        }
    }

    private void setDialog() {
        // Reset on every opening, so confirming with no selection event gives the first type and
        // class 1.
        itemType = getString(R.string.issue_type_one);
        itemTypeIndex = 1;
        hideKeyboard(Objects.requireNonNull(getView()));

        View dialogView = mActivity.getLayoutInflater().inflate(R.layout.dialog_issue_type, null);
        AlertDialog finalDialog = new AlertDialog.Builder(mActivity, R.style.AlertDialog)
                .setView(dialogView).create();
        finalDialog.show();

        Window window = finalDialog.getWindow();
        // Shows the dialog as a full-width sheet pinned to the bottom of the screen.
        Objects.requireNonNull(window).setGravity(Gravity.BOTTOM);
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(layoutParams);


        WheelView wheelView = dialogView.findViewById(R.id.issue_wheel_view);
        wheelView.setCyclic(false);
        wheelView.setLineSpacingMultiplier(2.5f);
        final List<String> optionsItems = new ArrayList<>();
        optionsItems.add(getString(R.string.issue_type_one));
        optionsItems.add(getString(R.string.issue_type_two));
        optionsItems.add(getString(R.string.issue_type_three));
        optionsItems.add(getString(R.string.issue_type_four));
        optionsItems.add(getString(R.string.issue_type_five));
        wheelView.setAdapter(new ArrayWheelAdapter<>(optionsItems));
        wheelView.setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                // The wheel index starts at 0 while classes start at 1; for example, the third row
                // gives class 3.
                itemTypeIndex = index + 1;
                Log.i(TAG, "onItemSelected: itemTypeIndex = " + itemTypeIndex);
                itemType = optionsItems.get(index);
            }
        });
        final TextView cancelClick = dialogView.findViewById(R.id.issue_type_cancel);
        TextView commitClick = dialogView.findViewById(R.id.issue_type_commit);
        cancelClick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finalDialog.dismiss();
            }
        });
        commitClick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only confirm changes the saved class; cancel keeps the previous one, or 0 if
                // none was chosen.
                typeText.setText(itemType);
                issueClass = itemTypeIndex;
                finalDialog.dismiss();
            }
        });
    }

    private void hideKeyboard(View view) {
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm.isActive()) {
            imm.hideSoftInputFromWindow(view.getApplicationWindowToken(), 0);
        }
    }

    private DialogInterface.OnKeyListener onKeyListener = new DialogInterface.OnKeyListener() {
        @Override
        public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent keyEvent) {
            // Back pressed on the progress dialog stops the upload; returning false lets the
            // dialog still handle the key.
            if (keyCode == KeyEvent.KEYCODE_BACK && keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
                Log.d(TAG, "onKey: ...............");
                if (uploadUtil != null) {
                    uploadUtil.forceStop();
                }
            }
            return false;
        }
    };

    public void fileUpload() {
        if (!NetworkUtil.isNetworkAvailable(mActivity)) {
            mGToast = new ToastUtil(mActivity, R.layout.toast_center, getString(R.string.network_instability));
            mGToast.show();
            return;
        }

        // The text is checked before uploading, so no photos are sent for an empty issue.
        if (contentEditText.getText().length() > 0) {
            mProgressDialog.show();
            uploadUtil = new ImageMoreUploadUtil();
            uploadUtil.setUpLoadImageState(this);
            // The upload runs off the calling thread, and an InterruptedException is only printed.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        uploadUtil.execute("http://file.app-server.example:8856/JLAppServer/imageV3.do?", mPhotoList);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }).start();
        } else {
            mGToast = new ToastUtil(mActivity, R.layout.toast_center, getString(R.string.issue_toast_null));
            mGToast.show(2000);
        }
    }

    TextWatcher watcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int i, int i1, int i2) {
            Log.i(TAG, "beforeTextChanged: " + s.toString());
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            Log.i(TAG, "onTextChanged: " + s.toString());
        }

        @Override
        public void afterTextChanged(Editable editable) {
            Log.i(TAG, "afterTextChanged: " + editable.toString());
            // Cuts the text to 150 characters; the delete calls this watcher again, and on that
            // pass the length is 150, so it stops there.
            if (editable.length() > EDIT_MAX_NUM) {
                editable.delete(EDIT_MAX_NUM, editable.length());
            }
            // For example, pasting 160 characters leaves 150 and shows "150".
            String text = "" + editable.length();
            countTextView.setText(text);
        }
    };

    private void commitIssue(List<String> paths) {
        List<CommitIssueRequest.IssueViewBean> beans = new ArrayList<>();
        // Turns each uploaded link into a view entry with class 0, in the order the links were
        // returned.
        for (int i = 0; i < paths.size(); i++) {
            CommitIssueRequest.IssueViewBean viewBean = new CommitIssueRequest.IssueViewBean();
            viewBean.setViewClass(0);
            Log.i(TAG, "commitIssue: path = " + paths.get(i));
            viewBean.setViewLink(paths.get(i));
            beans.add(viewBean);
        }
        setRetrofitUtil(beans);

    }

    private void setRetrofitUtil(List<CommitIssueRequest.IssueViewBean> beans) {
        // Checked again here because the no-photo path reaches this method directly from the
        // click.
        if (contentEditText.getText().length() == 0) {
            mGToast = new ToastUtil(mActivity, R.layout.toast_center, getString(R.string.issue_toast_null));
            mGToast.show(1000);
        } else {
            CommitIssueRequest request = new CommitIssueRequest();
            request.setUserId(UserManager.getInstance().getUserId(mActivity));
            request.setIssueClass(issueClass);
            request.setIssueContent(contentEditText.getText().toString());
            // Without photos, the request's view list is left as CommitIssueRequest sets it.
            if (beans != null)
                request.setIssueView(beans);
            Gson gson = new Gson();
            String paramsJson = gson.toJson(request);
            Log.i(TAG, "commitIssue: params = " + paramsJson);
            retrofitUtil.getAppUrl("http://qmate.app-server.example:8986/Qmate/")
                    .setCommitIssue(retrofitUtil.getRequestBody(paramsJson))
                    .enqueue(new Callback<ResponseBody>() {
                        @Override
                        public void onResponse(@NonNull Call<ResponseBody> call, @NonNull Response<ResponseBody> response) {
                            String json;
                            try {
                                // A null body, non-JSON text or a missing "statuscode" key lands
                                // in the catch, which only prints and shows no toast.
                                json = Objects.requireNonNull(response.body()).string();
                                JSONObject jsonObject = new JSONObject(json);
                                String statusCode = jsonObject.getString("statuscode");
                                // "0" means accepted: a toast is shown and the screen closes
                                // through onBackPressed; any other code shows the failure toast.
                                if (statusCode.equals("0")) {
                                    mGToast = new ToastUtil(mActivity, R.layout.toast_center, getString(R.string.issue_toast_success));
                                    mGToast.show(2000);
                                    mActivity.onBackPressed();
                                } else {
                                    mGToast = new ToastUtil(mActivity, R.layout.toast_center, getString(R.string.issue_toast_fail));
                                    mGToast.show(1000);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onFailure(@NonNull Call<ResponseBody> call, @NonNull Throwable t) {
                            mGToast = new ToastUtil(mActivity, R.layout.toast_center, mActivity.getString(R.string.issue_toast_fail));
                            mGToast.show(1000);
                        }
                    });
        }

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops an upload still running when the view goes away.
        if (uploadUtil != null)
            uploadUtil.forceStop();
    }
}
