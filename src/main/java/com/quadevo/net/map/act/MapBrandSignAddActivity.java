/*
 * Lets a user post a check-in for a scenic spot: free text with "#tag#" prefixes picked from a
 * server tag grid, one or more compressed photos, and a star rating turned into a grade code.
 * initUI wires the views and loads tags for the spot passed by the launching intent; picking a
 * spot through MapSearchSignActivity (request 10000) replaces the spot and reloads the tags.
 * Photos flow from PickerImageDialog through onActivityResult into handleImage, which compresses
 * them and stores their paths in imgList at the tapped grid position. save posts the text, grade,
 * spot id, selected tags and every image file in one signed request. After a successful post the
 * user can share through ShareSDK, and a completed share triggers signShare, which may offer a
 * coupon.
 */
package com.quadevo.net.map.act;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.RatingBar;
import android.widget.TextView;

import cn.com.mivemex.mall.R;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.google.gson.reflect.TypeToken;
import com.quadevo.net.act.AbsSubActivity;
import com.quadevo.net.adapter.SelectGridPopWinAdapter;
import com.quadevo.net.app.MyApp;
import com.quadevo.net.app.Setting;
import com.quadevo.net.entity.BaseResponse;
import com.quadevo.net.entity.EventMsg;
import com.quadevo.net.entity.PopWindowEntity;
import com.quadevo.net.main.act.LoginActivity;
import com.quadevo.net.map.adapter.AddSignAdapter;
import com.quadevo.net.map.dialog.MapSignAddDialog;
import com.quadevo.net.map.entity.CreateScenicSpotSignEntity;
import com.quadevo.net.map.entity.TravelRelationTagsEntity;
import com.quadevo.net.mine.act.MyCouponActivity;
import com.quadevo.net.specialty.act.WebViewActivity;
import com.quadevo.net.util.BitmapsUtil;
import com.quadevo.net.util.GsonUtils;
import com.quadevo.net.util.HsitException;
import com.quadevo.net.util.LogUtil;
import com.quadevo.net.util.StringUtil;
import com.quadevo.net.view.AlertDialog;
import com.quadevo.net.view.PickerImageDialog;
import com.quadevo.net.webservice.WebService;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

/**
 * Check-in form screen; its state is shared between the UI listeners, the picker results in
 * onActivityResult and the network callbacks of save and signShare.
 */
@SuppressLint("ShowToast")
public class MapBrandSignAddActivity extends AbsSubActivity {
    /**
     * gridView shows the picked photos, bqView the tag choices loaded by GetTravelTags.
     */
    private GridView gridView, bqView;
    /**
     * File paths of the compressed photos, in grid order; save uploads each one, and submit needs
     * at least one.
     */
    private List<String> imgList;
    /**
     * bqList holds every tag for the current spot, each with its own selected flag; selectList is
     * rebuilt on each tag tap from the selected tags in bqList order, so its last entry is the
     * last selected tag in grid order, not the most recently tapped one.
     */
    private List<PopWindowEntity> selectList, bqList;
    private AddSignAdapter adapter;
    private PickerImageDialog pickerImageDialog;
    /**
     * Grid position of the photo cell tapped last; handleImage reads it once the picker result
     * arrives.
     */
    private int index;
    private Bitmap thumb = null;
    private EditText editText;
    private Button btnSubmit;
    private TextView txtAddress;
    /**
     * ratedGradeNo starts at "1" and is only changed by the rating listener; scenicSpotSysNo is ""
     * until a spot is known.
     */
    private String scenicSpotSysNo, ratedGradeNo = "1";
    /**
     * Set from the save or signShare response and used by share to build the shared link.
     */
    private String customerSysNo;
    private String customerName;
    private SelectGridPopWinAdapter selectGridPopWinAdapter;
    /**
     * Length of the "#tag#" prefix currently at the start of editText; onKeyDown uses it to tell
     * when a delete hits that prefix. Example: tags A and B give "#A##B#", so 6.
     */
    private int bqLenth = 0;
    private List<Integer> selectBQList;

