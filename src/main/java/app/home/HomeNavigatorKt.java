/*
 * Provides navigation helpers written as Kotlin extension functions on Context. Most of them
 * either start a native Activity with an explicit Intent or open WebActivity on a local page or on
 * a page under the configured base URL. toRoute maps a route string onto these helpers. The
 * rewarded-video entry points toWatchVideo, toInputDialog, showCoinAd and logger all end in
 * toVideo, which shows a VideoAdShow and passes its reward and error events to the given
 * callbacks. None of them returns a result; outcomes arrive only through callbacks.
 */
package app.home;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import common.http.HttpConfig;
import com.callenia.plugin.ad.video.VideoAdListener;

import com.callenia.module.home.bind.BindActivity;
import com.callenia.module.home.friend.FriendActivity;
import com.callenia.module.home.game.GameStartActivity;
import com.callenia.module.home.my.personal.PersonalActivity;
import com.callenia.module.home.setting.AboutActivity;
import com.callenia.module.home.setting.DebugActivity;
import com.callenia.module.home.setting.SettingActivity;
import com.callenia.module.home.share.ShareActivity;
import com.callenia.module.home.web.WebActivity;
import com.callenia.plugin.ad.video.VideoAdShow;

import app.video.VideoCallbacks;
import app.home.game.GameLauncher;
import app.common2.AppUtils;
import lib.sdk.game.ad.RewardAdRequest;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class HomeNavigatorKt {
    public static final void toWithdrawal(@NotNull Context $this$toWith) {
        Intrinsics.checkParameterIsNotNull($this$toWith, "$this$toWith");
        // Local pages open by a page path with an empty parameter string; toRecord and the /web
        // route pass a query string instead.
        WebActivity.Launcher.toLocalWeb($this$toWith, "withdrawal", "");
    }

    public static final void toDebug(@NotNull Context $this$toDebug) {
        Intrinsics.checkParameterIsNotNull($this$toDebug, "$this$toDebug");
        Intent intent = new Intent($this$toDebug, DebugActivity.class);
        $this$toDebug.startActivity(intent);
    }

    public static final void toSetting(@NotNull Context $this$toSetting) {
        Intrinsics.checkParameterIsNotNull($this$toSetting, "$this$toSetting");
        Intent intent = new Intent($this$toSetting, SettingActivity.class);
        $this$toSetting.startActivity(intent);
    }

    public static final void toPersonal(@NotNull Context $this$toPersonal) {
        Intrinsics.checkParameterIsNotNull($this$toPersonal, "$this$toPersonal");
        Intent intent = new Intent($this$toPersonal, PersonalActivity.class);
        $this$toPersonal.startActivity(intent);
    }

    public static final void toFriend(@NotNull Context $this$toFriend, int id) {
        Intrinsics.checkParameterIsNotNull($this$toFriend, "$this$toFriend");
        Intent intent = new Intent($this$toFriend, FriendActivity.class);
        // Sent as an int extra under "id", so the receiving screen has to read it as an int.
        intent.putExtra("id", id);
        $this$toFriend.startActivity(intent);
    }

    public static final void toWatchVideo(@NotNull Context $this$toWatchVideo, @NotNull Function1<? super VideoCallbacks, Unit> block) {
        Intrinsics.checkParameterIsNotNull($this$toWatchVideo, "$this$toWatchVideo");
        Intrinsics.checkParameterIsNotNull(block, "block");
        // by default the result callback does nothing
        VideoCallbacks video = new VideoCallbacks(null, it -> {
            Intrinsics.checkParameterIsNotNull(it, "it");
            return Unit.INSTANCE;
        });
        // block runs before toVideo, so the callbacks it sets on video are the ones toVideo
        // receives.
        block.invoke(video);
        toVideo($this$toWatchVideo, video.getErrorBack(), video.getBack());
    }

    public static final void toVideo(@NotNull Context $this$toVideo, @Nullable Function0<Unit> errorBack, @NotNull Function1<? super String, Unit> back) {
        Intrinsics.checkParameterIsNotNull($this$toVideo, "$this$toVideo");
        Intrinsics.checkParameterIsNotNull(back, "back");
        // The Context is cast to Activity, so a non-Activity context throws ClassCastException
        // here.
        new VideoAdShow((Activity) $this$toVideo, new VideoAdListener() {
            @Override
            public void onReward(@NotNull String orderId) {
                Intrinsics.checkParameterIsNotNull(orderId, "orderId");
                // Receives the order id of the rewarded view.
                back.invoke(orderId);
            }

            @Override
            public void error() {
                // errorBack may be null, and then an error does nothing.
                Function0<Unit> callback = errorBack;
                if (callback != null) {
                    callback.invoke();
                }
            }
        });
    }

    public static final void toGame(@NotNull Context $this$toGame, @Nullable String type) {
        Intrinsics.checkParameterIsNotNull($this$toGame, "$this$toGame");
        // Only the exact string "10002" selects game 10002; null or any other value falls back to
        // 10001.
        if (type == null || type.hashCode() != 46730163 || !type.equals("10002")) {
            GameLauncher.openGame($this$toGame, 10001);
        } else {
            GameLauncher.openGame($this$toGame, 10002);
        }
    }

    public static final void toTestGame(@NotNull Context $this$toTestGame) {
        Intrinsics.checkParameterIsNotNull($this$toTestGame, "$this$toTestGame");
        Intent intent = new Intent($this$toTestGame, GameStartActivity.class);
        $this$toTestGame.startActivity(intent);
    }

    public static final void toFish(@NotNull Context $this$toFish) {
        Intrinsics.checkParameterIsNotNull($this$toFish, "$this$toFish");
        WebActivity.Launcher.toLocalWeb($this$toFish, "fishing", "");
    }

    public static final void toMoney(@NotNull Context $this$toMoney) {
        Intrinsics.checkParameterIsNotNull($this$toMoney, "$this$toMoney");
        WebActivity.Launcher.toLocalWeb($this$toMoney, "group/money", "");
    }

    public static final void toLucky(@NotNull Context $this$toLucky) {
        Intrinsics.checkParameterIsNotNull($this$toLucky, "$this$toLucky");
        WebActivity.Launcher.toLocalWeb($this$toLucky, "lucky", "");
    }

    public static final void toInvite(@NotNull Context $this$toInvite) {
        Intrinsics.checkParameterIsNotNull($this$toInvite, "$this$toInvite");
        WebActivity.Launcher.toLocalWeb($this$toInvite, "invite", "");
    }

    public static final void toDisciple(@NotNull Context $this$toDisciple) {
        Intrinsics.checkParameterIsNotNull($this$toDisciple, "$this$toDisciple");
        WebActivity.Launcher.toLocalWeb($this$toDisciple, "group/disciple", "");
    }

    public static final void toShare(@NotNull Context $this$toShare) {
        Intrinsics.checkParameterIsNotNull($this$toShare, "$this$toShare");
        Intent intent = new Intent($this$toShare, ShareActivity.class);
        $this$toShare.startActivity(intent);
    }

    public static final void toAgree(@NotNull Context $this$toAgree) {
        Intrinsics.checkParameterIsNotNull($this$toAgree, "$this$toAgree");
        // The base URL is read on each call, so a changed base URL applies from the next launch.
        WebActivity.Launcher.toRemoteWeb($this$toAgree, HttpConfig.Companion.getBaseUrlValue() + "/web/agree.html");
    }

    public static final void toRecord(@NotNull Context $this$toRecord, int active) {
        Intrinsics.checkParameterIsNotNull($this$toRecord, "$this$toRecord");
        // For example, active 2 opens the local record page with params "?active=2".
        WebActivity.Launcher.toLocalWeb($this$toRecord, "record", "?active=" + active);
    }

    public static final void toAbout(@NotNull Context $this$toAbout) {
        Intrinsics.checkParameterIsNotNull($this$toAbout, "$this$toAbout");
        Intent intent = new Intent($this$toAbout, AboutActivity.class);
        $this$toAbout.startActivity(intent);
    }

    public static final void toHelp(@NotNull Context $this$toHelp) {
        Intrinsics.checkParameterIsNotNull($this$toHelp, "$this$toHelp");
        WebActivity.Launcher.toRemoteWeb($this$toHelp, HttpConfig.Companion.getBaseUrlValue() + "/web/help.html");
    }

    public static final void toMdetail(@NotNull Context $this$toMdetail) {
        Intrinsics.checkParameterIsNotNull($this$toMdetail, "$this$toMdetail");
        WebActivity.Launcher.toRemoteWeb($this$toMdetail, HttpConfig.Companion.getBaseUrlValue() + "/web/mdetail.html");
    }

    public static final void toBindMobile(@NotNull Context $this$toBindMobile) {
        Intrinsics.checkParameterIsNotNull($this$toBindMobile, "$this$toBindMobile");
        Intent intent = new Intent($this$toBindMobile, BindActivity.class);
        $this$toBindMobile.startActivity(intent);
    }

    // Opens the screen named by the path of a fish://client/ route.
    public static final void toRoute(@NotNull Context $this$toRoute, @Nullable String route) {
        Intrinsics.checkParameterIsNotNull($this$toRoute, "$this$toRoute");
        if (route != null) {
            // The prefix makes the route a hierarchical URI. For example,
            // "web?path=lucky&params=x" yields path "/web" with query values path=lucky and
            // params=x.
            Uri uri = Uri.parse("fish://client/" + route);
            Intrinsics.checkExpressionValueIsNotNull(uri, "uri");
            String path = uri.getPath();
            if (path != null) {
                // The match is exact and case-sensitive. Unknown paths, a null route and a null
                // path all do nothing, so "/setting/" opens nothing.
                switch (path) {
                    case "/setting":
                        toSetting($this$toRoute);
                        break;
                    case "/remote/web":
                        // getQueryParameter returns the decoded value, or null when url is absent,
                        // and it is passed on unchanged.
                        WebActivity.Launcher.toRemoteWeb($this$toRoute, uri.getQueryParameter("url"));
                        break;
                    case "/web": {
                        String webPath = uri.getQueryParameter("path");
                        // Either value may be null when its parameter is missing from the route.
                        WebActivity.Launcher.toLocalWeb($this$toRoute, webPath, uri.getQueryParameter("params"));
                        break;
                    }
                    case "/game":
                        // A route without type reaches toGame with null and opens game 10001.
                        toGame($this$toRoute, uri.getQueryParameter("type"));
                        break;
                    case "/help":
                        toHelp($this$toRoute);
                        break;
                    case "/personal":
                        toPersonal($this$toRoute);
                        break;
                    case "/share":
                        toShare($this$toRoute);
                        break;
                    case "/bind/mobile":
                        toBindMobile($this$toRoute);
                        break;
                    case "/invite":
                        toInvite($this$toRoute);
                        break;
                    default:
                        break;
                }
            }
        }
    }

    /**
     * Plays a rewarded video for an in-page action (the sign dialog's double reward) and hands the
     * video's order id to back. hint, when given, is toasted if no video could be shown.
     */
    public static final void toInputDialog(@NotNull Context $this$toInputDialog, @Nullable String hint, @NotNull Function1<? super String, Unit> back) {
        Intrinsics.checkParameterIsNotNull($this$toInputDialog, "$this$toInputDialog");
        Intrinsics.checkParameterIsNotNull(back, "back");
        // hintOnError turns a null hint into a null error callback, so a failed video then shows
        // nothing.
        toVideo($this$toInputDialog, hintOnError(hint), back);
    }

    /**
     * The coin ad on the home page: a rewarded video whose order id goes to back (which claims the
     * coins). Kotlin's default-argument shape: bit 0 of mask means hint was left out.
     */
    public static final void showCoinAd(@NotNull Context $this$showCoinAd, @Nullable String hint, @NotNull Function1<? super String, Unit> back, int mask, @Nullable Object marker) {
        Intrinsics.checkParameterIsNotNull($this$showCoinAd, "$this$showCoinAd");
        Intrinsics.checkParameterIsNotNull(back, "back");
        // For example, mask 1 drops the passed hint, so errorBack is null and a failed video stays
        // silent; mask 0 uses hint as given.
        toVideo($this$showCoinAd, hintOnError((mask & 1) != 0 ? null : hint), back);
    }

    /**
     * The game page's reward ad: block registers onSuccess / onError on the request, then the video
     * plays. They are matched by shape, not by name (see RewardAdRequest): onSuccess runs when no
     * video could be shown, onError receives the order id of a watched video.
     */
    public static final void logger(@NotNull Context $this$logger, @NotNull Function1<? super RewardAdRequest, Unit> block) {
        Intrinsics.checkParameterIsNotNull($this$logger, "$this$logger");
        Intrinsics.checkParameterIsNotNull(block, "block");
        RewardAdRequest request = new RewardAdRequest();
        block.invoke(request);
        // toVideo takes the error callback first and the reward callback second. That order makes
        // request.success the no-video path and request.error the receiver of the order id, and
        // swapping these lambdas would swap what the game page gets.
        toVideo($this$logger, () -> {
            request.success();
            return Unit.INSTANCE;
        }, orderId -> {
            request.error(orderId);
            return Unit.INSTANCE;
        });
    }

    @Nullable
    private static Function0<Unit> hintOnError(@Nullable String hint) {
        // A null hint gives a null callback rather than one that toasts nothing; otherwise the
        // hint text is captured now and toasted when the error fires.
        if (hint == null) return null;
        return () -> {
            AppUtils.showToast(hint);
            return Unit.INSTANCE;
        };
    }
}
