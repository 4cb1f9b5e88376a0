/*
 * Runs the launch screen that decides how the app starts: straight into the game, into a web page,
 * or through an update check first. onCreate either shows the policy dialog or calls init. Policy
 * and permission answers lead back to init, which after a 3-second delay opens AppActivity,
 * requests a permission and then calls initChannelZY, or calls getVersion. getVersion stores the
 * server's update payload in data and hands it to showUpdateDialog. That dialog reaches
 * goToMarket, whose direct-download path reports progress back through mHandler messages. The
 * fields appInfo, data, downloadUrl, filePath and dialog are filled in that order and read by the
 * later steps.
 */
package org.cocos2dx.javascript;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Process;
import android.provider.Settings;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.hjq.permissions.OnPermission;
import com.hjq.permissions.XXPermissions;
import com.hongchengao.yc9918.yl.R;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.cocos2dx.javascript.util.AppInfo;
import org.cocos2dx.javascript.util.AppUtils;
import org.cocos2dx.javascript.util.BaiduUtils;
import org.cocos2dx.javascript.util.DisplayUtils;
import org.cocos2dx.javascript.util.HuaweiUtils;
import org.cocos2dx.javascript.util.LogUtils;
import org.cocos2dx.javascript.util.OfficialUtils;
import org.cocos2dx.javascript.util.PackageUtil;
import org.cocos2dx.javascript.util.SPUtils;
import org.cocos2dx.javascript.util.TipJson;
import org.cocos2dx.javascript.util.ToastUtil;
import org.cocos2dx.javascript.util.UpgradeUtil;
import org.cocos2dx.javascript.util.WebUtils;
import org.cocos2dx.javascript.util.YMUtils;
import org.cocos2dx.javascript.util.YYBUtils;
import org.cocos2dx.javascript.util.ZhongYouUtils;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import org.json.JSONException;
import org.json.JSONObject;

public class LoadingActivity extends Activity {
    private final String TAG = "LoadingActivity";

    /**
     * Update dialog, built once by showUpdateDialog; later calls only show it again if it is
     * hidden.
     */
    private CommonDialog dialog;
    /**
     * Progress dialog for the direct download; startDownload throws the old one away so each
     * download starts fresh.
     */
    private DownloadDialog downloadDialog;
    /**
     * Stays null on strict channels because init skips AppUtils.getAppInfo there; every version
     * read then falls back to AppUtils.getVersion and getVersionCode.
     */
    private AppInfo appInfo;
    /**
     * The update server's "data" object. It stays null when the response has none, and
     * showUpdateDialog then goes straight to the game.
     */
    private JSONObject data;

    /**
     * Set by goToMarket just before startDownload reads it, together with filePath.
     */
    private String downloadUrl;
    private String filePath;

