/*
 * Drives UnityPlayerActivity from the command line: Robolectric launches it with a VIEW intent
 * carrying the uri property, then each entry of the calls property is matched to a public method
 * by name and argument count, invoked with string arguments and followed by draining the main
 * looper, and any non-null result is printed.
 */
package com.unity3d.player;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import java.lang.reflect.Method;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start: Android (Robolectric) launches the activity, then this plays the game's scripts,
 * calling the activity's public methods by name. Run it with
 * mvn -q test -Dtest=UnityHost -Duri='game://open?param=7' -Dcalls='YmnInit;Login;Islogined'
 * Each call is Method, Method:arg or Method:arg1,arg2, separated by ";".
 */
@RunWith(RobolectricTestRunner.class)
public class UnityHost {
    @Test
    public void run() throws Exception {
        // Routes Android log output to standard output, next to the printed results.
        ShadowLog.stream = System.out;
        Intent intent = new Intent(Intent.ACTION_VIEW);
        String uri = System.getProperty("uri");
        if (uri != null && !uri.isEmpty())
            intent.setData(Uri.parse(uri));
        UnityPlayerActivity activity = Robolectric.buildActivity(UnityPlayerActivity.class, intent).setup().get();
        String calls = System.getProperty("calls", "");
        for (String call : calls.split(";")) {
            if (call.isEmpty())
                continue;
            int colon = call.indexOf(':');
            String name = colon < 0 ? call : call.substring(0, colon);
            // "Pay:a,b" gives Pay with {"a","b"}, and "Login:" gives one empty-string argument,
            // since splitting an empty string yields one element.
            Object[] args = colon < 0 ? new Object[0] : call.substring(colon + 1).split(",");
            Object result = find(name, args.length).invoke(activity, args);
            shadowOf(Looper.getMainLooper()).idle();
            if (result != null)
                System.out.println(result);
        }
    }

    /**
     * Matches by name and count only, so among overloads with equal counts whichever getMethods
     * returns first wins.
     */
    private static Method find(String name, int count) throws NoSuchMethodException {
        for (Method method : UnityPlayerActivity.class.getMethods())
            if (method.getName().equals(name) && method.getParameterCount() == count)
                return method;
        throw new NoSuchMethodException(name + " with " + count + " arguments");
    }
}
