/*
 * Bottom-sheet dialog that edits the user's age through the PersonalViewModel shared at activity
 * scope. Once the activity exists, it observes the view model's user center and fills the age
 * field from it. Save parses the field, writes the age into the current user center object and
 * hands that object to saveDate, whose callback dismisses the dialog. Views are found through a
 * per-fragment id cache that onDestroyView empties.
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

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.HashMap;

public final class AgeDialog extends BottomSheetDialogFragment {

    /**
     * Map from view id to view, created on first lookup and emptied in onDestroyView so views from
     * a destroyed layout are not handed out again.
     */
    public HashMap _$_findViewCache;
    public PersonalViewModel viewModel;

    @Override public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Scoped to the activity, not this fragment, so the user center outlives the dialog and is
        // the same instance other fragments of that activity get.
        this.viewModel = (PersonalViewModel) new ViewModelProvider(requireActivity()).get(PersonalViewModel.class);
        LiveDataKt.observeFragment(this.viewModel.getUserCenter(), this, new Function1<UserCenter, Unit>() {
            @Override public Unit invoke(UserCenter userCenter) {
                showAge(userCenter.getAge());
                return Unit.INSTANCE;
            }
        });
    }

    @Override public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStyle only takes effect before the dialog is built, which is why it runs in onCreate.
        setStyle(STYLE_NORMAL, R.style.CustomBottomSheetDialogTheme);
    }

    @Nullable
    @Override
    public View onCreateView(@NotNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.home_age_dialog, container, false);
    }

    @Override public void onViewCreated(@NotNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Listeners are bound here because _$_findCachedViewById needs getView(), which is
        // non-null only after onCreateView returns.
        _$_findCachedViewById(R.id.home_save).setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                UserCenter user = viewModel.getUserCenter().getValue();
                // With no user center loaded yet, tapping save does nothing.
                if (user != null) {
                    EditText ageText = (EditText) _$_findCachedViewById(R.id.age);
                    int age;
                    try {
                        // "25" gives 25; "", "abc" and values beyond int range throw and fall back
                        // to 0.
                        age = Integer.parseInt(ageText.getText().toString());
                    } catch (NumberFormatException e) {
                        // Empty or non-numeric input counts as no age entered
                        age = 0;
                    }
                    // Zero doubles as "missing", so a typed "0" is rejected like an empty field,
                    // while "-3" passes this check.
                    if (age == 0) {
                        AppUtils.showToast("请输入年龄", getActivity());
                        return;
                    }
                    // Changes the object held by the view model in place before it is saved.
                    user.setAge(age);
                    viewModel.saveDate(user, new Function0<Unit>() {
                        @Override public Unit invoke() {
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

    private void showAge(int age) {
        // A stored 0 means no age, so the field keeps its current text instead of showing "0".
        if (age == 0) {
            return;
        }
        ((EditText) _$_findCachedViewById(R.id.age)).setText(String.valueOf(age));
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
            // Before onCreateView or after onDestroyView there is no root, so null is returned and
            // nothing is cached.
            if (root == null) {
                return null;
            }
            view = root.findViewById(id);
            // An id not found in the layout is cached as null, which the next call treats as a
            // miss and searches for again.
            _$_findViewCache.put(id, view);
        }
        return view;
    }

    @Override public void onDestroyView() {
        super.onDestroyView();
        _$_clearFindViewByIdCache();
    }
}
