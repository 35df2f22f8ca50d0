/*
 * Lets the user bind a phone number by entering the number and an SMS code, then shows the result.
 * onCreate inflates the layout and wires the buttons to requestCode and login, which check the
 * input and pass it to BindLoginViewModel. It then observes the view model's countdown, code-sent
 * and bind-success LiveData to update the get-code button or close the screen. Views are found
 * through an id-to-View cache, and the view model is built lazily on first use.
 */
package com.callenia.module.home.bind;

import app.lifecycle.LiveDataKt;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.lifecycle.ViewModelProvider;

import app.common2.AppUtils;
import app.common2.ActivityUtilsKt;
import com.callenia.more.sl.R;
import app.home.activity.BaseActivity;
import app.home.service.BindLoginViewModel;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.HashMap;

/**
 * @description 绑定手机号
 */
public final class BindActivity extends BaseActivity {

    /**
     * Holds the view model. It is created by BindViewModelInit on the first getValue call and the
     * same instance is returned on every later call.
     */
    public final Lazy viewModelLazy = LazyKt.lazy(new BindViewModelInit());
    /**
     * Maps each view id to the View found for it. It is created on the first _$_findCachedViewById
     * call and emptied by _$_clearFindViewByIdCache.
     */
    public HashMap _$_findViewCache;

    private final BindLoginViewModel getViewModel() {
        return (BindLoginViewModel) viewModelLazy.getValue();
    }

    /**
     * A zero-argument function (super(0) sets its arity) that the lazy runs once to build the view
     * model.
     */
    private final class BindViewModelInit extends Lambda<BindLoginViewModel> implements Function0<BindLoginViewModel> {
        BindViewModelInit() {
            super(0);
        }

        @Override
        @NotNull
        public final BindLoginViewModel invoke() {
            // With this activity as owner, ViewModelProvider returns the activity's existing
            // BindLoginViewModel if there is one, so the same instance survives configuration
            // changes.
            return new ViewModelProvider(BindActivity.this).get(BindLoginViewModel.class);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initView, because every lookup goes through findViewById
        // on this content.
        setContentView(R.layout.mobile_login_fragment);
        ActivityUtilsKt.setFullScreen(this, true);

        initView();

        initViewModel();
    }

    private final void initView() {
        // setOnBackClick receives the back button; the same view is fetched again further down.
        final AppCompatImageButton back = (AppCompatImageButton) _$_findCachedViewById(R.id.back);
        Intrinsics.checkExpressionValueIsNotNull(back, "back");
        ActivityUtilsKt.setOnBackClick(this, back);

        final View statusBar = _$_findCachedViewById(R.id.status_bar);
        Intrinsics.checkExpressionValueIsNotNull(statusBar, "status_bar");
        ActivityUtilsKt.fitStatusBarHeight(this, statusBar);

        final AppCompatTextView titleText = (AppCompatTextView) _$_findCachedViewById(R.id.title_text);
        Intrinsics.checkExpressionValueIsNotNull(titleText, "title_text");
        // The title is set in code, so this one layout can serve this screen.
        titleText.setText("绑定手机");

        final Button loginBtn = (Button) _$_findCachedViewById(R.id.login);
        loginBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public final void onClick(View view) {
                login();
            }
        });

        final TextView getCode = (TextView) _$_findCachedViewById(R.id.get_code);
        getCode.setOnClickListener(new View.OnClickListener() {

            @Override
            public final void onClick(View view) {
                requestCode();
            }
        });

