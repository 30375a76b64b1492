/*
 * Lets a user sign in with a phone number and password or through WeChat authorization; on success
 * it stores the returned token and closes the hosting activity. onCreateView inflates the layout,
 * adds two text watchers that recolor the login button, and attaches the click handlers for login,
 * register, forgot-password and WeChat. Both login paths post a Method name and a JSON Data string
 * to APIParams.ZEBRA_URL and treat an int code of 0 as success. On success they save data.token to
 * the sp_userInfo preferences and post an EventBus event carrying TAG. The WeChat path first goes
 * through UMShareAPI.getPlatformInfo, whose authListener callback sends the request.
 */
package com.rentenex.jc.Account.Fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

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

/**
 * Phone-and-password login plus WeChat login. Every handler dereferences mActivity, which
 * onCreateView takes from the hosting LoginActivity1, also when the system recreates the fragment.
 */
public class PasswordLoginFragment extends BaseFragment {

    private LoginActivity1 mActivity;
    /**
     * Set in onCreateView from the hosting activity and used only by thirdLogin to request WeChat
     * platform info.
     */
    private UMShareAPI mShareAPI;
    /**
     * Wall-clock time of the last accepted WeChat tap; starting at 0 lets the first tap pass,
     * since the current epoch time minus 0 is far above 2000.
     */
    private long lastClickTime = 0;
    private static final String TAG = "PasswordLoginFragment";
    EditText et_phone,et_pwd;
    TextView login_btn_phone;
    TextView login_warning_tv;
    LinearLayout login_warning_ll;
    /**
     * Debounce window in milliseconds for the WeChat button. Example: taps at t and t+1500 start
     * one authorization, and a tap at t+2500 starts another because 2500 > 2000.
     */
    public static final int MIN_CLICK_DELAY_TIME = 2000;
    /**
     * Both flags start true because the fields start empty. Each watcher updates its own flag and
     * reads the other, so the button turns white only once both fields hold text.
     */
    boolean et_phone_isnull = true;
    boolean et_pwd_isnull = true;
    /**
     * The framework re-creates fragments through a public no-argument constructor, so mActivity
     * stays null here until onCreateView sets it.
     */
    public PasswordLoginFragment(){
        super();
    }

    /**
     * ValidFragment is suppressed because the system cannot pass this argument on re-creation; the
     * stored activity is replaced by getActivity() in onCreateView anyway.
     */
    @SuppressLint("ValidFragment")
    public PasswordLoginFragment(LoginActivity1 activity){
        super();
        mActivity = activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_login_pwd,container,false);
        // The cast assumes the host is a LoginActivity1; any other host throws ClassCastException
        // here.
        mActivity = (LoginActivity1) getActivity();
        mShareAPI = UMShareAPI.get(mActivity);
        et_phone = view.findViewById(R.id.loginphone_et_phone);
        et_pwd = view.findViewById(R.id.loginphone_et_pwd);
        login_btn_phone = view.findViewById(R.id.login_btn_phone);
        login_warning_tv = view.findViewById(R.id.login_warning_tv);
        login_warning_ll = view.findViewById(R.id.login_warning_ll);
        et_phone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // Whitespace counts as text here, while the click handler trims. A field holding
                // only spaces therefore turns the button white but still triggers the empty-field
                // warning.
                if(et_phone.length()!=0){
                    et_phone_isnull = false;
                }else {
                    et_phone_isnull = true;
                }