    @Override
    protected int getLayoutResourceId() {
        return R.layout.map_fragment_sign_add;
    }

    @Override
    protected boolean getHideNavLayout() {
        return false;
    }

    @Override
    protected boolean isNavBackGround() {
        return false;
    }

    @SuppressLint("CutPasteId")
    @Override
    protected void initUI() {
        // Builds all lists and adapters before any listener can fire, then starts the tag request
        // at the end.
        setTitleText("发布签到");
        selectBQList = new ArrayList<Integer>();
        imgList = new ArrayList<String>();
        selectList = new ArrayList<PopWindowEntity>();
        adapter = new AddSignAdapter(this, imgList);
        editText = (EditText) findViewById(R.id.sign_add_edit);
        btnSubmit = (Button) findViewById(R.id.sign_add_submit);
        txtAddress = (TextView) findViewById(R.id.sign_add_address);
        // An "address" extra means the caller already chose a spot, so its id is taken from the
        // same intent; otherwise a prompt is shown and the id stays empty.
        if (getIntent().getStringExtra("address") != null) {
            txtAddress.setText(getIntent().getStringExtra("address"));
            scenicSpotSysNo = getIntent().getStringExtra("scenicSpotSysNo");
        } else {
            txtAddress.setText("选择签到景点");
            scenicSpotSysNo = "";

        }

        gridView = (GridView) findViewById(R.id.sign_add_grid);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int location,
                                    long arg3) {
                // Stored before the picker opens, because the chosen image only comes back later
                // through onActivityResult and handleImage.
                index = location;
                MobclickAgent.onEvent(MapBrandSignAddActivity.this,
                        "page_public_sign_click_add_image");
                pickerImageDialog = new PickerImageDialog(MapBrandSignAddActivity.this);
                pickerImageDialog.show();
            }
        });
        btnSubmit.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Both trimmed text and at least one photo are required; tag prefixes alone count
                // as text, since they live inside editText.
                if (StringUtil.isNotNull(editText.getText().toString().trim())
                        && imgList.size() != 0) {
                    // With a spot known the user confirms and save runs; without one the dialog
                    // sends them to MapSearchSignActivity with request code 10000, whose result
                    // onActivityResult handles.
                    if (StringUtil.isNotNull(scenicSpotSysNo)) {
                        final AlertDialog alertDialog = new AlertDialog(MapBrandSignAddActivity.this);
                        alertDialog.setMessage("是否提交?");
                        alertDialog.setButton2("确定", new AlertDialog.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                save();
                                alertDialog.dismiss();
                            }
                        });
                        alertDialog.show();
                    } else {
                        final AlertDialog alertDialog = new AlertDialog(MapBrandSignAddActivity.this);
                        alertDialog.setMessage("选择签到景区，记录你的厦门足迹！");
                        alertDialog.setButton1("选择景区", new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                Intent it = new Intent(MapBrandSignAddActivity.this,
                                        MapSearchSignActivity.class);
                                it.putExtra("addSign", "1");
                                startActivityForResult(it, 10000);
                                alertDialog.dismiss();
                            }
                        });
                        alertDialog.show();
                    }

                } else {
                    StringUtil.showToast(
                            "图片和文字要有内容哦~");
                }

            }
        });
        findViewById(R.id.sign_add_address_layout).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(MapBrandSignAddActivity.this,
                        "page_public_sign_click_select_scene");
                Intent it = new Intent(MapBrandSignAddActivity.this,
                        MapSearchSignActivity.class);
                it.putExtra("addSign", "1");
                startActivityForResult(it, 10000);
            }
        });

        // The rating text and grade code follow the current rating of the bar.
        @SuppressWarnings("deprecation")
        RatingBar ratingBar = (RatingBar) findViewById(R.id.rating_common_rating);
        final TextView ratingBarTxt = (TextView) findViewById(R.id.rating_common_rating_txt);
        bqList = new ArrayList<PopWindowEntity>();
        bqView = (GridView) findViewById(R.id.pop_gridview);
        selectGridPopWinAdapter = new SelectGridPopWinAdapter(this, bqList, false, "");
        bqView.setAdapter(selectGridPopWinAdapter);
        bqView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int position,
                                    long arg3) {
                // Toggles the tapped tag, then rewrites editText as all selected tags followed by
                // the user's own text.
                String bqtxt = "";
                selectList.clear();
                if (bqList.get(position).isSelected()) {
                    bqList.get(position).setSelected(false);
                } else {
                    bqList.get(position).setSelected(true);

                }
                selectGridPopWinAdapter.notifyDataSetChanged();
                // Everything up to and including the last "#" is taken as the old tag prefix and
                // dropped. Example: "#A#nice" keeps "nice"; with tags A and B now selected the new
                // text is "#A##B#nice".
                String editTxt = editText.getText().toString();
                if (StringUtil.isNotNull(editTxt)
                        && (editText.getText().toString().contains("#"))) {
                    editTxt = editTxt.substring(editTxt.lastIndexOf("#") + 1, editTxt.length());
                }
                // Walks bqList in grid order, so the prefix and selectList always list tags in
                // grid order, whatever order they were tapped.
                for (int i = 0; i < bqList.size(); i++) {
                    if (bqList.get(i).isSelected()) {
                        bqtxt += "#" + bqList.get(i).getName() + "#";
                        selectList.add(bqList.get(i));
                    }
                }
                editTxt = bqtxt + editTxt;
                SpannableString spannableString = new SpannableString(editTxt);
                // Colours only the tag prefix, from 0 up to just past the last "#"; with no tags
                // and no "#" the end is 0 and nothing is coloured.
                spannableString.setSpan(
                        new ForegroundColorSpan(Color.parseColor(
                                "#5c6e8f")), 0, editTxt.lastIndexOf("#") + 1,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                editText.setText(spannableString);

                // Remembered for onKeyDown, and the caret goes to the end so typing continues
                // after the user's text.
                bqLenth = bqtxt.length();
                editText.setSelection(editTxt.length());

            }
        });
        ratingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {

            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating,
                                        boolean fromUser) {

                // Maps star ranges to grade codes: [4,5) to "3", exactly 5 to "2", [2,3) to "1",
                // [3,4) to "4", [0.5,2) to "5". Example: 3.5 stars gives "好" and "4". A rating
                // below 0.5 matches no branch and keeps the previous code.
                if ((ratingBar.getRating() >= 4) && ratingBar.getRating() < 5) {
                    ratingBarTxt.setText("很好");
                    ratedGradeNo = "3";
                } else if (ratingBar.getRating() == 5) {
                    ratingBarTxt.setText("极好");
                    ratedGradeNo = "2";
                } else if ((ratingBar.getRating() >= 2) && ratingBar.getRating() < 3) {
                    ratingBarTxt.setText("一般");
                    ratedGradeNo = "1";
                } else if ((ratingBar.getRating() >= 3) && ratingBar.getRating() < 4) {
                    ratingBarTxt.setText("好");
                    ratedGradeNo = "4";
                } else if ((ratingBar.getRating() >= 0.5) && ratingBar.getRating() < 2) {
                    ratingBarTxt.setText("差");
                    ratedGradeNo = "5";
                }
            }
        });
        GetTravelTags();
    }

    /**
     * Loads the tag choices for scenicSpotSysNo; it also runs when no spot is set yet, sending an
     * empty id.
     */
    private void GetTravelTags() {
        setIsLoadingAnim(true);
        String url = WebService.GetScenicSpotShopTags();
        // The signature is computed from a map with the lowercase key, while the posted parameter
        // uses the camel-case key with the same value.
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("scenicspotshopsysno", scenicSpotSysNo);
        AjaxParams params = new AjaxParams();
        params.put("scenicSpotShopSysNo", scenicSpotSysNo);
        params.put("sig", WebService.getSig(map));
        fh.post(url, params, new AjaxCallBack<String>() {

            @Override
            public Object onSuccessInBackground(String t, Object... o) {
                LogUtil.d("GetScenicSpotShopTags", t);
                return GsonUtils
                        .getMutileBeanXML(
                                t,
                                new TypeToken<BaseResponse<List<TravelRelationTagsEntity>>>() {
                                }.getType());
            }

            @Override
            public void onSuccess(Object t, Object... o) {
                super.onSuccess(t, o);
                setIsLoadingAnim(false);
                @SuppressWarnings("unchecked")
                BaseResponse<List<TravelRelationTagsEntity>> result = (BaseResponse<List<TravelRelationTagsEntity>>) t;
                if (result.isSuccess()) {
                    // Tags are appended here. onActivityResult clears bqList before it reloads.
                    for (int i = 0; i < result.getData().size(); i++) {
                        PopWindowEntity item = new PopWindowEntity();
                        item.setCode(result.getData().get(i).getSysNo());
                        item.setName(result.getData().get(i).getTagName());
                        bqList.add(item);
                    }
                }
                // The grid height is recomputed from its children, so every tag row shows without
                // the grid scrolling on its own.
                StringUtil.setListViewHeightBasedOnChildren(bqView);
                selectGridPopWinAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(Exception e, Object... o) {
                setIsLoadingAnim(false);
                super.onFailure(e, o);
            }
        });
    }

    /**
     * Takes a path from the camera or gallery, turns it into a compressed file and puts it into
     * imgList at the tapped position or at the end.
     */
    public void handleImage(String imagePath) {
        if (imagePath != null) {
            // A camera shot is overwritten with the compressed bitmap; any other picked file is
            // compressed into a new file under Setting.DIR_IMAGE, whose path is added instead.
            // Either way, later uploads send the compressed file.
            if (imagePath.equals(PickerImageDialog.capturePath)) {
                startPhotoZoom(imagePath);
            } else {
                String zoomPath = Setting.DIR_IMAGE + "/sign_" + System.currentTimeMillis() + ".jpg";
                PickerImageDialog.saveBitmap(BitmapsUtil.compressBitmap(imagePath, 350, 350), zoomPath);
                imagePath = zoomPath;
            }
            // Replaces the image at index when the grid shows more cells than images and the
            // tapped cell is not the last one, or when cells and images are equal in number;
            // otherwise the path is appended. Example: 2 images and 3 cells, tap on cell 2
            // appends, tap on cell 0 replaces image 0.
            if ((imgList.size() != 0) && (gridView.getChildCount() > imgList.size())
                    && (gridView.getChildCount() - 1) != index) {
                imgList.remove(index);
                imgList.add(index, imagePath);
            } else if (gridView.getChildCount() == imgList.size()) {
                imgList.remove(index);
                imgList.add(index, imagePath);
            } else {
                imgList.add(imagePath);

            }
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Compresses with the 350 and 350 bounds and writes the result back over the same path, so the
     * camera file itself becomes the compressed image.
     */
    private Bitmap startPhotoZoom(String path) {

        Bitmap bitmap = BitmapsUtil.compressBitmap(path, 350, 350);
        PickerImageDialog.saveBitmap(bitmap, path);
        return bitmap;
    }

    /**
     * Sends the check-in as one multipart request; on success it offers sharing or a follow-up
     * page.
     */
    private void save() {
        setIsLoadingAnim(true);
        String url = WebService.CreateScenicSpotShopSign();
        AjaxParams params = null;
        try {
            Map<String, Object> map = new HashMap<String, Object>();
            // A LinkedHashMap keeps the JSON keys in insertion order, so the string sent and the
            // string signed are built the same way.
            Map<String, Object> map2 = new LinkedHashMap<String, Object>();
            map2.put("Describe", editText.getText().toString().trim());
            map2.put("RatedGradeNo", ratedGradeNo);
            map2.put("scenicSpotShopSysNo", scenicSpotSysNo);
            // Selected tags are read from their flags in bqList, not from selectList or the text;
            // the tag key is left out entirely when none are selected.
            List<TravelRelationTagsEntity> list = new ArrayList<TravelRelationTagsEntity>();
            for (int i = 0; i < bqList.size(); i++) {
                if (bqList.get(i).isSelected()) {
                    TravelRelationTagsEntity itm = new TravelRelationTagsEntity();
                    itm.setSysNo(bqList.get(i).getCode());
                    itm.setTagName(bqList.get(i).getName());
                    list.add(itm);
                }
            }
            if (list.size() != 0) {
                map2.put("ScenicSpotShopTags", list);
            }
            // Only the JSON goes into the signature; the image files are not part of it.
            map.put("scenicspotshopsign", GsonUtils.toJson(map2));
            params = new AjaxParams();
            params.put("scenicSpotShopSign", GsonUtils.toJson(map2));
            // Each image becomes part HttpFileCollection0, HttpFileCollection1 and so on, named
            // after the text after its last "/" and sent as image/jpeg.
            for (int i = 0; i < imgList.size(); i++) {
                params.put("HttpFileCollection" + i, new FileInputStream(imgList.get(i)),
                        imgList.get(i).substring(imgList.get(i).lastIndexOf("/") + 1),
                        "image/jpeg");
            }
            params.put("sig", WebService.getSig(map));
        } catch (FileNotFoundException e1) {
            e1.printStackTrace();
            setIsLoadingAnim(false);
            StringUtil.showToast(HsitException.getInstance().dealException(e1));
            return;
        }
        fh.post(url, params, new AjaxCallBack<String>() {

            @Override
            public Object onSuccessInBackground(String t, Object... o) {
                LogUtil.d("CreateScenicSpotShopSign", t);
                return GsonUtils.getMutileBeanXML(
                        t, new TypeToken<BaseResponse<CreateScenicSpotSignEntity>>() {
                        }.getType());
            }

            @SuppressWarnings("unchecked")
            @Override
            public void onSuccess(Object t, Object... o) {
                super.onSuccess(t, o);
                BaseResponse<CreateScenicSpotSignEntity> result = (BaseResponse<CreateScenicSpotSignEntity>) t;
                setIsLoadingAnim(false);
                if (result.isSuccess()) {
                    // EventMsg 100028 is posted on the default EventBus so any subscriber can
                    // react to the new check-in.
                    EventBus.getDefault().post(new EventMsg(100028));
                    // Kept for share, whose links are built from this customer number.
                    customerSysNo = result.getData().getCustomerSysNo();
                    final AlertDialog alertDialog = new AlertDialog(MapBrandSignAddActivity.this);
                    alertDialog.setTitle("签到成功");
                    // Without tip text the message area is hidden and only the title shows.
                    if (StringUtil.isNotNull(result.getData().getTipContent())) {
                        alertDialog.setMessage(result.getData().getTipContent());
                    } else {
                        alertDialog.setIsVisiMsg(false);
                    }

                    alertDialog.setButton1("以后再说", new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            // Returns result code 10000 to the caller before closing, then opens
                            // the web page built by getJdOrder("0", "0").
                            setResult(10000, getIntent());
                            alertDialog.dismiss();
                            finish();
                            Intent it = new Intent(MapBrandSignAddActivity.this,
                                    WebViewActivity.class);
                            it.putExtra("url",
                                    WebService.getJdOrder(
                                            "0",
                                            "0"));
                            startActivity(it);

                        }
                    });

                    alertDialog.setButton2("马上分享", new AlertDialog.OnClickListener() {

                        @Override
                        public void onClick(View view) {
                            alertDialog.dismiss();
                            share();
                        }
                    });
                    alertDialog.show();
                } else if (StringUtil.nullToSpace(result.getError_msg()).equals("用户未登录")) {
                    StringUtil.showToast("请重新登录");
                    Intent itLogin = new Intent(MapBrandSignAddActivity.this, LoginActivity.class);
                    startActivity(itLogin);
                } else {
                    StringUtil.showToast(result.getError_msg());
                }

            }

            @Override
            public void onFailure(Exception e, Object... o) {
                super.onFailure(e, o);
                setIsLoadingAnim(false);
                StringUtil.showToast(HsitException.getInstance().dealException(e));
            }

        });
    }

    /**
     * Called only after a share completes; reports the share with a signature over an empty map.
     */
    private void signShare() {
        String url = WebService.ScenicSpotSignShare();
        AjaxParams params = new AjaxParams();
        params.put("sig", WebService.getSig(new HashMap<String, Object>()));
        fh.post(url, params, new AjaxCallBack<String>() {
            @Override
            public Object onSuccessInBackground(String t, Object... o) {
                LogUtil.d("ScenicSpotSignShare", t);
                return GsonUtils
                        .getMutileBeanXML(
                                t,
                                new TypeToken<BaseResponse<CreateScenicSpotSignEntity>>() {
                                }.getType());
            }

            @SuppressWarnings("unchecked")
            @Override
            public void onSuccess(Object t, Object... o) {
                super.onSuccess(t, o);
                BaseResponse<CreateScenicSpotSignEntity> result = (BaseResponse<CreateScenicSpotSignEntity>) t;
                if (result.isSuccess()) {
                    // customerName is overwritten with the coupon name from this response.
                    customerSysNo = result.getData().getCustomerSysNo();
                    customerName = result.getData().getCouponName();
                    // With a coupon name a dialog offers the coupon list or the web page, and both
                    // buttons finish this screen; with no name the screen simply finishes. A
                    // failed response leaves the screen open and shows nothing.
                    if (StringUtil.isNotNull(result.getData().getCouponName())) {
                        new MapSignAddDialog(MapBrandSignAddActivity.this, result.getData()
                                .getCouponName())
                                .setButton2("好的",
                                        new MapSignAddDialog.OnClickListener() {
                                            @Override
                                            public void onClick(View view) {
                                                Intent it = new Intent(MapBrandSignAddActivity.this, WebViewActivity.class);
                                                it.putExtra("url", WebService.getJdOrder(
                                                        "0",
                                                        "0"));
                                                startActivity(it);
                                                finish();
                                            }
                                        })
                                .setButton1("去看看", new View.OnClickListener() {

                                    @Override
                                    public void onClick(View v) {
                                        finish();
                                        Intent it = new Intent(
                                                MapBrandSignAddActivity.this,
                                                MyCouponActivity.class);
                                        startActivity(it);

                                    }
                                }).show();
                    } else {
                        finish();
                    }

                }
            }

            @Override
            public void onFailure(Exception e, Object... o) {
                super.onFailure(e, o);
            }

        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // 10000 in both codes is the spot picker returning a choice: the spot changes, so the old
        // tags are cleared before the new spot's tags load.
        if (requestCode == 10000 && resultCode == 10000) {
            txtAddress.setText(data.getStringExtra("address"));
            scenicSpotSysNo = data.getStringExtra("scenicSpotSysNo");
            bqList.clear();
            selectGridPopWinAdapter.notifyDataSetChanged();
            GetTravelTags();
        } else {
            // Any other result is treated as an image picker result, and the analytics event is
            // logged before checking whether the user cancelled.
            String imagePath = "";
            MobclickAgent.onEvent(MapBrandSignAddActivity.this,
                    "page_foot_click_camera");
            if (resultCode == Activity.RESULT_OK) {
                // 2542: photo taken with the camera, 2254: image picked from the gallery
                if (requestCode == 2542) {
                    imagePath = PickerImageDialog.capturePath;
                    handleImage(imagePath);
                } else if (requestCode == 2254) {
                    // The gallery path is only resolved when external storage is mounted; any
                    // error while resolving or handling it is printed and the photo is skipped.
                    if (Environment.getExternalStorageState().equals(
                            Environment.MEDIA_MOUNTED)) {
                        Uri uri;
                        try {
                            uri = data.getData();

                            imagePath = PickerImageDialog.getPath(
                                    this, uri);
                            handleImage(imagePath);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                }
            }
        }

    }

    /**
     * Shares a link for this customer's check-ins, titled with the nickname or, when that is
     * empty, the customer ID.
     */
    private void share() {
        if (StringUtil
                .isNotNull(MyApp.getInstance().getSetting().readAccount().getNickName())) {
            customerName = MyApp.getInstance().getSetting().readAccount().getNickName();
        } else {
            customerName = MyApp.getInstance().getSetting().readAccount().getCustomerID();
        }
        // Title link, link and address text all use getJdOrder with the customer number from the
        // save response and "1".
        OnekeyShare oks = new OnekeyShare();
        oks.disableSSOWhenAuthorize();
        oks.setTitle("手礼网旅游攻略");
        oks.setTitleUrl(WebService.getJdOrder(
                customerSysNo, "1"));
        oks.setText("手礼在手，玩转厦门！【" + customerName
                + "的微游记】分享给你，来看看吧！");
        MyApp.getInstance().getSetting();
        // The share image is read from a logo.png inside Setting.DIR_IMAGE.
        oks.setImagePath(Setting.DIR_IMAGE + "/logo.png");
        oks.setUrl(WebService.getJdOrder(
                customerSysNo, "1"));
        oks.setAddress("手礼网旅游攻略" + WebService.getJdOrder(
                customerSysNo, "1"));
        // ShareSDK calls onComplete when a share has gone out, so signShare runs only then.
        oks.setCallback(new PlatformActionListener() {

            @Override
            public void onError(Platform platform, int i, Throwable throwable) {
            }

            @Override
            public void onCancel(Platform platform, int i) {
            }

            @Override
            public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                signShare();
            }
        });
        oks.show(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A delete key press with the caret at the end of the tag prefix drops the last tag in
        // selectList instead of one character.
        if (keyCode == KeyEvent.KEYCODE_DEL) {
            String editTxt = editText.getText().toString();
            // Example: text "#A##B#nice", bqLenth 6, caret at 5. A "#" is inserted at bqLenth - 1,
            // giving "#A##B##nice"; B is unselected and removed; the text becomes "#A#" plus what
            // follows the last "#", that is "#A#nice", and bqLenth becomes 3.
            if (editTxt.contains("#") && editText.getSelectionStart() + 1 == bqLenth) {
                editTxt = editTxt.substring(0, bqLenth - 1) + "#"
                        + editTxt.substring(bqLenth - 1);
                String bqtxt = "";
                for (int i = 0; i < bqList.size(); i++) {
                    // Compares by reference, which works because selectList holds the same objects
                    // that are in bqList.
                    if (bqList.get(i) == selectList.get(selectList.size() - 1)) {
                        bqList.get(i).setSelected(false);
                    }
                }
                selectList.remove(selectList.size() - 1);
                for (int i = 0; i < selectList.size(); i++) {
                    bqtxt += "#" + selectList.get(i).getName() + "#";
                }
                editTxt = bqtxt + editTxt.substring(editTxt.lastIndexOf("#") + 1, editTxt.length());
                SpannableString spannableString = new SpannableString(editTxt);
                spannableString.setSpan(
                        new ForegroundColorSpan(Color.parseColor(
                                "#5c6e8f")), 0, editTxt.lastIndexOf("#") + 1,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                editText.setText(spannableString);

                bqLenth = bqtxt.length();
                selectGridPopWinAdapter.notifyDataSetChanged();
                editText.setSelection(bqLenth);
            }
        }
        // The key event still goes to the superclass after any tag removal.
        return super.onKeyDown(keyCode, event);
    }
}
