/*
 * Runs one in-app purchase screen: it reads product and role details from the launching intent,
 * shows the product name and price, and builds a billing helper from the SDK manager's key. After
 * the helper's setup callback reports success, a pay click starts the helper's purchase flow. The
 * returned purchase goes to helper.g, and then to PaymentApi.pay behind a loading dialog that
 * cannot be cancelled. Failures in setup, purchase, helper.g or the server call, and a server
 * success, are reported to the SDK manager's payment listener through payFailed or paySucceed, and
 * both of these finish the activity.
 */
package com.valnonor.sdk.ui

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.fragment.app.FragmentActivity

import com.valnonor.sdk.R
import com.valnonor.sdk.ValnonorSDKManager
import com.valnonor.sdk.domain.PaymentCallbackInfo
import com.valnonor.sdk.domain.PaymentErrorMsg
import com.valnonor.sdk.domain.ResultCode
import com.valnonor.sdk.util.Logger
import com.valnonor.sdk.util.MResource
import com.valnonor.sdk.util.PaymentApi
import com.valnonor.sdk.util.ResUtil
import com.valnonor.sdk.util.ResponseCallback
import com.valnonor.sdk.view.LoadDialog
import ir.melderel.billingclient.b_2
import ir.melderel.billingclient.util.i
import ir.melderel.billingclient.util.j

class PayActivity : BaseActivity() {

    lateinit var helper: b_2

    lateinit var titleView: TextView

    lateinit var btnPay: Button

    /**
     * Set to this activity in onCreate, so the callbacks can use it for Toast and
     * ValnonorSDKManager.getInstance.
     */
    lateinit var context: FragmentActivity

    lateinit var roleId: String

    lateinit var productName: String

    lateinit var productDesc: String

    lateinit var productId: String

    lateinit var serverId: String

    lateinit var callbackUrl: String

    lateinit var attach: String

    /**
     * Defaults to 1.0 when the intent has no "money" extra; it is shown, sent to PaymentApi.pay
     * and copied into PaymentCallbackInfo.
     */
    var money = 0.0

    var discount = 1.0

    /**
     * Time in milliseconds of the last accepted click; starting at 0 means the first click always
     * passes.
     */
    var lastClickTime: Long = 0

    /**
     * Assigned only in startPay, so only the PaymentApi callbacks that follow can dismiss it.
     */
    lateinit var loadDialog: LoadDialog


    /**
     * The layout is looked up by this name at runtime through MResource.getIdByName, not through
     * an R constant.
     */
    fun getLayoutName(): String {
        return "ttw_charge"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        context = this
        setContentView(MResource.getIdByName(this, "layout", getLayoutName()))

        titleView = findViewById(R.id.tvvv)
        // initViews must run before initBilling because onSetupFinished writes to btnPay, which
        // initViews assigns.
        initViews()
        initBilling()
    }

    private fun initBilling() {
        val key = ValnonorSDKManager.getInstance(this, null).meldeRelKey
        this.helper = b_2(this, key)
        helper.i(true)
        helper.s { result -> onSetupFinished(result) }
    }

    private fun initViews() {
        val clear = findViewById<ImageView>(R.id.clear)
        clear.setOnClickListener { v: View -> closeActivity(v) }

        // The !! throws NullPointerException when a string extra is missing, while the double
        // extras fall back to 1.0.
        productId = intent.getStringExtra("productId")!!
        Logger.msg("sku:$productId")
        productName = intent.getStringExtra("productname")!!
        roleId = intent.getStringExtra("roleid")!!
        serverId = intent.getStringExtra("serverid")!!
        money = intent.getDoubleExtra("money",1.0)
        productDesc = intent.getStringExtra("productdesc")!!
        callbackUrl = intent.getStringExtra("fcallbackurl")!!
        attach = intent.getStringExtra("attach")!!
        discount = intent.getDoubleExtra("discount",1.0)

        val name = findViewById<TextView>(R.id.tv_name)
        name.text = productName

        val price = findViewById<TextView>(R.id.price)
        // The price view and the values view both show the same formatted money string.
        price.text = ResUtil.formatPrice(money.toString())

        val value = findViewById<TextView>(R.id.values)
        value.text = ResUtil.formatPrice(money.toString())


        btnPay = findViewById(R.id.btn_pay)
        btnPay.setOnClickListener { v: View -> onPayClick(v) }

    }


