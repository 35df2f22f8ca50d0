/*
 * Lets the user enter a game URL and launches GameActivity with it after adding two query
 * parameters. One is headers, the URL-encoded JSON from GameLauncher.buildAccessJson. The other is
 * type, which depends on whether the game_main radio button is checked. A TextView previews the
 * final URL and is refreshed whenever the text or the radio choice changes. The raw input is saved
 * under lastInputKey and restored into the field at startup.
 */
package com.callenia.module.home.game;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import app.common2.AppPrefs;
import app.common2.AppUtils;
import com.callenia.more.sl.R;
import app.home.activity.BaseActivity;
import app.home.game.GameLauncher;

import kotlin.NoWhenBranchMatchedException;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import org.jetbrains.annotations.Nullable;

import java.net.URLEncoder;
import java.util.HashMap;

public final class GameStartActivity extends BaseActivity {
    /**
     * Preference key under which AppPrefs stores the last raw address.
     */
    public final String lastInputKey = "lastStr";
    public HashMap cachedViews;

    private final String appendHeadersAndType(String url) {
        try {
            int type;
            RadioButton radioButton = (RadioButton) _$_findCachedViewById(R.id.game_main);
            Intrinsics.checkExpressionValueIsNotNull(radioButton, "game_main");
            boolean checked = radioButton.isChecked();
            // game_main checked gives type 10001; any other state of the group gives 10002.
            if (checked) {
                type = 10001;
            } else if (!checked) {
                type = 10002;
            } else {
                throw new NoWhenBranchMatchedException();
            }
            StringBuilder sb = new StringBuilder();
            sb.append(url);
            if (StringsKt.contains(url, "?", false)) {
                sb.append("&headers=");
                // The JSON is encoded as UTF-8 so its quotes and braces survive as a single query
                // value.
                sb.append(URLEncoder.encode(GameLauncher.buildAccessJson(), "utf-8"));
                sb.append("&type=");
                sb.append(type);
            } else {
                sb.append("?headers=");
                sb.append(URLEncoder.encode(GameLauncher.buildAccessJson(), "utf-8"));
                sb.append("&type=");
                sb.append(type);
            }
            return sb.toString();
        } catch (Throwable throwable) {
            // Rethrows the original throwable unchanged, including checked ones.
            throw sneakyThrow(throwable);
        }
    }

    @SuppressLint("SetTextI18n")
    private final void setupViews() {
        ((Button) _$_findCachedViewById(R.id.start_game)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                EditText editText = (EditText) GameStartActivity.this._$_findCachedViewById(R.id.edit);
                Intrinsics.checkExpressionValueIsNotNull(editText, "edit");
                String address = editText.getText().toString();
                // Empty input only shows a toast and launches nothing.
                if (address.length() == 0) {
                    AppUtils.showToast("请输入地址", GameStartActivity.this);
                    return;
                }
                // The raw input is saved, not the expanded URL, so restoring it later does not
                // stack extra parameters.
                AppPrefs.saveString(address, GameStartActivity.this.lastInputKey);
                Intent intent = new Intent(GameStartActivity.this, GameActivity.class);
                intent.putExtra("address", GameStartActivity.this.appendHeadersAndType(address));
                GameStartActivity.this.startActivity(intent);
            }
        });
        EditText editText = (EditText) _$_findCachedViewById(R.id.edit);
        Intrinsics.checkExpressionValueIsNotNull(editText, "edit");
        // Every edit rebuilds the preview, so appendHeadersAndType runs once per keystroke.
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(@Nullable Editable editable) {
                TextView textView = (TextView) GameStartActivity.this._$_findCachedViewById(R.id.text);
                Intrinsics.checkExpressionValueIsNotNull(textView, "text");
                textView.setText("游戏地址:\n" + GameStartActivity.this.appendHeadersAndType(String.valueOf(editable)));
            }

            @Override
            public void beforeTextChanged(@Nullable CharSequence charSequence, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(@Nullable CharSequence charSequence, int start, int before, int count) {
            }
        });
        ((RadioGroup) _$_findCachedViewById(R.id.game_type)).setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public final void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
                TextView textView = (TextView) GameStartActivity.this._$_findCachedViewById(R.id.text);
                Intrinsics.checkExpressionValueIsNotNull(textView, "text");
                EditText editText = (EditText) GameStartActivity.this._$_findCachedViewById(R.id.edit);
                Intrinsics.checkExpressionValueIsNotNull(editText, "edit");
                textView.setText("游戏地址:\n" + GameStartActivity.this.appendHeadersAndType(editText.getText().toString()));
            }
        });
        // The watcher is registered before this setText, so restoring the saved text also fills
        // the preview.
        String sharedString = AppPrefs.getSharedString(this.lastInputKey);
        ((EditText) _$_findCachedViewById(R.id.edit)).setText(sharedString);
    }

    @Override
    public void onCreate(@Nullable Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.game_start_activity);
        setupViews();
    }

    @Override
    public void _$_clearFindViewByIdCache() {
        HashMap hashMap = this.cachedViews;
        if (hashMap != null) {
            hashMap.clear();
        }
    }

    @Override
    public View _$_findCachedViewById(int id) {
        if (this.cachedViews == null) {
            this.cachedViews = new HashMap();
        }
        View view = (View) this.cachedViews.get(Integer.valueOf(id));
        if (view != null) {
            return view;
        }
        View foundView = findViewById(id);
        this.cachedViews.put(Integer.valueOf(id), foundView);
        return foundView;
    }

    // Rethrows without declaring checked exceptions such as URLEncoder's UnsupportedEncodingException.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The RuntimeException return type lets callers write throw sneakyThrow(...), so the
        // compiler sees that path end; the unchecked cast is erased at runtime.
        throw (T) thrown;
    }
}
