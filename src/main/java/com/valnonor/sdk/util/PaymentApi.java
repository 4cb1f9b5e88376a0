package com.valnonor.sdk.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.valnonor.sdk.domain.ResultCode;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;

import ir.melderel.billingclient.util.j;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Reports a paid purchase to the pay server, whose address is the system property
 * valnonor.pay.url, and hands its {code,msg} answer back on the main thread.
 */
public class PaymentApi {
    private static final String DEFAULT_URL = "https://pay.valnonor.example/melderel/pay";
    private static PaymentApi instance;

    public static PaymentApi getInstance(Context context) {
        if (instance == null) {
            instance = new PaymentApi();
        }
        return instance;
    }

    private final OkHttpClient client = new OkHttpClient();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public void pay(double money, String roleId, String serverId, String productName, String productDesc,
                    String attach, j purchase, ResponseCallback<ResultCode> callback) {
        FormBody body = new FormBody.Builder()
                .add("money", String.valueOf(money))
                .add("roleid", roleId)
                .add("serverid", serverId)
                .add("productname", productName)
                .add("productdesc", productDesc)
                .add("attach", attach)
                .add("productId", purchase.getSku())
                .add("orderId", purchase.getOrderId())
                .add("purchaseToken", purchase.getToken())
                .build();
        Request request = new Request.Builder()
                .url(System.getProperty("valnonor.pay.url", DEFAULT_URL))
                .post(body)
                .build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                mainHandler.post(() -> callback.onError(e));
            }

            @Override
            public void onResponse(Call call, Response response) {
                try (Response r = response) {
                    JSONObject json = new JSONObject(r.body().string());
                    ResultCode result = new ResultCode();
                    result.code = json.getInt("code");
                    result.msg = json.optString("msg");
                    mainHandler.post(() -> callback.onSuccess(result));
                } catch (IOException | JSONException e) {
                    mainHandler.post(() -> callback.onError(e));
                }
            }
        });
    }
}
