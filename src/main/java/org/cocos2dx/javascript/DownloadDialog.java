package org.cocos2dx.javascript;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.hongchengao.yc9918.yl.R;

/**
 * Shows the download's progress; on failure it shows the reason and, with a LoadingActivity set,
 * a retry button that starts the download again.
 */
public class DownloadDialog extends Dialog {
    private final TextView messageView;
    private final ProgressBar progressBar;
    private final Button retry;
    private LoadingActivity loadingActivity;

    public DownloadDialog(Context context) {
        super(context);
        setContentView(R.layout.dialog_download);
        messageView = findViewById(R.id.message);
        progressBar = findViewById(R.id.progress);
        retry = findViewById(R.id.retry);
        retry.setOnClickListener(v -> {
            if (loadingActivity != null) {
                loadingActivity.startDownload();
            }
        });
    }

    public void setLoadingActivity(LoadingActivity loadingActivity) {
        this.loadingActivity = loadingActivity;
    }

    public void setMessage(String message) {
        messageView.setText(message);
    }

    public void setIndeterminate(boolean indeterminate) {
        progressBar.setIndeterminate(indeterminate);
    }

    public void setMax(int max) {
        progressBar.setMax(max);
    }

    public void setProgress(int progress) {
        progressBar.setProgress(progress);
    }

    public void setFail(String fail) {
        messageView.setText(fail);
        retry.setVisibility(loadingActivity == null ? View.GONE : View.VISIBLE);
    }
}