    private fun onPayClick(view: View) {
        // Drops a click that comes less than 2 seconds after the last accepted one.
        if (isTooFrequent(2)) {
            return
        }
        doPurchase()
    }


    private fun closeActivity(view: View) {
        finish()
    }


    private fun doPurchase() {
        try {
            // If helper.o throws IllegalStateException, a toast is shown and the activity stays
            // open without any listener call.
            helper.o(this, productId) { result, purchase ->
                onPurchaseFinished(result, purchase)
            }
        } catch (e: IllegalStateException) {
            Toast.makeText(context, ResUtil.getString(this,"支付打开提示"), Toast.LENGTH_SHORT).show()
            Logger.msg("正在运行" + e.localizedMessage)
        }
    }

    private fun onSetupFinished(result: i) {
        if (result.b()) {
            // This is the only place the pay button is enabled, so purchases can start only after
            // the setup result passes.
            btnPay.isEnabled = true
        } else {
            payFailed("Problem setting up in-app billing: " + result.a())
        }
    }


    private fun onPurchaseFinished(result: i, purchase: j) {
        Logger.msg("Purchase finished: $result  purchase:$purchase")
        if (result.b()) {
            Logger.msg("Purchase Success")
            // Consume the purchase before reporting it to the server
            helper.g(purchase) { consumed, consumeResult ->
                onPurchaseVerified(result, consumed, consumeResult)
            }
        } else {
            val errorMsg = result.a()
            payFailed(errorMsg)
        }
    }

    /**
     * The purchase parameter receives the first value that the helper.g callback delivers.
     */
    private fun onPurchaseVerified(result: i, purchase: j, consumeResult: i) {
        if (consumeResult.b()) {
            startPay(purchase)
        } else {
            // The failure text combines the purchase result, the purchase and the message from
            // consumeResult.a().
            val errorMsg = "Purchase finished: $result\npurchase:$purchase\n" + consumeResult.a()
            payFailed(errorMsg)
        }
    }

    private fun startPay(purchase: j) {
        loadDialog = LoadDialog(this)
        loadDialog.setCancelable(false)
        loadDialog.setCanceledOnTouchOutside(false)
        loadDialog.show()

        PaymentApi.getInstance(this)
                .pay(money, roleId, serverId, productName,productDesc,attach, purchase, object : ResponseCallback<ResultCode> {
                    override fun onSuccess(response: ResultCode) {
                        loadDialog.dismiss()
                        // Only code 1 counts as success, and any other code is passed to payFailed
                        // with the server message.
                        if (response.code == 1) {
                            paySucceed(response)
                        } else {
                            payFailed(response.msg)
                        }

                    }

                    override fun onError(e: Exception?) {
                        loadDialog.dismiss()
                        // Uses the net_error string when the exception or its message is null.
                        payFailed(e?.localizedMessage?:ResUtil.getString(this@PayActivity,"net_error"))
                    }

                })

    }

    // Returns true when called again within the given number of seconds
    fun isTooFrequent(second: Int): Boolean {
        val currentTime = System.currentTimeMillis()
        // For example, with second = 2 the window is 2000 ms. After a click at 10000, a click at
        // 11500 returns true and keeps lastClickTime, and a click at 12100 returns false and moves
        // it to 12100.
        return if (currentTime - lastClickTime < second * 1000) {
            true
        } else {
            lastClickTime = currentTime
            false
        }
    }


    fun paySucceed(it: ResultCode) {
        Logger.msg("purchaseSucceed")
        val info = PaymentCallbackInfo().apply {
            this.msg = it.msg
            this.money = this@PayActivity.money
        }
        // The listener receives the server message and the amount read from the intent before the
        // activity closes.
        ValnonorSDKManager.getInstance(context, null).onPaymentListener.paymentSuccess(info)
        finish()
    }

    fun payFailed(it: String) {
        Logger.msg("purchaseFailed")
        val msg = PaymentErrorMsg().apply {
            // The detail text is added after a fixed prefix, and an empty detail leaves the prefix
            // alone.
            this.msg = "支付失败$it"
        }
        ValnonorSDKManager.getInstance(context, null).onPaymentListener.paymentError(msg)
        finish()
    }
}
