/*
 * Exercises the password page of the launched login screen against the local backend from
 * RunningBackend: a successful login, the inline field checks, the server's refusal, and the
 * failures when nothing listens or the reply is not the expected data.
 */
package com.rentenex.jc.Account.Fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.rentenex.jc.R;
import com.rentenex.jc.Screen;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.nio.charset.StandardCharsets;

import backend.RunningBackend;

@RunWith(RobolectricTestRunner.class)
public class PasswordLoginFragmentTest {

    private Activity activity;
    private View page;

    @Before
    public void open() throws Exception {
        RunningBackend.up();
        activity = Screen.launch();
        page = Screen.page(activity, 0);
    }

    /**
     * Restoring after each test keeps a handler installed by replace from answering later tests.
     */
    @After
    public void restoreBackend() {
        RunningBackend.restore();
    }

    private void login(String phone, String pwd) {
        ((TextView) page.findViewById(R.id.loginphone_et_phone)).setText(phone);
        ((TextView) page.findViewById(R.id.loginphone_et_pwd)).setText(pwd);
        page.findViewById(R.id.login_btn_phone).performClick();
    }

    /**
     * Null while the warning row is hidden, so a check fails if no warning appeared.
     */
    private String warning() {
        return page.findViewById(R.id.login_warning_ll).isShown()
                ? ((TextView) page.findViewById(R.id.login_warning_tv)).getText().toString() : null;
    }

    @Test
    public void passwordLoginSavesTokenAndFinishesWithResult104() throws Exception {
        login(RunningBackend.PHONE, RunningBackend.PASSWORD);
        // Password login finishes the activity with result code 104.
        Screen.assertLoggedIn(activity, 104);
    }

    @Test
    public void fieldChecksAndRefusalShowInline() throws Exception {
        // A password of one space counts as empty and gets phone_empty_error; a ten-digit phone
        // gets phone_length_error.
        login(RunningBackend.PHONE, " ");
        assertEquals(activity.getString(R.string.phone_empty_error), warning());
        login("1380000000", RunningBackend.PASSWORD);
        assertEquals(activity.getString(R.string.phone_length_error), warning());
        login(RunningBackend.PHONE, "wrong");
        // The refusal arrives from the server asynchronously, so the looper is run until its text
        // shows inline.
        Screen.until(() -> "手机号或密码错误".equals(warning()));
        assertFalse(activity.isFinishing());
    }

    @Test
    public void transportFailureShowsInlineAndBadReplyToasts() throws Exception {
        // With nothing listening the connection fails, and net_error shows inline rather than as a
        // toast.
        RunningBackend.replace(null);
        login(RunningBackend.PHONE, RunningBackend.PASSWORD);
        Screen.until(() -> activity.getString(R.string.net_error).equals(warning()));

        RunningBackend.replace(exchange -> {
            byte[] page = "<html>busy</html>".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, page.length);
            exchange.getResponseBody().write(page);
            exchange.close();
        });
        // The fields still hold the previous phone and password, so only the tap is repeated; the
        // HTML body makes login_error show as a toast.
        page.findViewById(R.id.login_btn_phone).performClick();
        Screen.until(() -> activity.getString(R.string.login_error).equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(activity.isFinishing());
    }
}
