/*
 * Account screen for the current user: it shows address, avatar, gender, phone, name and birthday
 * from userInfo and lets the user change them. Gender and birthday are edited in place. Each
 * change is added to map2 and sent by UpdateCustomer, which on success saves userInfo, redraws
 * with initView and posts EventMsg 10004. An avatar picked from the camera or gallery comes back
 * through onActivityResult, is compressed by handleImage and uploaded by bindMyCard. Nickname,
 * phone and address are edited in other screens opened with request code 10000, and returning from
 * one rereads the stored account. The EventBus registration made in initUI is removed in
 * onDestroy.
 */
package com.quadevo.net.mine.act;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;

import cn.com.mivemex.mall.R;

import com.google.gson.reflect.TypeToken;
import com.quadevo.net.act.AbsSubActivity;
import com.quadevo.net.app.MyApp;
import com.quadevo.net.app.Setting;
import com.quadevo.net.entity.BaseResponse;
import com.quadevo.net.entity.EventMsg;
import com.quadevo.net.entity.UserInfo;
import com.quadevo.net.main.act.RegisterActivity;
import com.quadevo.net.util.BitmapsUtil;
import com.quadevo.net.util.GsonUtils;
import com.quadevo.net.util.HsitException;
import com.quadevo.net.util.LogUtil;
import com.quadevo.net.util.StringUtil;
import com.quadevo.net.view.AlertDialog;
import com.quadevo.net.view.CircleImageView;
import com.quadevo.net.view.DatePopupWindow;
import com.quadevo.net.view.PickerImageDialog;
import com.quadevo.net.view.SelectPopupWindow;
import com.quadevo.net.webservice.WebService;

import de.greenrobot.event.EventBus;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.util.HashMap;
import java.util.Map;

import net.tsz.afinal.bitmap.core.BitmapDisplayConfig;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

public class MyInformationActivity extends AbsSubActivity {
    private SelectPopupWindow mSexPopupWindow;
    private DatePopupWindow datePopupWindow;
    private CircleImageView mCardImage;
    private PickerImageDialog pickerImageDialog;
    private View mHeadPicView;

    private View mSexView;
    private TextView mSex;
    private TextView mUserName;
    private TextView mBrither;
    private View mBritherView;
    private View mPwdView;
    private TextView mPwd;
    private View mPhoneView;
    private TextView mPhone;
    /**
     * Gender code last chosen in the popup. It stays null until a choice is made, and
     * UpdateCustomer copies it into userInfo only when it is set.
     */
    private String sexNum;
    private TextView mShopAddress;
    private View mShopAddressView;
    private Button btnLoginOut;
    /**
     * Holds only the "customer" value used to compute the sig for UpdateCustomer.
     */
    private Map<String, Object> map1 = new HashMap<String, Object>();
    /**
     * Collects every field changed on this screen (Gender, Birthday) and is never cleared, so each
     * UpdateCustomer call resends all changes made so far.
     */
    private Map<String, Object> map2 = new HashMap<String, Object>();
    /**
     * Display settings passed whenever the avatar is loaded from its URL.
     */
    private BitmapDisplayConfig config;

    @Override
    protected int getLayoutResourceId() {
        return R.layout.mine_info;
    }

    @Override
    protected boolean getHideNavLayout() {
        return false;
    }

    @Override
    protected void initUI() {
        setTitleText("我的账户");
        config = new BitmapDisplayConfig();
        config.setAnimation(new Animation() {

        });
        config.setAnimationType(0);
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        // The integer division already drops the fraction, so a 1080-pixel-wide screen gives a 540
        // x 540 avatar bitmap.
        int bitmapw = (int) Math.floor(metrics.widthPixels / 2);
        config.setBitmapHeight(bitmapw);
        config.setBitmapWidth(bitmapw);
        // Lets onEventMainThread receive EventMsg posts; onDestroy removes the registration.
        EventBus.getDefault().register(this);
        mHeadPicView = findViewById(R.id.my_information_headPicView);
        mSexView = findViewById(R.id.my_information_activity_sexView);
        mBritherView = findViewById(R.id.my_information_britherLayout);
        mPwdView = findViewById(R.id.my_information_pwdLayout);
        mPhoneView = findViewById(R.id.my_information_phoneLayout);
        mShopAddressView = findViewById(R.id.my_information_shopaddress_layout);
        mShopAddress = (TextView) findViewById(R.id.my_information_shopaddress);
        mCardImage = (CircleImageView) findViewById(R.id.my_information_headPic);
        mSex = (TextView) findViewById(R.id.my_information_activity_sex);
        mUserName = (TextView) findViewById(R.id.my_information_userName);
        mBrither = (TextView) findViewById(R.id.my_information_brither);
        mPwd = (TextView) findViewById(R.id.my_information_pwd);
        mPhone = (TextView) findViewById(R.id.my_information_phone);
        btnLoginOut = (Button) findViewById(R.id.login_out);
        btnLoginOut.setVisibility(View.VISIBLE);
        initSexView();
        initView();
        initListener();
    }

