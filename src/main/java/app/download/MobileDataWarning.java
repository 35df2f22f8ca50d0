package app.download;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.TextView;

public class MobileDataWarning {
    public static void showDataWarning(Context context, final Runnable action) {
        if (context == null) {
            return;
        }
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            final TextView view = new TextView(context);
            view.setText("当前正在使用数据流量，继续下载可能会产生流量费用。是否继续下载？");
            view.setPadding(10, 10, 10, 10);
            builder.setTitle("下载提醒").setView(view).setPositiveButton("继续下载", new DialogInterface.OnClickListener() {

                public void onClick(DialogInterface dialog, int whichButton) {
                    try {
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
