/*
 * Fragment version of the shared base screen: title bar setup, a loading dialog, and HTTP
 * callbacks that drive the dialog. onAttach stores the host activity in ctx, and onViewCreated
 * stores the fragment's root view. initTitle searches that root view rather than the activity, so
 * it may only be called once onViewCreated has run. onStartHttp shows the dialog over the host
 * activity, and every success or failure callback dismisses it. onDestroyView also dismisses it.
 */
package com.obbero.positiveenergy;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.exception.HttpException;
import com.obbero.positiveenergy.http.ObserverCallBack;
import com.obbero.positiveenergy.myview.LoadingDialog;
import com.obbero.positiveenergy.util.LogUtil;

public class BaseFragment extends Fragment implements ObserverCallBack {
    public TextView left_tv;
    public TextView right_tv;
    public ImageView left_iv;
    public ImageView right_iv;
    public TextView middle_tv;
    /**
     * Captured in onViewCreated; until then it is null, and initTitle would fail.
     */
    private View rootView;

    /**
     * The activity passed to onAttach. Code can use it as a Context without calling getActivity
     * each time.
     */
    public Activity ctx;

    protected String getPageDescription() {
        return "123456789";
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        ctx = activity;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        rootView = view;
    }

    public void initTitle(boolean left_iv_isvisibile, boolean middle_tv_visibile, boolean right_iv_isvisibile, boolean left_tv_isvisibile, boolean right_tv_isvisibile, int left_image, String middle_str, int right_image, String left_str, String right_str) {
        // Searches only this fragment's root view, so the title views must belong to the
        // fragment's own layout, not to the host activity's.
        left_iv = (ImageView) rootView.findViewById(R.id.left_iv);
        right_iv = (ImageView) rootView.findViewById(R.id.right_iv);
        left_tv = (TextView) rootView.findViewById(R.id.left_tv);
        middle_tv = (TextView) rootView.findViewById(R.id.tv_title);
        right_tv = (TextView) rootView.findViewById(R.id.right_tv);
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
     * Only one dialog is referenced at a time; showWaitDialog replaces it and dismissDialog clears
     * it.
     */
    private LoadingDialog loading_dialog;

    public void showWaitDialog() {
        if (loading_dialog != null) {
            if (loading_dialog.isShowing()) {
                loading_dialog.dismiss();
            }
            loading_dialog = null;
        }
        // Built on getActivity(), so the fragment must be attached when an HTTP start is reported.
        // Unlike the activity base classes, outside touches are left at the dialog's own default.
        loading_dialog = new LoadingDialog(getActivity());
        loading_dialog.show();

    }

    /**
     * The reference is dropped only while the dialog is showing; a hidden one stays until the next
     * showWaitDialog swaps it out. With no dialog, the call does nothing.
     */
    public void dismissDialog() {
        if (loading_dialog != null && loading_dialog.isShowing()) {
            loading_dialog.dismiss();
            loading_dialog = null;
        }
    }



    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Tied to the view's lifetime rather than the fragment's, so the dialog closes once this
        // fragment's view is torn down.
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
        // Reads error's message, so a null error is not expected here.
        LogUtil.e("onFailureHttp " + error.getMessage());
    }

    @Override
    public void onSuccessHttp(String responseInfo, int resultCode, Object extraData) {
        dismissDialog();
    }

}
