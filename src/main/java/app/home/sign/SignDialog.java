/*
 * A dialog that shows today's sign-in result and a seven-column grid of rewards, all taken from a
 * TaskViewModel that is shared with the host activity. onActivityCreated observes two LiveData
 * sources. Each SignHome rebuilds the title, the description and the grid, and a videoSigned value
 * closes the dialog. While the dialog is resumed the ad image pulses. Tapping the ad opens an
 * input dialog, and the text entered there goes to signVideo. View lookups go through
 * getViewById's cache, which onDestroyView empties.
 */
package app.home.sign;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.text.HtmlCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.callenia.more.sl.R;
import app.home.HomeNavigatorKt;
import app.home.task.TaskViewModel;
import app.lifecycle.LiveDataKt;

import com.callenia.module.home.task.RewardValue;
import com.callenia.module.home.task.SignHome;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.HashMap;
import java.util.List;

public final class SignDialog extends DialogFragment
{

    /**
     * A map from id to View that getViewById creates and fills lazily. It is emptied in
     * onDestroyView so that views from a destroyed layout are not handed out again.
     */
    public HashMap viewCache;
    /**
     * Created once per fragment. onViewCreated attaches it to the recycler, and the SignHome
     * observer feeds it new lists.
     */
    public final SignRewardAdapter rewardAdapter = new SignRewardAdapter();
    /**
     * Null until onActivityCreated assigns it. The ad tap handler reads it when the input dialog
     * returns.
     */
    public TaskViewModel taskViewModel;
    /**
     * Pivots of 0.5 relative to the view scale it around its centre. Duration and repeat settings are
     * applied in the constructor.
     */
    public final ScaleAnimation pulseAnimation = new ScaleAnimation(1.0f, 1.05f, 1.0f, 1.05f,
            Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);


