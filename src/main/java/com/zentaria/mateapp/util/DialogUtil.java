/*
 * Builds and shows the app's modal dialogs for one AppCompatActivity: quit and logout
 * confirmations, version-update prompts, purchase notices, a photo source picker, switch-off
 * confirmations for fragments, unbind and busy notices. Each public method inflates its own layout
 * and builds an AlertDialog with R.style.AlertDialog into the shared alertDialog field. It then
 * shows the dialog and wires button listeners that dismiss it and call back into the activity, a
 * passed fragment, a download binder or the DeleteAddrListener. The listeners read that field when
 * clicked, so they act on the dialog most recently created by this instance. The two logout paths
 * clear cached login data and reach LoginActivity in a fresh task.
 */
package com.zentaria.mateapp.util;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.zentaria.mateapp.MateApplication;
import com.zentaria.mateapp.R;
import com.zentaria.mateapp.bean.Constants;
import com.zentaria.mateapp.bean.UserManager;
import com.zentaria.mateapp.db.handler.AccountInfoHandler;
import com.zentaria.mateapp.iot.ApiConstants;
import com.zentaria.mateapp.iot.JDConstants;
import com.zentaria.mateapp.iot.auth.AuthAction;
import com.zentaria.mateapp.iot.uitls.SpUtils;
import com.zentaria.mateapp.model.cache.ACache;
import com.zentaria.mateapp.model.service.AnyChatCommunicationService;
import com.zentaria.mateapp.model.service.DownloadService;
import com.zentaria.mateapp.model.service.TencentCommunicationService;
import com.zentaria.mateapp.ui.activity.AddMyDanceActivity;
import com.zentaria.mateapp.ui.activity.LoginActivity;
import com.zentaria.mateapp.ui.fragment.JDHomeFragment;
import com.zentaria.mateapp.ui.fragment.JDShopMsgFragment;
import com.zentaria.mateapp.ui.fragment.MeiTuanFragment;
import com.zentaria.mateapp.ui.fragment.MineDeviceManagerFragment;
import com.zentaria.mateapp.ui.fragment.MineMallAppFragment;

import java.io.File;
import java.io.IOException;
import java.util.Objects;

public class DialogUtil {

    /**
     * Callback run by the confirm button of DialogMeiTuanAddrDelete. It must be set through
     * setDeleteAddrListener before that dialog is confirmed, because the listener calls it without
     * a null check.
     */
    public DeleteAddrListener mDeleteAddrListener;
    /**
     * Dialog most recently built by this helper. Every dialog method overwrites it, and dialogBusy
     * reads it to decide whether a dialog is already showing.
     */
    private AlertDialog alertDialog;
    /**
     * Host used to inflate layouts, build dialogs, start activities and services, request
     * permissions and receive activity results for the photo and album requests.
     */
    private AppCompatActivity activity;
    /**
     * One helper serves one host activity; the same instance can be reused for any of the dialogs
     * below.
     */
    public DialogUtil(AppCompatActivity activity) {
        this.activity = activity;
    }

    /**
     * Output location given to the camera by DialogModifyImage: a content URI on API 24 and later,
     * a file URI before that.
     */
    private Uri imageUri;

    public void setDeleteAddrListener(DeleteAddrListener deleteAddrListener) {
        mDeleteAddrListener = deleteAddrListener;
    }

    /**
     * Lets the host perform the actual address deletion once the user confirms it in
     * DialogMeiTuanAddrDelete.
     */
    public interface DeleteAddrListener {
        void deleteAddress();
    }


