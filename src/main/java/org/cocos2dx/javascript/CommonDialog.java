package org.cocos2dx.javascript;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.hongchengao.yc9918.yl.R;

/**
 * A prompt with a title, a message and one or two buttons; the setters chain and take effect
 * when the dialog is shown.
 */
public class CommonDialog extends Dialog {
    private String title;
    private String message;
    private String positive;
    private String negtive;
    private boolean single;
    private OnClickBottomListener listener;

    public CommonDialog(Context context) {
        super(context);
        setCancelable(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_common);
        ((TextView) findViewById(R.id.title)).setText(title);
        ((TextView) findViewById(R.id.message)).setText(message);
        Button positiveButton = findViewById(R.id.positive);
        Button negtiveButton = findViewById(R.id.negtive);
        positiveButton.setText(positive);
        negtiveButton.setText(negtive);
        negtiveButton.setVisibility(single ? View.GONE : View.VISIBLE);
        positiveButton.setOnClickListener(v -> {
            dismiss();
            if (listener != null) {
                listener.onPositiveClick();
            }
        });
        negtiveButton.setOnClickListener(v -> {
            dismiss();
            if (listener != null) {
                listener.onNegtiveClick();
            }
        });
    }

    public CommonDialog setTitle(String title) {
        this.title = title;
        return this;
    }

    public CommonDialog setMessage(String message) {
        this.message = message;
        return this;
    }

    public CommonDialog setPositive(String positive) {
        this.positive = positive;
        return this;
    }

    public CommonDialog setNegtive(String negtive) {
        this.negtive = negtive;
        return this;
    }

    public CommonDialog setSingle(boolean single) {
        this.single = single;
        return this;
    }

    public CommonDialog setOnClickBottomListener(OnClickBottomListener listener) {
        this.listener = listener;
        return this;
    }

    public interface OnClickBottomListener {
        void onPositiveClick();

        void onNegtiveClick();
    }
}