    @Override
    @SuppressLint("SetTextI18n")
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Because the provider is scoped to the activity rather than this fragment, the dialog
        // gets the same TaskViewModel instance as other screens of that activity.
        ViewModel model = (ViewModel)(new ViewModelProvider(this.requireActivity())).get(TaskViewModel.class);
        taskViewModel = (TaskViewModel)model;
        TaskViewModel viewModel = this.taskViewModel;
        // The anonymous Function1 adapts a Java method to a Kotlin lambda: invoke casts the value
        // to SignHome and returns Unit. Each SignHome delivered rewrites both texts and the whole
        // grid.
        LiveDataKt.observeFragment(viewModel.getSignHome(), this, (Function1)(new Function1() {
            public void onSignHome(@NotNull SignHome it)
            {
                String rewardName;
                Integer rewardValue;
                // Only the first entry of today's basis_reward list is read. A null list, an empty
                // list or a null first entry all leave the name null.
                List rewards = it.getToday().getReward().getBasis_reward();
                if (rewards != null && !rewards.isEmpty()) {
                    RewardValue first = (RewardValue)rewards.get(0);
                    if (first != null) {
                        rewardName = first.getType();
                    } else {
                        rewardName = null;
                    }
                } else {
                    rewardName = null;
                }


                // "value1" and "value2" each get their own label. Any other type, such as
                // "value3", falls to the third label, and so does a missing type.
                if (rewardName != null)
                {

                    switch (rewardName){
                        case "value1":
                            rewardName = "金币";
                            break;
                        case "value2":
                            rewardName = "金券";
                            break;
                        default:
                            rewardName = "宝箱";
                    }
                }
                else
                {
                    rewardName = "宝箱";
                }
                TextView titleView = (TextView)SignDialog.this.getViewById(R.id.home_title);
                // The amount is wrapped in a font tag so it is coloured. For example, value 50 of
                // type "value1" gives the prefix, then 50 in #E04156, then the first label.
                StringBuilder  sb =  new StringBuilder()
                        .append("恭喜获得<font color='#E04156'>");
                // The same first-entry rule is applied again, this time for the amount.
                List rewardValues = it.getToday().getReward().getBasis_reward();

                if (rewardValues != null && !rewardValues.isEmpty()) {
                    RewardValue first = (RewardValue)rewardValues.get(0);
                    if (first != null) {
                        rewardValue = first.getValue();
                    } else {
                        rewardValue = null;
                    }
                } else {
                    rewardValue = null;
                }
                sb.append(rewardValue).append("</font>")
                        .append(rewardName);
                // FROM_HTML_MODE_LEGACY turns the font tag into a colour span instead of showing
                // it as literal text.
                titleView.setText((CharSequence) HtmlCompat.fromHtml( sb.toString(),HtmlCompat.FROM_HTML_MODE_LEGACY));
                String tomorrowName;
                // Tomorrow's reward comes from getTomorrow_sign_reward and uses the same
                // first-entry rule and label mapping as today's.
                List tomorrowRewards = it.getToday().getTomorrow_sign_reward().getBasis_reward();
                if (tomorrowRewards != null && !tomorrowRewards.isEmpty()) {
                    RewardValue first = (RewardValue)tomorrowRewards.get(0);
                    if (first != null) {
                        tomorrowName = first.getType();
                    } else {
                        tomorrowName = null;
                    }
                } else {
                    tomorrowName = null;
                }

                if (tomorrowName != null)
                {

                    switch (tomorrowName){
                        case "value1":
                            tomorrowName = "金币";
                            break;
                        case "value2":
                            tomorrowName = "金券";
                            break;
                        default:
                            tomorrowName = "宝箱";
                    }
                }
                else
                {
                    tomorrowName = "宝箱";
                }

                TextView descView = (TextView)SignDialog.this.getViewById(R.id.home_desc);

                 // Both the streak length and tomorrow's amount are highlighted. For example, 3
                 // days and a value of 20 show "3" and "20" in #E04156.
                 sb =  new StringBuilder()
                        .append("已连续签到<font color='#E04156'>").append(it.getToday().getContinue_days()).append("</font>天，明日签到可获得<font color='#E04156'>");
                 Integer tomorrowValue = null;
                 List tomorrowValues = it.getToday().getTomorrow_sign_reward().getBasis_reward();
                 if (tomorrowValues != null && !tomorrowValues.isEmpty()) {
                     RewardValue first = (RewardValue)tomorrowValues.get(0);
                     if (first != null) {
                         tomorrowValue = first.getValue();
                     }
                 }
                 sb.append(tomorrowValue).append("</font>")
                        .append(tomorrowName);
                descView.setText((CharSequence) HtmlCompat.fromHtml( sb.toString(),HtmlCompat.FROM_HTML_MODE_LEGACY));
                // The adapter's replaceItems also works out which entry is today before it
                // publishes the list.
                rewardAdapter.replaceItems(it.getReward_list());
            }

            @Override
            public Object invoke(Object value) {
                this.onSignHome((SignHome)value);
                return Unit.INSTANCE;
            }
        }));

