/*
 * Bottom-sheet dialog for editing the user's introduction text. After the activity is created it
 * takes the activity-scoped PersonalViewModel, and each user center value it observes overwrites
 * the introduce field. Save rejects blank input with a toast; otherwise it stores the raw text in
 * the current user center and passes it to saveDate, whose callback dismisses the dialog. Views
 * come from a per-fragment id cache that onDestroyView empties.
 */
package app.home.personal;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.lifecycle.ViewModelProvider;

import com.callenia.module.home.my.personal.UserCenter;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import app.common2.AppUtils;
import com.callenia.more.sl.R;
import app.lifecycle.LiveDataKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.text.StringsKt;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.HashMap;

public final class IntroduceDialog extends BottomSheetDialogFragment {

    /**
     * Id-to-view cache, created lazily and emptied when the view is destroyed.
     */
    public HashMap _$_findViewCache;
    public PersonalViewModel viewModel;

    @Override public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Activity-scoped, so edits land on the same user center object the activity's other
        // fragments share.
        this.viewModel = (PersonalViewModel) new ViewModelProvider(requireActivity()).get(PersonalViewModel.class);
        LiveDataKt.observeFragment(this.viewModel.getUserCenter(), this, new Function1<UserCenter, Unit>() {
            @Override public Unit invoke(UserCenter userCenter) {
                // A new value arriving while the user is typing replaces the unsaved text in the
                // field.
                showIntroduce(userCenter.getIntroduce());
                return Unit.INSTANCE;
            }
        });
    }


    @Override public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NORMAL, R.style.CustomBottomSheetDialogTheme);
    }

    @Nullable
    @Override
    public View onCreateView(@NotNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.home_introduce_dialog, container, false);
    }

    @Override public void onViewCreated(@NotNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Bound after the view exists because the cached lookup depends on getView().
        _$_findCachedViewById(R.id.home_save).setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                UserCenter user = viewModel.getUserCenter().getValue();
                if (user != null) {
                    EditText introduceText = (EditText) _$_findCachedViewById(R.id.introduce);
                    String introduce = introduceText.getText().toString();
                    // isBlank is true for "" and for whitespace-only input such as "   ", so both
                    // show the toast and keep the dialog open.
                    if (StringsKt.isBlank(introduce)) {
                        AppUtils.showToast("请输入个人签名", getActivity());
                        return;
                    }
                    // The text is not trimmed, so " hi " is stored with its spaces.
                    user.setIntroduce(introduce);
                    viewModel.saveDate(user, new Function0<Unit>() {
                        @Override public Unit invoke() {
                            // dismissAllowingStateLoss lets the dismissal go through even after
                            // the fragment's state has been saved.
                            dismissAllowingStateLoss();
                            return Unit.INSTANCE;
                        }
                    });
                }
            }
        });
        _$_findCachedViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                dismissAllowingStateLoss();
            }
        });
    }

    /**
     * Unlike the age dialog, no value is skipped; whatever the user center holds replaces the
     * field's text.
     */
    private void showIntroduce(String introduce) {
        ((EditText) _$_findCachedViewById(R.id.introduce)).setText(introduce);
    }

    public void _$_clearFindViewByIdCache() {
        HashMap map = _$_findViewCache;
        if (map != null) {
            map.clear();
        }
    }

    // Looks a view up by id once and caches it until the view is destroyed.
    public View _$_findCachedViewById(int id) {
        if (_$_findViewCache == null) {
            _$_findViewCache = new HashMap<>();
        }
        View view = (View) _$_findViewCache.get(id);
        if (view == null) {
            View root = getView();
            // Outside the view's lifetime there is no root, so null is returned and nothing is
            // cached.
            if (root == null) {
                return null;
            }
            view = root.findViewById(id);
            // Ids not in the layout are cached as null and searched for again on the next call.
            _$_findViewCache.put(id, view);
        }
        return view;
    }

    @Override public void onDestroyView() {
        super.onDestroyView();
        // Emptying the cache here stops a recreated view from reusing views from the old layout.
        _$_clearFindViewByIdCache();
    }
}
