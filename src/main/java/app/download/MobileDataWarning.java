/*
 * Shows a confirmation dialog before a download over mobile data: the positive button runs the
 * given action, and the negative button only closes the dialog, so cancelling runs nothing. A null
 * context returns without showing anything. Any failure while building or showing the dialog is
 * swallowed, and then the action never runs.
 */
package app.download;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.TextView;

import app.common2.AppContext;

public class MobileDataWarning {
    public static void showDataWarning(Context context, final Runnable action) {
        if (context == null) {
            return;
        }
        try {
            // The ad views pass the application context, which cannot show a dialog; use the activity on screen.
            Activity host = context instanceof Activity ? (Activity) context : AppContext.INSTANCE.getCurrentActivity();
            // Falls back to the given context when the context is not an activity and AppContext
            // reports no current activity.
            AlertDialog.Builder builder = new AlertDialog.Builder(host != null ? host : context);
            final TextView view = new TextView(context);
            view.setText("当前正在使用数据流量，继续下载可能会产生流量费用。是否继续下载？");
            view.setPadding(10, 10, 10, 10);
            builder.setTitle("下载提醒").setView(view).setPositiveButton("继续下载", new DialogInterface.OnClickListener() {

                public void onClick(DialogInterface dialog, int whichButton) {
                    try {
                        // Exceptions thrown by the action are swallowed, so a failed download
                        // start never reaches the dialog code.
                        action.run();
                    } catch (Exception ignored) {
                    }
                }
            }).setNegativeButton("取消", null);
            AlertDialog alert = builder.create();
            alert.show();

        } catch (Exception ignored) {
        }
    }
}
