package com.valnonor.sdk.ui;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.widget.Button;
import android.widget.TextView;

import com.valnonor.sdk.R;
import com.valnonor.sdk.ValnonorSDKManager;
import com.valnonor.sdk.domain.OnPaymentListener;
import com.valnonor.sdk.domain.PaymentCallbackInfo;
import com.valnonor.sdk.domain.PaymentErrorMsg;

import java.util.ArrayList;
import java.util.List;

import ir.melderel.billingclient.b_2;
import ir.melderel.billingclient.util.i;
import ir.melderel.billingclient.util.j;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.SocketPolicy;
import org.cocos2dx.javascript.Support;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Job 11: the purchase screen, its billing outcomes and the pay server's answers. */
@RunWith(RobolectricTestRunner.class)
public class PayActivityTest {
    private final List<String> outcomes = new ArrayList<>();
    private final MockWebServer payServer = new MockWebServer();
    private Activity game;

    /** The billing client as a store that has taken the payment; consumed or not as told. */
    static class PaidHelper extends b_2 {
        final boolean consumes;
        int purchases;

        PaidHelper(Context context, boolean consumes) {
            super(context, "key");
            this.consumes = consumes;
        }

        @Override
        public void o(Activity activity, String sku, PurchaseListener listener) {
            purchases++;
            listener.a(new i(true, "paid"), new j(sku, "GPA.1", "token-1"));
        }

        @Override
        public void g(j purchase, ConsumeListener listener) {
            listener.a(purchase, new i(consumes, consumes ? "consumed" : "not consumed"));
        }
    }

    @Before
    public void setUp() {
        System.setProperty("valnonor.pay.url", payServer.url("/pay").toString());
        game = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() throws Exception {
        payServer.shutdown();
    }

    private PayActivity open(String key) {
        ValnonorSDKManager manager = ValnonorSDKManager.getInstance(game, null);
        manager.setMeldeRelKey(key);
        manager.showPay(game, "u1", "12000", "1", "gems", "Gems", "Gems", "o-1", new OnPaymentListener() {
            @Override
            public void paymentSuccess(PaymentCallbackInfo info) {
                outcomes.add("success " + info.msg + " " + info.money);
            }

            @Override
            public void paymentError(PaymentErrorMsg error) {
                outcomes.add("error " + error.msg);
            }
        });
        return Robolectric.buildActivity(PayActivity.class, shadowOf(game).getNextStartedActivity()).setup().get();
    }

    private void await(int count) {
        Support.waitUntil(() -> outcomes.size() >= count);
        assertEquals(count, outcomes.size());
    }

    @Test
    public void anUnpaidPurchaseReportsPaymentErrorAndSetupWithoutAKeyFails() {
        PayActivity pay = open("key");
        assertEquals("Gems", ((TextView) pay.findViewById(R.id.tv_name)).getText().toString());
        assertEquals("12,000", ((TextView) pay.findViewById(R.id.price)).getText().toString());
        assertTrue(pay.findViewById(R.id.btn_pay).isEnabled());
        pay.findViewById(R.id.btn_pay).performClick();
        assertEquals(List.of("error 支付失败Purchase not paid"), outcomes);
        assertTrue(pay.isFinishing());

        pay = open(null);
        assertFalse(pay.findViewById(R.id.btn_pay).isEnabled());
        assertEquals("error 支付失败Problem setting up in-app billing: No public key", outcomes.get(1));

        pay = open("key");
        pay.helper = new b_2(pay, "key") {
            @Override
            public void o(Activity activity, String sku, PurchaseListener listener) {
                throw new IllegalStateException("busy");
            }
        };
        pay.findViewById(R.id.btn_pay).performClick();
        assertEquals(pay.getString(R.string.支付打开提示), ShadowToast.getTextOfLatestToast());
        assertFalse(pay.isFinishing());
    }

    @Test
    public void aPaidPurchaseIsConsumedAndSentToThePayServerWhoseCodeDecides() throws Exception {
        payServer.enqueue(new MockResponse().setBody("{\"code\":1,\"msg\":\"ok\"}"));
        payServer.enqueue(new MockResponse().setBody("{\"code\":0,\"msg\":\"refused\"}"));
        payServer.enqueue(new MockResponse().setSocketPolicy(SocketPolicy.DISCONNECT_AT_START));
        for (int n = 1; n <= 4; n++) {
            PayActivity pay = open("key");
            PaidHelper paid = new PaidHelper(pay, n < 4);
            pay.helper = paid;
            Button button = pay.findViewById(R.id.btn_pay);
            button.performClick();
            button.performClick();
            assertEquals(1, paid.purchases);
            await(n);
        }
        assertEquals("success ok 12000.0", outcomes.get(0));
        assertEquals("error 支付失败refused", outcomes.get(1));
        assertTrue(outcomes.get(2).startsWith("error 支付失败"));
        assertTrue(outcomes.get(3), outcomes.get(3).endsWith("\nnot consumed"));
        assertEquals(3, payServer.getRequestCount());
        String form = payServer.takeRequest().getBody().readUtf8();
        assertTrue(form, form.contains("money=12000.0&roleid=u1&serverid=1&productname=Gems") && form.contains("orderId=GPA.1"));
    }
}