    private void initSexView() {
        // Parallel arrays, where the same index pairs a code with its label, e.g. index 2 is
        // "3"/保密; "-1" is the cancel row.
        final String[] txtValue = {"1", "0", "3", "-1"};
        final String[] txtName = {"男", "女", "保密", "取消"};
        AdapterView.OnItemClickListener onItems = new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int location, long id) {
                // 隐藏弹出窗口
                mSexPopupWindow.dismiss();
                // The cancel row only closes the popup, leaving sexNum and map2 unchanged.
                if (!"-1".equals(txtValue[location])) {
                    sexNum = txtValue[location];
                    mSex.setText(txtName[location]);
                    // Each gender pick is sent to the server at once.
                    map2.put("Gender", sexNum);
                    UpdateCustomer();
                }
            }
        };

        mSexPopupWindow = new SelectPopupWindow(this, onItems, txtValue, txtName, "buttom");
        mSexView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                mSexPopupWindow.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0,
                        0);
            }
        });
        mSexPopupWindow.setVisiTitle(false);

        mPwdView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent it = new Intent(MyInformationActivity.this, MyEditPwdActivity.class);
                startActivity(it);
            }
        });
        btnLoginOut.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                final AlertDialog alertDialog = new AlertDialog(MyInformationActivity.this);
                alertDialog.setMessage("是否注销登录？");
                alertDialog.setButton2("确定", new AlertDialog.OnClickListener() {

                    @Override
                    public void onClick(View arg0) {
                        alertDialog.dismiss();
                        // Logging out overwrites the stored account with an empty UserInfo, posts
                        // EventMsg 10003 and closes this screen.
                        MyApp.getInstance().getSetting().writeAccount(new UserInfo());
                        EventBus.getDefault().post(new EventMsg(10003));
                        finish();
                    }
                });
                alertDialog.show();
            }
        });
    }

    /**
     * Fills every row from userInfo with fallbacks. The address comes from userInfo, else from the
     * stored "address" setting, else shows 未设置.
     */
    private void initView() {
        if (StringUtil.isNotNull(userInfo.getReceiveAddress())) {
            mShopAddress.setText(userInfo.getReceiveAddress());
        } else {
            if (MyApp.getInstance().getSetting().getAddress("address") != null
                    && !MyApp.getInstance().getSetting().getAddress("address").equals("")) {
                mShopAddress.setText(MyApp.getInstance().getSetting().getAddress("address"));
            } else {
                mShopAddress.setText("未设置");
            }

        }
        // A portrait URL is loaded when present; otherwise a default image is chosen, one for
        // gender "0" and another for every other value.
        if (StringUtil.isNotNull(userInfo.getPortraitImgSrc())) {
            fb.display(mCardImage, userInfo.getPortraitImgSrc(), config);
        } else {
            if (StringUtil.isNotNull(userInfo.getGender()) && "0".equals(userInfo.getGender())) {
                mCardImage.setImageDrawable(getResources().getDrawable(R.drawable.public_pic_logo));
            } else {
                mCardImage.setImageDrawable(getResources().getDrawable(R.drawable.avatar_male));
            }
        }
        // Uses the same codes as the popup (1, 0, 3). Any other value, or none, shows 未设置.
        if (StringUtil.isNotNull(userInfo.getGender()) && "1".equals(userInfo.getGender())) {
            mSex.setText("男");
        } else {
            if (StringUtil.isNotNull(userInfo.getGender()) && "0".equals(userInfo.getGender())) {
                mSex.setText("女");
            } else {
                if (StringUtil.isNotNull(userInfo.getGender()) && "3".equals(userInfo.getGender())) {
                    mSex.setText("保密");
                } else {
                    mSex.setText("未设置");
                }
            }
        }
        if (StringUtil.isNotNull(userInfo.getConfirmPhone())) {
            mPhone.setText(userInfo.getConfirmPhone());
        } else {
            mPhone.setText("未绑定");
        }

        if (StringUtil.isNotNull(userInfo.getNickName())) {
            mUserName.setText(userInfo.getNickName());
        } else {
            // Without a nickname, the customer ID is shown.
            mUserName.setText(userInfo.getCustomerID());
        }
        if (StringUtil.isNotNull(userInfo.getBirthday())) {
            // Only the first 10 characters are shown, so a 19-character value keeps its first 10
            // and drops the rest.
            if (userInfo.getBirthday().length() > 10) {
                mBrither.setText(userInfo.getBirthday().substring(0, 10));
            } else {
                mBrither.setText(userInfo.getBirthday());
            }
        } else {
            mBrither.setText("未设置");
        }
    }

    private void initListener() {
        findViewById(R.id.my_information_userNameLayout).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent it = new Intent(MyInformationActivity.this, MyInformationEditActivity.class);
                it.putExtra("type", 1001);
                it.putExtra("name", userInfo.getNickName());
                // Request code 10000 makes onActivityResult reread the stored account on return,
                // whatever the result code.
                startActivityForResult(it, 10000);
            }
        });
        mHeadPicView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                pickerImageDialog = new PickerImageDialog(MyInformationActivity.this);
                pickerImageDialog.show();
            }
        });
        mBritherView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                datePopupWindow = new DatePopupWindow(MyInformationActivity.this, new DatePopupWindow.FullTimeInterface() {

                    @Override
                    public void getSelectedFullTime(String selectCount) {
                        // Picking the value already shown sends nothing; otherwise the text is
                        // updated first, and UpdateCustomer later reads it back into userInfo.
                        if (!mBrither.getText().toString().equals(selectCount)) {
                            mBrither.setText(selectCount);
                            map2.put("Birthday", selectCount);
                            UpdateCustomer();
                        }
                    }
                });
                datePopupWindow.showAtLocation((View) findViewById(R.id.my_information_britherLayout), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0,
                        0);
            }
        });
        mPhoneView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent it = new Intent(MyInformationActivity.this, RegisterActivity.class);
                it.putExtra("type", 1003);
                // Tells the phone screen whether a phone is already bound.
                it.putExtra("isUpdate", StringUtil.isNotNull(userInfo.getConfirmPhone()) ? true : false);
                startActivityForResult(it, 10000);
            }

        });
        mShopAddressView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent it = new Intent(MyInformationActivity.this, MyShopAddressActivity.class);
                it.putExtra("flag", "0");
                startActivityForResult(it, 10000);
            }
        });
    }

    public void handleImage(String imagePath) {
        // A null path, as when no file path can be resolved for a gallery pick, is ignored.
        if (imagePath != null) {
            // A camera shot is overwritten with the compressed copy; any other picked file is
            // compressed into a new file under Setting.DIR_IMAGE, which is uploaded instead.
            Bitmap bitmap1;
            if (imagePath.equals(PickerImageDialog.capturePath)) {
                bitmap1 = startPhotoZoom(imagePath);
            } else {
                // The timestamp gives each pick its own file name, so earlier compressed copies
                // are not overwritten.
                String zoomPath = Setting.DIR_IMAGE + "/portrait_" + System.currentTimeMillis() + ".jpg";
                bitmap1 = BitmapsUtil.compressBitmap(imagePath, 350, 350);
                PickerImageDialog.saveBitmap(bitmap1, zoomPath);
                imagePath = zoomPath;
            }
            // The preview is shown before the upload finishes.
            mCardImage.setImageBitmap(bitmap1);
            bindMyCard(imagePath);
        }
    }

    /**
     * 压缩图片并覆盖保存
     *
     * @param path 图片路径
     */
    private Bitmap startPhotoZoom(String path) {
        Bitmap bitmap = BitmapsUtil.compressBitmap(path, 350, 350);
        PickerImageDialog.saveBitmap(bitmap, path);
        return bitmap;
    }

    /**
     * 上传头像
     *
     * @param path 图片路径
     */
    private void bindMyCard(String path) {
        setIsLoadingAnim(true);
        FileInputStream fs;
        try {
            AjaxParams params = new AjaxParams();
            fs = new FileInputStream(path);
            // The file name is the part after the last slash or backslash. With neither, lastIndexOf
            // gives -1 and the whole path is used.
            params.put("HttpFileCollection", fs, path.substring(Math.max(path.lastIndexOf("\\"), path.lastIndexOf("/")) + 1), "image/jpeg");
            // Only the file is sent, so the sig is computed over an empty map.
            params.put("sig", WebService.getSig(new HashMap<String, Object>()));
            fh.post(WebService.UploadPortrait(), params, new AjaxCallBack<String>() {
                @Override
                public Object onSuccessInBackground(String t, Object... objects) {
                    Log.d("UploadPortrait", t);
                    return GsonUtils.getMutileBeanXML(t, new TypeToken<BaseResponse>() {
                    }.getType());
                }

                @Override
                public void onSuccess(Object t, Object... objects) {
                    BaseResponse result = (BaseResponse) t;
                    setIsLoadingAnim(false);
                    StringUtil.showToast(result.isSuccess() ? "修改成功" : "修改失败");
                    if (result.isSuccess()) {
                        // The old portrait URL is passed to clearCache before userInfo takes the
                        // new one, which the response carries in its error_msg field; the account
                        // is then saved and redrawn.
                        fb.clearCache(userInfo.getPortraitImgSrc());
                        userInfo.setPortraitImgSrc(result.getError_msg());
                        MyApp.getInstance().getSetting().writeAccount(userInfo);
                        initView();
                        EventBus.getDefault().post(new EventMsg(10004));
                    }
                }

                @Override
                public void onFailure(Exception e, Object... objects) {
                    StringUtil.showToast(HsitException.getInstance().dealException(e));
                    setIsLoadingAnim(false);
                }

            });
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            // If the file cannot be opened, nothing is sent; the spinner stops and a toast shows
            // the error.
            setIsLoadingAnim(false);
            StringUtil.showToast(HsitException.getInstance().dealException(e));
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Checked first: either code being 10000 rereads the account and skips the image cases
        // below.
        if (requestCode == 10000 || resultCode == 10000) {
            userInfo = MyApp.getInstance().getSetting().readAccount();
            initView();
            return;
        }
        if (resultCode == RESULT_OK) {
            // 2542 is the camera case, which reads the shared capture path instead of the intent
            // data; 2254 is the gallery case, which resolves the returned Uri to a path.
            if (requestCode == 2542) {
                String imagePath = PickerImageDialog.capturePath;
                handleImage(imagePath);
            } else if (requestCode == 2254) {
                // Gallery picks are handled only while external storage is mounted; otherwise the
                // result is dropped.
                if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                    try {
                        // 获得图片的uri
                        Uri originalUri = data.getData();
                        String imagePath = PickerImageDialog.getPath(this, originalUri);
                        handleImage(imagePath);
                    } catch (Exception e) {
                        // A failure resolving the path is printed, and the avatar is left
                        // unchanged.
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    public void onEventMainThread(EventMsg msg) {
        if (msg.msg == 10001) {
            // Event 10001 redraws from the userInfo already in memory without rereading it; event
            // 100027 sets only the address text, from the "address" entry of its data.
            initView();
        } else if (msg.msg == 100027) {
            mShopAddress.setText(msg.data.getString("address"));
        }
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }


    private void UpdateCustomer() {
        setIsLoadingAnim(true);
        String url = WebService.UpdateCustomer();
        // The sig is computed from map2 converted by toJsonMapList, while the posted customer
        // value is map2 converted by toJson.
        map1.put("customer", GsonUtils.toJsonMapList(map2));
        AjaxParams params = new AjaxParams();
        params.put("customer", GsonUtils.toJson(map2));
        params.put("sig", WebService.getSig(map1));
        fh.post(url, params, new AjaxCallBack<String>() {
            @Override
            public Object onSuccessInBackground(String t, Object... objects) {
                LogUtil.d("UpdateCustomer", t);
                return GsonUtils.getMutileBeanXML(t,
                        new TypeToken<BaseResponse>() {
                        }.getType());
            }

            @Override
            public void onSuccess(Object t, Object... objects) {
                super.onSuccess(t, objects);
                setIsLoadingAnim(false);
                BaseResponse result = (BaseResponse) t;
                // The toast shows error_msg after 修改 whether or not the update succeeded.
                StringUtil.showToast("修改" + result.getError_msg());
                if (result.isSuccess()) {
                    // 仅在本次选择过性别时更新本地性别
                    if (sexNum != null) {
                        userInfo.setGender(sexNum + "");
                    }
                    if (map2.containsKey("Birthday")) {
                        // The birthday is taken from the text view, which the date callback set
                        // before sending.
                        userInfo.setBirthday(mBrither.getText().toString());
                    }
                    MyApp.getInstance().getSetting().writeAccount(userInfo);
                    initView();
                    // Posted after both profile and avatar updates, so other screens can refresh.
                    EventBus.getDefault().post(new EventMsg(10004));
                }
            }

            @Override
            public void onFailure(Exception e, Object... objects) {
                super.onFailure(e, objects);
                setIsLoadingAnim(false);
                StringUtil.showToast("修改:" + HsitException.getInstance().dealException(e));
            }
        });

    }

    @Override
    protected boolean isNavBackGround() {
        return false;
    }
}
