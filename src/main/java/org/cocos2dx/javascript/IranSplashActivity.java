/*
 * Shows the splash screen that stands between launch and the game. On first launch the user must
 * accept a policy dialog, and after that the app's channel and version are posted to a version
 * endpoint. The network callback stores the server's update record in versionData and then moves
 * to the UI thread to show showUpdateDialog or call startGame. appInfo is set by getVersion before
 * the request and is read again when version codes are compared. Request and JSON failures fall
 * through to startGame, while an unreadable local version or a failed upgrade ends in an error
 * dialog whose only button kills the process.
 */
package org.cocos2dx.javascript;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.hongchengao.yc9918.yl.R;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.TimeUnit;

import org.cocos2dx.javascript.util.AppInfo;
import org.cocos2dx.javascript.util.AppUtils;
import org.cocos2dx.javascript.util.DisplayUtils;
import org.cocos2dx.javascript.util.LogUtils;
import org.cocos2dx.javascript.util.PackageUtil;
import org.cocos2dx.javascript.util.SPUtils;
import org.cocos2dx.javascript.util.TipJson;
import org.cocos2dx.javascript.util.UpgradeUtil;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import org.json.JSONException;
import org.json.JSONObject;

public class IranSplashActivity extends Activity {
    private String TAG = IranSplashActivity.class.getSimpleName();

