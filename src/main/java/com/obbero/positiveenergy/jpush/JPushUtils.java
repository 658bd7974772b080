/*
 * Sets the push alias and tag set with JPush on a background thread, then reports the result as a
 * short toast. The toast is posted to the application's shared handler.
 */
package com.obbero.positiveenergy.jpush;

import android.content.Context;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.obbero.positiveenergy.MyApplication;
import com.obbero.positiveenergy.util.ToastUtil;

import java.util.Set;

public class JPushUtils {

    /**
     * alias and tag are passed straight to JPushInterface.setAliasAndTags. The method returns at
     * once, and the outcome arrives only through the callback.
     */
    public static void setBieMing(final Context context, final String alias, final Set<String> tag) {
        // Each call starts its own thread, so calls that overlap are not ordered relative to each
        // other.
        new Thread(new Runnable() {
            @Override
            public void run() {
                JPushInterface.setAliasAndTags(context, alias, tag,
                        new TagAliasCallback() {

                            @Override
                            public void gotResult(final int code, String alias,
                                                  Set<String> tags) {
                                // Only result code 0 counts as success; any other value gives the
                                // failure toast.
                                switch (code) {
                                    case 0:
                                        // The toast is posted through MyApplication.handler
                                        // instead of being shown directly. It therefore runs on
                                        // that handler's thread, whichever thread delivers the
                                        // callback.
                                        MyApplication.handler.post(new Runnable() {

                                            @Override
                                            public void run() {
                                                ToastUtil.makeShortText(MyApplication.getInstance(), "别名设置成功");
                                            }
                                        });
                                        break;

                                    default:
                                        MyApplication.handler.post(new Runnable() {

                                            @Override
                                            public void run() {
                                                ToastUtil.makeShortText(MyApplication.getInstance(), "别名设置失败");
                                            }
                                        });
                                        break;
                                }
                            }
                        });
            }
        }).start();
    }

}