    /**
     * 退出APP吊起dialog
     */
    public void DialogExit() {
        View view = activity.getLayoutInflater().inflate(R.layout.dialog_quit, null);
        alertDialog = new AlertDialog.Builder(activity, R.style.AlertDialog)
                .setView(view).create();
        alertDialog.show();
        // Confirm dismisses the dialog before finishing the host, so the dialog window is closed
        // before its activity goes away; cancel only closes the dialog.
        Button sure = (Button) view.findViewById(R.id.button_dialog_quit);
        sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
                activity.finish();
            }
        });
        Button cancel = (Button) view.findViewById(R.id.button_dialog_cancel);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });
    }


    /**
     * 退出账号吊起dialog
     */
    public void DialogExitAccount() {
        // Reuses the quit layout with the same button ids and swaps only the prompt text.
        View view = activity.getLayoutInflater().inflate(R.layout.dialog_quit, null);
        TextView tv_dialog_quit = (TextView) view.findViewById(R.id.dialog_txt_content);
        tv_dialog_quit.setText("是否退出当前账号？");
        alertDialog = new AlertDialog.Builder(activity, R.style.AlertDialog)
                .setView(view).create();
        alertDialog.show();

        Button sure = (Button) view.findViewById(R.id.button_dialog_quit);
        // Confirm tears down the local session in a fixed order: caches and the account table
        // first, then the communication service, then login info, then the jump to the login
        // screen.
        sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //清空缓存信息
                ACache aCache = ACache.get(MateApplication.getInstance());
                // Clears the ACache store obtained from the application instance, and resets the
                // isBindXL flag so later reads see no binding.
                aCache.clear();
                //清空小乐绑定信息
                Constants.isBindXL = false;
                //清空表
                AccountInfoHandler.getInstance(activity).deleteAllData();
                //消失
                alertDialog.dismiss();

                //判读停止的哪种通讯服务
                if (Constants.sIsTencentCloud) {
                    // Constants.sIsTencentCloud selects which communication service is stopped in
                    // this branch.
                    Intent intent = new Intent(activity, TencentCommunicationService.class);
                    activity.stopService(intent);
                } else {
                    Intent intent = new Intent(activity, AnyChatCommunicationService.class);
                    activity.stopService(intent);
                }

                //保存用户账号
                String account = UserManager.getInstance().getAccount(activity);
                //保存用户头像
                String userImageUrl = UserManager.getInstance().getUserImageUrl(activity);
                //清除登录信息
                UserManager.getInstance().clearLoginInfo(activity);
                //保存用户账号
                UserManager.getInstance().saveAccount(activity, account);
                //保存用户头像
                UserManager.getInstance().saveUserImageUrl(activity, userImageUrl);

                //跳转到登录界面
                Intent intent = new Intent(activity, LoginActivity.class);
                // Earlier in this handler the account and avatar URL are read before
                // clearLoginInfo and written back after it, so both survive the logout. These
                // flags start the login screen in a new task and remove every earlier activity, so
                // Back cannot return to signed-in screens.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                activity.startActivity(intent);

                //清空缓存信息
                SpUtils.saveToLocal(MateApplication.getInstance(), JDConstants.JD_AVATAR, "avatar", "");
                // These blanking writes to the avatar, nickname and access token run after
                // startActivity but still inside this click handler, so they finish before
                // LoginActivity is created on the main thread.
                SpUtils.saveToLocal(MateApplication.getInstance(), JDConstants.JD_USER_NICK, "user_nick", "");
                SpUtils.saveToLocal(MateApplication.getInstance(), ApiConstants.ACCESS_TOKEN, "access_token", "");

                // AnyChatCommunicationService is stopped here whichever branch ran above;
                // stopService on a service that is not running just returns false.
                Intent intentservice = new Intent(activity, AnyChatCommunicationService.class);
                activity.stopService(intentservice);

                //清除本地头像昵称
                UserManager.getInstance().clearDisplayAccountInfo(activity);
            }
        });
        Button cancel = (Button) view.findViewById(R.id.button_dialog_cancel);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });
    }

    /**
     * 中控消息通知
     *
     */
    public void DialogControlNotice() {
        // One-button notice; dialogGuiding reuses the same layout with different text.
        View view = activity.getLayoutInflater().inflate(R.layout.dialog_control_notice, null);
        alertDialog = new AlertDialog.Builder(activity, R.style.AlertDialog)
                .setView(view).create();
        alertDialog.show();
        Button cancel = (Button) view.findViewById(R.id.btn_control_notice);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });
    }

    /**
     * 创建更新版本弹窗
     *
     * @param downloadBinder 下载服务
     * @param historyContent 版本更新历史信息
     * @param version        最新版本号
     * @param url            下载地址
     */
    public void DialogUpdateVersion(DownloadService.DownloadBinder downloadBinder, String historyContent, String version, String url) {
        // Shows the changelog as a list and lets the user start the download or close the prompt.
        View view = activity.getLayoutInflater().inflate(R.layout.dialog_update, null);
        alertDialog = new AlertDialog.Builder(activity, R.style.AlertDialog)
                .setView(view).create();
        alertDialog.show();
        String list = historyContent;
        // Example: historyContent "Fix crash/Add sync" gives two rows. String.split drops trailing
        // empty pieces, so a trailing "/" adds no blank row, and a null historyContent throws
        // NullPointerException here.
        String[] separated = list.split("/");
        // Each piece becomes one dialog_update_item row, shown in its dialog_update_item_text
        // view.
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(activity,
                R.layout.dialog_update_item, R.id.dialog_update_item_text, separated);
        ListView listView = (ListView) view.findViewById(R.id.dialog_update_list);
        listView.setAdapter(adapter);

        //显示当前最新版本
        TextView updateVersion = (TextView) view.findViewById(R.id.dialog_update_version);
        // Example: version "2.1.0" is shown as "V 2.1.0".
        updateVersion.setText("V " + version);
        //取消升级按钮
        Button cancel = (Button) view.findViewById(R.id.dialog_update_cancel);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });
        //开始升级按钮
        Button start = (Button) view.findViewById(R.id.dialog_update_start);
        start.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismisses first, then hands the url to the bound download service.
                // downloadBinder is used without a null check, so the service must already be
                // connected when this method is called.
                alertDialog.dismiss();
                downloadBinder.startDownload(url);
            }
        });
    }

    /**
     * 创建是最新版本弹窗
     *
     * @param version 版本号
     */
    public void DialogNewestVersion(String version) {
        View view = activity.getLayoutInflater().inflate(R.layout.dialog_newest, null);
        alertDialog = new AlertDialog.Builder(activity, R.style.AlertDialog)
                .setView(view).create();
        alertDialog.show();
        //显示最新版本号
        TextView newVersion = (TextView) view.findViewById(R.id.dialog_newest_version_text);
        // Same "V " prefix as the update prompt, so version "2.1.0" reads "V 2.1.0".
        newVersion.setText("V " + version);
        //确定按钮
        Button known = (Button) view.findViewById(R.id.button_dialog_known);
        known.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });
    }

    /**
     * 添加购买盒子警告信息弹窗
     */
    public void DialogMallPurchaseWarning() {
        // Single acknowledgement notice; DialogMallFreePurchaseWarning inflates the same layout
        // and replaces its title.
        View view = activity.getLayoutInflater().inflate(R.layout.mall_purchase_dialog_layout, null);
        alertDialog = new AlertDialog.Builder(activity, R.style.AlertDialog)
                .setView(view).create();
        alertDialog.show();
        //确定按钮
        Button known = (Button) view.findViewById(R.id.mall_purchase_dialog_button);
        known.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });
    }

    /**
     * 添加购物车按钮替换为购物按钮弹窗
     */
    public void DialogMallFreePurchaseWarning() {
        View view = activity.getLayoutInflater().inflate(R.layout.mall_purchase_dialog_layout, null);
        alertDialog = new AlertDialog.Builder(activity, R.style.AlertDialog)
                .setView(view).create();
        alertDialog.show();
        //提示文字
        TextView dialogText = view.findViewById(R.id.dialog_mall_purchase_title);
        // Only the title differs from DialogMallPurchaseWarning; the button and its dismiss
        // behaviour are the same.
        dialogText.setText(activity.getText(R.string.dialog_mall_purchase_free));
        //确定按钮
        Button known = (Button) view.findViewById(R.id.mall_purchase_dialog_button);
        known.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });
    }

    /**
     * 微信下单弹窗
     */
    public void DialogMallWXPurchase() {
        // Loading view with no buttons. The dialog keeps the default cancelable setting, so Back
        // or a touch outside closes it unless something else dismisses alertDialog first.
        View view = activity.getLayoutInflater().inflate(R.layout.mall_xw_purchase_loading_layout, null);
        alertDialog = new AlertDialog.Builder(activity, R.style.AlertDialog)
                .setView(view).create();
        alertDialog.show();
    }

    /**
     * 跟换助手吊起超时界面
     */
    public void DialogShowTimeLimited() {
        // One-button timeout notice; acknowledging only closes the dialog and leaves the host
        // open.
        View view = activity.getLayoutInflater().inflate(R.layout.control_time_out_dialog, null);
        alertDialog = new AlertDialog.Builder(activity, R.style.AlertDialog)
                .setView(view).create();
        alertDialog.show();
        Button known = (Button) view.findViewById(R.id.bt_know);
        known.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });
    }

    /**
     * 舞蹈人偶的编辑信息
     */
    public void DialogDanceEdit(AddMyDanceActivity myDanceActivity ){
        View view = activity.getLayoutInflater().inflate(R.layout.dialog_dance_edit,null);
        alertDialog = new AlertDialog.Builder(activity,R.style.AlertDialog).setView(view).create();
        alertDialog.show();
        // The false button is the only one here that dismisses the dialog.
        Button falseButton = (Button) view.findViewById(R.id.dialog_dance_false_button);
        falseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });
        Button trueButton = (Button) view.findViewById(R.id.dialog_dance_true_button);
        trueButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirm calls changeDanceAction on the passed activity and does not dismiss the
                // dialog itself.
                myDanceActivity.changeDanceAction();
            }
        });
    }
    /**
     * 编辑头像点击提示弹出框
     */
    public void DialogModifyImage(int takePhoto,int choosePhoto,int resultCode,String timeStamp) {
        View view = activity.getLayoutInflater().inflate(R.layout.dialog_modify_image, null);
        alertDialog = new AlertDialog.Builder(activity, R.style.AlertDialog)
                .setView(view).create();
        alertDialog.show();

        // The window exists once show() has run. Bottom gravity, zero decor padding and
        // match-parent width make the dialog a full-width sheet along the screen bottom.
        Window window = alertDialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(lp);
        TextView takePhotoView = (TextView) view.findViewById(R.id.action_take_photo);
        takePhotoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                File outputImage = null;
                String fileName = null;
                // takePhoto picks the file name and is also the request code. Example: 1 gives
                // head_image.jpg; 3 with timeStamp "abc" gives abcissue_image.jpg; any other value
                // leaves fileName null, so requireNonNull throws NullPointerException.
                if (takePhoto == 1){
                    fileName = "head_image.jpg";
                }else if (takePhoto == 3){
                    fileName = timeStamp + "issue_image.jpg";
                }
                // The file lives in the app's external cache directory, which this app can write
                // without a storage permission on API 19 and later.
                outputImage = new File(activity.getExternalCacheDir(), Objects.requireNonNull(fileName));
                // Any old file is deleted and recreated so the camera writes into an empty file.
                // An IOException is only printed, and the capture intent is still sent.
                try {
                    if (outputImage.exists()) {
                        outputImage.delete();
                    }
                    outputImage.createNewFile();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                if (Build.VERSION.SDK_INT >= 24) {
                    imageUri = FileProvider.getUriForFile(activity, "com.zentaria.takephoto.fileprovider", outputImage);
                } else {
                    imageUri = Uri.fromFile(outputImage);
                }
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
                Log.d("DialogModifyImage", "onClick: takePhoto = " + takePhoto);
                // The result returns to the host's onActivityResult with requestCode equal to
                // takePhoto. With EXTRA_OUTPUT set, the image is read from imageUri rather than
                // from the returned data.
                activity.startActivityForResult(intent, takePhoto);
                alertDialog.dismiss();
            }
        });
        TextView findPhoto = (TextView) view.findViewById(R.id.action_find_photo);
        findPhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without WRITE_EXTERNAL_STORAGE this branch only requests the permission, with
                // resultCode as the request code, and does not open the album. With the permission
                // already granted, the album opens with choosePhoto as the request code. The
                // dialog closes in both cases.
                if (ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, resultCode);
                } else {
                    openAlbum(choosePhoto);
                }
                alertDialog.dismiss();
            }
        });
        // Closes the picker without starting the camera or the album.
        Button exit = (Button) view.findViewById(R.id.action_exit);
        exit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });
    }

    /**
     * 调用相册
     *
     * @param chooseCode 呼叫相机对应识别码
     */
    public void openAlbum(int chooseCode) {
        Intent openAlbumIntent = new Intent(Intent.ACTION_GET_CONTENT);
        openAlbumIntent.setType("image/*");
        // Only code 4 adds EXTRA_ALLOW_MULTIPLE, so that caller may get several images back,
        // usually through ClipData; every other code asks for a single image. Both branches use
        // chooseCode as the request code.
        if (chooseCode == 4) {
            openAlbumIntent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
            activity.startActivityForResult(openAlbumIntent, chooseCode);
        } else {
            activity.startActivityForResult(openAlbumIntent, chooseCode);
        }
    }

    /**
     * 未绑定京东提示弹出框
     *
     */
    public void DialogUnRelationJD() {
        View view = activity.getLayoutInflater().inflate(R.layout.dialog_unrelation_jd, null);
        alertDialog = new AlertDialog.Builder(activity, R.style.AlertDialog)
                .setView(view).create();
        alertDialog.show();

        // Quit only closes the dialog.
        Button quit = (Button) view.findViewById(R.id.relation_jd_quit);
        quit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });

        Button commit = (Button) view.findViewById(R.id.relation_jd_commit);
        commit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }


    /**
     * 跳转到网页授权提示弹窗
     *
     */
    public void DialogRelationJD() {
        // Two-step prompt: close only dismisses, while next starts authorization through
        // AuthAction.
        View view = activity.getLayoutInflater().inflate(R.layout.dialog_relation_jd, null);

        alertDialog = new AlertDialog.Builder(activity, R.style.AlertDialog)
                .setView(view).create();

        alertDialog.show();

        Button quit = (Button) view.findViewById(R.id.dialog_relation_jd_close);
        quit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });

        Button commit = (Button) view.findViewById(R.id.dialog_relation_jd_next);
        commit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //手机授权
                AuthAction.authorize();
                alertDialog.dismiss();
            }
        });
    }

    /**
     * 关闭京东优选确定性提示弹出框
     *
     */
    public void DialogCloseJDHome(final JDHomeFragment fragment) {
        View view = activity.getLayoutInflater().inflate(R.layout.dialog_mine_mall_app_close, null);
        alertDialog = new AlertDialog.Builder(activity, R.style.AlertDialog)
                .setView(view).create();
        alertDialog.show();
        // setCancelable(false) still applies after show and blocks Back and outside touches. The
        // user must press one of the two buttons, so the fragment always gets either the off state
        // or setOpeanSwitch.
        alertDialog.setCancelable(false);

        Button commit = (Button) view.findViewById(R.id.dialog_close_mine_app_commit);
        commit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirm passes false to setIotState; quit calls setOpeanSwitch on the fragment
                // instead of changing the state.
                fragment.setIotState(false);
                alertDialog.dismiss();
            }
        });

        Button quit = (Button) view.findViewById(R.id.dialog_close_mine_app_quit);
        quit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fragment.setOpeanSwitch();
                alertDialog.dismiss();
            }
        });
    }

    /**
     * 关闭美团确定性提示弹出框
     *
     */
    public void DialogCloseMeiTuan(final MeiTuanFragment fragment) {
        // Same layout and non-cancelable flow as DialogCloseJDHome, with updateState(false) on
        // confirm.
        View view = activity.getLayoutInflater().inflate(R.layout.dialog_mine_mall_app_close, null);
        alertDialog = new AlertDialog.Builder(activity, R.style.AlertDialog)
                .setView(view).create();
        alertDialog.show();
        alertDialog.setCancelable(false);

        Button commit = (Button) view.findViewById(R.id.dialog_close_mine_app_commit);
        commit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fragment.updateState(false);
                alertDialog.dismiss();
            }
        });

        Button quit = (Button) view.findViewById(R.id.dialog_close_mine_app_quit);
        quit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fragment.setOpeanSwitch();
                alertDialog.dismiss();
            }
        });
    }


    /**
     * 关闭我的应用内部点击确定
     */
    public void DialogCloseMineApplication(final MineMallAppFragment fragment) {
        View view = activity.getLayoutInflater().inflate(R.layout.dialog_mine_mall_app_close, null);
        alertDialog = new AlertDialog.Builder(activity, R.style.AlertDialog)
                .setView(view).create();
        alertDialog.show();
        // Non-cancelable for the same reason as the other close prompts: only the two buttons can
        // end it, and each one calls back into the fragment.
        alertDialog.setCancelable(false);

        Button commit = (Button) view.findViewById(R.id.dialog_close_mine_app_commit);
        commit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirm passes 1 to setAppSwitch; quit calls setOpeanSwitch, as in the other
                // close prompts.
                fragment.setAppSwitch(1);
                alertDialog.dismiss();
            }
        });

        Button quit = (Button) view.findViewById(R.id.dialog_close_mine_app_quit);
        quit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fragment.setOpeanSwitch();
                alertDialog.dismiss();
            }
        });

    }

    /**
     * 关闭我的应用弹出更新时弹出更新内容
     *
     * @param fragment mine App update
     * @param version  version String
     */
    public void DialogUpdateMineMallApp(final MineMallAppFragment fragment, String version) {
        View view = activity.getLayoutInflater().inflate(R.layout.dialog_mine_mall_app_update, null);
        alertDialog = new AlertDialog.Builder(activity, R.style.AlertDialog)
                .setView(view).create();
        alertDialog.show();

        TextView versionText = (TextView) view.findViewById(R.id.dialog_close_mine_app_version);
        // The passed version string follows the fixed prefix, so "3.0" is shown right after it.
        versionText.setText("新版本 " + version);


        Button commit = (Button) view.findViewById(R.id.dialog_mine_app_update_commit);
        commit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirm hands the update to the fragment through setAppUpdate; quit only closes.
                fragment.setAppUpdate();
                alertDialog.dismiss();
            }
        });


        Button quit = (Button) view.findViewById(R.id.dialog_mine_app_update_quit);
        quit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });
    }

    /**
     * Clears the local session before anything is shown, then shows a non-cancelable notice whose
     * button opens the login screen. Account, avatar URL and logout state are read first and
     * written back after clearLoginInfo and clearDisplayAccountInfo, so only those three survive.
     * Unlike DialogExitAccount, this path stops no communication service and does not touch the
     * account table.
     */
    public void dialogLogout() {
        //保存用户账号
        String account = UserManager.getInstance().getAccount(activity);
        //保存用户头像
        String userImageUrl = UserManager.getInstance().getUserImageUrl(activity);
        //保存退出状态
        boolean isLogout = UserManager.getInstance().getLogoutState(activity);

        //清除登录信息
        UserManager.getInstance().clearLoginInfo(activity);
        //清除昵称头像
        UserManager.getInstance().clearDisplayAccountInfo(activity);
        //保存用户账号
        UserManager.getInstance().saveAccount(activity, account);
        //保存用户头像
        UserManager.getInstance().saveUserImageUrl(activity, userImageUrl);
        //保存退出状态
        UserManager.getInstance().saveLogoutState(activity, isLogout);

        //清除缓存信息
        ACache aCache = ACache.get(activity);
        // Clears the ACache store obtained from the activity context, and resets isBindXL so later
        // reads see no binding.
        aCache.clear();
        Constants.isBindXL = false;

        //清空缓存信息
        SpUtils.saveToLocal(activity, JDConstants.JD_AVATAR, "avatar", "");
        // Blanks the stored avatar, nickname and access token under the same keys that
        // DialogExitAccount uses.
        SpUtils.saveToLocal(activity, JDConstants.JD_USER_NICK, "user_nick", "");
        SpUtils.saveToLocal(activity, ApiConstants.ACCESS_TOKEN, "access_token", "");

        // setCancelable(false) on the builder leaves the confirm view as the only way out, so the
        // user always ends on the login screen after the data above is already gone.
        View view = activity.getLayoutInflater().inflate(R.layout.dialog_logout, null);
        alertDialog = new AlertDialog.Builder(activity, R.style.AlertDialog)
                .setView(view)
                .setCancelable(false)
                .create();
        alertDialog.show();
        TextView confirm = view.findViewById(R.id.tv_logout_sure);
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
                Intent intent = new Intent(activity, LoginActivity.class);
                // Same flags as DialogExitAccount: the login screen starts in a new task with
                // every earlier activity removed.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                activity.startActivity(intent);
            }
        });
    }

    /**
     * 删除商铺提示信息
     *
     * @param fragment 商铺信息fragment
     */
    public void DialogVoiceShopClose(final JDShopMsgFragment fragment) {
        View view = activity.getLayoutInflater().inflate(R.layout.dialog_voice_shop_close, null);
        alertDialog = new AlertDialog.Builder(activity, R.style.AlertDialog)
                .setView(view).create();
        alertDialog.show();

        Button commit = (Button) view.findViewById(R.id.dialog_close_voice_shop_commit);
        commit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirm calls closeShop on the fragment before dismissing; quit only closes.
                fragment.closeShop();
                alertDialog.dismiss();
            }
        });

        Button quit = (Button) view.findViewById(R.id.dialog_close_voice_shop_quit);
        quit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });
    }

    /**
     * 删除美团地址信息
     *
     */
    public void DialogMeiTuanAddrDelete() {
        View view = activity.getLayoutInflater().inflate(R.layout.dialog_meituan_addr_delete, null);
        alertDialog = new AlertDialog.Builder(activity, R.style.AlertDialog)
                .setView(view).create();
        alertDialog.show();

        Button commit = (Button) view.findViewById(R.id.dialog_meituan_addr_delete_commit);
        commit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismisses first, then calls the listener registered through
                // setDeleteAddrListener.
                alertDialog.dismiss();
                mDeleteAddrListener.deleteAddress();
            }
        });

        Button quit = (Button) view.findViewById(R.id.dialog_meituan_addr_delete_quit);
        quit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });
    }

    /**
     * 删除了小乐的绑定信息
     *
     * @param mineDeviceManagerFragment 执行取消绑定的fragment
     */
    public void dialogCancelBind(final MineDeviceManagerFragment mineDeviceManagerFragment, final boolean isAdmin) {
        View view = activity.getLayoutInflater().inflate(R.layout.dialog_cancel_bind, null);
        alertDialog = new AlertDialog.Builder(activity, R.style.AlertDialog)
                .setView(view).create();
        // The text is set before show. Only non-admins get R.string.dialog_cancel_control, and
        // admins keep the layout's own text.
        TextView contentView = view.findViewById(R.id.dialog_cancel_bind_content);
        if (!isAdmin) {
            contentView.setText(activity.getString(R.string.dialog_cancel_control));
        }
        alertDialog.show();
        //取消按钮
        Button notCancelBind = (Button) view.findViewById(R.id.not_cancel_bind);
        notCancelBind.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });
        //确定按钮
        Button yesCancelBind = (Button) view.findViewById(R.id.yes_cancel_bind);
        yesCancelBind.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // isAdmin is passed on to cancelBind, so the fragment handles both roles through
                // one call.
                mineDeviceManagerFragment.cancelBind(isAdmin);
                alertDialog.dismiss();
            }
        });
    }

    /**
     * 展示忙线提示
     *
     * @param isFinish 是否关闭当前界面
     */
    public void dialogBusy(boolean isFinish) {
        View view = activity.getLayoutInflater().inflate(R.layout.dialog_busy, null);
        // If any dialog from this helper is still showing, the method returns without adding a
        // busy notice. Because alertDialog is shared, this check covers any dialog this instance
        // built, not only an earlier busy notice.
        if (alertDialog != null && alertDialog.isShowing()) {
            return;
        }
        alertDialog = new AlertDialog.Builder(activity, R.style.AlertDialog)
                .setView(view).create();
        alertDialog.show();
        // Non-cancelable, so the acknowledge button is the only way to close the notice.
        alertDialog.setCancelable(false);
        Button btnKnow = view.findViewById(R.id.btn_busy_know);
        btnKnow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
                // isFinish true also closes the host after the acknowledgement; false leaves it
                // open.
                if (isFinish) {
                    activity.finish();
                }
            }
        });
    }

    public void dialogVideoCallNetwork() {
        View view = activity.getLayoutInflater().inflate(R.layout.dialog_video_network, null);
        alertDialog = new AlertDialog.Builder(activity, R.style.AlertDialog)
                .setView(view).create();
        alertDialog.show();
        // Non-cancelable, and acknowledging also finishes the host, so the user cannot stay on
        // this screen after the network notice.
        alertDialog.setCancelable(false);
        //确定按钮
        Button knowNetwork = (Button) view.findViewById(R.id.btn_video_network_know);
        knowNetwork.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
                activity.finish();
            }
        });
    }

    /**
     * 显示绑定的小助手没有开启
     */
    public void dialogGuiding() {
        View view = activity.getLayoutInflater().inflate(R.layout.dialog_control_notice, null);
        alertDialog = new AlertDialog.Builder(activity, R.style.AlertDialog).setView(view).create();
        alertDialog.show();
        // Reuses the control-notice layout with the xl_guiding text. Unlike DialogControlNotice,
        // the button also finishes the host. The dialog stays cancelable, so Back closes only the
        // dialog.
        TextView tvContent = view.findViewById(R.id.tv_info_content);
        tvContent.setText(activity.getString(R.string.xl_guiding));
        Button btnKnow = view.findViewById(R.id.btn_control_notice);
        btnKnow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
                activity.finish();
            }
        });
    }
}