    /**
     * Set by getVersion before any request is sent. showUpdateDialog reads it again to compare
     * against the server versionCode, so getVersion must run first.
     */
    AppInfo appInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!isTaskRoot()) { // 如果 Activity 不是 task 的根 Activity，则不再继续初始化
            finish();
            return;
        }
        setContentView(R.layout.activity_iran_launcher);

        ImageView imageView = findViewById(com.valnonor.sdk.R.id.icon);
        if(PackageUtil.isIranSsgame()){
            imageView.setImageResource(R.mipmap.ic_iran_ssgame_launcher);
        }else{
            imageView.setImageResource(R.mipmap.ic_iran_launcher);
        }

        //是否同意条例
        if(SPUtils.getInstance().isAgreePolicy(this))
        {
            init(true);
        }else{
            showPolicyDialog();
        }
    }

    /**
     * Records acceptance first, so the next launch skips the policy dialog. With isDelay,
     * getVersion runs after 2000 ms through a Handler created on the main thread.
     */
    public void init(boolean isDelay) {
        SPUtils.getInstance().isAgreePolicy(IranSplashActivity.this, true);

        if(isDelay){
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    getVersion();
                }
            }, 2000);
        }else{
            getVersion();
        }
    }

    /**
     * Suppresses the transition animations on every exit, including the early exit when the
     * activity is not the task root.
     */
    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.anim_null, R.anim.anim_null);
    }

    /**
     * A local versionCode of 0 or less shows a terminal error dialog and sends no request.
     * Otherwise the form is posted asynchronously, and the callbacks run off the UI thread, so
     * every UI step is wrapped in runOnUiThread.
     */
    private void getVersion() {
        appInfo = AppUtils.getAppInfo(this);
        if(appInfo.getVersionCode() <= 0) {
            String errorTip = TipJson.getInstance(IranSplashActivity.this).getCant_get_app_data();
            showErrorDialog(errorTip);

            return;
        }

        // The 5-second limit covers the whole call. On timeout onFailure runs and the game starts
        // without an update check.
        OkHttpClient client = new OkHttpClient.Builder()
                .callTimeout(5, TimeUnit.SECONDS)
                .build();

        FormBody requestBody = new FormBody.Builder()
                .add("deviceType", "0")
                .add("channel", Constant.CHANNEL)
                .add("version", (appInfo == null)? AppUtils.getVersion(this) : appInfo.getVersion())
                .add("versionCode", ((appInfo == null)? AppUtils.getVersionCode(this) : appInfo.getVersionCode()) + "")
                .build();
        // The endpoint is built from Constant.IP and Constant.PORT.
        client.newCall(new Request.Builder()
                .url("http://" + Constant.IP + ":" + Constant.PORT + "/version/updateItem")
                .post(requestBody)
                .build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                LogUtils.e(TAG, "onFailure: " + e.getMessage());

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        startGame();
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try {
                    // The body is read once. A body that is not JSON raises JSONException and goes
                    // to startGame.
                    JSONObject jsonObject = new JSONObject(response.body().string());
                    LogUtils.e(TAG, jsonObject.toString());

                    int statusCode = jsonObject.getInt("statusCode");
                    // An update is considered only for statusCode 0 with non-empty data. For
                    // example, {"statusCode":0,"data":""} goes straight to the game. The data
                    // value is then parsed again as its own JSON object.
                    if ((statusCode == 0) && jsonObject.has("data") && jsonObject.getString("data").length() > 0) {
                        String data = jsonObject.getString("data");
                        // Assigned on the callback thread before the dialog is posted, so
                        // showUpdateDialog sees the new record.
                        versionData = new JSONObject(data);

                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                showUpdateDialog();
                            }
                        });
                    }else{
                        runOnUiThread(() -> startGame());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();

                    runOnUiThread(() -> startGame());
                }
            }
        });
    }


    JSONObject versionData;
    /**
     * Offers an update only when the server versionCode is greater than the local one. For
     * example, local 12 and server 13 shows the dialog, while local 12 and server 12 starts the
     * game. With forceUpdate set, the negative button is labelled close and exits the process
     * instead of starting the game. A missing versionCode, forceUpdate or version key throws, and
     * the game starts.
     */
    private void showUpdateDialog() {
        if(versionData == null){
            startGame();

            return;
        }

        try {
            int versionCode = versionData.getInt("versionCode");
            if (appInfo.getVersionCode() < versionCode) {
                final boolean forceUpdate = versionData.getBoolean("forceUpdate");
                final String version = versionData.getString("version");
                // Optional key, defaulting to an empty string.
                final String downloadUrl = versionData.has("downloadUrl") ? versionData.getString("downloadUrl") : "";

                LogUtils.e(TAG, "我的链接：" + downloadUrl);

                new CommonDialog(IranSplashActivity.this)
                        .setTitle(TipJson.getInstance(IranSplashActivity.this).getUpdate_game())
                        .setMessage(String.format(TipJson.getInstance(IranSplashActivity.this).getUpdate_content(), version))
                        .setPositive(TipJson.getInstance(IranSplashActivity.this).getUpdate())
                        .setNegtive(forceUpdate? TipJson.getInstance(IranSplashActivity.this).getClose() : TipJson.getInstance(IranSplashActivity.this).getCancel())
                        .setOnClickBottomListener(new CommonDialog.OnClickBottomListener() {
                                    @Override
                                    public void onPositiveClick() {
                                        // Leaves the splash in place. goToUpgrade decides between
                                        // market, browser or an error dialog.
                                        goToUpgrade();
                                    }

                                    @Override
                                    public void onNegtiveClick() {
                                        if(forceUpdate) {
                                            exitProcess();
                                        }else{
                                            startGame();
                                        }
                                    }
                                }
                        ).show();
            } else {
                startGame();
            }
        } catch (Exception e) {
            e.printStackTrace();

            startGame();
        }
    }

    /**
     * Tries three upgrade routes in order and returns on the first success: the app market when
     * appstore is true, the browser to downloadwebsite when h5 is true, then downloadUrl in the
     * browser. For example, with appstore true and no market, h5 false and an empty downloadUrl,
     * the user sees upgrade_fail followed by cant_find_app_market.
     */
    private void goToUpgrade() {
        try {
            boolean appstore = versionData.has("appstore") ? versionData.getBoolean("appstore") : false;
            boolean h5 = (versionData.has("h5") ? versionData.getBoolean("h5") : false);
            String intent = (versionData.has("intent") ? versionData.getString("intent") : "");
            String downloadwebsite = (versionData.has("downloadwebsite") ? versionData.getString("downloadwebsite") : "");
            String downloadUrl = (versionData.has("downloadUrl") ? versionData.getString("downloadUrl") : "");
            String packageName = getPackageName();

            String errorMessage = "";
            if(appstore){
                if (UpgradeUtil.getInstance().go2Market(IranSplashActivity.this, packageName, intent)){
                    return;
                }else{
                    errorMessage = TipJson.getInstance(IranSplashActivity.this).getCant_find_app_market();
                }
            }

            //网址跳转必须要有网址
            if(h5 && !TextUtils.isEmpty(downloadwebsite)){
                if (UpgradeUtil.getInstance().go2Browser(IranSplashActivity.this, downloadwebsite)){
                    return;
                }else if(TextUtils.isEmpty(errorMessage)){
                    errorMessage = TipJson.getInstance(IranSplashActivity.this).getCant_find_browser();
                }
            }

            // Neither route was attempted, so the reason is the lack of upgrade information.
            if(TextUtils.isEmpty(errorMessage)){
                errorMessage = TipJson.getInstance(IranSplashActivity.this).getNo_upgrade_information_available();
            }

            File file = getExternalFilesDir(null);
            // When this branch runs, no error dialog appears, whatever go2Browser returns.
            if (!TextUtils.isEmpty(downloadUrl) && file != null) {
                UpgradeUtil.getInstance().go2Browser(IranSplashActivity.this, downloadUrl);
            }else{
                showErrorDialog(TipJson.getInstance(IranSplashActivity.this).getUpgrade_fail() + errorMessage);
            }
        }catch (Exception e){
            e.printStackTrace();

            showErrorDialog(TipJson.getInstance(IranSplashActivity.this).getUpgrade_fail() + e.getMessage());
        }
    }

    /**
     * Builds a non-cancelable policy dialog with reject and agree buttons and a link to the
     * bundled policy page. If building the dialog throws, the version check runs without recording
     * agreement.
     */
    private void showPolicyDialog() {
        try {

            View policyView = LayoutInflater.from(this).inflate(R.layout.dialog_iran_policy,null, false);
            final AlertDialog dialog = new AlertDialog.Builder(this)
                    .setView(policyView)
                    .create();

            Button reject = policyView.findViewById(R.id.reject);
            Button agree = policyView.findViewById(R.id.agree);

            TextView textView = policyView.findViewById(com.valnonor.sdk.R.id.text);
            String text = textView.getText().toString();
            SpannableString ss = new SpannableString(text);
            // Without LinkMovementMethod the TextView would not deliver taps to the ClickableSpan.
            textView.setMovementMethod(LinkMovementMethod.getInstance());
            ss.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    Intent intent = new Intent(IranSplashActivity.this, WebActivity.class);
                    intent.putExtra("url", "file:///android_asset/policy.html");
                    startActivity(intent);
                }
                @Override
                public void updateDrawState(TextPaint ds) {
                    ds.setColor(Color.parseColor("#00a0e9"));
                    ds.setUnderlineText(false);    //去掉下划线
                    ds.clearShadowLayer();
                    textView.setHighlightColor(getResources().getColor(R.color.transparent));   //去掉点击后的黑色背景
                }
            }, 99, 121, 0);


            textView.setText(ss);

            reject.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Rejecting ends the app entirely, since the game cannot start without
                    // agreement.
                    android.os.Process.killProcess(android.os.Process.myPid());
                    System.exit(0);
                    System.gc();
                }
            });

            agree.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    init(false);
                }
            });

            // With cancel disabled, the only ways out of the dialog are the two buttons.
            dialog.setCancelable(false);
            dialog.show();
            // Sizes the window to 500 x 302 dp after show(). The transparent background lets the
            // inflated layout supply its own look.
            dialog.getWindow().setLayout(DisplayUtils.dp2px(this,500), DisplayUtils.dp2px(this, 302));
            dialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
        } catch (Exception e) {
            e.printStackTrace();

            getVersion();
        }
    }


    /**
     * A single-button dialog whose button ends the process, so any error routed here is terminal.
     * The negative handler is left empty.
     */
    public void showErrorDialog(String errorTip) {
        new CommonDialog(IranSplashActivity.this)
                .setTitle(TipJson.getInstance(IranSplashActivity.this).getTip())
                .setMessage(errorTip)
                .setPositive(TipJson.getInstance(IranSplashActivity.this).getClose())
                .setSingle(true)
                .setOnClickBottomListener(new CommonDialog.OnClickBottomListener() {
                            @Override
                            public void onPositiveClick() {
                                exitProcess();
                            }

                            @Override
                            public void onNegtiveClick() {
                            }
                        }
                ).show();
    }

    /**
     * Kills the process's own pid, then calls System.exit.
     */
    private void exitProcess() {
        android.os.Process.killProcess(android.os.Process.myPid());
        System.exit(0);
        System.gc();
    }

    /**
     * Empty on purpose, so the back key cannot leave the splash while the check or a dialog is
     * pending.
     */
    @Override
    public void onBackPressed() {

    }

    /**
     * Opens the game without animation and finishes the splash, so pressing back in the game does
     * not return here.
     */
    public void startGame() {
        Intent intent = new Intent(IranSplashActivity.this,
                AppActivity.class);
        startActivity(intent);
        overridePendingTransition(R.anim.anim_null, R.anim.anim_null);
        finish();
    }
}
