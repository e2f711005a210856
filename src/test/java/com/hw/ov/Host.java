package com.hw.ov;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.hw.ov.bean.UserInfoPack;
import com.hw.ov.server.StubServer;
import com.hw.ov.utils.UserSession;

import java.util.function.BooleanSupplier;

/** Test support: one stub server for the whole run, and a wait that lets the main looper run. */
public final class Host {
    private static int port;

    private Host() {
    }

    /** Starts the server stand-in once and points the app's host setting at it. */
    public static synchronized int server() {
        if (port == 0) {
            try {
                port = StubServer.start(0);
            } catch (java.io.IOException e) {
                throw new IllegalStateException(e);
            }
            System.setProperty("ov.server", "http://127.0.0.1:" + port + "/kilo");
        }
        return port;
    }

    /**
     * Forgets the user that an earlier test of the same run left in UserSession's static cache
     * (the preferences are new for each test), so each test starts logged out.
     */
    public static void freshSession() {
        try {
            for (String name : new String[] {"userData", "userInfo"}) {
                java.lang.reflect.Field field = UserSession.class.getDeclaredField(name);
                field.setAccessible(true);
                field.set(null, null);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Logs in with account and password through the app's request client, as LoginActivity saves it. */
    public static void login(String account, String password) {
        freshSession();
        final Message[] answer = new Message[1];
        Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                answer[0] = Message.obtain(msg);
            }
        };
        OkmApplication.getApiClient().loginByAccount(account, password, handler);
        waitFor(() -> answer[0] != null);
        UserSession.setUserInfo(((UserInfoPack) answer[0].obj).getData());
    }

    /** Runs the main looper until the condition holds (requests answer on other threads). */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** The texts a user sees on the screen, top to bottom. */
    public static String visibleText(Activity activity) {
        StringBuilder out = new StringBuilder();
        collect(activity.getWindow().getDecorView(), out);
        return out.toString();
    }

    private static void collect(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.toString().trim().length() > 0) {
                out.append(text.toString().trim()).append('\n');
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), out);
            }
        }
    }

    /** Runs one request of the app's client (given the Handler) and returns the answer's bean. */
    public static Object request(java.util.function.Consumer<Handler> call) {
        final Message[] answer = new Message[1];
        call.accept(new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                answer[0] = Message.obtain(msg);
            }
        });
        waitFor(() -> answer[0] != null);
        return answer[0].obj;
    }

    /** The text of the toast shown last (the app's toasts carry their text in a custom view). */
    public static String lastToast() {
        android.widget.Toast toast = org.robolectric.shadows.ShadowToast.getLatestToast();
        if (toast == null) {
            return null;
        }
        if (toast.getView() == null) {
            return org.robolectric.shadows.ShadowToast.getTextOfLatestToast();
        }
        StringBuilder out = new StringBuilder();
        collect(toast.getView(), out);
        return out.toString().trim();
    }

    /** The texts a user sees in one view (e.g. a list row), top to bottom. */
    public static String visibleText(View view) {
        StringBuilder out = new StringBuilder();
        collect(view, out);
        return out.toString();
    }
}
