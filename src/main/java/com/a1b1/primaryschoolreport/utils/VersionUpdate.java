/*
 * Shows a yes/no dialog for a new version. The positive button opens the download address in
 * whatever app handles a VIEW intent, and the negative button only closes the dialog.
 */
package com.a1b1.primaryschoolreport.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

/**
 * 发现新版本时提示下载
 */

public class VersionUpdate {

    public static VersionUpdate newInstance() {
        return new VersionUpdate();
    }

    //确认后用浏览器打开下载地址
    public void createDialogUpdate(Activity activity, final Context context, String url) {
        final String address = url.contains("://") ? url : "http://" + url;
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle("版本更新");
        builder.setMessage("发现新版本,是否下载更新?");
        builder.setPositiveButton("下载", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(address));
                // NEW_TASK lets the intent start from a context that is not an Activity. The
                // dialog itself is built on the activity because it needs that window.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        });
        builder.setNegativeButton("以后再说", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.show();
    }
}
