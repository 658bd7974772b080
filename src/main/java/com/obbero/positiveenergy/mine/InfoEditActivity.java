/*
 * Shows the user's profile and lets them change the avatar or open a name-editing screen. Tapping
 * the avatar opens a popup with camera, gallery and cancel choices. A camera or gallery result is
 * sent through Utils.startPhotoZoom, and the PHOTORESOULT result then supplies the final bitmap.
 * That bitmap is displayed, saved locally and uploaded through uploadFile. The upload outcome
 * arrives in onResultListener, which stores the new logo in UserInfo and saves it. onResume
 * re-reads the name so edits made on the name screen appear on return.
 */
package com.obbero.positiveenergy.mine;

import android.content.ContentResolver;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.obbero.positiveenergy.BaseActivity;
import com.obbero.positiveenergy.R;
import com.obbero.positiveenergy.bean.UserInfo;
import com.obbero.positiveenergy.http.ParserFactory;
import com.obbero.positiveenergy.util.BitmapUtil;
import com.obbero.positiveenergy.util.FileUtils;
import com.obbero.positiveenergy.util.ImageOperate;
import com.obbero.positiveenergy.util.StringUtil;
import com.obbero.positiveenergy.util.ToastUtil;
import com.obbero.positiveenergy.util.UploadFile;
import com.obbero.positiveenergy.util.Utils;

import java.io.File;

import org.json.JSONException;

/****************************************************
 * 描述:
 * 个人资料编辑
 *****************************************************/

