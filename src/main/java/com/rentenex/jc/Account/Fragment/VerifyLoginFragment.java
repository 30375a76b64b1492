/*
 * Lets a user log in with a phone number and an SMS verification code, or through WeChat
 * authorization, and on success saves the server token and closes the hosting login activity.
 * onCreateView wires the views in an order that matters: initView must run before initGetVerify,
 * which uses tv_getverify, while the text watchers set in initView reach loginphone_btn_login,
 * which only initVerifyLogin assigns. A code request starts a background countdown thread that
 * posts the seconds left to the handler, which updates the code button. Both login paths post to
 * ZEBRA_URL, store "token" in the "sp_userInfo" preferences, set a result, finish the activity and
 * post MessageWithContextEvent 7.
 */
package com.rentenex.jc.Account.Fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.rentenex.jc.Account.Activity.LoginActivity1;
import com.rentenex.jc.Account.Activity.RegisterActivity;
import com.rentenex.jc.Application.APIParams;
import com.rentenex.jc.Application.MessageWithContextEvent;
import com.rentenex.jc.Home.Fragment.BaseFragment;
import com.rentenex.jc.R;
import com.rentenex.jc.Tool.Utils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.Calendar;
import java.util.Map;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

//验证码登录
public class VerifyLoginFragment extends BaseFragment {

    EditText et_phone;
    EditText et_verify;
    TextView tv_getverify;

    /**
     * Both text watchers read these two flags together, so the login text turns white only when
     * neither field is empty.
     */
    boolean et_phone_isnull = true;
    boolean et_verify_isnull = true;
    TextView loginphone_btn_login;

    /**
     * Milliseconds between accepted taps on the WeChat button, compared with lastClickTime: with
     * taps at 0, 1500 and 2100 ms, the first and third are taken and the second is dropped, since
     * 1500 is not greater than 2000.
     */
    public static final int MIN_CLICK_DELAY_TIME = 2000;
    private long lastClickTime = 0;
    /**
     * Set true when a code response arrives and cleared by the handler when the count reaches
     * zero; the countdown thread loops while it stays true.
     */
    private boolean isRunning = false; // 是否正在倒计时

    private static final String TAG = "VerifyLogin";
    /**
     * Used as the context for toasts, headers and preferences, and finished when either login
     * succeeds.
     */
    private LoginActivity1 mActivity;
    private UMShareAPI mShareAPI;

    public VerifyLoginFragment() {
    }

