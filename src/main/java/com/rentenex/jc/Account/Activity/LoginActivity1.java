/*
 * Shows a login screen with two pages in one container, password login and SMS-code login, and two
 * tabs that switch between them. On first creation both fragments are added, tagged "pwd" and
 * "verify", with the second hidden; after a system restart the same tags find the restored ones.
 * Each tab click shows its page and hides the other in a single transaction.
 */
package com.rentenex.jc.Account.Activity;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.view.View;

import com.rentenex.jc.Account.Fragment.PasswordLoginFragment;
import com.rentenex.jc.Account.Fragment.VerifyLoginFragment;
import com.rentenex.jc.R;

/**
 * Login screen: password login first, SMS-code login on the second tab.
 */
public class LoginActivity1 extends Activity {

    private Fragment pwdFragment;
    private Fragment verifyFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        // The add order fixes the order of getFragments(): index 0 is the password page and index
        // 1 the SMS-code page, which Screen.page relies on.
        if (savedInstanceState == null) {
            pwdFragment = new PasswordLoginFragment(this);
            verifyFragment = new VerifyLoginFragment(this);
            getFragmentManager().beginTransaction()
                    .add(R.id.login_container, pwdFragment, "pwd")
                    .add(R.id.login_container, verifyFragment, "verify")
                    .hide(verifyFragment)
                    .commit();
        } else {
            // The system has put back the pages it saved.
            pwdFragment = getFragmentManager().findFragmentByTag("pwd");
            verifyFragment = getFragmentManager().findFragmentByTag("verify");
        }
        // The listeners read the two fields only when clicked, so they use whichever fragments the
        // branch above assigned.
        findViewById(R.id.login_tab_pwd).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getFragmentManager().beginTransaction().show(pwdFragment).hide(verifyFragment).commit();
            }
        });
        findViewById(R.id.login_tab_verify).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getFragmentManager().beginTransaction().show(verifyFragment).hide(pwdFragment).commit();
            }
        });
    }
}
