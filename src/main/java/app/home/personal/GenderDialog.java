/*
 * Bottom-sheet dialog that sets the user's gender as one of three codes: 1, 2 or 0. The user
 * center observed from the activity-scoped PersonalViewModel sets the first highlight. Tapping an
 * option only moves the highlight among three selection images, and their selected state is the
 * dialog's only record of the choice. On save, selectedGender reads that state back into a code,
 * writes it into the current user center and passes the object to saveDate, whose callback
 * dismisses the dialog. Views come from an id cache emptied in onDestroyView.
 */
package app.home.personal;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.lifecycle.ViewModelProvider;

import com.callenia.module.home.my.personal.UserCenter;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import com.callenia.more.sl.R;
import app.lifecycle.LiveDataKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.HashMap;

public final class GenderDialog extends BottomSheetDialogFragment {

    /**
     * Id-to-view cache filled by _$_findCachedViewById and cleared when the view is destroyed.
     */
    public HashMap _$_findViewCache;
    public PersonalViewModel viewModel;

    @Override public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Activity scope means this dialog edits the same user center object other fragments of
        // the activity see.
        this.viewModel = (PersonalViewModel) new ViewModelProvider(requireActivity()).get(PersonalViewModel.class);
        LiveDataKt.observeFragment(this.viewModel.getUserCenter(), this, new Function1<UserCenter, Unit>() {
            @Override public Unit invoke(UserCenter userCenter) {
                // Every user center value delivered here resets the highlight, replacing any
                // choice tapped but not yet saved.
                highlightGender(userCenter.getGender());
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
        return inflater.inflate(R.layout.home_gender_dialog, container, false);
    }

    @Override public void onViewCreated(@NotNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Option taps change only the highlight; nothing reaches the user center until home_save
        // is tapped.
        _$_findCachedViewById(R.id.man).setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                highlightGender(1);
            }
        });
        _$_findCachedViewById(R.id.woman).setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                highlightGender(2);
            }
        });
        _$_findCachedViewById(R.id.other).setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                highlightGender(0);
            }
        });
        _$_findCachedViewById(R.id.home_save).setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                UserCenter user = viewModel.getUserCenter().getValue();
                if (user != null) {
                    // The code comes from the highlighted image, not from the last tap handler
                    // that ran.
                    user.setGender(selectedGender());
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

    // Gender codes: 1 = man, 2 = woman, 0 = other.
    private int selectedGender() {
        // Man is checked before woman, so it would win if both were selected; since
        // highlightGender clears all three first, it leaves at most one selected.
        if (((ImageView) _$_findCachedViewById(R.id.man_select)).isSelected()) {
            return 1;
        } else if (((ImageView) _$_findCachedViewById(R.id.woman_select)).isSelected()) {
            return 2;
        }
        // Reached both when "other" is selected and when nothing is, so an empty selection saves
        // as 0.
        return 0;
    }

    private void highlightGender(int gender) {
        // Each image is null-checked because the lookup returns null when there is no view, e.g.
        // if an observer update arrives after onDestroyView.
        ImageView manSelect = (ImageView) _$_findCachedViewById(R.id.man_select);
        if (manSelect != null) {
            manSelect.setSelected(false);
        }
        ImageView womanSelect = (ImageView) _$_findCachedViewById(R.id.woman_select);
        if (womanSelect != null) {
            womanSelect.setSelected(false);
        }
        ImageView otherSelect = (ImageView) _$_findCachedViewById(R.id.other_select);
        if (otherSelect != null) {
            otherSelect.setSelected(false);
        }
        // All three were cleared above, so only the matching image ends up selected; a code
        // outside 0 to 2, say 5, leaves none selected, and saving then writes 0.
        switch (gender) {
            case 1:
                if (manSelect != null) {
                    manSelect.setSelected(true);
                }
                break;
            case 2:
                if (womanSelect != null) {
                    womanSelect.setSelected(true);
                }
                break;
            case 0:
                if (otherSelect != null) {
                    otherSelect.setSelected(true);
                }
                break;
        }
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
            // No root view means no lookup is possible, so null is returned without caching
            // anything.
            View root = getView();
            if (root == null) {
                return null;
            }
            view = root.findViewById(id);
            // A missing id is stored as null and retried on the next call.
            _$_findViewCache.put(id, view);
        }
        return view;
    }

    @Override public void onDestroyView() {
        super.onDestroyView();
        // Clearing the cache here keeps a recreated view from being served references into the old
        // layout.
        _$_clearFindViewByIdCache();
    }
}
