/*
 * Exercises the SMS-code page against the local backend: requesting a code starts a countdown on
 * the request button, a code read back from the backend logs in, and local checks, server refusals
 * and a dead connection each end in a toast. Every test starts on page 1 after tapping its tab.
 */
package com.rentenex.jc.Account.Fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.Message;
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

import backend.RunningBackend;

@RunWith(RobolectricTestRunner.class)
public class VerifyLoginFragmentTest {

    private Activity activity;
    private View page;
    private TextView getVerify;

    @Before
    public void open() throws Exception {
        RunningBackend.up();
        activity = Screen.launch();
        activity.findViewById(R.id.login_tab_verify).performClick();
        page = Screen.page(activity, 1);
        getVerify = page.findViewById(R.id.verifylogin_tv_getverify);
    }

    @After
    public void restoreBackend() {
        RunningBackend.restore();
    }

    private void type(String phone, String code) {
        ((TextView) page.findViewById(R.id.verifylogin_et_phone)).setText(phone);
        ((TextView) page.findViewById(R.id.verifylogin_et_verify)).setText(code);
    }

    /**
     * Toasts from server replies come asynchronously, so the looper is run until the latest toast
     * matches.
     */
    private void toastIs(String text) throws InterruptedException {
        Screen.until(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void askingForCodeDisablesButtonAndCountsDownUntilTheEnd() throws Exception {
        type("13900000001", "");
        getVerify.performClick();
        toastIs("验证码已发送");
        assertFalse(getVerify.isEnabled());
        // The first tick shows 59 seconds left, and the button stays disabled while counting.
        Screen.until(() -> "(59s)后重试".equals(getVerify.getText().toString()));

        VerifyLoginFragment fragment = (VerifyLoginFragment) activity.getFragmentManager().getFragments().get(1);
        // Rather than wait out the countdown, a message with what 0 and arg1 0 goes to the
        // fragment's handler as the final tick; idling delivers it, and the button must then read
        // its retry text and be enabled again.
        Message end = fragment.handler.obtainMessage(0);
        end.arg1 = 0;
        fragment.handler.sendMessage(end);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("重新获取", getVerify.getText().toString());
        assertTrue(getVerify.isEnabled());
    }

    @Test
    public void smsCodeLoginSavesTokenAndFinishesWithResult104() throws Exception {
        String phone = "13900000002";
        type(phone, "");
        getVerify.performClick();
        toastIs("验证码已发送");
        // codeFor only has a value after the sent toast, since the backend records the code when
        // it answers the request.
        type(phone, RunningBackend.codeFor(phone));
        page.findViewById(R.id.loginphone_btn_login).performClick();
        Screen.assertLoggedIn(activity, 104);
    }

    @Test
    public void loginChecksAndWrongCodeToast() throws Exception {
        // Each case: phone, code, and the name of the string resource expected as toast; these
        // checks toast at once, without waiting.
        String[][] cases = {{"", "123456", "register_phone_empty_error"}, {"13900000003", " ", "register_verify_empty_error"},
                {"1390000000", "123456", "phone_length_error"}};
        for (String[] c : cases) {
            type(c[0], c[1]);
            page.findViewById(R.id.loginphone_btn_login).performClick();
            assertEquals(activity.getString(activity.getResources().getIdentifier(c[2], "string", activity.getPackageName())),
                    ShadowToast.getTextOfLatestToast());
        }
        // A well-formed phone with a code never requested gets the server's refusal toast, and the
        // activity stays open.
        type("13900000004", "000000");
        page.findViewById(R.id.loginphone_btn_login).performClick();
        toastIs("验证码错误");
        assertFalse(activity.isFinishing());
    }

    @Test
    public void codeRequestChecksRefusalAndTransportFailureToast() throws Exception {
        type("139", "");
        getVerify.performClick();
        assertEquals(activity.getString(R.string.phone_error), ShadowToast.getTextOfLatestToast());
        // Eleven characters with a letter pass the local length check but get the server's
        // refusal; the button stays enabled since no countdown starts.
        type("1390000000x", "");
        getVerify.performClick();
        toastIs("手机号格式不正确");
        assertTrue(getVerify.isEnabled());

        RunningBackend.replace(null);
        type("13900000005", "");
        getVerify.performClick();
        toastIs(activity.getString(R.string.net_error));
    }
}
