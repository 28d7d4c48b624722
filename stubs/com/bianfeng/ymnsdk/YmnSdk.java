// Stand-in for the channel SDK (sign-in, billing and the channel's services), which can't be had
// here. It logs under the tag "YmnSdk" what the game asks of it, and answers through the
// registered callbacks: sign-in always succeeds, billing always answers unpaid, and of the
// functions only the clipboard copy is carried out.
package com.bianfeng.ymnsdk;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.bianfeng.ymnsdk.feature.YmnCallback;
import com.bianfeng.ymnsdk.util.thridsdk.YmnGsonUtil;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

public class YmnSdk {
    private static final String TAG = "YmnSdk";
    private static final String COPY_CLIPBOARD = "sysfunc_copy_clipboard";
    private static final List<YmnCallback> callbacks = new CopyOnWriteArrayList<YmnCallback>();
    private static Activity activity;
    private static boolean logined;

    // Every answer goes to each callback registered at that moment.
    public static void sendCallBack(int resultCode, String msg) {
        Log.i(TAG, "answer " + resultCode + " " + msg);
        for (YmnCallback callback : callbacks) {
            callback.onCallBack(resultCode, msg);
        }
    }

    public static void registCallback(YmnCallback callback) {
        callbacks.add(callback);
    }

    public static void removeCallback(YmnCallback callback) {
        callbacks.remove(callback);
    }

    public static void onCreate(Activity activity) {
        YmnSdk.activity = activity;
        Log.i(TAG, "onCreate");
    }

    public static void onStart() {
        Log.i(TAG, "onStart");
    }

    public static void onRestart() {
        Log.i(TAG, "onRestart");
    }

    public static void onResume() {
        Log.i(TAG, "onResume");
    }

    public static void onPause() {
        Log.i(TAG, "onPause");
    }

    public static void onStop() {
        Log.i(TAG, "onStop");
    }

    public static void onDestroy() {
        Log.i(TAG, "onDestroy");
    }

    public static void onNewIntent(Intent intent) {
        Log.i(TAG, "onNewIntent " + intent);
    }

    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.i(TAG, "onActivityResult " + requestCode + " " + resultCode);
    }

    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        Log.i(TAG, "onRequestPermissionsResult " + requestCode + " " + Arrays.toString(permissions));
    }

    public static void onWindowFocusChanged(boolean hasFocus, Activity activity) {
        Log.i(TAG, "onWindowFocusChanged " + hasFocus);
    }

    public static void initialize(Activity activity) {
        Log.i(TAG, "initialize");
        sendCallBack(100, "");
    }

    public static void login() {
        Log.i(TAG, "login");
        logined = true;
        sendCallBack(102, YmnGsonUtil.toJson(Collections.singletonMap("user_id", UUID.randomUUID().toString())));
    }

    public static void logout() {
        Log.i(TAG, "logout");
        logined = false;
        sendCallBack(107, "");
    }

    public static boolean isLogined() {
        return logined;
    }

    public static void showToolBar() {
        Log.i(TAG, "showToolBar");
    }

    public static void enterPlatform() {
        Log.i(TAG, "enterPlatform");
    }

    // No billing here: every order is answered unpaid.
    public static void pay(Map<String, String> order) {
        Log.i(TAG, "pay " + order);
        sendCallBack(201, order.get("order_id"));
    }

    public static void submitUserInfo(Map<String, String> userInfo) {
        Log.i(TAG, "submitUserInfo " + userInfo);
    }

    // This channel has no real-name service.
    public static void getAndShowVerifyRealName() {
        Log.i(TAG, "getAndShowVerifyRealName");
        sendCallBack(999900017, "");
    }

    public static void callFunction(String name, String... args) {
        Log.i(TAG, "callFunction " + name + " " + Arrays.toString(args));
        if (COPY_CLIPBOARD.equals(name)) {
            ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
            clipboard.setPrimaryClip(ClipData.newPlainText(null, args[0]));
        }
    }

    public static void callFunction(String name, Map<String, String> params) {
        Log.i(TAG, "callFunction " + name + " " + params);
    }

    public static boolean isSupportFunction(String name) {
        return COPY_CLIPBOARD.equals(name);
    }

    public static String callFunctionWithResult(String name) {
        Log.i(TAG, "callFunctionWithResult " + name);
        return null;
    }
}