        // R.id.back is the same id as the first lookup, so the cache returns that same button. A
        // view keeps only one click listener, so from here on a tap calls onBackPressed.
        final AppCompatImageButton closeBtn = (AppCompatImageButton) _$_findCachedViewById(R.id.back);
        closeBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public final void onClick(View view) {
                onBackPressed();
            }
        });
    }

    private final void initViewModel() {
        final BindLoginViewModel viewModel = getViewModel();
        Intrinsics.checkExpressionValueIsNotNull(viewModel, "viewModel");
        // Hands the view model to the shared setup in BaseActivity before any observers are
        // attached.
        viewModelBase(viewModel);

        // Each countdown value becomes the get-code label, e.g. 59 gives "59秒后重试".
        LiveDataKt.observeActivity(
                getViewModel().getCodeCountdown(),
                this,
                new Function1<Integer, Unit>() {

                    public final void update(int it) {
                        TextView getCode = (TextView) _$_findCachedViewById(R.id.get_code);
                        Intrinsics.checkExpressionValueIsNotNull(getCode, "get_code");
                        getCode.setText(it + "秒后重试");
                    }

                    @Override
                    public Unit invoke(Integer it) {
                        update(it);
                        return Unit.INSTANCE;
                    }
                });
        // When codeSent is true, the button is enabled and its label reset to the request text.
        // When it is false, the button is disabled and keeps whatever text the countdown last
        // wrote.
        LiveDataKt.observeActivity(
                getViewModel().getCodeSent(),
                this,
                new Function1<Boolean, Unit>() {

                    public final void update(boolean it) {
                        TextView getCode2 = (TextView) _$_findCachedViewById(R.id.get_code);
                        Intrinsics.checkExpressionValueIsNotNull(getCode2, "get_code");
                        getCode2.setEnabled(it);
                        if (it) {
                            TextView tv1 = (TextView) _$_findCachedViewById(R.id.get_code);
                            Intrinsics.checkExpressionValueIsNotNull(tv1, "get_code");
                            tv1.setText("获取验证码");
                        }
                    }

                    @Override
                    public Unit invoke(Boolean it) {
                        update(it);
                        return Unit.INSTANCE;
                    }
                });

        // The emitted Boolean is not read: every emission closes the screen through onBackPressed
        // and shows the success toast.
        LiveDataKt.observeActivity(
                getViewModel().getBindSuccess(),
                this,
                new Function1<Boolean, Unit>() {

                    public final void update(boolean it) {
                        onBackPressed();
                        AppUtils.showToast("绑定成功", BindActivity.this);
                    }

                    @Override
                    public Unit invoke(Boolean it) {
                        update(it);
                        return Unit.INSTANCE;
                    }
                });
    }

    /**
     * Reads the phone field and sends a code only when AppUtils.isPhone accepts it. Otherwise it
     * shows a toast and makes no request.
     */
    private final void requestCode() {
        final EditText etPhone = (EditText) _$_findCachedViewById(R.id.phone_number);
        Intrinsics.checkExpressionValueIsNotNull(etPhone, "phone_number");
        final String phone = etPhone.getText().toString();
        if (!AppUtils.isPhone(phone)) {
            AppUtils.showToast("请输入正确的手机号", this);
            return;
        }
        getViewModel().sendCode(phone);
    }

    /**
     * Checks the phone first and then the code, and calls bindMobile only when both pass, so an
     * invalid phone hides any code error.
     */
    private final void login() {
        final EditText etPhone = (EditText) _$_findCachedViewById(R.id.phone_number);
        Intrinsics.checkExpressionValueIsNotNull(etPhone, "phone_number");
        final String phone = etPhone.getText().toString();
        if (!AppUtils.isPhone(phone)) {
            AppUtils.showToast("请输入正确的手机号", this);
            return;
        }
        final EditText etCode = (EditText) _$_findCachedViewById(R.id.phone_auth);
        Intrinsics.checkExpressionValueIsNotNull(etCode, "phone_auth");
        final String code = etCode.getText().toString();
        // Only an empty field is rejected; the text is not trimmed, so " " passes and is sent.
        if (code.length() == 0) {
            AppUtils.showToast("请输入验证码", this);
        } else {
            getViewModel().bindMobile(phone, code);
        }
    }

    @Override
    public void _$_clearFindViewByIdCache() {
        final HashMap hashMap = _$_findViewCache;
        if (hashMap != null) {
            hashMap.clear();
        }
    }

    /**
     * On a miss the method calls findViewById and stores the result, even null. Because a stored
     * null reads the same as a missing key, that id is looked up again on the next call. Ids are
     * boxed as Integer keys.
     */
    @Override
    public View _$_findCachedViewById(int i) {
        if (_$_findViewCache == null) {
            _$_findViewCache = new HashMap();
        }
        View view2 = (View) _$_findViewCache.get(i);
        if (view2 == null) {
            view2 = findViewById(i);
            _$_findViewCache.put(i, view2);
        }
        return view2;
    }
}
