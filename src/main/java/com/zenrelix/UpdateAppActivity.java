// App update prompt (extras forceUpdate, downloadInfo = ServerConfig.AppVersion): the update dialog
// (download, or later with "ignore this version"), the package download with a progress dialog,
// then the installer. A forced update offers no way past the dialog.
package com.zenrelix;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zenrelix.client.entity.ServerConfig;

public class UpdateAppActivity extends BaseActivity {
    boolean forceUpdate;
    ServerConfig.AppVersion downloadInfo;
    String downloadUrl;
    String apkFileName;
    /**
     * Volatile because the download runs on its own thread, while cancelDownload and onDestroy set
     * this flag from the UI thread; progress is marked volatile for the same reason.
     */
    volatile boolean downloadCancelled;
    volatile int progress;
    final Handler handler = new UpdateAppHandler(this);
    Dialog updateDialog;
    Dialog progressDialog;
    ProgressBar progressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        forceUpdate = getIntent().getBooleanExtra("forceUpdate", false);
        downloadInfo = (ServerConfig.AppVersion) getIntent().getSerializableExtra("downloadInfo");
        // Without version info or a download url there is nothing to offer, so the screen closes
        // at once.
        if (downloadInfo == null || TextUtils.isEmpty(downloadInfo.url)) {
            finish();
            return;
        }
        downloadUrl = downloadInfo.url;
        // The name includes the version code: versionCode 57 gives zenrelix-57.apk.
        // onDownloadComplete opens that name in the app's files directory.
        apkFileName = "zenrelix-" + downloadInfo.versionCode + ".apk";
        showUpdateDialog();
    }

    void showUpdateDialog() {
        View view = getLayoutInflater().inflate(R.layout.dialog_update_app, null);
        ((TextView) view.findViewById(R.id.update_title)).setText("发现新版本 "
                + (downloadInfo.versionName == null ? "" : downloadInfo.versionName));
        ((TextView) view.findViewById(R.id.update_desc)).setText(downloadInfo.desc);
        CheckBox ignore = (CheckBox) view.findViewById(R.id.update_ignore);
        View later = view.findViewById(R.id.update_later);
        later.setOnClickListener(new UpdateAppLaterClickListener(this, ignore));
        view.findViewById(R.id.update_download).setOnClickListener(new UpdateAppDownloadClickListener(this));
        // A forced update hides both ways out, the ignore box and the later button, so only
        // download remains.
        if (forceUpdate) {
            ignore.setVisibility(View.GONE);
            later.setVisibility(View.GONE);
        }
        // When forced, the dialog cannot be cancelled, so Back cannot dismiss it and the cancel
        // listener runs only for optional updates.
        updateDialog = new AlertDialog.Builder(this).setView(view).setCancelable(!forceUpdate)
                .setOnCancelListener(new UpdateAppCancelListener(this)).create();
        updateDialog.setCanceledOnTouchOutside(false);
        updateDialog.show();
    }

    void startDownload() {
        // Network type 0 stops here before any dialog opens, and the network error is shown
        // instead.
        if (BaseApplication.getNetworkType() == 0) {
            runOnUiThread(new UpdateAppNetworkErrorRunnable(this));
            return;
        }
        // Reset so that a retry after a cancel or a failure starts from zero.
        downloadCancelled = false;
        progress = 0;
        View view = getLayoutInflater().inflate(R.layout.dialog_update_progress, null);
        progressBar = (ProgressBar) view.findViewById(R.id.progressBar);
        view.findViewById(R.id.update_cancel).setOnClickListener(new UpdateAppCancelClickListener(this));
        // The progress dialog cannot be cancelled; only its cancel button stops the download.
        progressDialog = new AlertDialog.Builder(this).setView(view).setCancelable(false).create();
        progressDialog.show();
        new Thread(new UpdateAppDownloadRunnable(this), "app-download").start();
    }

    void cancelDownload() {
        downloadCancelled = true;
    }

    /** From the download thread. */
    void onDownloadFailed() {
        // Dialogs must be handled on the UI thread, so the failure handling is posted there.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
                new UpdateAppNetworkErrorRunnable(UpdateAppActivity.this).run();
            }
        });
    }

    @Override
    protected void onDestroy() {
        // The flag lets a running download stop when the screen goes away; dialogs still showing
        // are dismissed so their windows do not outlive the activity.
        downloadCancelled = true;
        for (Dialog dialog : new Dialog[] { updateDialog, progressDialog }) {
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
        }
        super.onDestroy();
    }

    /** Hands the package to the installer; a forced update keeps its dialog until installed. */
    void onDownloadComplete() {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(getFileStreamPath(apkFileName)), "application/vnd.android.package-archive");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
        if (forceUpdate) {
            // A forced update shows the dialog again, so coming back from the installer without
            // installing leaves the user at the prompt.
            showUpdateDialog();
        } else {
            finish();
        }
    }
}
