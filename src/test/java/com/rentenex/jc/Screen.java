package com.rentenex.jc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.rentenex.jc.Application.MessageWithContextEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * Drives the app as a user does: starts it through its launch intent and waits for its replies.
 */
public class Screen {

    public static Activity launch() throws ClassNotFoundException {
        Context context = RuntimeEnvironment.getApplication();
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The view of the launcher's page: 0 password login, 1 SMS-code login. */
    public static View page(Activity activity, int index) {
        return activity.getFragmentManager().getFragments().get(index).getView();
    }

    /** Runs the main looper until the condition holds; fails after about 5 s. */
    public static void until(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 250; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(20);
        }
        throw new AssertionError("the screen did not get there");
    }

    /** Waits for a login to finish the activity, then checks the saved token, the toast, the result and the login event. */
    public static void assertLoggedIn(Activity activity, int resultCode) throws InterruptedException {
        LoginEvents events = new LoginEvents();
        EventBus.getDefault().register(events);
        try {
            until(activity::isFinishing);
        } finally {
            EventBus.getDefault().unregister(events);
        }
        assertEquals(7, events.received.get(0).getMessage());
        assertFalse(activity.getSharedPreferences("sp_userInfo", Context.MODE_PRIVATE).getString("token", "").isEmpty());
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
        assertEquals(resultCode, shadowOf(activity).getResultCode());
    }

    public static class LoginEvents {
        private final List<MessageWithContextEvent> received = new ArrayList<>();

        @Subscribe
        public void onEvent(MessageWithContextEvent event) {
            received.add(event);
        }
    }
}
