/*
 * Confirmation dialog that asks whether to block a friend. After the host activity exists, it
 * observes the activity-scoped FriendViewModel and fills the title with the friend's nickname and
 * the avatar as a circle crop. The close and "no" buttons dismiss the dialog, and "yes" calls
 * deleteFriend on the shared model. Views are found through a map keyed by id, which is cleared
 * when the view is destroyed. Lifecycle order matters: onCreate sets the style, onCreateView
 * inflates, onViewCreated wires the clicks, and onActivityCreated assigns the model they use.
 */
package app.home.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.lifecycle.ViewModelProvider;

import app.common2.ViewUtils;
import com.callenia.more.sl.R;
import app.lifecycle.LiveDataKt;

import com.callenia.module.home.User;
import com.callenia.module.home.friend.FriendHome;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.HashMap;

public final class FriendBlackDialog extends DialogFragment {

    /**
     * Null until onActivityCreated assigns it. The click on "yes" dereferences it, which works
     * because clicks only arrive after the activity has been created.
     */
    public FriendViewModel viewModel;


    private final void observeViewModel() {
        // activity作用域绑定
        viewModel = new ViewModelProvider(requireActivity()).get(FriendViewModel.class);
        // The observer is bound to this fragment's lifecycle. The nickname goes through
        // StringBuilder.append: "A" gives "您确定要将A拉黑么？", and a null user gives the text "null" in
        // its place.
        LiveDataKt.observeFragment(viewModel.getFriendHome(), this, new Function1<FriendHome, Unit>() {

            @Override
            public final Unit invoke(@NotNull FriendHome friendHome) {
                TextView textView = (TextView) findCachedViewById(R.id.home_title);
                StringBuilder stringBuilder = (new StringBuilder()).append("您确定要将");
                User user = friendHome.getUser();
                textView.setText(stringBuilder.append(user != null ? user.getNickName() : null).append("拉黑么？").toString());
                ImageView app_image = (ImageView) findCachedViewById(R.id.home_avatar);
                // A null URL is passed straight to ViewUtils when the friend has no user.
                ViewUtils.showCropCircle(app_image, user != null ? user.getAvatarUrl() : null);
                return Unit.INSTANCE;
            }
        });
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The model is fetched here rather than in onCreate, so requireActivity has an activity to
        // return and the views to fill already exist.
        this.observeViewModel();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Style 0 is DialogFragment.STYLE_NORMAL, so only the custom theme changes the dialog's
        // look.
        this.setStyle(0, R.style.CustomDialogTheme);
    }

    @Nullable
    @Override
    public View onCreateView(@NotNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because DialogFragment attaches the returned view to the dialog
        // itself.
        return inflater.inflate(R.layout.home_friend_black_dialog, container, false);
    }

    @SuppressLint({"SetTextI18n"})
    @Override
    public void onViewCreated(@NotNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ((ImageView) findCachedViewById(R.id.home_close)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                dismiss();
            }
        });
        ((ImageView) findCachedViewById(R.id.del_no)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                dismiss();
            }
        });
        ((ImageView) findCachedViewById(R.id.del_yes)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                // The dialog stays open after "yes". Only the close and "no" buttons call dismiss
                // here.
                viewModel.deleteFriend();
            }
        });
    }

    public HashMap _$_findViewCache;

    public void clearViewCache() {
        if (_$_findViewCache != null) {
            _$_findViewCache.clear();
        }

    }

    /**
     * Returns null, and caches nothing, while the fragment has no view, for example before
     * onCreateView or after onDestroyView.
     */
    public View findCachedViewById(int i) {
        if (null == this._$_findViewCache) {
            this._$_findViewCache = new HashMap();
        }

        View view = (View) this._$_findViewCache.get(i);
        // A missing id is stored as null and treated as a miss, so it is searched again on the
        // next call.
        if (null == view) {
            View rootView = this.getView();
            if (null == rootView) {
                return null;
            }

            view = rootView.findViewById(i);
            this._$_findViewCache.put(i, view);
        }

        return view;
    }

    /**
     * 【 状态栏透明 】
     */
    @Override
    public void onStart() {
        super.onStart();
        // setStatusBarColor and the system-bar flag exist only from API 21, so older devices keep
        // their default status bar.
        if (Build.VERSION.SDK_INT >= 21) {
            Dialog dialog = this.getDialog();
            if (dialog != null) {
                Window window = dialog.getWindow();
                if (window != null) {
                    // The window has to draw system bar backgrounds for the transparent status bar
                    // color below to take effect.
                    window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                }
            }
            Dialog dialog1 = this.getDialog();
            if (dialog1 != null) {
                Window window = dialog1.getWindow();
                if (window != null) {
                    window.setStatusBarColor(Color.TRANSPARENT);
                }
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing the map stops a recreated view from receiving View objects from the destroyed
        // hierarchy.
        this.clearViewCache();
    }
}