                // The color is only a hint: the click listener stays active whichever color is
                // shown.
                if(et_pwd_isnull|| et_phone_isnull){
                    login_btn_phone.setTextColor(getResources().getColor(R.color.login_btn_nor));
                }else{
                    login_btn_phone.setTextColor(getResources().getColor(R.color.white));
                }

            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });

        et_pwd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Mirrors the phone watcher: it updates only the password flag and recomputes the
                // same color from both flags.
                if(et_pwd.length()!=0){
                    et_pwd_isnull = false;
                }else {
                    et_pwd_isnull = true;
                }

                if(et_pwd_isnull|| et_phone_isnull){
                    login_btn_phone.setTextColor(getResources().getColor(R.color.login_btn_nor));
                }else{
                    login_btn_phone.setTextColor(getResources().getColor(R.color.white));
                }

            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });

        initWechatLoginButton(view);
        initRegistButton(view);
        initForgetPWDButton(view);
        initLoginButton(view);
        return view;
    }

    private void initLoginButton(View view) {
        login_btn_phone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The trimmed values are the ones checked and sent, so leading or trailing spaces
                // in the password are dropped.
                String phone = et_phone.getText().toString().trim();
                String pwd = et_pwd.getText().toString().trim();
                // The checks run in order: an empty field first, then the phone length. Example:
                // "1380013800" has 10 characters and shows phone_length_error. No digit check is
                // made, so any 11 characters pass.
                if(phone.equals("")||pwd.equals("")){
                    login_warning_ll.setVisibility(View.VISIBLE);
                    login_warning_tv.setText(mActivity.getResources().getString(R.string.phone_empty_error));
                }else if(phone.length()!=11){
                    login_warning_ll.setVisibility(View.VISIBLE);
                    login_warning_tv.setText(mActivity.getResources().getString(R.string.phone_length_error));
                }else {
                    // The Data field carries phone, pwd and logintype "pwd" as a JSON string, sent
                    // next to Method PhoneLogin.
                    JSONObject jsonObject = new JSONObject();
                    try {
                        jsonObject.put("phone",phone);
                        jsonObject.put("pwd",pwd);
                        jsonObject.put("logintype","pwd");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    OkHttpUtils.post()
                            .url(APIParams.ZEBRA_URL)
                            .headers(Utils.getHeaders(mActivity))
                            .addParams("Method","PhoneLogin")
                            .addParams("Data",jsonObject.toString())
                            .build()
                            .execute(new StringCallback() {
                                @Override
                                public void onError(Call call, Exception e, int i) {
                                    login_warning_ll.setVisibility(View.VISIBLE);
                                    login_warning_tv.setText(mActivity.getResources().getString(R.string.net_error));
                                }

                                @Override
                                public void onResponse(String s, int i) {
                                    try {
                                        // A reply that isn't JSON, has no code, or has code 0
                                        // without data.token lands in the catch and shows
                                        // login_error as a toast.
                                        JSONObject jsonObject = new JSONObject(s);
                                        int code = jsonObject.getInt("code");
                                        if(code==0){
                                            JSONObject data = jsonObject.getJSONObject("data");
                                            String token = data.getString("token");
                                            // apply() writes to disk in the background, but later
                                            // reads of sp_userInfo in this process see the new
                                            // token at once.
                                            mActivity.getSharedPreferences("sp_userInfo",Context.MODE_PRIVATE).edit().putString("token",token).apply();
                                            login_warning_ll.setVisibility(View.GONE);
                                            showToast(mActivity,mActivity.getResources().getString(R.string.login_success));
                                            Intent intent = new Intent();
                                            // Only the last setResult call counts, so the caller
                                            // receives 104 with an empty Intent.
                                            mActivity.setResult(1001);
                                            mActivity.setResult(104,intent);
                                            mActivity.finish();
                                            // This still runs because finish() only schedules the
                                            // activity's close. Subscribers receive code 7 with
                                            // TAG as the second argument.
                                            EventBus.getDefault().post(new MessageWithContextEvent(7,TAG));
                                        }else{
                                            // A non-zero code shows the server's msg text inline;
                                            // a reply without msg falls into the catch and shows
                                            // login_error instead.
                                            String msg_string = jsonObject.getString("msg");
                                            login_warning_ll.setVisibility(View.VISIBLE);
                                            login_warning_tv.setText(msg_string);
                                        }
                                    } catch (JSONException e) {
                                        showToast(mActivity,mActivity.getResources().getString(R.string.login_error));
                                        e.printStackTrace();
                                    }
                                }
                            });
                }
            }
        });
    }

    private void initForgetPWDButton(View view) {
        TextView forgetPwd_tv = view.findViewById(R.id.forget_pwd_tv);
        forgetPwd_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Forgot-password and register both open RegisterActivity and differ only in the
                // type extra: "forgetPwd" here, "register" below.
                Intent intent = new Intent(mActivity,RegisterActivity.class);
                intent.putExtra("type","forgetPwd");
                startActivity(intent);
            }
        });
    }

    private void initRegistButton(View view) {
        TextView regist = view.findViewById(R.id.login_tv_regist);
        regist.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mActivity,RegisterActivity.class);
                intent.putExtra("type","register");
                startActivity(intent);
            }
        });
    }


    private void initWechatLoginButton(final View view){
        final ImageView btn_wechat = view.findViewById(R.id.login_btn_wechat);
        btn_wechat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // ignore repeated taps within MIN_CLICK_DELAY_TIME
                long currentTime = Calendar.getInstance().getTimeInMillis();
                // Because the comparison is strict, a tap exactly 2000 ms after the last accepted
                // one is still ignored.
                if(currentTime - lastClickTime > MIN_CLICK_DELAY_TIME){
                    lastClickTime = currentTime;
                    thirdLogin(SHARE_MEDIA.WEIXIN);
                }
            }
        });



    }

    private void thirdLogin(SHARE_MEDIA media) {
        // Checks connectivity before handing off to Umeng; when offline no authorization starts
        // and a net_error toast is shown.
        if(Utils.isNetworkAvailable(mActivity)){
            mShareAPI.getPlatformInfo(mActivity, media, authListener);
            return;
        }
        showToast(mActivity,mActivity.getResources().getString(R.string.net_error));
    }

    /**
     * Receives the result of getPlatformInfo. onComplete acts only on WEIXIN results and silently
     * ignores any other platform.
     */
    UMAuthListener authListener = new UMAuthListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {
        }

        @Override
        public  void onComplete(SHARE_MEDIA share_media , int i , Map<String, String> map) {
            if(share_media.equals(SHARE_MEDIA.WEIXIN)){
                // A null map means no user data came back, so no server request is made.
                if(map == null){
                    showToast(mActivity,mActivity.getResources().getString(R.string.authorize_fail));
                }else{
                    showToast(mActivity,mActivity.getResources().getString(R.string.authorize_success));
                    // Android's JSONObject.put removes the key when the value is null, so a
                    // missing openid or access_token is left out of Data rather than sent as null.
                    String openid = map.get("openid");
                    String access_token = map.get("access_token");
                    JSONObject jsonObject = new JSONObject();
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
                                public void onError(Call call, Exception e, int i) {
                                    showToast(mActivity,mActivity.getResources().getString(R.string.net_error));
                                }

                                @Override
                                public void onResponse(String response, int i) {
                                    try {
                                        JSONObject jsonObject = new JSONObject(response);
                                        int code = jsonObject.getInt("code");
                                        if(code==0){ //登录成功
                                            JSONObject data = jsonObject.getJSONObject("data");
                                            String token = data.getString("token");
                                            mActivity.getSharedPreferences("sp_userInfo", Context.MODE_PRIVATE).edit().putString("token",token).apply();
                                            showToast(mActivity,mActivity.getResources().getString(R.string.login_success));
                                            // Here setResult(1001) comes last and replaces the
                                            // earlier call, so the caller receives 1001 with no
                                            // data, unlike the 104 from the phone path.
                                            Intent intent = new Intent();
                                            mActivity.setResult(104,intent);
                                            mActivity.setResult(1001);
                                            mActivity.finish();
                                            EventBus.getDefault().post(new MessageWithContextEvent(7,TAG));
                                        }else { //登陆失败
                                            // Unlike the phone path, the server's msg is not
                                            // shown; every non-zero code gives the same
                                            // login_error toast.
                                            showToast(mActivity,mActivity.getResources().getString(R.string.login_error));
                                        }
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                        showToast(mActivity,mActivity.getResources().getString(R.string.login_error));
                                    }
                                }
                            });
                }

            }

        }

        @Override
        public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
            // Appends the throwable's message to login_error; a null message is shown as the text
            // "null".
            showToast(mActivity,mActivity.getResources().getString(R.string.login_error) + ":" + throwable.getMessage());
        }

        @Override
        public void onCancel(SHARE_MEDIA share_media, int i) {
            // Cancelling only shows a toast and leaves lastClickTime unchanged, so another tap
            // within 2000 ms of the first is still ignored.
            showToast(mActivity,mActivity.getResources().getString(R.string.authorize_cancel));
        }
    };

}
