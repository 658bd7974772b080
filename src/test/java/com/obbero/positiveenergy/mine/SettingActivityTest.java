/*
 * Exercises the settings screen, which checks the version when it opens. With the installed
 * version it offers an update, and accepting hands the downloaded file to a package installer
 * intent. With versionName set to 2.0 it shows a toast instead. Other tests clear a cache file
 * after a confirmation dialog and check that the switch's flg survives destroying and reopening
 * the screen. They also open the statement page in a WebView and send feedback after an empty one
 * is refused.
 */
package com.obbero.positiveenergy.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.obbero.positiveenergy.AppTestSupport;
import com.obbero.positiveenergy.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.nio.file.Files;

/** Settings: version check and update, clear cache, the switch, the pages, feedback. */
public class SettingActivityTest extends AppTestSupport {

    @Test
    public void offersTheNewVersionAndHandsItsApkToTheInstaller() {
        final SettingActivity a = start(SettingActivity.class, null);
        AlertDialog offer = waitForDialog("发现新版本");
        offer.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The install intent arrives some time after the click, so the test waits until an
        // activity start is pending before taking it.
        waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
        Intent install = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The intent's data must point at a non-empty local file, showing the download was written
        // before the installer is asked.
        assertTrue(new File(install.getData().getPath()).length() > 0);
    }

    @Test
    public void theSameVersionShowsTheServersMessage() {
        // Setting the package's versionName to 2.0 makes the installed version match the offered
        // one, so a toast appears instead of the update dialog.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo(RuntimeEnvironment.getApplication().getPackageName()).versionName = "2.0";
        start(SettingActivity.class, null);
        waitForToast("已是最新版本");
    }

    @Test
    public void clearsTheCacheAndKeepsTheSwitchAcrossVisits() throws Exception {
        // The file sits in a subfolder of the cache directory, so clearing must remove nested
        // files, not only top-level ones.
        File cached = new File(RuntimeEnvironment.getApplication().getCacheDir(), "img/cached.png");
        cached.getParentFile().mkdirs();
        Files.write(cached.toPath(), new byte[] {1, 2, 3});
        // Built with a controller rather than start, so this same instance can be paused, stopped
        // and destroyed later.
        ActivityController<SettingActivity> c = Robolectric.buildActivity(SettingActivity.class).setup();
        SettingActivity a = c.get();
        // The update offer raised on opening is dismissed first, so the next dialog with a
        // matching title is the cache prompt.
        waitForDialog("发现新版本").dismiss();
        click(a, R.id.layout_clear_orm);
        AlertDialog ask = waitForDialog("清除缓存");
        ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitForToast("缓存清除完成");
        assertFalse(cached.exists());

        assertTrue(a.flg);
        click(a, R.id.switch_btn);
        assertFalse(a.flg);
        c.pause().stop().destroy();
        // A new instance reading false shows the switch value is kept outside the activity, not
        // only in its field.
        assertFalse(start(SettingActivity.class, null).flg);
    }

    @Test
    public void opensTheStatementPage() {
        SettingActivity a = start(SettingActivity.class, null);
        click(a, R.id.layout_free_statement);
        WebViewActivity page = follow(a, WebViewActivity.class);
        assertEquals("免责声明", ((TextView) page.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("https://app.example/index.php?r=default/fristpage/statement",
                shadowOf((android.webkit.WebView) page.findViewById(R.id.web_view)).getLastLoadedUrl());
    }

    @Test
    public void sendsFeedbackAndRefusesAnEmptyOne() throws Exception {
        logIn(newAccount(newPhone(), "123456"));
        SettingActivity a = start(SettingActivity.class, null);
        click(a, R.id.layout_feedback);
        final FeekBackActivity f = follow(a, FeekBackActivity.class);
        click(f, R.id.right_tv);
        waitForToast("请输入反馈意见");
        ((EditText) f.findViewById(R.id.et_content)).setText("希望增加夜间模式");
        click(f, R.id.right_tv);
        waitForToast("反馈成功");
        assertTrue(f.isFinishing());
    }

    private static AlertDialog waitForDialog(final String title) {
        // Both checks are needed, because another dialog, such as the update offer, may be the
        // latest one while the wanted title has not appeared yet.
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && title.equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle())));
        return ShadowAlertDialog.getLatestAlertDialog();
    }
}
