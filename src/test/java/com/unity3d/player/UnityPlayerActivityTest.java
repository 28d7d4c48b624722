/*
 * Checks UnityPlayerActivity under Robolectric by launching it, calling its public methods or
 * firing answers through YmnSdk.sendCallBack, and then reading back from the captured log what
 * reached the game (tag "Unity") and the SDK (tag "YmnSdk"). Each test starts through launch,
 * which keeps the controller so that lifecycle steps and tearDown act on the same activity. The
 * expectations are exact log texts, so they tie the activity's message formats to these tests.
 */
package com.unity3d.player;

import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.ComponentCallbacks2;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.Toast;

import com.bianfeng.platform.PlatformSdk;
import com.bianfeng.ymnsdk.YmnSdk;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class UnityPlayerActivityTest {
    /**
     * UnityPlayer.UnitySendMessage logs object, method and argument joined by spaces, so a
     * JavaPrint to the [AndroidCommunicator] object reads as this prefix followed by its argument.
     */
    private static final String PRINT = "Unity: [AndroidCommunicator] JavaPrint ";
    private static final String BACK = "Unity: [AndroidCommunicator] AndroidCallBack ";
    /**
     * The packageName under which the minors' exit dialog is expected to appear; see
     * minorsExitDialogOnlyOnChannelPackage.
     */
    private static final String CHANNEL = "com.fengniao.bfBaoHuang.huawei";

    private ActivityController<UnityPlayerActivity> controller;

    private UnityPlayerActivity launch(String link) {
        Intent intent = new Intent(Intent.ACTION_VIEW, link == null ? null : Uri.parse(link));
        controller = Robolectric.buildActivity(UnityPlayerActivity.class, intent).setup();
        return controller.get();
    }

    @After
    public void tearDown() {
        // Tests that destroyed the activity themselves are skipped here, so it is not destroyed
        // twice.
        if (!controller.get().isDestroyed())
            controller.destroy();
    }

    // What Unity and the SDK received, in order, as "Unity: ..." and "YmnSdk: ...".
    private static List<String> logs() {
        List<String> logs = new ArrayList<String>();
        for (ShadowLog.LogItem item : ShadowLog.getLogs())
            if (item.tag.equals("Unity") || item.tag.equals("YmnSdk"))
                logs.add(item.tag + ": " + item.msg);
        return logs;
    }

    private static void assertLogged(String... expected) {
        // Checks presence only, not order or count, so tests that care about order or count
        // compare indexes or counts themselves.
        for (String line : expected)
            assertTrue(line + " in " + logs(), logs().contains(line));
    }

    private static AlertDialog idleAndGetDialog() {
        // Idling runs the work posted to the main thread before the dialog is read; when no dialog
        // was shown the result is null, which minorsExitDialogOnlyOnChannelPackage relies on.
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    // Jobs

    @Test
    public void launchShowsPlayerAndRegistersWithSdk() {
        UnityPlayerActivity activity = launch(null);
        assertSame(activity.mUnityPlayer, ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0));
        assertEquals("com.unity3d.player", activity.packageName);
        // The double space after JavaPrint is there because the argument itself starts with a
        // space.
        assertLogged("YmnSdk: onCreate", "YmnSdk: onStart", PRINT + " YmnSdk.onStart");
        // An answer of 85013 is expected to reach Unity as onClearUserPolicy, which shows the
        // callback was registered at launch.
        YmnSdk.sendCallBack(85013, "");
        assertLogged(BACK + "onClearUserPolicy");
    }

    @Test
    public void linkParamReachesUnity() {
        launch("game://open?param=7");
        // The value of the link's param query parameter follows OnReadScheme|;
        // harmlessMistakesAreHandled covers a link without it, where the text null is expected
        // instead.
        assertLogged(BACK + "OnReadScheme|7");
    }

    @Test
    public void initAnswersUnity() {
        launch(null).YmnInit();
        assertLogged(PRINT + " YmnSdk init", BACK + "YmnCallback|100");
    }

    @Test
    public void loginAndLogout() {
        UnityPlayerActivity activity = launch(null);
        activity.Login();
        List<String> logs = logs();
        // YmnSdk.login answers 102 with JSON holding a random UUID user_id, so the actual text is
        // read from the answer log line and then expected unchanged after OnLogin|; get throws if
        // no 102 answer was logged.
        String answer = logs.stream().filter(l -> l.startsWith("YmnSdk: answer 102 ")).findFirst().get();
        int onLogin = logs.indexOf(BACK + "OnLogin|" + answer.substring("YmnSdk: answer 102 ".length()));
        int toolBar = logs.indexOf("YmnSdk: showToolBar");
        assertTrue(answer, answer.contains("user_id"));
        // indexOf gives -1 for a missing line, so the check -1 < toolBar is what makes a missing
        // showToolBar fail; the chain then requires showToolBar, enterPlatform and OnLogin in that
        // order.
        assertTrue(-1 < toolBar && toolBar < logs.indexOf("YmnSdk: enterPlatform") && logs.indexOf("YmnSdk: enterPlatform") < onLogin);
        assertEquals("true", activity.Islogined());
        activity.Logout();
        assertLogged(BACK + "YmnCallback|107");
        assertEquals("false", activity.Islogined());
    }

    @Test
    public void payOrderReachesSdk() {
        // The twelve fields map in order onto the keys below; the text null in the last field is
        // expected as an empty notify_url, and ext as JSON whose sid is the product id.
        launch(null).Pay("o1|p1|Gem|6|1|r1|Role|3|0|s1|S1|null");
        Map<String, String> order = new HashMap<String, String>();
        String[] keys = {"order_id", "product_id", "product_name", "product_price", "product_count", "role_id",
                "role_name", "role_grade", "role_balance", "server_id", "server_name", "notify_url"};
        String[] values = {"o1", "p1", "Gem", "6", "1", "r1", "Role", "3", "0", "s1", "S1", ""};
        for (int i = 0; i < keys.length; i++)
            order.put(keys[i], values[i]);
        order.put("ext", "{\"sid\":\"p1\"}");
        // The comparison is of Map toString text, so it also needs the activity's map to iterate
        // in the same order as this HashMap; YmnSdk.pay then answers 201 with the order id.
        assertLogged("YmnSdk: pay " + order, BACK + "YmnCallback|201");
    }

    @Test
    public void createUserSubmitsRoleRecord() {
        launch(null).CreatUser("role");
        assertTrue(logs().stream().anyMatch(l -> l.startsWith("YmnSdk: submitUserInfo {type=enterServer, zoneid=1,")));
    }

    @Test
    public void dataPointsReachSdk() {
        UnityPlayerActivity activity = launch(null);
        activity.InitDataPoin("u1");
        activity.GetPolicy("home_test|test_002|1|1");
        activity.SendPointData("a^1|b^2");
        // Pairs are separated by | and key from value by ^, so a^1|b^2 becomes one JSON object
        // inside an array; of the four policy fields, only the first two are expected, as page and
        // test_name.
        assertLogged("YmnSdk: callFunction seppellita_init {user_id=u1}",
                "YmnSdk: callFunction seppellita_get_policy {page=home_test, test_name=test_002}",
                "YmnSdk: callFunction seppellita_event [{\"a\":\"1\",\"b\":\"2\"}]");
    }

    @Test
    public void sdkEventsReachUnity() {
        launch(null);
        YmnSdk.sendCallBack(1403, "http://voice/1.amr");
        YmnSdk.sendCallBack(133002, "plan_b");
        YmnSdk.sendCallBack(424242, "");
        // 1403 and 133002 are each expected to give a named message carrying the text as well as
        // the generic YmnCallback line; an unrecognised code such as 424242 still gets the generic
        // line.
        assertLogged(BACK + "OnRecordEnd|http://voice/1.amr", BACK + "YmnCallback|1403",
                BACK + "OnGetPolicy|plan_b", BACK + "YmnCallback|133002", BACK + "YmnCallback|424242");
    }

    @Test
    public void checkRealNameAnswersUnity() {
        launch(null).CheckRealName();
        assertLogged(BACK + "YmnCallback|999900017");
    }

    @Test
    public void customerServiceAndShare() {
        // The empty third field must survive the split, giving six arguments with an empty one in
        // the middle; CallKf is called statically.
        launch(null).ShareWx("1|2||4|5|6");
        UnityPlayerActivity.CallKf("s1|r1");
        assertLogged("YmnSdk: callFunction cs_show [s1, r1]",
                "YmnSdk: callFunction sharesdk_show_share_wx [1, 2, , 4, 5, 6]");
    }

    @Test
    public void voiceReachesSdk() {
        UnityPlayerActivity activity = launch(null);
        ((AudioManager) activity.getSystemService(Context.AUDIO_SERVICE)).setStreamVolume(AudioManager.STREAM_SYSTEM, 5, 0);
        activity.StartRecord();
        activity.EndRecord();
        activity.CancelRecord();
        activity.PlayReocord("http://voice/1.amr");
        // YmnSdk.callFunctionWithResult returns null, so StartRecord runs here with a null result.
        assertLogged("YmnSdk: callFunctionWithResult fastvo_start_record", "YmnSdk: callFunction fastvo_stop_record []",
                "YmnSdk: callFunction fastvo_cancel_record []",
                "YmnSdk: callFunction fastvo_start_play [http://voice/1.amr, 5.0]");
    }

    @Test
    public void securityReportReachesSdk() {
        UnityPlayerActivity activity = launch(null);
        activity.initPLReport("p1");
        activity.sendReportInfo("info");
        assertLogged("YmnSdk: callFunction pl_report_init [p1]", "YmnSdk: callFunction pl_report_info [info]");
    }

    @Test
    public void genericCalls() {
        UnityPlayerActivity activity = launch(null);
        assertEquals("true", activity.IsSupportFunction("sysfunc_copy_clipboard"));
        assertEquals("false", activity.IsSupportFunction("exit"));
        activity.CallFunction("open_forum");
        // Alternate fields are keys and values, so x|p|y|q becomes {x=p, y=q}.
        activity.CallFunctionWithParam("f", "x|p|y|q");
        assertLogged("YmnSdk: callFunction open_forum []", "YmnSdk: callFunction f {x=p, y=q}");
    }

    @Test
    public void copyClipboardPutsText() {
        UnityPlayerActivity activity = launch(null);
        activity.copyClipboard("gift-code");
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("gift-code", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void firstCallToastsAndReusesToast() {
        UnityPlayerActivity activity = launch(null);
        activity.FirstCall("hello");
        shadowOf(Looper.getMainLooper()).idle();
        Toast toast = ShadowToast.getLatestToast();
        assertEquals("hello", ShadowToast.getTextOfLatestToast());
        assertLogged(PRINT + "hello");
        activity.showToast("again");
        shadowOf(Looper.getMainLooper()).idle();
        // The second message is expected to reuse the same Toast object with new text rather than
        // create another.
        assertSame(toast, ShadowToast.getLatestToast());
        assertEquals("again", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void platformIdentity() {
        UnityPlayerActivity activity = launch(null);
        PlatformSdk platform = PlatformSdk.getInstance();
        assertEquals(platform.getPlatformId(), activity.GetPlatformId());
        assertEquals(platform.getPlatformName(), activity.GetPlatformName());
        assertEquals(platform.getPlatformVersion(), activity.GetPlatformVersion());
    }

    @Test
    public void goToMarketOpensStore() {
        UnityPlayerActivity activity = launch(null);
        activity.GoToMarket("com.example.game");
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        assertEquals("market://details?id=com.example.game", started.getDataString());
    }

    @Test
    public void antiAddiction() {
        UnityPlayerActivity activity = launch(null);
        activity.AntiGameStart();
        activity.AntiGameEnd();
        activity.CallFCM("8");
        activity.CallFCM("9");
        // CallFCM 8 and 9 select different verification calls; 3 selects none, as
        // harmlessMistakesAreHandled shows.
        assertLogged("YmnSdk: callFunction YSDK_AntiAddictGameStart []", "YmnSdk: callFunction YSDK_AntiAddictGameEnd []",
                "YmnSdk: callFunction Oppo_Verified_Info []", "YmnSdk: callFunction Vivo_Verified_Info []");
    }

    @Test
    public void backGoesToGameExit() {
        UnityPlayerActivity activity = launch(null);
        // Volume down goes first, so the count below proves that only the back key, and only once
        // across its down and up events, produces OnGameBack.
        for (int key : new int[]{KeyEvent.KEYCODE_VOLUME_DOWN, KeyEvent.KEYCODE_BACK}) {
            activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, key));
            activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, key));
        }
        assertEquals(1, logs().stream().filter((BACK + "OnGameBack|none")::equals).count());
    }

    @Test
    public void exitDialogShowsText() {
        launch(null).ShowExitDialog("bye");
        AlertDialog dialog = idleAndGetDialog();
        assertTrue(dialog.isShowing());
        assertEquals("bye", shadowOf(dialog).getMessage().toString());
    }

    @Test
    public void lifecycleIsForwarded() {
        UnityPlayerActivity activity = launch(null);
        Configuration landscape = new Configuration(activity.getResources().getConfiguration());
        landscape.orientation = Configuration.ORIENTATION_LANDSCAPE;
        // One chain walks pause through resume, then a new intent, a focus loss and a turn to
        // landscape; the new intent is also expected to replace the activity's own intent.
        controller.pause().stop().restart().start().resume().newIntent(new Intent("next"))
                .windowFocusChanged(false).configurationChange(landscape);
        activity.onLowMemory();
        controller.pause().stop().destroy();
        assertLogged("YmnSdk: onPause", "Unity: pause", "YmnSdk: onStop", "YmnSdk: onRestart", "YmnSdk: onResume",
                "Unity: resume", "YmnSdk: onNewIntent Intent { act=next }", "Unity: newIntent Intent { act=next }",
                "YmnSdk: onWindowFocusChanged false", "Unity: windowFocusChanged false", "Unity: lowMemory",
                "YmnSdk: onDestroy", "Unity: destroy");
        assertTrue(logs().stream().anyMatch(l -> l.startsWith("Unity: configurationChanged")));
        assertEquals("next", activity.getIntent().getAction());
        // Called directly after destroy; the activity is expected to move its task to the back.
        activity.onUnityPlayerUnloaded();
        assertTrue(shadowOf(activity).isTaskMovedToBack());
    }

    // Rules and error paths

    @Test
    public void payFailureFromLoginIsSilent() {
        launch(null);
        int before = logs().size();
        // A failed payment whose message is FROM_LOGIN must send nothing to Unity, while any other
        // order id gives a JavaPrint of the failure text with the id, plus YmnCallback|201.
        YmnSdk.sendCallBack(201, "FROM_LOGIN");
        assertFalse(logs().subList(before, logs().size()).stream().anyMatch(l -> l.startsWith("Unity: ")));
        YmnSdk.sendCallBack(201, "o2");
        assertLogged(PRINT + "支付失败o2", BACK + "YmnCallback|201");
    }

    @Test
    public void minorsExitDialogOnlyOnChannelPackage() {
        UnityPlayerActivity activity = launch(null);
        // Both codes are expected to show the exit dialog only once packageName equals CHANNEL,
        // and each answer opens a new dialog rather than reusing the first.
        YmnSdk.sendCallBack(999900014, "");
        YmnSdk.sendCallBack(100270014, "");
        assertNull(idleAndGetDialog());
        activity.packageName = CHANNEL;
        YmnSdk.sendCallBack(999900014, "");
        AlertDialog first = idleAndGetDialog();
        assertTrue(first.isShowing());
        YmnSdk.sendCallBack(100270014, "");
        AlertDialog second = idleAndGetDialog();
        assertTrue(second != first && second.isShowing());
    }

    @Test
    public void destroyedActivityGetsNoAnswers() {
        launch(null);
        controller.pause().stop().destroy();
        int before = logs().size();
        // YmnSdk still logs its answer line, but no Unity line may follow once the activity is
        // destroyed.
        YmnSdk.sendCallBack(100, "");
        assertFalse(logs().subList(before, logs().size()).stream().anyMatch(l -> l.startsWith("Unity: ")));
    }

    @Test
    public void onlyCriticalTrimReachesPlayer() {
        UnityPlayerActivity activity = launch(null);
        // RUNNING_LOW is expected to be ignored, and RUNNING_CRITICAL passed on as lowMemory.
        activity.onTrimMemory(ComponentCallbacks2.TRIM_MEMORY_RUNNING_LOW);
        assertFalse(logs().contains("Unity: lowMemory"));
        activity.onTrimMemory(ComponentCallbacks2.TRIM_MEMORY_RUNNING_CRITICAL);
        assertLogged("Unity: lowMemory");
    }

    @Test
    public void harmlessMistakesAreHandled() {
        UnityPlayerActivity activity = launch("game://open?other=1");
        assertLogged(BACK + "OnReadScheme|null");
        activity.CallFCM("3");
        assertFalse(logs().stream().anyMatch(l -> l.startsWith("YmnSdk: callFunction")));
        // With checkActivities on, Robolectric's startActivity throws when nothing resolves the
        // intent, as with no store app here; GoToMarket is expected to absorb that and record no
        // started activity.
        shadowOf(activity.getApplication()).checkActivities(true);
        activity.GoToMarket("com.example.game");
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
