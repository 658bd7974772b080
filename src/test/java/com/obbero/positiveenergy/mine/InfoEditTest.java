/*
 * Exercises profile editing in InfoEditActivity. Tapping the avatar shows a popup whose gallery or
 * camera button starts a pick or a capture, which the test answers with a file URI or a bitmap
 * extra. The activity then starts a crop with request code 3. crop answers it with a bitmap, waits
 * for the upload toast and checks that the avatar shows that exact bitmap. keptLogo checks that
 * the stored UserInfo logo equals what logo/land and fristpage/judge return. The nickname test
 * edits through UpdateNameActivity while InfoEditActivity is paused, and the last test shows that
 * a cancelled or empty pick starts no crop.
 */
package com.obbero.positiveenergy.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.obbero.positiveenergy.AppTestSupport;
import com.obbero.positiveenergy.R;
import com.obbero.positiveenergy.bean.UserInfo;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

/** A new avatar from the gallery or the camera, cropped and uploaded; a new nickname. */
public class InfoEditTest extends AppTestSupport {

    @Test
    public void avatarFromGalleryAndCameraIsUploadedAndKept() throws Exception {
        String phone = newPhone();
        logIn(newAccount(phone, "secret1"));
        InfoEditActivity edit = start(InfoEditActivity.class, null);

        IntentForResult pick = choose(edit, R.id.item_popupwindows_Photo);
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        // A red PNG written to the cache directory is returned as the picked file's URI.
        File picked = new File(edit.getCacheDir(), "picked.png");
        try (FileOutputStream out = new FileOutputStream(picked)) {
            bitmap(Color.RED).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(edit).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        // The crop is requested on the same URI that was picked.
        assertEquals(Uri.fromFile(picked), crop(edit, bitmap(Color.GREEN)).intent.getData());
        String galleryLogo = keptLogo(phone);

        IntentForResult camera = choose(edit, R.id.item_popupwindows_camera);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        // The camera result carries the shot as a data bitmap, not a URI.
        shadowOf(edit).receiveResult(camera.intent, Activity.RESULT_OK,
                new Intent().putExtra("data", bitmap(Color.BLUE)));
        // Although the shot came back without a URI, the crop is given a file-scheme URI.
        assertEquals("file", crop(edit, bitmap(Color.YELLOW)).intent.getData().getScheme());
        // The camera upload must store a logo different from the gallery one.
        assertNotEquals(galleryLogo, keptLogo(phone));
    }

    @Test
    public void newNicknameIsSavedAndShown() throws Exception {
        String phone = newPhone();
        JSONObject me = newAccount(phone, "secret1");
        logIn(me);
        // The controller is kept so the edit screen can be paused and resumed around the name
        // change, as leaving and returning to it would do.
        ActivityController<InfoEditActivity> c = Robolectric.buildActivity(InfoEditActivity.class).setup();
        click(c.get(), R.id.tv_name);
        UpdateNameActivity update = follow(c.get(), UpdateNameActivity.class);
        c.pause();
        EditText name = (EditText) update.findViewById(R.id.et_name);
        // The name field starts filled with the account's current name.
        assertEquals(me.getString("name"), name.getText().toString());

        name.setText("");
        click(update, R.id.right_tv);
        assertEquals("请输入修改名称", ShadowToast.getTextOfLatestToast());

        name.setText("新昵称");
        click(update, R.id.right_tv);
        waitFor(update::isFinishing);
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        // The new name is expected to appear on the edit screen once it resumes.
        c.resume();
        assertEquals("新昵称", ((TextView) c.get().findViewById(R.id.tv_name)).getText().toString());
        // The server's login reply must carry the new name too.
        assertEquals("新昵称", api("logo/land", "ID", phone, "pwd", "secret1", "type", "1").getString("name"));
    }

    @Test
    public void cancelledOrEmptyPickUploadsNothing() throws Exception {
        logIn(newAccount(newPhone(), "secret1"));
        InfoEditActivity edit = start(InfoEditActivity.class, null);
        IntentForResult pick = choose(edit, R.id.item_popupwindows_Photo);
        shadowOf(edit).receiveResult(pick.intent, Activity.RESULT_CANCELED, null);
        // A cancelled pick starts nothing, so no crop is pending.
        assertNull(shadowOf(edit).getNextStartedActivityForResult());

        pick = choose(edit, R.id.item_popupwindows_Photo);
        // An OK result with no intent gives the choose-again toast and starts no crop.
        shadowOf(edit).receiveResult(pick.intent, Activity.RESULT_OK, null);
        assertEquals("请重新选择图片", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(edit).getNextStartedActivityForResult());
    }

    /** Taps the avatar, then a button of the popup it shows; returns what that button started. */
    private static IntentForResult choose(InfoEditActivity edit, int button) {
        click(edit, R.id.iv_user_logo);
        PopupWindow pop = shadowOf(edit.getApplication()).getLatestPopupWindow();
        assertTrue(pop.isShowing());
        pop.getContentView().findViewById(button).performClick();
        // Returns the pick or capture intent, which callers answer with receiveResult.
        return shadowOf(edit).getNextStartedActivityForResult();
    }

    /** Answers the crop started after a pick or a shot, as the device would, and waits for the upload. */
    private static IntentForResult crop(InfoEditActivity edit, Bitmap cropped) {
        IntentForResult crop = shadowOf(edit).getNextStartedActivityForResult();
        assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
        assertEquals(3, crop.requestCode);
        // Resetting toasts first means only this crop's upload toast can meet the wait, not an
        // earlier one.
        ShadowToast.reset();
        shadowOf(edit).receiveResult(crop.intent, Activity.RESULT_OK, new Intent().putExtra("data", cropped));
        waitForToast("上传成功");
        // assertSame requires the very bitmap object from the crop result to be set on the avatar
        // view.
        assertSame(cropped, ((BitmapDrawable) ((ImageView) edit.findViewById(R.id.iv_user_logo)).getDrawable()).getBitmap());
        return crop;
    }

    /** The stored user's logo, checked against what the server now holds; returns it. */
    private static String keptLogo(String phone) throws Exception {
        JSONObject land = api("logo/land", "ID", phone, "pwd", "secret1", "type", "1");
        String logo = UserInfo.instance(RuntimeEnvironment.getApplication()).getLogo();
        // The logo must be an upload path, and the stored value, the login reply and judge must
        // all agree on it.
        assertTrue(logo.contains("/upload/"));
        assertEquals(land.getString("logo"), logo);
        assertEquals(logo, api("fristpage/judge", "id", land.getString("id"), "token", land.getString("token"))
                .getString("logo"));
        return logo;
    }

    private static Bitmap bitmap(int color) {
        // A 40 by 40 bitmap of one colour; the different colours keep the gallery, camera and crop
        // images apart.
        Bitmap b = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        b.eraseColor(color);
        return b;
    }
}