    /**
     * initView and every callback here dereference mActivity. onCreateView sets it again from the
     * hosting activity, as the system recreates the fragment with the no-arg constructor.
     */
    @SuppressLint("ValidFragment")
    public VerifyLoginFragment(LoginActivity1 activity) {
        mActivity = activity;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_login_verify, container, false);
        // The cast needs the host to be a LoginActivity1; any other host throws ClassCastException
        // here.
        mActivity = (LoginActivity1) getActivity();
        initView(view);
        initWechatLoginButton(view);
        initRegistButton(view);
        initGetVerify(APIParams.GETVERIFY_LOGIN_URL);
        initVerifyLogin(view);
        return view;
    }

    private void initView(View view) {
        // Kept for thirdLogin, which starts WeChat authorization through this instance.
        mShareAPI = UMShareAPI.get(mActivity);
        et_phone = view.findViewById(R.id.verifylogin_et_phone);
        et_verify = view.findViewById(R.id.verifylogin_et_verify);
        tv_getverify = view.findViewById(R.id.verifylogin_tv_getverify);
        //输入框文字改变后 按钮
        et_phone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Reads the field's own length rather than s; both give the current text.
                if (et_phone.length() == 0) {
                    et_phone_isnull = true;
                } else {
                    et_phone_isnull = false;
                }

                // For example, a typed phone with an empty code leaves the login text in
                // login_btn_nor; only when both fields hold text does it switch to white.
                if (et_phone_isnull || et_verify_isnull) {
                    loginphone_btn_login.setTextColor(getResources().getColor(R.color.login_btn_nor));
                } else {
                    loginphone_btn_login.setTextColor(getResources().getColor(R.color.white));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        et_verify.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (et_verify.length() == 0) {
                    et_verify_isnull = true;
                } else {
                    et_verify_isnull = false;
                }

                if (et_phone_isnull || et_verify_isnull) {
                    loginphone_btn_login.setTextColor(getResources().getColor(R.color.login_btn_nor));
                } else {
                    loginphone_btn_login.setTextColor(getResources().getColor(R.color.white));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    //获取验证码后的定时
    Handler handler = new Handler() {
        // The no-argument Handler binds to the looper of the thread that builds the fragment, so
        // the countdown thread's messages are handled there and may touch views. arg1 carries the
        // seconds left: 59 shows "(59s)后重试", and 0 ends the countdown.
        @Override
        public void handleMessage(Message msg) {
            int num = msg.arg1;
            if (msg.what == 0) {
                // Only 0 reaches this branch; clearing isRunning ends the thread's loop and
                // re-enabling the view allows a new request.
                if (num < 1) {
                    isRunning = false;
                    tv_getverify.setText("重新获取");
                    tv_getverify.setEnabled(true);
                } else {
                    tv_getverify.setText("(" + num + "s)" + "后重试");
                }
            }
        }
    };

    //注册按钮
    private void initRegistButton(View view) {
        TextView tv_regist = view.findViewById(R.id.login_tv_regist);
        tv_regist.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mActivity, RegisterActivity.class);
                intent.putExtra("type", "register");
                startActivity(intent);
            }
        });
    }

    //获取验证码
    @SuppressLint("HandlerLeak")
    private void initGetVerify(final String url) {
        // url is GETVERIFY_LOGIN_URL, passed in by onCreateView.
        tv_getverify.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final String phone = et_phone.getText().toString().trim();
                // Only the length is checked: any trimmed entry of exactly 11 characters is posted
                // as p_number, and anything shorter or longer shows phone_error without a request.
                if (phone != null && !phone.equals("") && phone.length() == 11) {
                    OkHttpUtils.post()
                            .url(url)
                            .headers(Utils.getHeaders(mActivity))
                            .addParams("p_number", phone)
                            .build()
                            .execute(new StringCallback() {
                                @Override
                                public void onError(Call call, Exception e, int id) {
                                    showToast(mActivity, mActivity.getResources().getString(R.string.net_error));
                                }

                                @Override
                                public void onResponse(String response, int id) {

                                    try {
                                        // The flag is set before the body is parsed, for every
                                        // response; the countdown thread starts only when code is
                                        // 0.
                                        isRunning = true;
                                        JSONObject jsonObject = new JSONObject(response);
                                        int code = jsonObject.getInt("code");
                                        String msg = jsonObject.getString("msg");
                                        if (code == 0) {
                                            showToast(mActivity, msg);
                                            // Disabling the view keeps a second countdown thread
                                            // from starting while one runs; the handler enables it
                                            // again at zero.
                                            tv_getverify.setEnabled(false);
                                            new Thread() {
                                                // The counter drops before each one-second sleep, so
                                                // the first message, after 1 s, carries 59 and the
                                                // sixtieth carries 0.
                                                int time = 60;

                                                @Override
                                                public void run() {
                                                    // The loop ends only after the handler has cleared
                                                    // isRunning; an interrupt is logged and the loop
                                                    // goes on.
                                                    while (isRunning) {
                                                        try {
                                                            time--;
                                                            sleep(1000);
                                                            Message m = new Message();
                                                            m.arg1 = time;
                                                            m.what = 0;
                                                            handler.sendMessage(m);
                                                        } catch (InterruptedException e) {
                                                            e.printStackTrace();
                                                        }
                                                    }
                                                }
                                            }.start();

                                        } else {
                                            showToast(mActivity, msg);
                                        }
                                    } catch (Exception e) {
                                        // A body that is not JSON or lacks "code" or "msg" ends
                                        // here and is only logged, with no toast.
                                        e.printStackTrace();
                                    }
                                }
                            });
                } else {
                    showToast(mActivity, mActivity.getResources().getString(R.string.phone_error));
                }
            }
        });
    }

    //登录按钮
    private void initVerifyLogin(View view) {
        loginphone_btn_login = view.findViewById(R.id.loginphone_btn_login);
        loginphone_btn_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both values are trimmed; the empty and length checks happen in verifyLogin.
                String phone = et_phone.getText().toString().trim();
                String verify = et_verify.getText().toString().trim();
                verifyLogin(phone, verify);
            }
        });
    }

    /**
     * 初始化微信登录按钮
     */
    private void initWechatLoginButton(View view) {
        ImageView wechatButton = view.findViewById(R.id.wechat_login);
        wechatButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Wall-clock milliseconds, compared with the time of the last accepted tap.
                long currentTime = Calendar.getInstance().getTimeInMillis();
                if (currentTime - lastClickTime > MIN_CLICK_DELAY_TIME) {
                    lastClickTime = currentTime;
                    thirdLogin(SHARE_MEDIA.WEIXIN);
                }
            }
        });
    }

    /**
     * 第三方登录
     */
    private void thirdLogin(SHARE_MEDIA type) {
        // Without a network the user gets net_error and Umeng is never called.
        if (Utils.isNetworkAvailable(mActivity)) {
            // The outcome arrives in authListener: onComplete, onError or onCancel.
            mShareAPI.getPlatformInfo(mActivity, type, authListener);
        } else {
            showToast(mActivity,mActivity.getResources().getString(R.string.net_error));
        }
    }

    /**
     * 授权监听
     */
    UMAuthListener authListener = new UMAuthListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {
            Log.e(TAG, "onStart: "+platform);
        }

        @Override
        public void onComplete(SHARE_MEDIA platform, int action, final Map<String, String> data) {
            Log.e(TAG, "onComplete: "+data);
            // Only WeChat results are handled; a completion for any other platform does nothing.
            if(platform.equals(SHARE_MEDIA.WEIXIN)){
                if(data == null){
                    showToast(mActivity, mActivity.getResources().getString(R.string.authorize_fail));
                    return;
                }
                showToast(mActivity, mActivity.getResources().getString(R.string.authorize_success));
                // openid and access_token from the Umeng result map are wrapped in one JSON object
                // and sent as the Data parameter of the WeixinLogin method.
                final String openid = data.get("openid");
                String access_token = data.get("access_token");
                final JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("openid",openid);
                    jsonObject.put("access_token",access_token);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                OkHttpUtils.post()
                        .url(APIParams.ZEBRA_URL)
                        .headers(Utils.getHeaders(mActivity))
                        .addParams("Method","WeixinLogin")
                        .addParams("Data",jsonObject.toString())
                        .build()
                        .execute(new StringCallback() {
                            @Override
                            public void onError(Call call, Exception e, int id) {
                                showToast(mActivity, mActivity.getResources().getString(R.string.net_error));
                            }

                            @Override
                            public void onResponse(String response, int id) {
                                // Unlike verifyLogin, no "code" field is checked: success is taken
                                // from a "data" object holding "token", and a response without
                                // them throws JSONException and shows login_error.
                                try {
                                    JSONObject object = new JSONObject(response);
                                    JSONObject datas = object.getJSONObject("data");
                                    String token = datas.getString("token");

                                    SharedPreferences sp = mActivity.getSharedPreferences("sp_userInfo", Context.MODE_PRIVATE);
                                    // apply writes the token in the background, while verifyLogin
                                    // uses commit, which writes before returning.
                                    sp.edit().putString("token", token).apply();


                                    showToast(mActivity, mActivity.getResources().getString(R.string.login_success));
                                    Intent intentresult = new Intent();

                                    // Of two setResult calls before finish, the caller receives
                                    // only the last: here 1001 with no data intent.
                                    mActivity.setResult(104, intentresult);
                                    mActivity.setResult(1001);
                                    mActivity.finish();
                                    //发送登录消息
                                    EventBus.getDefault().post(new MessageWithContextEvent(7, TAG));
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    showToast(mActivity, mActivity.getResources().getString(R.string.login_error));
                                }
                            }
                        });
            }

        }

        @Override
        public void onError(SHARE_MEDIA platform, int action, Throwable t) {
            // The throwable's message is appended after a colon, so the toast reads like
            // login_error followed by the platform error text.
            showToast(mActivity, getResources().getString(R.string.login_error)+":"+t.getMessage());
        }

        @Override
        public void onCancel(SHARE_MEDIA platform, int action) {
            // A long toast made directly, not through showToast as in the other callbacks.
            Toast.makeText(mActivity, getResources().getString(R.string.authorize_cancel), Toast.LENGTH_LONG).show();
        }
    };

    //验证码登录
    private void verifyLogin(String phone, String verify) {
        // Checks run in this order and only the first failure is shown: with phone "123" and code
        // "4567" the user sees phone_length_error, and with both empty only
        // register_phone_empty_error.
        if (phone.equals("")) {
            showToast(mActivity,mActivity.getResources().getString(R.string.register_phone_empty_error));
        } else if (verify.equals("")) {
            showToast(mActivity,mActivity.getResources().getString(R.string.register_verify_empty_error));
        } else if (phone.length() != 11) {
            showToast(mActivity,mActivity.getResources().getString(R.string.phone_length_error));
        } else {
            JSONObject obj = new JSONObject();
            try {
                obj.put("phone", phone);
                obj.put("verify", verify);
                // The fixed "verify" login type goes with the PhoneLR method, sending phone and
                // code together as one JSON string in Data.
                obj.put("logintype", "verify");
            } catch (JSONException e) {
                e.printStackTrace();
            }

            OkHttpUtils.post().url(APIParams.ZEBRA_URL).headers(Utils.getHeaders(mActivity)).
                    addParams("Method", "PhoneLR").addParams("Data", obj.toString()).
                    build().execute(new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    showToast(mActivity,mActivity.getResources().getString(R.string.net_error));
                }

                @Override
                public void onResponse(String response, int id) {
                    try {
                        JSONObject object = new JSONObject(response);
                        int code = object.getInt("code");
                        // Code 0 means success; any other code shows the server's "msg" text.
                        if (code == 0) {
                            JSONObject data = object.getJSONObject("data");
                            String token = data.getString("token");
                            SharedPreferences sp = mActivity.getSharedPreferences("sp_userInfo", Context.MODE_PRIVATE);
                            // commit writes the token to storage before the activity is finished
                            // below.
                            sp.edit().putString("token", token).commit();

                            showToast(mActivity, mActivity.getResources().getString(R.string.login_success));

                            Intent intent = new Intent();

                            mActivity.setResult(1001);

                            // This later call wins, so this path returns result 104 with an empty
                            // intent, the reverse of the WeChat path.
                            mActivity.setResult(104, intent);
                            mActivity.finish();

                            //发送登录消息
                            EventBus.getDefault().post(new MessageWithContextEvent(7, TAG));
                        } else {
                            String msg = object.getString("msg");
                            showToast(mActivity, msg);
                        }
                    } catch (JSONException e) {
                        // Reached when the body is not JSON or a field is missing, for example no
                        // "msg" on a failing code, so the user still gets login_error.
                        showToast(mActivity,mActivity.getResources().getString(R.string.login_error));
                        e.printStackTrace();
                    }
                }
            });
        }
    }
}
