/*
 * Hosts the Unity player in an Android activity and bridges it to the YmnSdk game SDK. Unity calls
 * the public methods here, which turn '|'-separated strings into maps or arguments for the SDK.
 * SDK results come back through one callback, which relays them to Unity with CallUnity. All
 * outbound messages go to one Unity game object through UnitySendMessage, using JavaPrint for log
 * text or AndroidCallBack for events the game acts on. Lifecycle, input and result hooks are
 * forwarded to the SDK, the UnityPlayer or both. The package name read in onCreate is kept in a
 * field and decides whether certain callback codes show an exit dialog.
 */
package com.unity3d.player;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.Window;
import android.widget.Toast;

import com.bianfeng.platform.PlatformSdk;
import com.bianfeng.ymnsdk.YmnSdk;
import com.bianfeng.ymnsdk.feature.YmnCallback;
import com.bianfeng.ymnsdk.util.thridsdk.YmnGsonUtil;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class UnityPlayerActivity extends Activity implements IUnityPlayerLifecycleEvents {
    /**
     * Name of the Unity game object that receives every CallUnity message. The scene needs an
     * object with exactly this name, brackets included, or the messages are not delivered.
     */
    private static final String AndroidReceiver = "[AndroidCommunicator]";

    /**
     * 新增 初始化埋点接口
     *
     * @param param 用户账号id 玩家登录获取的登录id，上传到服务器的召回数据
     */
    public void InitDataPoin(String param) {
        System.out.println("初始化埋点" + param);
        Map<String, String> params = new LinkedHashMap<String, String>();
        params.put("user_id", param);
        // The call only starts initialization. Its outcome arrives later in the callback, where
        // codes 133004 and 133005 send OnInitDataPointSuc or OnInitDataPointFail to Unity.
        YmnSdk.callFunction("seppellita_init", params);
    }

    /**
     * 新增接口 获取召回方案
     *
     * @param param 页面和方案名
     */
    public void GetPolicy(String param) {
        System.out.println("abtest方案" + param);
        // xxxxxx_test|test_002|1|1
        String[] result = param.split("\\" + "|");
        String page = result[0];
        String test_name = result[1];
        Map<String, String> params = new LinkedHashMap<String, String>();
        params.put("page", page);
        params.put("test_name", test_name);
        // The chosen plan returns through callback code 133002, which Unity receives as
        // OnGetPolicy|msg. Code 133003 is only logged.
        YmnSdk.callFunction("seppellita_get_policy", params);
    }

    /**
     * 新增 发送埋点接口
     *
     * @param param 参数
     */
    public void SendPointData(String param) {
        System.out.println("发送埋点" + param);
        String[] result = param.split("\\" + "|");
        Map<String, String> params = new LinkedHashMap<String, String>();
        for (int i = 0; i < result.length; i++) {
            String s = result[i];

            // Each item must be "key^value". The "^" is escaped because it is a regex anchor. An
            // item without "^" throws on keyValue[1]. A repeated key keeps its first position but
            // takes the last value, so "a^1|b^2|a^3" sends {"a":"3","b":"2"}.
            String[] keyValue = s.split("\\" + "^");
            System.out.println("发送埋点参数" + keyValue[0] + "     " + keyValue[1]);
            params.put(keyValue[0], keyValue[1]);
        }
        System.out.println(YmnGsonUtil.toJson(params));
        // The map is sent as one JSON string built by YmnGsonUtil rather than as a map, unlike
        // InitDataPoin and GetPolicy. A failed report comes back as callback code 133001 and is
        // only logged.
        YmnSdk.callFunction("seppellita_event", YmnGsonUtil.toJson(params));
    }

    /**
     * 打开商店评价页面
     *
     * @param param 应用包名
     */
    public void GoToMarket(String param) {
        System.out.println("java GoToMarket" + param);
        goToMarket(this, param);
    }

    /**
     * Asks Android for an app that handles the market scheme to show the details page of pkg. If
     * no such app exists, ActivityNotFoundException is caught and only its stack trace is printed,
     * so the caller gets no signal.
     */
    private void goToMarket(Context context, String pkg) {
        Uri uri = Uri.parse("market://details?id=" + pkg);
        Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
        try {
            startActivity(goToMarket);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    // 事件分发 后续可根据需求添加回调 常规玩法无需关注
    private YmnCallback callback = new YmnCallback() {
        // Single entry point for all SDK results. Each resultCode is mapped to a JavaPrint log
        // message and, for the codes the game reacts to, an AndroidCallBack event of the form
        // Name|msg. Codes without a case fall to default and only get the generic message sent
        // after the switch.
        @Override
        public void onCallBack(int resultCode, String msg) {
            System.out.println("回调消息code:" + resultCode + "  msg:" + msg);
            switch (resultCode) {
                case 100: {// 用户中心初始化成功 后才可以进行下一步操作：调用登录、支付等
                    CallUnity("JavaPrint", "用户中心初始化成功,初始化成功后才可调用登录接口");
                    break;
                }

                case 101: {// 用户中心初始化失败,重新初始化
                    CallUnity("JavaPrint", "用户中心初始化失败,此时不要调用登录、支付接口，需重新调用初始化");
                    break;
                }
                // Besides reporting success, this code shows the SDK toolbar and enters the
                // platform before Unity gets OnLogin|msg. The game therefore receives the user
                // data in msg after those SDK views have been requested.
                case 102: {// 登录成功
                    CallUnity("JavaPrint", "登录成功,msg返回用户信息，具体参数详见下表");
                    CallUnity("JavaPrint", msg);
                    //展示悬浮球
                    YmnSdk.showToolBar();
                    //进入玩家平台
                    CallUnity("JavaPrint", "进入玩家平台");
                    YmnSdk.enterPlatform();
                    CallUnity("AndroidCallBack", "OnLogin" + "|" + msg);
                    break;
                }
                case 105: {// 登录失败，可根据登录错误码，重新调用登录接口
                    CallUnity("JavaPrint", "登录失败,可重新调用登录接口");
                    break;
                }
                case 106: {// 用户取消登录
                    CallUnity("JavaPrint", "用户取消登录,可重新调用登录接口");
                    break;
                }
                case 107: {// 登出成功
                    CallUnity("JavaPrint", "登出成功,游戏返回用户登录界面，需重新调用登录接口");
                    break;
                }
                case 108: {//退出登录失败
                    CallUnity("JavaPrint", "退出登录失败");
                    break;
                }
                case 112: {// 用户选择退出当前应用程序
                    CallUnity("JavaPrint", "用户选择退出应用程序回调,可在此释放资源并退出游戏");
                    // System.exit ends the process at once, so the generic YmnCallback|112 message
                    // below is never sent for this code.
                    System.exit(0);
                    break;
                }
                case 115://切换账号成功
                    CallUnity("JavaPrint", "切换账号成功,游戏返回用户登录界面，需重新调用登录接口");
                    break;
                case 116://切换账号失败
                    CallUnity("JavaPrint", "切换账号失败");
                    break;
                case 200://支付成功
                    CallUnity("JavaPrint", "支付成功" + msg);
                    break;
                case 201: {//支付失败
                    // When msg is exactly FROM_LOGIN the method returns here, skipping both the
                    // JavaPrint message and the trailing YmnCallback|201 event. Any other msg
                    // reaches Unity as a failure, and a null msg throws NullPointerException on
                    // this line.
                    if (msg.equals("FROM_LOGIN")) {
                        System.out.println("华为支付失败bug1");
                        return;
                    }
                    System.out.println("华为支付失败bug2");
                    CallUnity("JavaPrint", "支付失败" + msg);
                    break;
                }
                case 202://取消支付
                    CallUnity("JavaPrint", "取消支付");
                    break;
                case 205://支付初始化成功
                    CallUnity("JavaPrint", "支付初始化成功,可调用支付接口");
                    break;
                case 206://支付初始化失败
                    CallUnity("JavaPrint", "支付初始化失败,可重新调用初始化接口");
                    break;
                case 207://正在支付
                    CallUnity("JavaPrint", "正在支付,游戏可进行相应提示");
                    break;
                // 85013-取消隐私授权成功
                case 85013:
                    System.out.println("取消隐私授权成功" + msg);
                    CallUnity("AndroidCallBack", "onClearUserPolicy");
                    break;

                // 85014-取消授权失败
                case 85014:
                    System.out.println("取消隐私授权是不" + msg);
                    break;

                case 100270014:
                    // The exit dialog appears only when the package name read in onCreate equals
                    // this one value. Any other package, including the empty default left when the
                    // lookup fails, just falls through to the generic message.
                    if (packageName.equals("com.fengniao.bfBaoHuang.huawei"))
                        ShowExitDialog("根据国家防沉迷通知的相关要求，由于您是未成年人，无法进入游戏。游戏即将退出。");
                    break;
                // 实名认证回调
                case 999900011: {// 设置实名验证信息成功
                    // This code immediately calls CheckRealName, so a further verification result
                    // arrives later as another callback, one of the 9999000xx codes below.
                    CallUnity("JavaPrint", "设置实名验证成功");
                    //可在此处调用验证每个渠道的实名认证,msg返回当前本地实名状态
                    CheckRealName();
                    break;
                }// 设置实名验证信息失败
                case 999900012: {
                    CallUnity("JavaPrint", "设置实名验证失败");
                    //此处可调用实名认证接口,见上方实名认证接口说明

                    break;
                }// 已验证为未成年-可直接退出游戏
                case 999900014: {
                    CallUnity("JavaPrint", "已验证，为未成年人");
                    // Same package check as above: this code always logs to Unity, but only that
                    // package shows the exit dialog.
                    if (packageName.equals("com.fengniao.bfBaoHuang.huawei"))
                        ShowExitDialog("根据国家防沉迷通知的相关要求，由于您是未成年人，无法进入游戏。游戏即将退出。");
                    break;
                }// 未验证实名情况
                case 999900015: {
                    CallUnity("JavaPrint", "未验证实名情况");
                    //此处可调用实名认证接口,见上方实名认证接口说明
                    break;
                }// 查询失败，或其他错误
                case 999900016: {
                    CallUnity("JavaPrint", "查询失败，或其他错误");
                    //游戏中可根据具体返回值，给出相应提示
                    break;
                }// 渠道不支持查询实名认证
                case 999900017: {
                    CallUnity("JavaPrint", "渠道不支持查询实名认证");
                    //渠道本身不支持查询实名认证，游戏可不用关心此回调
                    break;
                }// 渠道不支持展示实名认证弹窗
                case 999900018: {
                    CallUnity("JavaPrint", "渠道不支持展示实名认证弹窗");
                    //渠道本身不支持验证实名，游戏可不用关心此回调
                    break;
                }
                // 录音接口回调
                case 1403://录音上传成功
                    // Unity receives the msg payload as OnRecordEnd|msg. Besides this code, only
                    // 1404, 1405 and 26001 among the recording codes send AndroidCallBack events.
                    // Codes 1401, 1402, 1406, 1407, 1408 and 26000 send log text only.
                    CallUnity("AndroidCallBack", "OnRecordEnd" + "|" + msg);
                    CallUnity("JavaPrint", "录音上传成功，msg 返回语音文件 url");
                    break;

                case 1404://播放完成
                    CallUnity("AndroidCallBack", "PlaySuccess");
                    CallUnity("JavaPrint", "播放完成");
                    break;
                case 1405://播放失败
                    CallUnity("AndroidCallBack", "PlayFailed");
                    CallUnity("JavaPrint", "播放失败");
                    break;

                case 26001://申请底层录音权限失败
                    CallUnity("AndroidCallBack", "RecordPermissionFail");
                    CallUnity("JavaPrint", "申请录音权限失败");
                    break;
                case 1406://去申请录音权限失败
                    CallUnity("JavaPrint", "去申请录音权限失败");
                    break;
                case 1401://录音成功
                    CallUnity("JavaPrint", "录音成功，msg 返回语音文件名 fileName");
                    break;
                case 1402://录音失败
                    CallUnity("JavaPrint", "录音失败");
                    break;
                case 1407://录音倒计时监听
                    CallUnity("JavaPrint", "录音中");
                    break;
                case 1408://录音取消
                    CallUnity("JavaPrint", "取消录音");
                    break;
                case 133001: {
                    System.out.println("埋点上报失败" + msg);
                    break;
                }
                case 133002: {
                    System.out.println("abtest方案返回" + msg);
                    CallUnity("AndroidCallBack", "OnGetPolicy" + "|" + msg);
                    break;
                }
                case 133003: {
                    System.out.println("abtest方案 返回 错误" + msg);
                    break;
                }
                case 133004: {
                    System.out.println("埋点初始化成功");
                    CallUnity("AndroidCallBack", "OnInitDataPointSuc");
                    break;
                }
                case 133005: {
                    System.out.println("埋点初始化失败");
                    CallUnity("AndroidCallBack", "OnInitDataPointFail");
                    break;
                }
                case 26000://申请底层录音权限成功
                    CallUnity("JavaPrint", "申请录音权限成功");
                    break;

                // Unlisted codes do nothing here and rely on the generic message below.
                default:
                    break;
            }
            // Sent after the switch for every code that did not return early or exit. For example,
            // code 202 yields a JavaPrint message and then the AndroidCallBack event
            // YmnCallback|202.
            CallUnity("AndroidCallBack", "YmnCallback" + "|" + String.valueOf(resultCode));
        }
    };

    /**
     * Created in onCreate. The pause, resume, memory, configuration, focus, key, touch, new-intent
     * and destroy overrides all dereference it, so none of them may run before onCreate has built
     * it.
     */
    protected UnityPlayer mUnityPlayer;
    /**
     * Starts as an empty string so the equals checks in the callback cannot throw if the package
     * lookup in onCreate fails.
     */
    String packageName = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Must come before content is added; requesting a window feature after setContentView
        // throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);

        // The command line passes through updateUnityCommandLineArguments and is written back into
        // the intent before the player is constructed, so the player is built with the updated
        // value in place.
        String cmdLine = updateUnityCommandLineArguments(getIntent().getStringExtra("unity"));
        getIntent().putExtra("unity", cmdLine);
        mUnityPlayer = new UnityPlayer(this, this);
        setContentView(mUnityPlayer);
        mUnityPlayer.requestFocus();

        //Call SDK main entry
        YmnSdk.onCreate(this);

        //set the callback function
        YmnSdk.registCallback(callback);
        // Looks up this app's own package. On NameNotFoundException, packageName keeps its empty
        // default and only the stack trace is printed.
        PackageInfo packageInfo = null;
        try {
            PackageManager packageManager = getPackageManager();
            packageInfo = packageManager.getPackageInfo(getPackageName(), 0);
            packageName = packageInfo.packageName;
            System.out.println("自身包名为：" + packageName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        CallUnity("JavaPrint", "开始读取schema代码");
        // Only the intent that created the activity is checked for a scheme link, and its param
        // query value goes to Unity as OnReadScheme|param. A link without that parameter sends
        // OnReadScheme|null, because getQueryParameter returns null and string concatenation turns
        // it into the text null.
        Uri uri = this.getIntent().getData();
        if (uri != null) {
            CallUnity("JavaPrint", "host = " + uri.getHost() + " path = " + uri.getPath() + " query = " + uri.getQuery());
            String param = uri.getQueryParameter("param");
            CallUnity("JavaPrint", "获取参数" + param);
            CallUnity("AndroidCallBack", "OnReadScheme" + "|" + param);
        }
    }

    /**
     * Callbacks to be overridden by developer.
     */
    protected String updateUnityCommandLineArguments(String cmdLine) {
        // Returns its input unchanged by default. A subclass may return a different string, which
        // onCreate then stores back into the intent.
        return cmdLine;
    }

    @Override
    public void onUnityPlayerQuitted() {

    }

    @Override
    public void onUnityPlayerUnloaded() {
        // Moves the task to the background instead of finishing it, so the activity stays alive
        // after Unity unloads.
        moveTaskToBack(true);
    }

    // Pause Unity
    @Override
    protected void onPause() {
        super.onPause();

        //Call SDK OnPause
        YmnSdk.onPause();

        mUnityPlayer.pause();
    }

    // Resume Unity
    @Override
    protected void onResume() {
        super.onResume();

        //Call SDK OnResume
        YmnSdk.onResume();


        mUnityPlayer.resume();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        mUnityPlayer.lowMemory();
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        // Only the running-critical level is forwarded to Unity; every other level goes to the
        // superclass alone.
        if (level == TRIM_MEMORY_RUNNING_CRITICAL) {
            mUnityPlayer.lowMemory();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        mUnityPlayer.configurationChanged(newConfig);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

        YmnSdk.onWindowFocusChanged(hasFocus, this);

        mUnityPlayer.windowFocusChanged(hasFocus);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Only the release of Back runs the exit flow, once per press; other keys go straight on.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
            System.out.println("调用有猫腻退出");
            // When the SDK offers an exit function it runs the exit flow. Otherwise Unity gets
            // OnGameBack|none and can show its own exit screen.
            if (YmnSdk.isSupportFunction("exit")) {
                System.out.println("调用有猫腻退出");
                YmnSdk.callFunction("exit");
            } else {
                System.out.println("调用游戏自己的退出界面");
                CallUnity("AndroidCallBack","OnGameBack"+"|"+"none");
            }
        }
        // ACTION_MULTIPLE events go straight to Unity and skip the superclass. All others,
        // including the Back release just handled, continue to super, which may deliver them to
        // the overrides below.
        if (event.getAction() == KeyEvent.ACTION_MULTIPLE)
            return mUnityPlayer.injectEvent(event);
        return super.dispatchKeyEvent(event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // The event goes to Unity and Unity's result becomes the return value. Because super is
        // not called, the default Activity key handling in onKeyUp and onKeyDown never runs.
        return mUnityPlayer.injectEvent(event);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return mUnityPlayer.injectEvent(event);
    }

    @Override
    public boolean onGenericMotionEvent(MotionEvent event) {
        return mUnityPlayer.injectEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return mUnityPlayer.injectEvent(event);
    }

    /**
     * Shows the text as a toast, logs it, and echoes it back to Unity as JavaPrint.
     */
    public void FirstCall(String param) {
        showToast(param);
        System.out.println("java 自说自话" + param);
        CallUnity("JavaPrint",param);
    }

    /**
     * Each of the three getters returns the PlatformSdk singleton's value as is, with no caching
     * here.
     */
    public String GetPlatformId() {
        return PlatformSdk.getInstance().getPlatformId();
    }

    public String GetPlatformName() {
        return PlatformSdk.getInstance().getPlatformName();
    }

    public String GetPlatformVersion() {
        return PlatformSdk.getInstance().getPlatformVersion();
    }

    /**
     * Reused toast. It is read and written only inside the main-thread runnable below, so creation
     * and updates all happen on one thread.
     */
    private Toast mToast;

    //调用安卓端toast
    public void showToast(final String text) {
        // Posting to the main looper lets callers on any thread use this method, since a toast
        // needs a looper thread. Because one toast is reused, a second call while the first is
        // showing replaces its text instead of queueing another toast.
        Handler mainThread = new Handler(Looper.getMainLooper());
        mainThread.post(new Runnable() {
            @Override
            public void run() {
                if (mToast == null) {
                    mToast = Toast.makeText(UnityPlayerActivity.this, text, Toast.LENGTH_SHORT);
                } else {
                    mToast.setText(text);
                }
                mToast.show();
            }
        });
    }

    //与客服对话,游戏传参传入游戏区服id和角色id
    public static void CallKf(String info) {
        // Needs at least two '|' items. result[0] and result[1] are passed as two separate
        // arguments, extra items are ignored, and fewer items throw
        // ArrayIndexOutOfBoundsException. The method is static, like CallUnity, so no activity
        // instance is needed.
        String[] result = info.split("\\" + "|");
        System.out.println("客服登录" + info);
        //方法名：cs_show 游戏区服id：result[0] 角色id：result[1]
        YmnSdk.callFunction("cs_show", result[0], result[1]);
    }

    //调用unity端方法 component：方法名 游戏物体：[AndroidCommunicator]
    public static void CallUnity(String component, String info) {
        // Static, so the SDK callback and other static methods can use it. UnitySendMessage
        // targets the object named by AndroidReceiver and the method named by component, with info
        // as its single string argument.
        System.out.println("打印" + info);
        UnityPlayer.UnitySendMessage(AndroidReceiver, component, info);
    }

    //实名制检查
    public void CheckRealName() {
        YmnSdk.getAndShowVerifyRealName();
    }

    //新增角色时调用
    public void CreatUser(String param) {
        YmnSdk.submitUserInfo(CreatUserInfo(param));
    }


    /**
     * Builds an ordered role map in which the ext entry holds a small JSON object serialized to a
     * string. LinkedHashMap keeps the keys in the order they are put.
     */
    private LinkedHashMap<String, String> CreatUserInfo(String info) {

        LinkedHashMap<String, String> userInfo = new LinkedHashMap<String, String>();
        userInfo.put("type", "enterServer");//进入服务器标识
        userInfo.put("zoneid", "1");
        userInfo.put("zonename", "一区XXXX");
        userInfo.put("roleid", "111");
        userInfo.put("rolename", "aabbcc");
        userInfo.put("rolelevel", "3");
        userInfo.put("rolectime", "1494576066");//角色创建时间，单位秒
        userInfo.put("balance", "100");
        userInfo.put("professionid", "11");
        userInfo.put("gender", "男");
        userInfo.put("profession", "法师");
        userInfo.put("power", "999");
        userInfo.put("vip", "0");
        userInfo.put("partyid", "0");//商会(帮派)ID
        userInfo.put("partyname", "无");
        userInfo.put("partyroleid", "0");//为0代表没有
        userInfo.put("partyrolename", "无");
        userInfo.put("friendlist", "无");
        userInfo.put("chapter", "1");
        //ext属性内容是一个json串
        JSONObject ext = new JSONObject();
        try {
            ext.put("key1", "123");
            ext.put("key2", "222222");
            ext.put("key3", "5657567");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        userInfo.put("ext", ext.toString());
        return userInfo;
    }

    public void ShowExitDialog(String text){
        // Only the positive button ends the process, through System.exit. The callback shows this
        // dialog for two codes when the package name matches.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("提示");
        builder.setMessage(text);
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                System.exit(0);
            }
        });
        builder.show();
    }

    //将 | 分隔的订单参数转换为支付信息
    public Map<String, String> createCpOrders(String orderParams) {
        // Expects at least twelve '|' items in the order of the puts below, and an item spelled
        // null becomes an empty string. String.split drops trailing empty items, so an order
        // string ending in || yields fewer than twelve items and throws
        // ArrayIndexOutOfBoundsException.
        String[] result = orderParams.split("\\" + "|");
        for (int i = 0; i < result.length; i++) {
            if ("null".equals(result[i]))
                result[i] = "";
        }
        Map<String, String> buyInfo = new HashMap<String, String>();
        String orderId = result[0];
        CallUnity("JavaPrint", "订单号:" + orderId);
        buyInfo.put("order_id", orderId);
        buyInfo.put("product_id", result[1]);
        buyInfo.put("product_name", result[2]);
        buyInfo.put("product_price", result[3]);
        buyInfo.put("product_count", result[4]);
        buyInfo.put("role_id", result[5]);
        buyInfo.put("role_name", result[6]);
        buyInfo.put("role_grade", result[7]);
        buyInfo.put("role_balance", result[8]);
        buyInfo.put("server_id", result[9]);
        buyInfo.put("server_name", result[10]);
        buyInfo.put("notify_url", result[11]);//回调地址
        JSONObject buyExt = new JSONObject();
        try {
            // The product id from result[1] is repeated inside ext as sid.
            buyExt.put("sid", result[1]);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        buyInfo.put("ext", buyExt.toString());
        CallUnity("JavaPrint", "buy info");
        // HashMap has no fixed order, so these log lines may not follow the put order above.
        buyInfo.forEach((key, value) -> {
            CallUnity("JavaPrint", key + "    " + value);
        });

        return buyInfo;
    }

    //支付接口
    public void Pay(String orderParams) {
        // The payment outcome comes back through the callback as codes 200, 201, 202, 205, 206 or
        // 207.
        YmnSdk.pay(createCpOrders(orderParams));
    }

    //登录接口
    public void Login() {
        // Login results arrive in the callback, where code 102 sends OnLogin|msg to Unity and
        // codes 105 and 106 only log.
        YmnSdk.login();
    }

    //单机游戏防沉迷接口 开始计时
    public void AntiGameStart() {
        System.out.println("玩家计时");
        YmnSdk.callFunction("YSDK_AntiAddictGameStart");
    }

    //单机游戏防沉迷接口 结束计时
    public void AntiGameEnd() {
        YmnSdk.callFunction("YSDK_AntiAddictGameEnd");
    }

    //分享到微信
    public void ShareWx(String param) {
        System.out.println("java sharewx" + param);
        //分享信息格式为：场景|文案类型|其他分享联盟|分享类型|活动编号|id序列
        String[] result = param.split("\\" + "|");
        System.out.println("java sharewx params" + result[0] + "  " + result[1] + "  " + result[2] + "  " + result[3] +
                "  " + result[4] + "  " + result[5]);
        //方法名：sharesdk_show_share_wx 分享场景：result[0] 文案类型：result[1] 其他分享联盟（预留字段：默认为空）：result[2]
        //分享类型：result[3] 活动编号：(预留字段：默认为空)：result[4] 游戏数据库提供id序列：result[5]
        YmnSdk.callFunction("sharesdk_show_share_wx", result[0], result[1], result[2], result[3], result[4], result[5]);
    }

    //牛牛init
    public void YmnInit() {
        CallUnity("JavaPrint", " YmnSdk init");
        YmnSdk.initialize(this);

        // initialize runs first. The two update calls return strings that are only logged and
        // never sent to Unity.
        String initUpdate= YmnSdk.callFunctionWithResult("initUpdate");
        String checkUpdate=YmnSdk.callFunctionWithResult("checkUpdate");
        System.out.println("initUpdate"+initUpdate);
        System.out.println("checkUpdate"+checkUpdate);
    }

    //录音上传
    public void StartRecord() {
        System.out.println("java 端开始录音");
        // The start result string is only logged. The upload result arrives later through callback
        // code 1403.
        String res = YmnSdk.callFunctionWithResult("fastvo_start_record");
        System.out.println("开始录音回调" + res);
    }

    public void EndRecord() {
        //结束录音
        YmnSdk.callFunction("fastvo_stop_record");
    }

    public void CancelRecord() {
        //取消录音
        YmnSdk.callFunction("fastvo_cancel_record");
    }

    public void PlayReocord(String param) {
        //param为录音上传成功返回的录音文件
        AudioManager am = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        // getStreamVolume returns an int that is stored as a float, so a system volume of 5 is
        // passed to the SDK as the text 5.0.
        float volume = am.getStreamVolume(AudioManager.STREAM_SYSTEM);
        System.out.println("系统音量值：" + volume);
        System.out.println("java PlayReocord" + param);
        YmnSdk.callFunction("fastvo_start_play", param, String.valueOf(volume));
    }

    //底层安全
    public void initPLReport(String param) {
        System.out.println("玩家id：" + param);
        YmnSdk.callFunction("pl_report_init", param);
    }

    //底层安全
    public void sendReportInfo(String param) {
        System.out.println("sendReportInfo" + param);
        YmnSdk.callFunction("pl_report_info", param);
    }

    public void Logout() {
        //调用注销方法 渠道方谨慎调用
        System.out.println(" YmnSdk.logout();");
        // Results come back through callback codes 107 and 108, which only log to Unity.
        YmnSdk.logout();
    }

    //是否已登录
    public String Islogined() {
        // Returns the strings true or false rather than a boolean; IsSupportFunction follows the
        // same pattern.
        if (YmnSdk.isLogined())
            return "true";
        return "false";
    }

    public String IsSupportFunction(String param) {
        if (YmnSdk.isSupportFunction(param))
            return "true";
        return "false";
    }

    //字符串为无参
    public void CallFunction(String param) {
        // Calls a no-argument SDK function chosen by name; IsSupportFunction can check the name
        // first.
        YmnSdk.callFunction(param);
    }

    //支持有参数
    public void CallFunctionWithParam(String MethodName, String param) {
        String[] Values = param.split("\\" + "|");
        Map<String, String> params = new LinkedHashMap<String, String>();
        // Items are read in pairs. The key is the first item of the pair, and the value is the
        // item after it, so "x|p|y|q" gives {"x":"p","y":"q"}. An odd item count throws on
        // Values[i + 1].
        for (int i = 0; i < Values.length; i += 2) {
            params.put(Values[i], Values[i + 1]);
        }
        YmnSdk.callFunction(MethodName, params);
    }

    //复制粘贴板
    public void copyClipboard(String str) {
        System.out.println("java copyClipboard" + str);
        YmnSdk.callFunction("sysfunc_copy_clipboard", str);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // setIntent makes later getIntent calls return this intent. The scheme parameter is read
        // only in onCreate, so a link delivered here is not sent to Unity as OnReadScheme.
        setIntent(intent);
        YmnSdk.onNewIntent(intent);
        mUnityPlayer.newIntent(intent);
    }

    @Override
    protected void onDestroy() {

        YmnSdk.onDestroy();

        //移除回调
        YmnSdk.removeCallback(callback);
        mUnityPlayer.destroy();
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        YmnSdk.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        YmnSdk.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onStart() {
        super.onStart();
        YmnSdk.onStart();
        // Unlike onCreate, this hook reaches only the SDK; Unity gets just a log line.
        CallUnity("JavaPrint", " YmnSdk.onStart");
    }

    public void CallFCM(String info) {
        // Integer.parseInt throws NumberFormatException for text that is not a whole number. Only
        // 8 and 9 trigger an SDK call, and any other number does nothing.
        int code = Integer.parseInt(info);
        System.out.println("平台" + code + "防成迷");
        if (code == 8)
            YmnSdk.callFunction("Oppo_Verified_Info");
        else if (code == 9)
            YmnSdk.callFunction("Vivo_Verified_Info");
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        YmnSdk.onRestart();
    }

    @Override
    protected void onStop() {
        super.onStop();
        YmnSdk.onStop();

    }

    @Override
    public void onBackPressed() {
        // Runs the same exit flow as the Back release in dispatchKeyEvent.
        System.out.println("调用有猫腻退出");
        if (YmnSdk.isSupportFunction("exit")) {
            System.out.println("调用有猫腻退出");
            YmnSdk.callFunction("exit");
        } else {
            System.out.println("调用游戏自己的退出界面");
            CallUnity("AndroidCallBack","OnGameBack"+"|"+"none");
        }
    }
}