        TaskViewModel signedViewModel = this.taskViewModel;
        // Any emitted value, true or false, closes the dialog, because the boolean is never
        // inspected.
        LiveDataKt.observeFragment(signedViewModel.getVideoSigned(), this, (Function1)(new Function1() {

            public void onVideoSigned(boolean it)
            {
                SignDialog.this.dismiss();
            }

            @Override
            public Object invoke(Object value) {
                this.onVideoSigned(((Boolean)value).booleanValue());
                return Unit.INSTANCE;
            }
        }));
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStyle takes effect only if it is called before the dialog is built, and onCreate runs
        // before that point.
        this.setStyle(STYLE_NORMAL, R.style.CustomDialogTheme);
    }

    @Override
    @Nullable
    public View onCreateView(@NotNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because DialogFragment places the returned view into its dialog
        // itself.
        return inflater.inflate(R.layout.home_sign_dialog, container, false);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Clearing the animation here stops the endless pulse while the dialog is not in the
        // foreground. onResume restarts it, so the two calls must stay paired.
        ImageView adView = (ImageView)this.getViewById(R.id.home_ad);
        if (adView != null) {
            adView.clearAnimation();
        }

        Log.e("onPause", "暂停动画");
    }

    @Override
    public void onResume() {
        super.onResume();
        ImageView adView = (ImageView)this.getViewById(R.id.home_ad);
        if (adView != null) {
            // The same animation object is restarted on every resume. Its infinite repeat keeps it
            // running until onPause clears it.
            adView.startAnimation(this.pulseAnimation);
        }

    }

    @Override
    public void onStart() {
        super.onStart();
        // Draw the system bar backgrounds and make the status bar transparent
        if (Build.VERSION.SDK_INT >= 21) {
            Dialog dialog = this.getDialog();
            Window window;
            if (dialog != null) {
                window = dialog.getWindow();
                if (window != null) {
                    // Integer.MIN_VALUE is the bit value of FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS.
                    // setStatusBarColor only has a visible effect once this flag is set, which is
                    // why it is added first.
                    window.addFlags(Integer.MIN_VALUE);
                }
            }

            dialog = this.getDialog();
            if (dialog != null) {
                window = dialog.getWindow();
                if (window != null) {
                    // 0 is an ARGB colour with zero alpha, so the status bar becomes fully
                    // transparent.
                    window.setStatusBarColor(0);
                }
            }
        }

    }

    @Override
    public void onViewCreated(@NotNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        RecyclerView recycler = (RecyclerView)view.findViewById(R.id.home_recycler);
        recycler.setAdapter(this.rewardAdapter);
        RecyclerView gridRecycler = (RecyclerView)view.findViewById(R.id.home_recycler);
        // With seven columns, a seven-entry reward list fills exactly one row.
        gridRecycler.setLayoutManager(new GridLayoutManager(this.requireActivity(), 7));
        ((ImageView)view.findViewById(R.id.home_close)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                SignDialog.this.dismiss();
            }
        });
        ((ImageView)view.findViewById(R.id.home_ad)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                FragmentActivity activity = SignDialog.this.requireActivity();

                // The second argument is passed as null. Whatever text the input dialog returns
                // goes to taskViewModel.signVideo.
                HomeNavigatorKt.toInputDialog(activity, (String)null, (Function1)(new Function1() {
                    public void onSignInput(@NotNull String it) {
                        taskViewModel.signVideo(it);
                    }

                    @Override
                    public Object invoke(Object value) {
                        this.onSignInput((String)value);
                        return Unit.INSTANCE;
                    }
                }));
            }
        });
    }

    /**
     * Called from onDestroyView. It does nothing if getViewById never created the map.
     */
    public void clearViewCache() {
        HashMap cache = this.viewCache;
        if (cache != null) {
            cache.clear();
        }

    }

    // Looks up a view under the fragment's root view, caching it by id
    public View getViewById(int id) {

        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }

        // The first call for an id searches the root view and stores the result, and later calls
        // return the stored view. A null search result is stored too, but since get then returns
        // null, the next call searches again. With no root view, for example before onCreateView,
        // it returns null and caches nothing.
        View cached = (View)this.viewCache.get(id);
        if (cached == null) {
            View root = this.getView();
            if (root == null) {
                return null;
            }

            cached = root.findViewById(id);
            this.viewCache.put(id, cached);
        }

        return cached;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing happens after the view is destroyed, so a recreated layout is searched afresh
        // instead of using old references.
        this.clearViewCache();
    }

    public SignDialog()
    {
        super();
        ScaleAnimation animation = this.pulseAnimation;
        // Repeat mode 2 is Animation.REVERSE and count -1 is INFINITE. The image therefore grows
        // to 1.05 over 600 ms and shrinks back over 600 ms, endlessly and at constant speed.
        animation.setDuration(600L);
        animation.setRepeatMode(2);
        animation.setInterpolator(new LinearInterpolator());
        animation.setRepeatCount(-1);
    }
}
