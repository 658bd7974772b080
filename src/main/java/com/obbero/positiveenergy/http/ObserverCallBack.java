/*
 * Callback passed with each HttpMethod request: start, loading progress, success with response
 * text and resultCode, or failure with HttpException and message.
 */
package com.obbero.positiveenergy.http;

import com.lidroid.xutils.exception.HttpException;

public interface ObserverCallBack {
    void onSuccessHttp(String result, int resultCode);

    void onSuccessHttp(String result, int resultCode, Object obj);

    void onFailureHttp(HttpException error, String msg);

    void onStartHttp();

    void onLoadingHttp(long total, long current, boolean isUploading);
}
