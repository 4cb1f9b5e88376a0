package org.cocos2dx.javascript.util;

import android.content.Context;
import android.content.res.Resources;
import android.view.Gravity;
import android.widget.TextView;
import android.widget.Toast;

import org.cocos2dx.javascript.BaseApplication;

public class ToastUtil {

    /**
     * The one tracked toast, shared by the show overloads. showAnother never stores its toast
     * here.
     */
    private static Toast toast;
    /**
     * 0 means the system "message" id is not resolved yet. getIdentifier also returns 0 when the
     * id is not found, so the lookup then repeats on every call.
     */
    private static int textview_id;

    /**
     * @param context
     * @param toast
     * @Description 将信息显示在屏幕中央
     */
    private static void initToast(Context context, Toast toast) {
        TextView textView;
        try {
            textView = toast.getView().findViewById(textview_id);
            textView.setGravity(Gravity.CENTER);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * @param context
     * @param msg
     * @Description 显示短时间的提示信息
     */
    public static void show(Context context, String msg) {
        // Cancelling the previous toast lets the new message replace it at once, instead of
        // waiting behind it.
        if (toast != null) {
            toast.cancel();
            toast = null;
        }
        toast = Toast.makeText(context.getApplicationContext(), msg, Toast.LENGTH_SHORT);
        if (textview_id == 0) {
            textview_id = Resources.getSystem().getIdentifier("message", "id", "android");
        }
        initToast(context, toast);
        toast.show();
    }

    /**
     * @param context
     * @param msg
     * @Description 显示短时间的提示信息
     */
    public static void showAnother(Context context, String msg) {
        // This toast is local, so it neither cancels nor can be cancelled by show, and it queues
        // after any toast already showing.
        Toast toast = Toast.makeText(context.getApplicationContext(), msg, Toast.LENGTH_SHORT);
        if (textview_id == 0) {
            textview_id = Resources.getSystem().getIdentifier("message", "id", "android");
        }
        initToast(context, toast);
        toast.show();
    }


    /**
     * @param context
     * @param msgId
     * @Description 显示短时间的提示信息
     */
    public static void showAnother(Context context, int msgId) {
        String msg = context.getString(msgId);
        showAnother(context, msg);
    }

    /**
     * @param context
     * @param msgId
     * @Description 显示短时间的提示信息
     */
    public static void show(Context context, int msgId) {
        String msg = context.getString(msgId);
        show(context, msg);
    }

    /**
     * @param msg
     * @Description 显示短时间的提示信息
     */
    public static void show(String msg) {
        //如果toast对象存在，先取消它，而不是让toast一直在队列中等待显示
        if (toast != null) {
            toast.cancel();
            toast = null;
        }
        toast = Toast.makeText(BaseApplication.getContext(), msg, Toast.LENGTH_SHORT);
        if (textview_id == 0) {
            textview_id = Resources.getSystem().getIdentifier("message", "id", "android");
        }
        initToast(BaseApplication.getContext(), toast);
        toast.show();
    }

    /**
     * @param msgId
     * @Description 显示短时间的提示信息
     */
    public static void show(int msgId) {
        String msg = BaseApplication.getContext().getString(msgId);
        show(msg);
    }

    /**
     * @param msg
     * @Description 显示短时间的提示信息(配合#s#字符串)
     */
    public static void show(Context context, String msg, Object... values) {
        // Fills each "#s#" with the next value, and extra values are dropped. Example: "a#s#b#s#c"
        // with (1) gives "a1bc", and "a#s##s#" with (1, 2) gives "a12".
        String[] valueStrings = msg.split("#s#", -1);
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < valueStrings.length; i++) {
            builder.append(valueStrings[i]);
            if (i < valueStrings.length - 1 && i < values.length) {
                builder.append(values[i]);
            }
        }
        show(context, builder.toString());
    }


    /**
     * @param msgId
     * @param context
     * @Description 显示短时间的提示信息
     */
    public static void show(Context context, int msgId, Object... values) {
        String msg = context.getString(msgId);
        show(context, msg, values);
    }


}
