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
            System.setProperty("ov.ocr", "http://127.0.0.1:" + port);
        }
        return port;
    }

    /**
     * Starts a test as a freshly installed app, logged out: Robolectric gives each test a new
     * application and new preferences, but the app's own static caches (the user, the preference
     * store, the cache and the database handle) would still hold the previous test's.
     */
    public static void freshSession() {
        clearStatic(UserSession.class, "userData", "userInfo");
        clearStatic(PreferenceStore.class, "preferences");
        clearStatic(com.hw.ov.cache.CacheManager.class, "instance");
        clearStatic(com.hw.ov.database.DatabaseManager.class, "database", "helper");
        PreferenceStore.init(org.robolectric.RuntimeEnvironment.getApplication());
        OkmApplication.getPreferences().clearUser();
    }

    private static void clearStatic(Class<?> type, String... names) {
        try {
            for (String name : names) {
                java.lang.reflect.Field field = type.getDeclaredField(name);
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

    /**
     * Runs the main looper, its clock going with the real one, until the condition holds
     * (requests answer on other threads; delayed messages come due).
     */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 30000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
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

    /** Lets the main looper and the real clock run for this long (answers and layout passes land meanwhile). */
    public static void pause(long ms) {
        long end = System.currentTimeMillis() + ms;
        waitFor(() -> System.currentTimeMillis() > end);
    }

    /** The texts a user sees on the screen, top to bottom. */
    public static String visibleText(Activity activity) {
        StringBuilder out = new StringBuilder();
        collect(activity.getWindow().getDecorView(), out);
        return out.toString();
    }

    /** The texts a user sees in one view (e.g. a list row), top to bottom. */
    public static String visibleText(View view) {
        StringBuilder out = new StringBuilder();
        collect(view, out);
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

    /** The aliases the app has bound on the push stand-in. */
    @SuppressWarnings("unchecked")
    public static java.util.Set<String> pushAliases() {
        try {
            Object service = com.alibaba.sdk.android.push.noonesdk.PushServiceFactory.getCloudPushService();
            java.lang.reflect.Field field = service.getClass().getDeclaredField("aliases");
            field.setAccessible(true);
            return (java.util.Set<String>) field.get(service);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The text of the last toast shown (the app's toasts carry their own views). */
    public static String lastToast() {
        android.widget.Toast toast = org.robolectric.shadows.ShadowToast.getLatestToast();
        if (toast == null || toast.getView() == null) {
            return org.robolectric.shadows.ShadowToast.getTextOfLatestToast();
        }
        StringBuilder out = new StringBuilder();
        collect(toast.getView(), out);
        return out.toString().trim();
    }

    /** Sends one request through the app's client (given the handler) and returns the answer's bean. */
    public static Object ask(java.util.function.Consumer<Handler> request) {
        final Message[] answer = new Message[1];
        request.accept(new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                answer[0] = Message.obtain(msg);
            }
        });
        waitFor(() -> answer[0] != null);
        return answer[0].obj;
    }

    /** Clicks the first shown view with this text, or its nearest clickable parent; false if none. */
    public static boolean clickText(View root, String text) {
        if (root.getVisibility() != View.VISIBLE) {
            return false;
        }
        if (root instanceof TextView && text.equals(String.valueOf(((TextView) root).getText()).trim())) {
            View view = root;
            while (!view.isClickable() && view.getParent() instanceof View) {
                view = (View) view.getParent();
            }
            return view.performClick();
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (clickText(group.getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Registers a new user by SMS code on a fresh phone number and logs in as that user; returns the uid. */
    public static long newUser() {
        freshSession();
        String phone = "139" + String.format("%08d", (System.nanoTime() / 1000) % 100000000L);
        ask(h -> OkmApplication.getApiClient().sendSmsCode(phone, 0, h));
        String code = StubServer.smsCode(phone);
        UserInfoPack pack = (UserInfoPack) ask(h -> OkmApplication.getApiClient().loginByCode(phone, code, null, h));
        UserSession.setUserInfo(pack.getData());
        return UserSession.getUserInfo().getUid();
    }

    /** The logged-in user's cookie, as the app sends it. */
    public static String cookie() {
        return UserSession.getUserInfo().getUserCookie();
    }

    /** A content provider that only answers queries (the device's stores the app reads). */
    public abstract static class Provider extends android.content.ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public String getType(android.net.Uri uri) {
            return null;
        }

        @Override
        public android.net.Uri insert(android.net.Uri uri, android.content.ContentValues values) {
            return null;
        }

        @Override
        public int delete(android.net.Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(android.net.Uri uri, android.content.ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}
