/*
 * Non-cancelable consent dialog. onViewCreated fills two labels from string resources and turns
 * two bracketed titles into blue clickable spans that open pages through HomeNavigatorKt.toAgree
 * and toMdetail. It also wires two buttons: agree persists the consent flag, opens HomeActivity
 * when a token exists or LoginActivity otherwise, and finishes the host activity, while exit only
 * finishes the host. onStart makes the status bar transparent, and a small view cache is emptied
 * in onDestroyView.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.callenia.module.home.HomeActivity;
import com.callenia.module.home.login.LoginActivity;

import kotlin.text.StringsKt;

import kotlin.jvm.functions.Function1;

import app.common2.AppPrefs;
import app.common2.TokenStore;
import com.callenia.more.sl.R;
import app.home.HomeNavigatorKt;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.HashMap;

public final class AgreementDialog extends DialogFragment {
  /**
   * Maps each view id to its looked-up View for findCachedViewById; onDestroyView empties it so
   * views from a destroyed layout are not handed out again.
   */
  public HashMap viewCache;

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setStyle(DialogFragment.STYLE_NORMAL, R.style.CustomDialogTheme);
    // Back presses and outside touches cannot dismiss the dialog, so only the two buttons close
    // it.
    setCancelable(false);
  }

  @Override
  @Nullable
  public View onCreateView(@NotNull LayoutInflater inflater, @Nullable ViewGroup container,
      @Nullable Bundle savedInstanceState) {
    return inflater.inflate(R.layout.dialog_argee, container, false);
  }

  @Override
  public void onStart() {
    super.onStart();
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
      // draw the system bar backgrounds and make the status bar transparent
      Dialog dialog = getDialog();
      if (dialog != null) {
        Window window = dialog.getWindow();
        if (window != null) {
          // This flag is what lets the setStatusBarColor call below take effect.
          window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        }
      }

      Dialog dialog2 = getDialog();
      if (dialog2 != null) {
        Window window = dialog2.getWindow();
        if (window != null) {
          window.setStatusBarColor(Color.TRANSPARENT);
        }
      }
    }
  }

  @Override
  public void onViewCreated(@NotNull View view, @Nullable Bundle savedInstanceState) {
      super.onViewCreated(view, savedInstanceState);
      String agree1 = getString(R.string.agreement_label_1);
      String agree2 = getString(R.string.agreement_label_2);

      // turns the agreement and privacy policy titles into blue links
      Function1<String, SpannableStringBuilder> txtTempl = new Function1<String, SpannableStringBuilder>() {

        @Override
        @NotNull
        public final SpannableStringBuilder invoke(@NotNull String str) {
          SpannableStringBuilder ssb = new SpannableStringBuilder(str);

            // The search starts at index 0 and is case-sensitive, so only the first occurrence is
            // linked; if the title is missing, the text stays plain.
            int idex0 = StringsKt.indexOf(str, "《用户协议》", 0, false);
            if (idex0 != -1) {
              // The span end is the start index plus the marker length: a six-character marker
              // found at index 10 covers 10 up to 16, with 16 excluded.
              ssb.setSpan(new ForegroundColorSpan(Color.BLUE), idex0, idex0 + "《用户协议》".length(),
                  Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

              // Taps reach this span only because the labels get LinkMovementMethod below;
              // requireActivity throws if the fragment is no longer attached.
              ssb.setSpan(new ClickableSpan() {
                @Override
                public void onClick(@NotNull View widget) {
                  FragmentActivity requireActivity = requireActivity();
                  HomeNavigatorKt.toAgree(requireActivity);
                }
              }, idex0,
                  idex0 + "《用户协议》".length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }

          // The second title is handled independently of the first, so a label may contain either
          // title, both, or neither.
          int idex1 = StringsKt.indexOf(str, "《隐私政策》", 0, false);
          if (idex1 != -1) {
            ssb.setSpan(new ForegroundColorSpan(Color.BLUE), idex1, idex1 + "《隐私政策》".length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            ssb.setSpan(new ClickableSpan() {
              @Override
              public void onClick(@NotNull View widget) {
                FragmentActivity requireActivity = requireActivity();
                HomeNavigatorKt.toMdetail(requireActivity);
              }
            }, idex1,
                idex1 + "《隐私政策》".length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
          }

          return ssb;
        }
      };

      TextView label_1 = (TextView) view.findViewById(R.id.label_1);
      // Without LinkMovementMethod the ClickableSpans would not respond to taps.
      label_1.setMovementMethod(LinkMovementMethod.getInstance());
      TextView label_2 = (TextView) view.findViewById(R.id.label_2);
      label_2.setMovementMethod(LinkMovementMethod.getInstance());
      TextView label_11 = (TextView) view.findViewById(R.id.label_1);
      label_11.setText(txtTempl.invoke(agree1));
      TextView label_21 = (TextView) view.findViewById(R.id.label_2);
      label_21.setText(txtTempl.invoke(agree2));

      Button agree = (Button) view.findViewById(R.id.agree);
      View.OnClickListener lambda = new View.OnClickListener() {
        @Override
        public final void onClick(View view) {
          // The dialog is dismissed and consent is saved before any navigation starts.
          dismiss();
          AppPrefs.saveBoolean(true, AgreeKeys.KEY_IS_AGREE);
          // A stored token leads to the home screen, otherwise to login.
          if (TokenStore.INSTANCE.hasToken()) {
            startActivity((new Intent(requireActivity(), HomeActivity.class)));
          } else {
            startActivity((new Intent(requireActivity(), LoginActivity.class)));
          }

          // Finishing the host removes it from the back stack, so pressing back does not return to
          // it.
          requireActivity().finish();
        }
      };
      agree.setOnClickListener(lambda);

      Button exit = (Button) view.findViewById(R.id.exit);
      View.OnClickListener lambda2 = new View.OnClickListener() {
        @Override
        public final void onClick(View view) {
          // Leaves the host without saving the consent flag.
          requireActivity().finish();
        }
      };
      exit.setOnClickListener(lambda2);
  }

  public void clearViewCache() {
    if (viewCache != null) {
      viewCache.clear();
    }
  }

  // looks up a view by id once and caches it
  public View findCachedViewById(int id) {
    if (viewCache == null) {
      viewCache = new HashMap();
    }

    // The int id is boxed into the key. A null result from findViewById is stored too, but it
    // reads as a miss, so that id is looked up again on the next call.
    View view = (View) viewCache.get(id);
    if (view == null) {
      view = getView();
      if (view == null) {
        // With no root view, before onCreateView or after onDestroyView, null is returned and
        // nothing is cached.
        return null;
      }

      view = view.findViewById(id);
      viewCache.put(id, view);
    }

    return view;
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    // Drops the cached views so a recreated layout gets fresh lookups.
    clearViewCache();
  }
}
