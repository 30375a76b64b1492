package com.rentenex.jc.Account.Activity;

import android.app.Activity;
import android.os.Bundle;

import com.rentenex.jc.R;

/**
 * Opened from the login screens; the "type" extra is "register" or "forgetPwd".
 */
public class RegisterActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("forgetPwd".equals(getIntent().getStringExtra("type")) ? R.string.reset_pwd : R.string.regist);
    }
}