    /**
     * The no-argument Handler binds to the looper of the thread building the activity, which is
     * the main thread. Download callbacks from other threads can therefore update dialogs only by
     * sending messages here.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            // What 1 shows the update dialog. What 2 carries the maximum in arg1 and the progress
            // in arg2, and a negative arg2 means the download failed.
            switch (msg.what){

                case 1:
                    showUpdateDialog();
                    break;

                case 2:
                    showDownloadDialog(msg.arg1, msg.arg2);
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // requestWindowFeature must run before setContentView, or the framework throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // When this activity is opened into a task that already has screens, such as a second
        // launch while the game runs, it closes instead of restarting the startup flow.
        if (!isTaskRoot()) {
            finish();
            return;
        }
        setContentView(R.layout.activity_loading);
        TipJson.getInstance(this);


        // These channels show the policy dialog until the user has agreed once
        if ((PackageUtil.isXiaomi() || PackageUtil.isBaidu() || PackageUtil.isOfficialBD())
                && !SPUtils.getInstance().isAgreePolicy(this)) {
            showPolicyDialog();

        } else {
            init();
        }

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    @Override
    protected void onPause() {
        super.onPause();

        // The lifecycle hooks are forwarded to the channel helpers in pairs, so each pause call
        // has a matching resume call.
        BaiduUtils.getInstance().onPause(this);
        HuaweiUtils.getInstance().hideFloatWindow(this);
    }

    @Override
    protected void onResume() {
        super.onResume();

        BaiduUtils.getInstance().onResume(this);
        YYBUtils.getInstance().gdtStartAction(this);
        HuaweiUtils.getInstance().showFloatWindow(this);
    }

    @Override
    public void onBackPressed(){
        // Back is ignored on the loading screen
    }

    @Override
    protected void onDestroy() {
        if (mHandler != null){
            // Passing null clears every pending callback and message, including the delayed
            // runnable from init and queued progress messages. Without it they could run after the
            // activity is gone.
            mHandler.removeCallbacksAndMessages(null);
        }
        super.onDestroy();
    }

    @Override
    public void finish() {
        super.finish();

        // Called after super.finish so that the anim_null resources replace the default closing
        // animation.
        overridePendingTransition(R.anim.anim_null, R.anim.anim_null);
    }

    /**
     * Can run more than once, from onCreate, the policy dialog, the permission callbacks or the
     * "enter game" button. Each run saves consent as true and schedules a new delayed branch.
     */
    private void init(){
        if (!PackageUtil.isStrictChannel()){
            appInfo = AppUtils.getAppInfo(this);
        }
        // Saving true here is what stops onCreate from showing the policy dialog on later
        // launches.
        SPUtils.getInstance().isAgreePolicy(this, true);
        OfficialUtils.getInstance().agreePrivacy();

        // The 3000 ms delay keeps the loading screen visible for at least three seconds. The
        // runnable runs on the main thread.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // These channels skip the version check completely.
                if (PackageUtil.isBaidu() || PackageUtil.isHuawei()){

                    startGame();

                } else {
                    // This channel needs phone-state access. A grant calls initChannelZY(true). A
                    // denial shows showPermission, whose "enter game" button calls
                    // initChannelZY(false).
                    if (PackageUtil.isH5ZhongYouCSD()) {
                        XXPermissions.with(LoadingActivity.this)
                                .permission(Manifest.permission.READ_PHONE_STATE)
                                .request(new OnPermission() {
                            @Override
                            public void noPermission(List<String> permissions, boolean never) {
                                showPermission();
                            }

                            @Override
                            public void hasPermission(List<String> permissions, boolean all) {

                                initChannelZY(true);
                            }
                        });

                    } else {
                        // Every other channel asks the update server first.
                        getVersion();
                    }
                }
            }
        }, 3000);

        HuaweiUtils.getInstance().updateClient();
        YMUtils.getInstance().onAppStart(this);

    }

    /**
     * Finishing here means that pressing back in the game does not return to the loading screen.
     */
    public void startGame(){
        Intent intent = new Intent(this, AppActivity.class);
        startActivity(intent);
        overridePendingTransition(R.anim.anim_null, R.anim.anim_null);

        finish();
    }

    /**
     * Below API 23, permissions are granted at install, so a granted result (0 equals
     * PERMISSION_GRANTED) is reported to OfficialUtils and init follows. On API 23 and up, the
     * permission is requested only when it is missing and no rationale is due. Otherwise the
     * current state is reported and init follows. A real request answers in
     * onRequestPermissionsResult with code 1024.
     */
    private void initOfficialBDPermission(){
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            List<String> permiss = new ArrayList<>();
            if(checkSelfPermission(Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED){
                permiss.add(Manifest.permission.READ_PHONE_STATE);
            }
            // A true rationale flag means the user already refused once. No new request is made,
            // and the current status, normally denied, is passed on.
            if (permiss.size() > 0 && !shouldShowRequestPermissionRationale(Manifest.permission.READ_PHONE_STATE)) {
                String[] permissions = new String[permiss.size()];
                permiss.toArray(permissions);
                requestPermissions(permissions, 1024);
            } else {
                String[] permissions = new String[]{Manifest.permission.READ_PHONE_STATE};
                int[] results = new int[]{checkSelfPermission(Manifest.permission.READ_PHONE_STATE)};
                OfficialUtils.getInstance().onRequestPermissionsResult(1024, permissions, results);

                init();
            }

        } else {
            String[] permissions = new String[]{Manifest.permission.READ_PHONE_STATE};
            int[] results = new int[]{0};
            OfficialUtils.getInstance().onRequestPermissionsResult(1024, permissions, results);

            init();
        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Every result goes to OfficialUtils first, whatever its request code.
        OfficialUtils.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);

        if (requestCode == 1024){
            // The permission is checked again instead of reading grantResults, so a grant made
            // elsewhere also counts.
            if (!XXPermissions.isHasPermission(this, Manifest.permission.READ_PHONE_STATE)){
                showPermission();

            } else {
                init();
            }
        }
    }

    /**
     * The dialog is created lazily on the first message. A later value of 0 or more updates it,
     * and a negative value switches it to the failed state. For example, arg1 200 and arg2 50 set
     * a maximum of 200 and progress 50.
     */
    private void showDownloadDialog(int max, int value){
        if (downloadDialog == null){
            downloadDialog = new DownloadDialog(this);
            downloadDialog.setTitle("下载提示");
            downloadDialog.setMessage("当前下载进度：");
            downloadDialog.setIndeterminate(false);
            downloadDialog.setCancelable(false);
            downloadDialog.setLoadingActivity(this);
            downloadDialog.show();

        }

        if (value >= 0){
            downloadDialog.setMax(max);
            downloadDialog.setProgress(value);

        } else {
            downloadDialog.setFail("下载失败");

        }

    }

    /**
     * Offers two choices. The settings button opens this app's details page and then ends the
     * process, so the user must relaunch after granting. "Enter game" continues without the
     * permission.
     */
    private void showPermission(){
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("温馨提示");
        builder.setMessage("缺少权限将会影响部分游戏功能哦~\n是否前往设置开启权限呢");
        builder.setCancelable(false);
        builder.setPositiveButton("去设置", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                try {
                    Intent intent = new Intent();
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    Uri uri = Uri.fromParts("package", getPackageName(), null);
                    intent.setData(uri);
                    startActivity(intent);

                    // The process is killed right after startActivity; the settings screen belongs
                    // to the system and keeps running.
                    Process.killProcess(Process.myPid());
                    System.exit(0);
                    System.gc();
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
        builder.setNegativeButton("进入游戏", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.cancel();
                // The same channel test as in init picks where to continue, with false telling
                // initChannelZY that the permission was refused.
                if (PackageUtil.isH5ZhongYouCSD()) {
                    initChannelZY(false);
                } else {
                    init();
                }
            }
        });

        AlertDialog dialog = builder.create();
        dialog.show();


    }

    /**
     * Turns two fixed character ranges of the layout's text into links that open WebActivity with
     * a url and a title. If anything in building the dialog throws, init runs, so startup goes on
     * without a consent prompt.
     */
    private void showPolicyDialog(){
        try {
            View viewRoot = LayoutInflater.from(this).inflate(R.layout.dialog_policy, null, false);

            AlertDialog dialog = new AlertDialog.Builder(this).setView(viewRoot).create();
            Button cancel = viewRoot.findViewById(R.id.reject);
            Button ok = viewRoot.findViewById(R.id.agree);
            TextView txt = viewRoot.findViewById(com.valnonor.sdk.R.id.text);
            String text = txt.getText().toString();

            // The spans are applied to a copy of the layout's own text, so the offsets below
            // depend on that resource string.
            SpannableString spannableString = new SpannableString(text);


            // Required for the clickable spans to receive clicks
            txt.setMovementMethod(LinkMovementMethod.getInstance());
            spannableString.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    Intent intent = new Intent(LoadingActivity.this,WebActivity.class);
                    intent.putExtra("url", "https://docs.example/h5/privacy.html");
                    intent.putExtra("title","隐私政策");

                    startActivity(intent);
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    ds.setColor(Color.parseColor("#00a0e9"));
                    ds.setUnderlineText(false);
                    ds.clearShadowLayer();
                    // A transparent highlight keeps a coloured block from flashing over the link
                    // when it is tapped.
                    txt.setHighlightColor(getResources().getColor(com.hongchengao.yc9918.yl.R.color.transparent));
                }
            }, 39, 45, 0);
            spannableString.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    Intent intent = new Intent(LoadingActivity.this,WebActivity.class);
                    intent.putExtra("url", "https://docs.example/h5/userAgree.html");
                    intent.putExtra("title","用户协议");

                    startActivity(intent);
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    ds.setColor(Color.parseColor("#00a0e9"));
                    ds.setUnderlineText(false);
                    ds.clearShadowLayer();
                    txt.setHighlightColor(getResources().getColor(com.hongchengao.yc9918.yl.R.color.transparent));
                }
            }, 46, 52, 0);

            txt.setText(spannableString);

            // Rejecting ends the whole process; the app cannot be used without consent.
            cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Process.killProcess(Process.myPid());
                    System.exit(0);
                    System.gc();
                }
            });

            ok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    // One channel asks for phone-state access before init; the others go straight
                    // on.
                    if (PackageUtil.isOfficialBD()){
                        initOfficialBDPermission();

                    } else {
                        init();
                    }
                }
            });

            // Not cancelable, so the user must press one of the two buttons.
            dialog.setCancelable(false);
            dialog.show();

            // The window size is set after show, since the dialog window only takes these values
            // once shown. 500 by 302 dp are converted to pixels for this screen.
            dialog.getWindow().setLayout(DisplayUtils.dp2px(this, 500), DisplayUtils.dp2px(this, 302));
            dialog.getWindow().setBackgroundDrawableResource(com.hongchengao.yc9918.yl.R.color.transparent);
        } catch (Exception e){
            init();
        }

    }

    private void getVersion(){
        // callTimeout caps the whole call at 3 seconds, so a slow server costs at most that before
        // the game starts.
        OkHttpClient client = new OkHttpClient.Builder().callTimeout(3, TimeUnit.SECONDS).build();

        // The version fields come from appInfo when present, otherwise from AppUtils, matching the
        // source that showUpdateDialog compares against.
        FormBody body = new FormBody.Builder()
                .add("deviceType", "0")
                .add("channel", Constant.CHANNEL)
                .add("version", appInfo == null ? AppUtils.getVersion(this) : appInfo.getVersion())
                .add("versionCode", appInfo == null ? AppUtils.getVersionCode(this) + "" : appInfo.getVersionCode() + "")
                .build();
        Request request = new Request.Builder()
                .url("http://" + Constant.IP + ":" + Constant.PORT + "/version/updateItem")
                .post(body)
                .build();

        Call call = client.newCall(request);
        // OkHttp calls these methods on a background thread, so every UI step is wrapped in
        // runOnUiThread. A failure, a nonzero status or bad JSON each start the game.
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                LogUtils.e(TAG, "onFailure: " + e.getMessage());

                runOnUiThread(() -> startGame());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try {
                    JSONObject jsonObject = new JSONObject(response.body().string());
                    LogUtils.e(TAG, jsonObject.toString());
                    // A statusCode of 0 means success. The data field holds JSON as a string, so
                    // it is parsed a second time.
                    if (jsonObject.getInt("statusCode") == 0){
                        if (jsonObject.has("data") && jsonObject.getString("data").length() > 0) {
                            data = new JSONObject(jsonObject.getString("data"));

                        }
                        LoadingActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                showUpdateDialog();
                            }
                        });
                    } else {
                        runOnUiThread(() -> startGame());
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    runOnUiThread(() -> startGame());
                }

            }
        });
    }

    /**
     * Compares the server's versionCode with the local one. For example, local 5 against server 6
     * shows the dialog, while 6 against 6 starts the game. Any missing key or parse error also
     * starts the game.
     */
    private void showUpdateDialog(){
        if (data == null){
            startGame();
            return;
        }

        try {
            int versionCode = data.getInt("versionCode");
            long thisCode = appInfo == null ? AppUtils.getVersionCode(this) : appInfo.getVersionCode();
            if (thisCode < versionCode){
                if (dialog == null){
                    // getBoolean throws when forceUpdate is absent, and the catch then starts the
                    // game.
                    boolean force = data.getBoolean("forceUpdate");
                    String packName = getPackageName();
                    String versionName = data.getString("version");
                    LogUtils.e(TAG, "我的链接：" + (data.has("downloadUrl") ?data.getString("downloadUrl") : ""));

                    dialog = new CommonDialog(this);
                    dialog.setTitle(TipJson.getInstance(this).getUpdate_game())
                            .setMessage(String.format(TipJson.getInstance(this).getUpdate_content(), versionName))
                            .setPositive(TipJson.getInstance(this).getUpdate())
                            .setNegtive(force ? TipJson.getInstance(this).getClose() : TipJson.getInstance(this).getCancel())
                            .setOnClickBottomListener(new CommonDialog.OnClickBottomListener(){
                                @Override
                                public void onPositiveClick() {
                                    goToMarket(packName);
                                }

                                @Override
                                public void onNegtiveClick() {
                                    // With a forced update, the negative button ends the app
                                    // instead of entering the game.
                                    if (force){
                                        exitProcess();
                                        return;
                                    }

                                    startGame();
                                }
                            });
                }

                if (!dialog.isShowing()){
                    dialog.show();
                }

            } else {
                startGame();
            }
        } catch (Exception e){
            e.printStackTrace();
            startGame();
        }
    }

    /**
     * Tries three routes in order: the app store when "appstore" is true and go2Market succeeds,
     * then the browser when "h5" is true with a non-empty site and go2Browser succeeds, then a
     * direct download. Optional keys default to false or to an empty string.
     */
    private void goToMarket(String packageName){
        try {
            boolean isAppstore = data.has("appstore") && data.getBoolean("appstore");
            boolean ish5 = data.has("h5") && data.getBoolean("h5");
            String intent = data.has("intent") ? data.getString("intent") : "";
            String h5Url = data.has("downloadwebsite") ? data.getString("downloadwebsite") : "";
            downloadUrl = data.has("downloadUrl") ? data.getString("downloadUrl") : "";

            if (isAppstore && UpgradeUtil.getInstance().go2Market(this, packageName, intent)){
                return;
            }

            if (ish5 && !TextUtils.isEmpty(h5Url) && UpgradeUtil.getInstance().go2Browser(this, h5Url)){
                return;
            }

            // getExternalFilesDir returns null when shared storage is unavailable, which rules out
            // the direct download.
            File file = getExternalFilesDir(null);
            if (!TextUtils.isEmpty(downloadUrl) && file != null){
                LogUtils.e(TAG, "直接下载");
                filePath = file.getAbsolutePath();
                startDownload();

            } else {
                ToastUtil.show("更新失败");
                dialog.cancel();
                startGame();
            }

        } catch (Exception e){
            e.printStackTrace();
            ToastUtil.show("更新错误");
            dialog.cancel();
            startGame();
        }
    }

    /**
     * Any earlier progress dialog is closed and dropped, so showDownloadDialog(1, 0) builds a new
     * one at 0 of 1. The file is written as update.apk inside filePath.
     */
    public void startDownload(){
        if (downloadDialog != null){
            if (downloadDialog.isShowing()){
                downloadDialog.cancel();
            }
            downloadDialog = null;
        }

        showDownloadDialog(1, 0);

        UpgradeUtil.getInstance().download(downloadUrl, filePath, "update.apk", new UpgradeUtil.OnDownloadListener() {
            @Override
            public void onDownloadSuccess(File file) {
                LogUtils.e(TAG, "下载成功:" + file.getAbsolutePath());
                UpgradeUtil.getInstance().installReq(LoadingActivity.this, file.getAbsolutePath());
            }

            @Override
            public void onDownloading(long progress, long total) {
                // A negative total means the length is unknown; such updates are skipped and the
                // dialog keeps its last state.
                if (total >= 0){
                    // Both values are cast from long to int, so anything above Integer.MAX_VALUE
                    // wraps around.
                    mHandler.sendMessage(mHandler.obtainMessage(2, (int)total, (int)progress));
                }
            }

            @Override
            public void onDownloadFailed(Exception e) {
                if (e != null){
                    e.printStackTrace();
                    LogUtils.e(TAG, "下载失败：" + e.getMessage());
                }

                // -1 in arg2 is the negative value that makes showDownloadDialog show the failure
                // text.
                mHandler.sendMessage(mHandler.obtainMessage(2, -1, -1));
            }
        });
    }

    private void exitProcess(){
        Process.killProcess(Process.myPid());

        System.exit(0);
        System.gc();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Installation runs again only when the screen launched with UpgradeUtil.REQUEST_INSTALL
        // returns RESULT_OK.
        if (requestCode == UpgradeUtil.REQUEST_INSTALL && resultCode == RESULT_OK){
            UpgradeUtil.getInstance().install(this);
        }
    }

    /**
     * Builds the page address from ZhongYouUtils, using the permission result, and opens it
     * through WebUtils. This activity is not finished here.
     */
    public void initChannelZY(boolean isAllow) {
        String zyUrl = ZhongYouUtils.getInstance().getUrl(this, isAllow);
        WebUtils.getInstance().go(this, zyUrl);
    }
}
