/*
 * Final step of registration: the user picks a province, then a city, and confirms before the
 * account is created. One ListView and one adapter serve both stages, and the adapter is switched
 * between provinceList and cityList. Whether provinceStr is empty decides which stage is active;
 * item taps, the back button and cancel all read or reset it. Confirming sends the phone, password
 * and code received from the calling screen, plus the chosen ids. A successful reply is stored in
 * UserInfo and opens MainActivity.
 */
package com.obbero.positiveenergy.login;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;
import android.widget.TextView;

import com.obbero.positiveenergy.BaseActivity;
import com.obbero.positiveenergy.MainActivity;
import com.obbero.positiveenergy.R;
import com.obbero.positiveenergy.adapter.ChooseCityAdapter;
import com.obbero.positiveenergy.bean.CityBean;
import com.obbero.positiveenergy.bean.UserInfo;
import com.obbero.positiveenergy.http.HttpMethod;
import com.obbero.positiveenergy.http.ParserFactory;
import com.obbero.positiveenergy.http.UrlConfig;
import com.obbero.positiveenergy.util.StringUtil;
import com.obbero.positiveenergy.util.ToastUtil;

import java.util.ArrayList;

import org.json.JSONException;

/**
 * 选择城市
 *
 */
public class ChooseCityActivity extends BaseActivity implements OnItemClickListener, OnClickListener {
    /**
     * provinceID and cityID are sent with the registration. Each is overwritten by the next tap in
     * its stage, so a reset does not need to clear them.
     */
    private String provinceID;
    private String cityID;
    /**
     * An empty provinceStr means the list is showing provinces. A non-empty value means a province
     * is chosen and taps now pick cities.
     */
    private String provinceStr;
    private String cityStr;
    private ListView lv_city;//城市
    /**
     * cityList and provinceList are replaced whole by server replies, not filled in place. The
     * adapter must be handed the new reference again.
     */
    private ArrayList<CityBean> cityList;//城市
    private ArrayList<CityBean> provinceList;//省
    private ChooseCityAdapter cityAdapter;
    /**
     * Holds the most recent confirm dialog so the cancel handler can dismiss it.
     */
    private Dialog cityDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_choose_city);
        initView();
        initData();
    }

    private void initView() {
        initTitle(true, true, false, false, false, R.drawable.icon_back, "选择居住省份", -1, "", "");
        middle_tv = (TextView) findViewById(R.id.tv_title);
        findViewById(R.id.left_iv).setOnClickListener(this);

        lv_city = (ListView) findViewById(R.id.lv_city);
        lv_city.setOnItemClickListener(this);
    }

    private void initData() {
        cityList = new ArrayList<CityBean>();
        provinceList = new ArrayList<CityBean>();
        // The adapter starts on the empty province list. Provinces appear only once the
        // LOGO_PROVINCE_CODE reply arrives in onSuccessHttp.
        cityAdapter = new ChooseCityAdapter(provinceList, this);
        lv_city.setAdapter(cityAdapter);
        callProvinceData();
    }

    /*提交注册：电话号码、密码、验证码、省、市*/
    private void submitRegister() {
        // The caller must supply the "phone", "password" and "getcode" extras. If one is absent,
        // getStringExtra returns null and that null is sent on.
        String accounts = this.getIntent().getStringExtra("phone");
        String pwd = this.getIntent().getStringExtra("password");
        String code = this.getIntent().getStringExtra("getcode");
        // The reply arrives in onSuccessHttp under LOGO_REGISTERED_CODE.
        HttpMethod.logoRegistered(accounts, pwd, code, provinceID, cityID, this, UrlConfig.LOGO_REGISTERED_CODE);
    }

    /*通过省Id接收市*/
    private void callCityData(String tid) {
        // tid is the province id taken from the tapped province row.
        HttpMethod.logoCitys(tid, this, UrlConfig.LOGO_CITYS_CODE);
    }

    /*获得省级别列表*/
    private void callProvinceData() {
        HttpMethod.logoProvince(this, UrlConfig.LOGO_PROVINCE_CODE);
    }

    /*弹出确认对话框*/
    private void confirmDialog() {
        // A new dialog is built for each city tap, so the label always shows the latest province
        // and city.
        cityDialog = new Dialog(this, R.style.ActionSheetDialogStyle);
        View contentView = this.getLayoutInflater().inflate(R.layout.dialog_choose_city, null);
        TextView tv_cancel = (TextView) contentView.findViewById(R.id.tv_cancel);
        tv_cancel.setOnClickListener(this);
        TextView tv_sure = (TextView) contentView.findViewById(R.id.tv_sure);
        tv_sure.setOnClickListener(this);
        TextView tv_city = (TextView) contentView.findViewById(R.id.tv_city);
        // Shows both names separated by three spaces, for example "A   B" for province A and city
        // B.
        tv_city.setText(provinceStr + "   " + cityStr);
        cityDialog.setContentView(contentView);
        Window dialogWindow = cityDialog.getWindow();
        dialogWindow.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        //设置宽度
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.x = 0;
        lp.y = 0;
        //设置显示位置
        dialogWindow.setAttributes(lp);
        cityDialog.show();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // position is an index into provinceList in the first stage and into cityList in the
        // second. Each must be the list the adapter was last given.
        if (StringUtil.isEmpty(provinceStr)) {
            String province = provinceList.get(position).getCity();
            provinceID = provinceList.get(position).getId();
            provinceStr = province;
            middle_tv.setText("选择居住城市");
            // The list shows no city until this province's cities arrive.
            cityList.clear();
            cityAdapter.notifyDataSetChanged(cityList);
            // The reply replaces cityList and rebinds the adapter, so the next tap falls into the
            // else branch against the new list.
            callCityData(provinceID);
        } else {
            String city = cityList.get(position).getCity();
            cityID = cityList.get(position).getId();
            cityStr = city;
            // Nothing is sent yet; registration waits for the dialog's confirm button.
            confirmDialog();
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_iv:
                // In the city stage, back returns to the province list instead of closing the
                // screen.
                if (StringUtil.isEmpty(provinceStr)) {
                    finish();
                } else {
                    provinceStr = "";
                    cityStr = "";
                    cityAdapter.notifyDataSetChanged(provinceList);
                    middle_tv.setText("选择居住省份");
                }
                break;
            case R.id.tv_cancel:
                // Cancel goes back to the province stage, not just to the city list, so the user
                // must choose the province again.
                cityDialog.dismiss();
                provinceStr = "";
                cityStr = "";
                cityAdapter.notifyDataSetChanged(provinceList);
                middle_tv.setText("选择居住省份");
                break;
            case R.id.tv_sure:
                // The dialog is not dismissed here. After a rejected registration it stays up and
                // the user can confirm again.
                submitRegister();
                break;
        }
    }

    @Override
    public void onSuccessHttp(String httpEntity, int where) {
        super.onSuccessHttp(httpEntity, where);
        // Each case parses the body with its matching ParserFactory method. A JSONException is
        // only printed, and the screen stays as it was.
        Bundle bundle = null;
        switch (where) {
            case UrlConfig.LOGO_PROVINCE_CODE:
                try {
                    bundle = ParserFactory.logoProvince(httpEntity);
                    // State 1 means success; any other state shows the server's "message" text as
                    // a toast.
                    if (bundle.getInt("state") == 1) {
                        // The cast assumes the parser put an ArrayList of CityBean under "list".
                        provinceList = (ArrayList<CityBean>) bundle.getSerializable("list");
                        cityAdapter.notifyDataSetChanged(provinceList);
                    } else {
                        String msg = bundle.getString("message");
                        ToastUtil.makeLongText(this, msg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case UrlConfig.LOGO_CITYS_CODE:
                try {
                    bundle = ParserFactory.logoCitys(httpEntity);
                    if (bundle.getInt("state") == 1) {
                        cityList = (ArrayList<CityBean>) bundle.getSerializable("list");
                        cityAdapter.notifyDataSetChanged(cityList);
                    } else {
                        String msg = bundle.getString("message");
                        ToastUtil.makeLongText(this, msg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case UrlConfig.LOGO_REGISTERED_CODE:
                try {
                    bundle = ParserFactory.logoRegistered(httpEntity);
                    if (bundle.getInt("state") == 1) {
                        String id = bundle.getString("id");
                        String token = bundle.getString("token");
                        String name = bundle.getString("name");
                        String monery = bundle.getString("monery");
                        String vip = bundle.getString("vip");
                        String logo = bundle.getString("logo");
                        // All fields are set on the shared UserInfo instance, and UserInfo.save is
                        // called only after the last setter.
                        UserInfo user = UserInfo.instance(this);
                        user.setId(id);
                        user.setLogo(logo);
                        user.setMonery(monery);
                        user.setName(name);
                        user.setToken(token);
                        user.setVip(vip);
                        UserInfo.save(this);
                        Intent intent = new Intent(this, MainActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        this.startActivity(intent);
                        // Finishing removes this screen, so Back from MainActivity does not return
                        // to city selection.
                        this.finish();
                    } else {
                        String msg = bundle.getString("message");
                        ToastUtil.makeLongText(this, msg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
        }
    }

}
