/*
 * Drives the launcher's login screen through Robolectric: switching between the two pages, a login
 * button colour that follows whether both fields hold text, links that open RegisterActivity with
 * a "type" extra, and pages that still react after a recreate. Each test starts through
 * Screen.launch, so it also checks that LoginActivity1 is the launcher.
 */
package com.rentenex.jc.Account.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.rentenex.jc.R;
import com.rentenex.jc.Screen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginActivity1Test {

    @Test
    public void launcherShowsPasswordLoginAndTabSwitchesToSmsLogin() throws Exception {
        Activity activity = Screen.launch();
        assertTrue(activity instanceof LoginActivity1);
        assertTrue(Screen.page(activity, 0).findViewById(R.id.loginphone_et_pwd).isShown());
        // hide() leaves a fragment's root view GONE, which is how the hidden page shows here.
        assertEquals(View.GONE, Screen.page(activity, 1).getVisibility());

        activity.findViewById(R.id.login_tab_verify).performClick();
        // Transaction commits run later on the main looper, so it must be idled before visibility
        // is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(Screen.page(activity, 1).findViewById(R.id.verifylogin_et_verify).isShown());
        assertEquals(View.GONE, Screen.page(activity, 0).getVisibility());

        activity.findViewById(R.id.login_tab_pwd).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(Screen.page(activity, 0).isShown());
    }

    @Test
    public void loginButtonTurnsWhiteOnlyWhenBothFieldsHoldText() throws Exception {
        Activity activity = Screen.launch();
        // Per page: the phone field, the second field (password or code) and the login button.
        int[][] pages = {{R.id.loginphone_et_phone, R.id.loginphone_et_pwd, R.id.login_btn_phone},
                {R.id.verifylogin_et_phone, R.id.verifylogin_et_verify, R.id.loginphone_btn_login}};
        int grey = activity.getColor(R.color.login_btn_nor);
        for (int i = 0; i < 2; i++) {
            View page = Screen.page(activity, i);
            TextView phone = page.findViewById(pages[i][0]);
            TextView second = page.findViewById(pages[i][1]);
            TextView button = page.findViewById(pages[i][2]);
            phone.setText("1");
            assertEquals(grey, button.getCurrentTextColor());
            second.setText("2");
            assertEquals(activity.getColor(R.color.white), button.getCurrentTextColor());
            phone.setText("");
            assertEquals(grey, button.getCurrentTextColor());
        }
    }

    @Test
    public void registerAndForgotPasswordLinksOpenRegisterActivity() throws Exception {
        Activity activity = Screen.launch();
        // Each row: page index, link id, expected "type" extra, expected title; login_tv_regist is
        // looked up on both pages.
        Object[][] links = {{0, R.id.login_tv_regist, "register", "注册"},
                {1, R.id.login_tv_regist, "register", "注册"},
                {0, R.id.forget_pwd_tv, "forgetPwd", "重置密码"}};
        for (Object[] link : links) {
            Screen.page(activity, (int) link[0]).findViewById((int) link[1]).performClick();
            // getNextStartedActivity removes the intent it returns, so each row sees only the one
            // its own click started.
            Intent started = shadowOf(activity).getNextStartedActivity();
            assertEquals(RegisterActivity.class.getName(), started.getComponent().getClassName());
            assertEquals(link[2], started.getStringExtra("type"));
            // Building RegisterActivity from the captured intent runs its onCreate, which picks
            // the reset or register title from the extra.
            assertEquals(link[3], Robolectric.buildActivity(RegisterActivity.class, started).setup().get().getTitle());
        }
    }

    @Test
    public void pagesRecreatedByTheSystemStillAnswerTaps() {
        // recreate() restarts the activity with saved state, so onCreate takes the branch that
        // finds the pages by tag.
        Activity activity = Robolectric.buildActivity(LoginActivity1.class).setup().recreate().get();
        // Exactly two fragments means the restored pages were reused rather than added a second
        // time.
        assertEquals(2, activity.getFragmentManager().getFragments().size());
        // Tapping login with empty fields must show the inline warning, proving the restored page
        // is wired to its views.
        Screen.page(activity, 0).findViewById(R.id.login_btn_phone).performClick();
        assertTrue(Screen.page(activity, 0).findViewById(R.id.login_warning_ll).isShown());
        activity.findViewById(R.id.login_tab_verify).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Screen.page(activity, 1).findViewById(R.id.loginphone_btn_login).performClick();
        assertEquals(activity.getString(R.string.register_phone_empty_error), ShadowToast.getTextOfLatestToast());
    }
}
