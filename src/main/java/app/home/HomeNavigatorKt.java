package app.home;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import common.http.HttpConfig;
import app.core.plugin.ad.video.VideoAdListener;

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

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class HomeNavigatorKt {
    public static final void getToWithdrawal(@NotNull Context $this$toWith) {
        Intrinsics.checkParameterIsNotNull($this$toWith, "$this$toWith");
        WebActivity.Launcher.toLocalWeb($this$toWith, "withdrawal", "");
    }

    public static final void getToDebug(@NotNull Context $this$toDebug) {
        Intrinsics.checkParameterIsNotNull($this$toDebug, "$this$toDebug");
        Intent intent = new Intent($this$toDebug, DebugActivity.class);
        $this$toDebug.startActivity(intent);
    }

    public static final void getToSetting(@NotNull Context $this$toSetting) {
        Intrinsics.checkParameterIsNotNull($this$toSetting, "$this$toSetting");
        Intent intent = new Intent($this$toSetting, SettingActivity.class);
        $this$toSetting.startActivity(intent);
    }

    public static final void getToPersonal(@NotNull Context $this$toPersonal) {
        Intrinsics.checkParameterIsNotNull($this$toPersonal, "$this$toPersonal");
        Intent intent = new Intent($this$toPersonal, PersonalActivity.class);
        $this$toPersonal.startActivity(intent);
    }

    public static final void getToFriend(@NotNull Context $this$toFriend, int id) {
        Intrinsics.checkParameterIsNotNull($this$toFriend, "$this$toFriend");
        Intent intent = new Intent($this$toFriend, FriendActivity.class);
        intent.putExtra("id", id);
        $this$toFriend.startActivity(intent);
    }

    public static final void getToWatchVideo(@NotNull Context $this$toWatchVideo, @NotNull Function1<? super VideoCallbacks, Unit> block) {
        Intrinsics.checkParameterIsNotNull($this$toWatchVideo, "$this$toWatchVideo");
        Intrinsics.checkParameterIsNotNull(block, "block");
        // by default the result callback does nothing
        VideoCallbacks video = new VideoCallbacks(null, it -> {
            Intrinsics.checkParameterIsNotNull(it, "it");
            return Unit.INSTANCE;
        });
        block.invoke(video);
        getToVideo($this$toWatchVideo, video.getErrorBack(), video.getBack());
    }

    public static final void getToVideo(@NotNull Context $this$toVideo, @Nullable Function0<Unit> errorBack, @NotNull Function1<? super String, Unit> back) {
        Intrinsics.checkParameterIsNotNull($this$toVideo, "$this$toVideo");
        Intrinsics.checkParameterIsNotNull(back, "back");
        new VideoAdShow((Activity) $this$toVideo, new VideoAdListener() {
            @Override
            public void onSuccess(@NotNull String orderId) {
                Intrinsics.checkParameterIsNotNull(orderId, "orderId");
                back.invoke(orderId);
            }

            @Override
            public void error() {
                Function0<Unit> callback = errorBack;
                if (callback != null) {
                    callback.invoke();
                }
            }
        });
    }

    public static void getToVideo$default(Context $this$toVideo, Function0 errorBack, Function1 back, int mask, Object marker) {
        getToVideo($this$toVideo, (mask & 1) != 0 ? null : errorBack, back);
    }

    public static final void getToGame(@NotNull Context $this$toGame, @Nullable String type) {
        Intrinsics.checkParameterIsNotNull($this$toGame, "$this$toGame");
        if (type == null || type.hashCode() != 46730163 || !type.equals("10002")) {
            GameLauncher.openGame($this$toGame, 10001);
        } else {
            GameLauncher.openGame($this$toGame, 10002);
        }
    }

    public static void toGame$default(Context $this$toGame, String type, int mask, Object marker) {
        if ((mask & 1) != 0) {
            type = "10001";
        }
        getToGame($this$toGame, type);
    }

    public static final void getToTestGame(@NotNull Context $this$toTestGame) {
        Intrinsics.checkParameterIsNotNull($this$toTestGame, "$this$toTestGame");
        Intent intent = new Intent($this$toTestGame, GameStartActivity.class);
        $this$toTestGame.startActivity(intent);
    }

    public static final void getToFish(@NotNull Context $this$toFish) {
        Intrinsics.checkParameterIsNotNull($this$toFish, "$this$toFish");
        WebActivity.Launcher.toLocalWeb($this$toFish, "fishing", "");
    }

    public static final void getToMoney(@NotNull Context $this$toMoney) {
        Intrinsics.checkParameterIsNotNull($this$toMoney, "$this$toMoney");
        WebActivity.Launcher.toLocalWeb($this$toMoney, "group/money", "");
    }

    public static final void getToLucky(@NotNull Context $this$toLucky) {
        Intrinsics.checkParameterIsNotNull($this$toLucky, "$this$toLucky");
        WebActivity.Launcher.toLocalWeb($this$toLucky, "lucky", "");
    }

    public static final void getToInvite(@NotNull Context $this$toInvite) {
        Intrinsics.checkParameterIsNotNull($this$toInvite, "$this$toInvite");
        WebActivity.Launcher.toLocalWeb($this$toInvite, "invite", "");
    }

    public static final void getToDisciple(@NotNull Context $this$toDisciple) {
        Intrinsics.checkParameterIsNotNull($this$toDisciple, "$this$toDisciple");
        WebActivity.Launcher.toLocalWeb($this$toDisciple, "group/disciple", "");
    }

    public static final void getToShare(@NotNull Context $this$toShare) {
        Intrinsics.checkParameterIsNotNull($this$toShare, "$this$toShare");
        Intent intent = new Intent($this$toShare, ShareActivity.class);
        $this$toShare.startActivity(intent);
    }

    public static final void getToAgree(@NotNull Context $this$toAgree) {
        Intrinsics.checkParameterIsNotNull($this$toAgree, "$this$toAgree");
        WebActivity.Companion.toRemoteWeb($this$toAgree, HttpConfig.Companion.getBaseUrlValue() + "/web/agree.html");
    }

    public static final void toRecord(@NotNull Context $this$toRecord, int active) {
        Intrinsics.checkParameterIsNotNull($this$toRecord, "$this$toRecord");
        WebActivity.Companion.toLocalWeb($this$toRecord, "record", "?active=" + active);
    }

    public static final void getToAbout(@NotNull Context $this$toAbout) {
        Intrinsics.checkParameterIsNotNull($this$toAbout, "$this$toAbout");
        Intent intent = new Intent($this$toAbout, AboutActivity.class);
        $this$toAbout.startActivity(intent);
    }

    public static final void getToHelp(@NotNull Context $this$toHelp) {
        Intrinsics.checkParameterIsNotNull($this$toHelp, "$this$toHelp");
        WebActivity.Companion.toRemoteWeb($this$toHelp, HttpConfig.Companion.getBaseUrlValue() + "/web/help.html");
    }

    public static final void getToMdetail(@NotNull Context $this$toMdetail) {
        Intrinsics.checkParameterIsNotNull($this$toMdetail, "$this$toMdetail");
        WebActivity.Companion.toRemoteWeb($this$toMdetail, HttpConfig.Companion.getBaseUrlValue() + "/web/mdetail.html");
    }

    public static final void getToBindMobile(@NotNull Context $this$toBindMobile) {
        Intrinsics.checkParameterIsNotNull($this$toBindMobile, "$this$toBindMobile");
        Intent intent = new Intent($this$toBindMobile, BindActivity.class);
        $this$toBindMobile.startActivity(intent);
    }

    // Opens the screen named by the path of a fish://client/ route.
    public static final void toRoute(@NotNull Context $this$toRoute, @Nullable String route) {
        Intrinsics.checkParameterIsNotNull($this$toRoute, "$this$toRoute");
        if (route != null) {
            Uri uri = Uri.parse("fish://client/" + route);
            Intrinsics.checkExpressionValueIsNotNull(uri, "uri");
            String path = uri.getPath();
            if (path != null) {
                switch (path) {
                    case "/setting":
                        getToSetting($this$toRoute);
                        break;
                    case "/remote/web":
                        WebActivity.Companion.toRemoteWeb($this$toRoute, uri.getQueryParameter("url"));
                        break;
                    case "/web": {
                        String webPath = uri.getQueryParameter("path");
                        WebActivity.Companion.toLocalWeb($this$toRoute, webPath, uri.getQueryParameter("params"));
                        break;
                    }
                    case "/game":
                        getToGame($this$toRoute, uri.getQueryParameter("type"));
                        break;
                    case "/help":
                        getToHelp($this$toRoute);
                        break;
                    case "/personal":
                        getToPersonal($this$toRoute);
                        break;
                    case "/share":
                        getToShare($this$toRoute);
                        break;
                    case "/bind/mobile":
                        getToBindMobile($this$toRoute);
                        break;
                    case "/invite":
                        getToInvite($this$toRoute);
                        break;
                    default:
                        break;
                }
            }
        }
    }
}
