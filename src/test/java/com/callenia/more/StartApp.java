package com.callenia.more;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.concurrent.TimeUnit;

/**
 * Starts the app as a device would, under Robolectric (its host here): the backend stand-in runs on 127.0.0.1,
 * the manifest's providers are created (so the initializers run, TestHost.start), the launcher activity starts and
 * its splash runs to its end; each activity the app then starts is built and shown in turn, and the main looper runs
 * for app.runMillis more. The screen that shows (with a showing dialog) is printed and written to target/app-run
 * (views.txt and screen.png). Not a test: surefire's default includes skip it. Run it with the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

    public static void main(String[] args) {
        Result result = JUnitCore.runClasses(StartApp.class);
        for (Failure failure : result.getFailures()) System.out.println(failure.getTrace());
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void start() throws Exception {
        ShadowChoreographer.setPaused(true); // Home's scene loops forever; frames run only as the clock moves
        Application app = TestHost.start();
        PackageManager pm = app.getPackageManager();
        Intent launch = pm.getLaunchIntentForPackage(app.getPackageName());
        ResolveInfo main = pm.resolveActivity(launch, 0);
        Activity top = show(Class.forName(main.activityInfo.name), launch);
        // the splash ends by the ad or by its 10 s fallback; then the screens that follow get app.runMillis
        long millis = Long.getLong("app.runMillis", 3000), left = millis;
        for (long t = 0; left > 0; t += 100) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Thread.sleep(20); // network answers come on background threads in real time
            Intent next = shadowOf(top).getNextStartedActivity();
            if (next != null && next.getComponent() != null && pm.resolveActivity(next, 0) != null) {
                System.out.println("StartApp: " + top.getClass().getSimpleName() + " started " + next.getComponent().getClassName());
                top = show(Class.forName(next.getComponent().getClassName()), next);
                left = millis;
            } else if (!(top instanceof MainActivity) || top.isFinishing() || showingDialog() != null || t > 11000) {
                left -= 100;
            }
        }
        File dir = new File("target/app-run");
        dir.mkdirs();
        View root = top.getWindow().getDecorView();
        StringWriter views = new StringWriter();
        try (PrintWriter out = new PrintWriter(views)) {
            dump(root, "", out);
            Dialog dialog = showingDialog();
            if (dialog != null) {
                out.println("dialog " + dialog.getClass().getSimpleName() + ":");
                dump(dialog.getWindow().getDecorView(), "  ", out);
            }
        }
        try (PrintWriter out = new PrintWriter(new File(dir, "views.txt"), "UTF-8")) {
            out.print(views);
        }
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        root.draw(canvas);
        Dialog dialog = showingDialog();
        if (dialog != null) { // a dialog is its own window: dim the screen and draw it centred on top
            View window = dialog.getWindow().getDecorView();
            canvas.drawColor(0x99000000);
            canvas.translate((bitmap.getWidth() - window.getWidth()) / 2f, (bitmap.getHeight() - window.getHeight()) / 2f);
            window.draw(canvas);
        }
        try (FileOutputStream png = new FileOutputStream(new File(dir, "screen.png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
        }
        System.out.print(views);
        System.out.println("StartApp: " + top.getClass().getName() + " shows; views in " + new File(dir, "views.txt")
                + ", screen in " + new File(dir, "screen.png"));
    }

    /** Creates and shows the activity; once its first frame is drawn its window gets input focus, as on a device. */
    static Activity show(Class<?> activity, Intent intent) {
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(activity.asSubclass(Activity.class), intent).setup();
        ShadowLooper.idleMainLooper(16, TimeUnit.MILLISECONDS);
        controller.windowFocusChanged(true);
        ShadowLooper.idleMainLooper(16, TimeUnit.MILLISECONDS);
        return controller.get();
    }

    static Dialog showingDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    static void dump(View view, String indent, PrintWriter out) {
        String id = "";
        try {
            if (view.getId() > 0) id = view.getResources().getResourceEntryName(view.getId());
        } catch (android.content.res.Resources.NotFoundException e) {
            // an id made at run time
        }
        String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
        out.println(indent + view.getClass().getSimpleName() + (id.isEmpty() ? "" : " #" + id) + text
                + (view.getVisibility() == View.VISIBLE ? "" : " (hidden)"));
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) dump(((ViewGroup) view).getChildAt(i), indent + "  ", out);
        }
    }
}
