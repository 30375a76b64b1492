/*
 * Covers the third-party login buttons on both pages: a successful authorization through the local
 * backend, dropped repeat taps while offline, and the toasts from the authorization listener's
 * failure, error and cancel callbacks.
 */
package com.rentenex.jc.Account.Fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;

import com.rentenex.jc.R;
import com.rentenex.jc.Screen;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import backend.RunningBackend;

@RunWith(RobolectricTestRunner.class)
public class WechatLoginTest {

    /**
     * BUTTONS[i] is the button on page i.
     */
    private static final int[] BUTTONS = {R.id.login_btn_wechat, R.id.wechat_login};

    @Test
    public void wechatLoginFromBothPagesSavesTokenAndFinishesWithResult1001() throws Exception {
        RunningBackend.up();
        for (int i = 0; i < 2; i++) {
            Activity activity = Screen.launch();
            // Clearing the saved token first means the token assertLoggedIn finds must come from
            // this login, not from the previous loop.
            activity.getSharedPreferences("sp_userInfo", Context.MODE_PRIVATE).edit().clear().commit();
            Screen.page(activity, i).findViewById(BUTTONS[i]).performClick();
            // This login finishes with result code 1001, unlike 104 for password and code login.
            Screen.assertLoggedIn(activity, 1001);
        }
    }

    @Test
    public void tapsWithinTwoSecondsAreDroppedAndOfflineShowsNetError() throws Exception {
        Activity activity = Screen.launch();
        // With no active network info, Utils.isNetworkAvailable returns false.
        shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        for (int i = 0; i < 2; i++) {
            ShadowToast.reset();
            Screen.page(activity, i).findViewById(BUTTONS[i]).performClick();
            Screen.page(activity, i).findViewById(BUTTONS[i]).performClick();
            // Two taps in a row yield a single net_error toast: the second falls within the
            // two-second window and is dropped.
            assertEquals(1, ShadowToast.shownToastCount());
            assertEquals(activity.getString(R.string.net_error), ShadowToast.getTextOfLatestToast());
        }
    }

    @Test
    public void authFailureErrorAndCancelEachToast() throws Exception {
        Activity activity = Screen.launch();
        UMAuthListener[] listeners = {
                ((PasswordLoginFragment) activity.getFragmentManager().getFragments().get(0)).authListener,
                ((VerifyLoginFragment) activity.getFragmentManager().getFragments().get(1)).authListener};
        for (UMAuthListener listener : listeners) {
            // The listeners are called directly: a completion with null data gives authorize_fail,
            // an error gives login_error plus the exception's message after a colon, and a cancel
            // gives authorize_cancel.
            listener.onComplete(SHARE_MEDIA.WEIXIN, 0, null);
            assertEquals(activity.getString(R.string.authorize_fail), ShadowToast.getTextOfLatestToast());
            listener.onError(SHARE_MEDIA.WEIXIN, 0, new IllegalStateException("no app"));
            assertEquals(activity.getString(R.string.login_error) + ":no app", ShadowToast.getTextOfLatestToast());
            listener.onCancel(SHARE_MEDIA.WEIXIN, 0);
            assertEquals(activity.getString(R.string.authorize_cancel), ShadowToast.getTextOfLatestToast());
        }
        assertFalse(activity.isFinishing());
    }
}
