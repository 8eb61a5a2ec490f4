/*
 * Lets a signed-in user bind a mobile number. Two TextWatchers check the number (1 followed by ten
 * digits) and the code (exactly four characters) after each edit, and set mobileIsOk,
 * mobileMessageIsOk and the tip icons. sendMessage asks the server for a code only when the number
 * passes, and starts the button's timer on status 1. doBind sends number, code, UID and token only
 * when both flags are true, then returns RESULT_OK and finishes on status 1. Both requests run on
 * the io scheduler, deliver on the main thread, and send errors to HttpErrorUtil.
 */
package com.solnovio.ui;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.solnovio.R;
import com.solnovio.model.entity.BindMobileParam;
import com.solnovio.model.entity.MobileCheck;
import com.solnovio.model.entity.SimpleEntity;
import com.solnovio.retrofit.RetrofitHelper;
import com.solnovio.retrofit.RetrofitService;
import com.solnovio.ui.base.BaseActivity;
import com.solnovio.ui.views.MobileCheckButton;
import com.solnovio.utils.HttpErrorUtil;
import com.solnovio.utils.PassportManager;
import com.solnovio.utils.ToastShow;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import rx.Observable;
import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class BindMobileActivity extends BaseActivity implements View.OnClickListener {
    private EditText mobileEdite;
    private EditText mobileMessageEdite;
    private ImageView isLegalMobile;
    private ImageView isLegalMobileMessage;
    private MobileCheckButton btnSendMessage;
    private Button bind;
    /**
     * These start false and change only in the TextWatchers, so both buttons do nothing until the
     * input passes.
     */
    private boolean mobileIsOk;
    private boolean mobileMessageIsOk;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The order matters: views must exist before initView looks them up, and inputVerify
        // attaches listeners to the fields that initView assigns.
        setContentView(R.layout.activity_bind_mobile);
        initTitleView();
        initView();
        inputVerify();
    }

    // 验证手机号和验证码是否合法
    private void inputVerify() {
        mobileMessageEdite.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The text is trimmed, so " 1234 " counts as four characters. An emptied field
                // clears the flag but leaves the last icon in place.
                if (!TextUtils.isEmpty(mobileMessageEdite.getText().toString().trim())) {
                    String mobileMessage = mobileMessageEdite.getText().toString().trim();
                    // Only the length is checked, so "12a4" also passes.
                    if (mobileMessage.length() == 4) {
                        isLegalMobileMessage.setImageResource(R.drawable.ic_tip_ok);
                        mobileMessageIsOk = true;
                    } else {
                        isLegalMobileMessage.setImageResource(R.drawable.ic_tip_error);
                        mobileMessageIsOk = false;
                    }
                } else {
                    mobileMessageIsOk = false;
                }
            }
        });
        mobileEdite.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (!TextUtils.isEmpty(mobileEdite.getText().toString().trim())) {
                    // The whole trimmed text must match: 11 characters, the first being 1 and the
                    // rest digits. A 10-digit or 12-digit entry, or one starting with 2, fails.
                    if (doRegular(mobileEdite.getText().toString().trim(), "^1[0-9]{10}$")) {
                        isLegalMobile.setImageResource(R.drawable.ic_tip_ok);
                        mobileIsOk = true;
                    } else {
                        isLegalMobile.setImageResource(R.drawable.ic_tip_error);
                        mobileIsOk = false;
                    }
                } else {
                    mobileIsOk = false;
                }

            }
        });
    }

    /**
     * Compiles the pattern on every call, and matches() requires the entire string to fit, not
     * just a part of it.
     */
    private boolean doRegular(String strData, String strRegular) {
        Pattern p = Pattern.compile(strRegular);
        Matcher m = p.matcher(strData);
        return m.matches();
    }

    private void initView() {
        tvTitle.setText("绑定手机号");
        tvLeft.setVisibility(View.VISIBLE);
        tvLeft.setOnClickListener(this);
        mobileEdite = (EditText) findViewById(R.id.user_mobile);
        mobileMessageEdite = (EditText) findViewById(R.id.user_mobile_message);
        isLegalMobile = (ImageView) findViewById(R.id.is_legal_mobile);
        isLegalMobileMessage = (ImageView) findViewById(R.id.is_legal_mobile_message);
        btnSendMessage = (MobileCheckButton) findViewById(R.id.btn_mobile_message);
        btnSendMessage.setOnClickListener(this);
        bind = (Button) findViewById(R.id.btn_bind_mobile);
        bind.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.btn_mobile_message:   //发送验证码
                sendMessage();
                break;
            case R.id.btn_bind_mobile:      //绑定手机号
                doBind();
                break;
            case R.id.txt_left:
                finish();
                break;
        }
    }

    private void doBind() {
        // When either flag is false, the tap is ignored with no message.
        if (mobileIsOk && mobileMessageIsOk) {
            RetrofitService service = RetrofitHelper.getInstance(this).getServer();
            // Number and code are re-read and trimmed here, the same way the watchers checked
            // them. UID and token come from PassportManager.
            Observable<SimpleEntity> observable = service.bindMobile(new BindMobileParam(mobileEdite.getText().toString().trim(), mobileMessageEdite.getText().toString().trim(), PassportManager.getInstance().getUID(), PassportManager.getInstance().getUserToken()));
            // The request runs on the io scheduler and results come back on the main thread, so
            // onNext can show toasts and finish the activity.
            observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<SimpleEntity>() {
                @Override
                public void onCompleted() {

                }

                @Override
                public void onError(Throwable e) {
                    HttpErrorUtil.showErrorToast(BindMobileActivity.this, e);
                }

                @Override
                public void onNext(SimpleEntity simpleEntity) {
                    if (simpleEntity.status == 1) {
                        // The result is set before finish so the caller receives RESULT_OK. Any
                        // other status shows tipInfo only when it is non-empty.
                        setResult(RESULT_OK);
                        finish();
                    } else {
                        if (!TextUtils.isEmpty(simpleEntity.tipInfo)) {
                            ToastShow.showLongToast(BindMobileActivity.this, simpleEntity.tipInfo);
                        }
                    }
                }
            });
        }

    }

    private void sendMessage() {
        if (mobileIsOk) {
            RetrofitService service = RetrofitHelper.getInstance(this).getServer();
            // The fixed first argument "3" is sent together with the trimmed number.
            Observable<MobileCheck> observable = service.mobileCheck("3", mobileEdite.getText().toString().trim());
            observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<MobileCheck>() {
                @Override
                public void onCompleted() {

                }

                @Override
                public void onError(@NonNull Throwable e) {
                    HttpErrorUtil.showErrorToast(BindMobileActivity.this, e);
                }

                @Override
                public void onNext(@NonNull MobileCheck mobileCheck) {
                    // The button timer starts only on status 1. Any other status shows the
                    // server's tipinfo as given.
                    if (mobileCheck.getStatus() == 1) {
                        btnSendMessage.startTiming();
                        ToastShow.showLongToast(BindMobileActivity.this, "验证码已发送");
                    } else {
                        ToastShow.showLongToast(BindMobileActivity.this, mobileCheck.getTipinfo());
                    }
                }
            });
        }
    }


}
