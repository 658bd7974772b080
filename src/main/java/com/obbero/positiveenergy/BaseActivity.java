/*
 * Base activity that gives subclasses a shared title bar, a back button and one loading dialog
 * tied to HTTP callbacks. onCreate stores the activity in ctx. After the content view is set,
 * subclasses call initTitle and registBack, which find the title views by id. As the
 * ObserverCallBack, onStartHttp shows the dialog, and every success or failure callback dismisses
 * it. onDestroy dismisses it too.
 */
package com.obbero.positiveenergy;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.exception.HttpException;
import com.obbero.positiveenergy.http.ObserverCallBack;
import com.obbero.positiveenergy.myview.LoadingDialog;
import com.obbero.positiveenergy.util.LogUtil;

public class BaseActivity extends Activity implements ObserverCallBack {
    public TextView left_tv;
    public TextView right_tv;
    public ImageView left_iv;
    public ImageView right_iv;
    public TextView middle_tv;

    /**
     * Set in onCreate so the anonymous click listener in registBack can finish this activity; it
     * is null before onCreate runs.
     */
    public BaseActivity ctx;

    protected ProgressDialog waitDialog;

    protected String getPageDescription() {
        return "abcdefghijklnopqrstuv";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ctx = this;
    }

    /**
     * The layout must already hold views with ids left_iv, right_iv, left_tv, tv_title and
     * right_tv, since each is looked up here. A true flag makes its view VISIBLE and applies its
     * image or text; a false flag makes it GONE and ignores that argument. For example,
     * initTitle(true, true, false, false, false, icon, "Title", 0, null, null) shows only the left
     * icon and the title, and never reads the 0 or the nulls.
     */
    public void initTitle(boolean left_iv_isvisibile, boolean middle_tv_visibile, boolean right_iv_isvisibile, boolean left_tv_isvisibile, boolean right_tv_isvisibile, int left_image, String middle_str, int right_image, String left_str, String right_str) {
        left_iv = (ImageView) findViewById(R.id.left_iv);
        right_iv = (ImageView) findViewById(R.id.right_iv);
        left_tv = (TextView) findViewById(R.id.left_tv);
        middle_tv = (TextView) findViewById(R.id.tv_title);
        right_tv = (TextView) findViewById(R.id.right_tv);
        if (left_iv_isvisibile) {
            left_iv.setVisibility(View.VISIBLE);
            left_iv.setImageResource(left_image);
        } else {
            left_iv.setVisibility(View.GONE);
        }
        if (middle_tv_visibile) {
            middle_tv.setVisibility(View.VISIBLE);
            middle_tv.setText(middle_str);
        } else {
            middle_tv.setVisibility(View.GONE);
        }
        if (right_iv_isvisibile) {
            right_iv.setVisibility(View.VISIBLE);
            right_iv.setImageResource(right_image);
        } else {
            right_iv.setVisibility(View.GONE);
        }
        if (left_tv_isvisibile) {
            left_tv.setVisibility(View.VISIBLE);
            left_tv.setText(left_str);
        } else {
            left_tv.setVisibility(View.GONE);
        }
        if (right_tv_isvisibile) {
            right_tv.setVisibility(View.VISIBLE);
            right_tv.setText(right_str);
        } else {
            right_tv.setVisibility(View.GONE);
        }
    }

    /**
     * Finds left_iv again by id, so it works without calling initTitle first, but the layout must
     * be set and onCreate must have run so ctx is not null.
     */
    protected void registBack() {
        findViewById(R.id.left_iv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ctx.finish();
            }
        });
    }

    /**
     * The one loading dialog this activity shows; showWaitDialog replaces it and dismissDialog
     * clears it.
     */
    private LoadingDialog loading_dialog;

    /**
     * Any earlier dialog is dismissed and dropped before a new one is built, so two onStartHttp
     * calls in a row leave one dialog on screen rather than two. Touches outside it do not close
     * it, so it stays until dismissDialog runs.
     */
    public void showWaitDialog() {
        if (loading_dialog != null) {
            if (loading_dialog.isShowing()) {
                loading_dialog.dismiss();
            }
            loading_dialog = null;
        }
        loading_dialog = new LoadingDialog(this);
        loading_dialog.setCanceledOnTouchOutside(false);
        loading_dialog.show();
    }

    /**
     * The reference is cleared only when the dialog is showing; a dialog that exists but is hidden
     * stays referenced until showWaitDialog replaces it. With no dialog, the call does nothing.
     */
    public void dismissDialog() {
        if (loading_dialog != null && loading_dialog.isShowing()) {
            loading_dialog.dismiss();
            loading_dialog = null;
        }
    }


    @Override
    protected void onStop() {
        super.onStop();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes the dialog during teardown so it does not stay attached to a destroyed activity.
        dismissDialog();
    }

    @Override
    public void onStartHttp() {
        showWaitDialog();
    }

    @Override
    public void onLoadingHttp(long total, long current, boolean isUploading) {

    }

    @Override
    public void onSuccessHttp(String responseInfo, int resultCode) {
        dismissDialog();
    }

    @Override
    public void onFailureHttp(HttpException error, String msg) {
        dismissDialog();
        // error is read for its message, so this callback expects a non-null HttpException.
        LogUtil.e("onFailureHttp " + error.getMessage());
    }

    @Override
    public void onSuccessHttp(String result, int resultCode, Object extraData) {
        dismissDialog();
    }


}