public class InfoEditActivity extends BaseActivity implements View.OnClickListener,
        UploadFile.OnUploadFileForResultListener {
    /**
     * Avatar view. It shows the stored logo at start and the cropped bitmap once a crop returns.
     */
    private ImageView iv_user_logo;
    /**
     * Photo source popup, created on the first avatar tap and reused afterwards.
     */
    private PopupWindow picPop;

    private Bitmap photo;
    private TextView tv_name, tv_gold, tv_identity;
    /**
     * Request codes that onActivityResult switches on. PHOTORESOULT is the case that handles the
     * cropped image.
     */
    private static final int PHOTORESOULT = 3;
    private static final int REQUEST_CODE_GALLERY = 1;// 相册
    private static final int REQUEST_CODE_CAMERA = 0;// 相机
    private String logo;
    /**
     * Set from the upload reply, along with logo.
     */
    private String logo_id;

    private UploadFile uploadFile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_info_edit);
        initView();
        initData();

    }

    private void initView() {
        initTitle(true, true, false, false, false, R.drawable.icon_back, "修改个人资料",
                -1, "", "");
        registBack();
        // Uploader whose completion calls back into onResultListener on this activity.
        uploadFile = new UploadFile();
        uploadFile.setListener(this);
        iv_user_logo = (ImageView) findViewById(R.id.iv_user_logo);
        tv_name = (TextView) findViewById(R.id.tv_name);
        tv_gold = (TextView) findViewById(R.id.tv_gold);
        tv_identity = (TextView) findViewById(R.id.tv_identity);
        iv_user_logo.setOnClickListener(this);
        tv_name.setOnClickListener(this);

    }

    private void initData() {
        UserInfo user = UserInfo.instance(this);
        // Fills the balance and identity labels. A vip value of "1" shows the ordinary-user label
        // and "2" shows VIP; any other value leaves the layout's text.
        tv_gold.setText(user.getMonery());
        if (!StringUtil.isEmpty(user.getVip()) && user.getVip().equals("1")) {
            tv_identity.setText("普通用户");
        } else if (!StringUtil.isEmpty(user.getVip()) && user.getVip().equals("2")) {
            tv_identity.setText("VIP");
        }
        // Falls back to the phone number when no name is set.
        if (StringUtil.isEmpty(user.getName())) {
            tv_name.setText(user.getPhone());
        } else {
            tv_name.setText(user.getName());
        }
        BitmapUtil.display(this, iv_user_logo, user.getLogo());
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_name:
                Intent intent_name = new Intent(this, UpdateNameActivity.class);
                startActivity(intent_name);
                break;
            case R.id.iv_user_logo:
                // Creates the popup lazily on the first tap, so later taps reuse the same window
                // and listeners.
                if (null == picPop) {
                    initPop();
                }
                View touView = getLayoutInflater().inflate(R.layout.layout_info_edit, null);
                picPop.showAsDropDown(touView);
                break;
            default:
                break;
        }
    }


    /**
     * 从相册获取头像
     */
    private void getAvatarFromGallery() {
        Intent intent = new Intent();
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_PICK);
        startActivityForResult(intent, REQUEST_CODE_GALLERY);
    }

    @Override
    protected void onResume() {
        UserInfo user = UserInfo.instance(this);
        // Refreshes the name on every resume, so a name saved on the name-editing screen shows
        // here on return. The phone number is used when the name is empty.
        if (StringUtil.isEmpty(user.getName())) {
            tv_name.setText(user.getPhone());
        } else {
            tv_name.setText(user.getName());
        }
        super.onResume();
    }

    /**
     * 从相机获取头像
     */
    private void getAvatarFromCamera() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        startActivityForResult(intent, REQUEST_CODE_CAMERA);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored entirely.
        if (resultCode == RESULT_OK) {
            Uri uri = null;
            ContentResolver resolver = null;
            switch (requestCode) {
                case REQUEST_CODE_CAMERA:
                    if (data != null) {
                        // Some camera apps return a content URI and others only a thumbnail bitmap
                        // in the "data" extra. The bitmap is first written to a file by
                        // ImageOperate.saveBitmap, so the crop step always receives a URI.
                        if ((uri = data.getData()) == null) {
                            Bundle bundle = data.getExtras();
                            if (bundle != null) {
                                photo = (Bitmap) bundle.get("data");
                                File picture = new File(ImageOperate.saveBitmap(this, photo));
                                Utils.startPhotoZoom(this, Uri.fromFile(picture));// 开始裁剪
                            } else {
                                Toast.makeText(getApplicationContext(), "err****", Toast.LENGTH_LONG).show();
                            }
                        } else {
                            Utils.startPhotoZoom(this, uri);// 开始裁剪
                        }
                    }

                    break;
                case REQUEST_CODE_GALLERY:
                    if (data != null) {
                        resolver = getContentResolver();
                        // 照片的原始资源地址
                        uri = data.getData();
                        // 开始裁剪
                        Utils.startPhotoZoom(this, uri);

                    } else {
                        ToastUtil.makeShortText(ctx, "请重新选择图片");
                    }

                    break;

                case PHOTORESOULT:
                    // 处理从裁剪页面返回的数据
                    Bundle extras = data.getExtras();
                    if (extras != null) {
                        // 获取到裁剪后的图像
                        String fileName = String.valueOf(System.currentTimeMillis());
                        // The cropped bitmap comes from the "data" parcelable. It is shown
                        // immediately, then the wait dialog covers the upload until
                        // onResultListener dismisses it.
                        photo = extras.getParcelable("data");
                        File file = new File(ImageOperate.saveBitmap(this, photo));
                        iv_user_logo.setImageBitmap(photo);
                        showWaitDialog();
                        uploadFile.uploadImg(InfoEditActivity.this, photo, "1");
                        // Also saved under a timestamp name, for example 1700000000000, so each
                        // crop gets a distinct file name.
                        FileUtils.saveBitmap(photo, fileName);
                        // 将头像保存
                    }
                    break;
            }
        }

    }

    /**
     * 初始化popuwindown
     */
    public void initPop() {
        picPop = new PopupWindow(this);
        View view = getLayoutInflater().inflate(R.layout.item_popupwindows, null);
        final LinearLayout ll_popup = (LinearLayout) view
                .findViewById(R.id.ll_popup);
        picPop.setWidth(LayoutParams.MATCH_PARENT);
        picPop.setHeight(LayoutParams.WRAP_CONTENT);
        // A background drawable is set so that outside touches dismiss the popup together with
        // setOutsideTouchable.
        picPop.setBackgroundDrawable(new BitmapDrawable());
        picPop.setFocusable(true);
        picPop.setOutsideTouchable(true);
        picPop.setContentView(view);

        RelativeLayout parent = (RelativeLayout) view.findViewById(R.id.parent);
        Button bt1 = (Button) view.findViewById(R.id.item_popupwindows_camera);
        Button bt2 = (Button) view.findViewById(R.id.item_popupwindows_Photo);
        Button bt3 = (Button) view.findViewById(R.id.item_popupwindows_cancel);
        // Tapping the popup's backdrop dismisses it, just as cancel does.
        parent.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                picPop.dismiss();
                ll_popup.clearAnimation();
            }
        });
        bt1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getAvatarFromCamera();
                picPop.dismiss();
                ll_popup.clearAnimation();
            }
        });
        bt2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getAvatarFromGallery();
                // Applies the slide animation to the gallery picker started just above.
                overridePendingTransition(R.anim.activity_translate_in,
                        R.anim.activity_translate_out);
                picPop.dismiss();
                ll_popup.clearAnimation();
            }
        });
        bt3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                picPop.dismiss();
                ll_popup.clearAnimation();
            }
        });
    }

    @Override
    public void onResultListener(final String result, final boolean isUploadSuccess) {
        // Switches to the UI thread because the handler dismisses the dialog, updates UserInfo and
        // shows toasts.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (isUploadSuccess) {
                    // The wait dialog is dismissed on both paths, so it never stays up after a
                    // reply.
                    dismissDialog();
                    try {
                        Bundle bundle = ParserFactory.parserUploadImage(result);

                        logo = bundle.getString("logo");
                        // The new logo URL is written into the shared UserInfo and persisted, so
                        // other screens reading UserInfo see the new avatar.
                        UserInfo.instance(InfoEditActivity.this).setLogo(logo);
                        UserInfo.save(InfoEditActivity.this);
                        logo_id = bundle.getString("logo_id");
                        ToastUtil.makeShortText(InfoEditActivity.this, "上传成功");
                    } catch (JSONException e) {
                        // A parse failure only logs the error: the dialog is already gone and no
                        // toast appears.
                        e.printStackTrace();
                    }

                } else {
                    dismissDialog();
                    ToastUtil.makeShortText(InfoEditActivity.this, "上传失败");
                }
            }
        });
    }
}
