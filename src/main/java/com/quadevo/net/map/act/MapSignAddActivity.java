/*
 * Runs the screen for publishing a check-in at a scenic spot, with text, attached images, a star
 * rating and server-supplied tags. Tags for the current spot are loaded into bqList, and the
 * selected ones are written into the text field as a coloured '#name#' prefix; bqLenth tracks the
 * prefix length so the cursor and key handling can protect it. Submitting needs text, at least one
 * image and a spot, then confirms and calls save, which posts the check-in as JSON plus image
 * files. After success, the user can share through OnekeyShare, and each completed share calls
 * signShare, which may show a coupon dialog. Choosing a spot returns through onActivityResult,
 * which clears the old tags and loads the new spot's tags.
 */
package com.quadevo.net.map.act;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.text.SpannableString;
import android.text.Spanned;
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
 * 发布签到
 */
public class MapSignAddActivity extends AbsSubActivity {

	private GridView gridView;
	private AddSignAdapter adapter;
	private Button btnSubmit;
	private PickerImageDialog pickerImageDialog;
	/**
	 * Grid position of the image cell last tapped; handleImage uses it to decide whether to
	 * replace an image or append one.
	 */
	private int index;
	private TextView txtAddress;
	private EditText editText;
	private Bitmap thumb=null;
	/**
	 * Tags offered for the current spot; each entry's selected flag records the user's choice, and
	 * save sends only the flagged ones.
	 */
	private List<PopWindowEntity> bqList;
	/**
	 * Selected tags in bqList order, rebuilt on every tag tap; onKeyDown removes its last entry
	 * when the prefix is deleted.
	 */
	private List<PopWindowEntity> selectList;
	/**
	 * Grade code sent as RatedGradeNo; the initial "2" is the same value a 5-star rating sets.
	 */
	private String ratedGradeNo="2";
	private GridView bqView;
	/**
	 * Length of the '#tag#' prefix at the start of the text; 0 when no tag is selected.
	 */
	private int bqLenth=0;
	private SelectGridPopWinAdapter selectGridPopWinAdapter;
	/**
	 * Name shown in the share text, later overwritten by signShare with the coupon name.
	 */
	private String customerName;
	/**
	 * Set from the save or share response and used to build the shared link.
	 */
	private String customerSysNo;
	/**
	 * Spot number sent with tags and the check-in; the empty string means no spot has been picked,
	 * and submit then asks for one.
	 */
	private String scenicSpotSysNo;
	
	/**
	 * Paths of the images to upload, in grid order; the position becomes the HttpFileCollection
	 * suffix in save.
	 */
	private List<String> imgList;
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

	/**
	 * Wires up the views and listeners, takes the spot from the "address" and "scenicSpotSysNo"
	 * extras if present, and starts loading tags.
	 */
	@Override
	protected void initUI() {
		setTitleText("发布签到");
		imgList=new ArrayList<String>();
		adapter=new AddSignAdapter(this,imgList);
		editText=(EditText) findViewById(R.id.sign_add_edit);
		btnSubmit=(Button) findViewById(R.id.sign_add_submit);
		txtAddress=(TextView) findViewById(R.id.sign_add_address);
		// The spot number is read only when an address is passed; otherwise the label prompts for
		// a spot and the number stays empty.
		if(getIntent().getStringExtra("address")!=null){
		txtAddress.setText(getIntent().getStringExtra("address"));
		scenicSpotSysNo=getIntent().getStringExtra("scenicSpotSysNo");
		}else{
			txtAddress.setText("选择签到景点");
			scenicSpotSysNo="";
		}
		gridView = (GridView) findViewById(R.id.sign_add_grid);		
		gridView.setAdapter(adapter);		
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,int location, long arg3) {
				// Stored before the picker opens because the chosen image arrives later through
				// onActivityResult and handleImage.
				index=location;
				MobclickAgent.onEvent(MapSignAddActivity.this, "page_public_sign_click_add_image");
				pickerImageDialog=new PickerImageDialog(MapSignAddActivity.this);
				pickerImageDialog.show();
			}
		});
		btnSubmit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Text must be non-blank after trimming and at least one image must exist before
				// the spot check or the confirm dialog runs.
				if(StringUtil.isNotNull(editText.getText().toString().trim())&&imgList.size()!=0){
				if(!StringUtil.isNotNull(scenicSpotSysNo)){ //签到景点为空时，弹框提示选择景点
					final AlertDialog alertDialog = new AlertDialog(MapSignAddActivity.this);
					alertDialog.setMessage("选择签到景区，记录你的厦门足迹！");
					alertDialog.setButton1("选择景区", new View.OnClickListener() {
						@Override
						public void onClick(View v) {						
						Intent it=new Intent(MapSignAddActivity.this,MapSearchSignActivity.class);
						it.putExtra("addSign", "1");
						// Request code 10000 is the one onActivityResult matches, together with a
						// result code of 10000, to read the picked spot.
						startActivityForResult(it, 10000);
						alertDialog.dismiss();
					}});
					alertDialog.show();
				}else{
				// Saving happens only from the confirm button, so a dismissed dialog sends
				// nothing.
				final AlertDialog alertDialog = new AlertDialog(MapSignAddActivity.this);
				alertDialog.setMessage("是否提交?");
				alertDialog.setButton2("确定", new AlertDialog.OnClickListener() {
					@Override
					public void onClick(View v) {
						save();
						alertDialog.dismiss();
					}});
				alertDialog.show();
			}
			}else{
				StringUtil.showToast("图片和文字要有内容哦~");
			}
			}
		});
		findViewById(R.id.sign_add_address_layout).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				MobclickAgent.onEvent(MapSignAddActivity.this, "page_public_sign_click_select_scene");
				Intent it=new Intent(MapSignAddActivity.this,MapSearchSignActivity.class);
				it.putExtra("addSign", "1");
				startActivityForResult(it, 10000);
			}
		});
		final RatingBar ratingBar = (RatingBar) findViewById(R.id.rating_common_rating);
		final TextView ratingBarTxt = (TextView) findViewById(R.id.rating_common_rating_txt);
		bqList=new ArrayList<PopWindowEntity>();
		selectList=new ArrayList<PopWindowEntity>();
		bqView = (GridView) findViewById(R.id.pop_gridview);
		selectGridPopWinAdapter = new SelectGridPopWinAdapter(this, bqList,false,"");
		bqView.setAdapter(selectGridPopWinAdapter);
		bqView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int position, long arg3) {
				// Toggles the tapped tag, then rebuilds the prefix from every selected tag while
				// keeping the user's own text.
				String bqtxt="";				
				selectList.clear();
				if(bqList.get(position).isSelected()){ // 取消勾选
					bqList.get(position).setSelected(false);
				}else{ // 勾选
					bqList.get(position).setSelected(true);
				}
				selectGridPopWinAdapter.notifyDataSetChanged();
				// The user's text is taken to be everything after the last '#', so the old prefix
				// is dropped before the new one is added.
				String editTxt=editText.getText().toString();
				if(StringUtil.isNotNull(editTxt)&&editText.getText().toString().contains("#")){
					editTxt=editTxt.substring(editTxt.lastIndexOf("#")+1,editTxt.length());
				}
				// For example, with tags A and B selected and text "#A#hello", the result is
				// "#A##B#" + "hello" = "#A##B#hello".
				for(int i=0;i<bqList.size();i++){
					if(bqList.get(i).isSelected()){
						bqtxt=bqtxt+"#"+bqList.get(i).getName()+"#";
						selectList.add(bqList.get(i));
					}
				}
				editTxt=bqtxt+editTxt;			
				SpannableString spannableString = new SpannableString(editTxt);
			 // Colours from 0 up to just after the last '#'; for "#A##B#hello" that is indices 0
			 // to 6, the whole prefix.
			 spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#5c6e8f")),0,editTxt.lastIndexOf("#")+1,Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				editText.setText(spannableString);
				// For "#A##B#" this is 6, and the cursor is put at the end of the full text.
				bqLenth=bqtxt.length();				
				editText.setSelection(editTxt.length());				
			}
		});
		ratingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {			
			@Override
			public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {				
				// Maps the rating to a label and grade code: 5 gives "2", 4 to under 5 gives "3",
				// 3 to under 4 gives "4", 2 to under 3 gives "1", and 0.5 to under 2 gives "5".
				if(ratingBar.getRating()>=4&&ratingBar.getRating()<5){
					ratingBarTxt.setText("很好");
					ratedGradeNo="3";
				}else if(ratingBar.getRating()==5){
					ratingBarTxt.setText("极好");
					ratedGradeNo="2";
				}else if(ratingBar.getRating()>=2&&ratingBar.getRating()<3){
					ratingBarTxt.setText("一般");
					ratedGradeNo="1";
				}else if(ratingBar.getRating()>=3&&ratingBar.getRating()<4){
					ratingBarTxt.setText("好");
					ratedGradeNo="4";
				}else if(ratingBar.getRating()>=0.5&&ratingBar.getRating()<2){
					ratingBarTxt.setText("差");
					ratedGradeNo="5";
				}
			}
		});
		editText.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// A tap that lands inside the tag prefix moves the cursor to its end, so typing
				// happens after the tags.
				if(editText.getSelectionStart()<bqLenth){
					editText.setSelection(bqLenth);
				}
			}
		});
		// Runs at start even when scenicSpotSysNo is empty, so tags are requested without a spot.
		GetTravelTags();
	}

	
	/**
	 * Posts the spot number with a signature, parses the reply off the main thread into a list of
	 * tag entities, and appends each as a PopWindowEntity whose code is the tag's SysNo and whose
	 * name is its TagName.
	 */
	private void GetTravelTags() {
		setIsLoadingAnim(true);
		String url = WebService.GetScenicSpotTags();
		// The signature map uses the lower-case key "scenicspotsysno", while the posted parameter
		// uses "scenicSpotSysNo".
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("scenicspotsysno",scenicSpotSysNo);
		AjaxParams params = new AjaxParams();
		params.put("scenicSpotSysNo",scenicSpotSysNo);
		params.put("sig", WebService.getSig(map));
		fh.post(url, params, new AjaxCallBack<String>() {

			@Override
			public Object onSuccessInBackground(String t, Object... o) {
				LogUtil.d("GetScenicSpotTags", t);
				// Parsing runs in the background callback, and its return value is what onSuccess
				// receives as t.
				return GsonUtils.getMutileBeanXML(t,
						new TypeToken<BaseResponse<List<TravelRelationTagsEntity>>>() {
						}.getType());
			}

			@SuppressWarnings("unchecked")
			@Override
			public void onSuccess(Object t, Object... o) {
				super.onSuccess(t, o);
				setIsLoadingAnim(false);
				BaseResponse<List<TravelRelationTagsEntity>> result = (BaseResponse<List<TravelRelationTagsEntity>>) t;
				// New tags are appended without clearing bqList, so callers that switch spots
				// clear the list first, as onActivityResult does.
				if (result.isSuccess()) {
					for(int i=0;i<result.getData().size();i++){
						PopWindowEntity item=new PopWindowEntity();
						item.setCode(result.getData().get(i).getSysNo());
						item.setName(result.getData().get(i).getTagName());
						bqList.add(item);
					}
					StringUtil.setListViewHeightBasedOnChildren(bqView);
				}
				// The tag grid is refreshed even when the response reports failure.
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
	 * Takes a picked or captured image path, shrinks the image, and places the path into imgList
	 * at the tapped slot or at the end; a null path is ignored.
	 */
	public void handleImage(String imagePath){
		if(imagePath!=null){
			// A camera shot is overwritten with a copy compressed to 350x350; any other picked file
			// is compressed into a new file under Setting.DIR_IMAGE, whose path is stored instead.
			if(imagePath.equals(PickerImageDialog.capturePath)){
				startPhotoZoom(imagePath);
			}else{
				String zoomPath=Setting.DIR_IMAGE+"/sign_"+System.currentTimeMillis()+".jpg";
				PickerImageDialog.saveBitmap(BitmapsUtil.compressBitmap(imagePath, 350, 350),zoomPath);
				imagePath=zoomPath;
			}
			// Replaces at index when images exist, the grid has more cells than images and the
			// tapped cell is not the last; e.g. 2 images, 3 cells and index 0 replace image 0,
			// while index 2 appends.
			if(imgList.size()!=0&&gridView.getChildCount()>imgList.size()&&gridView.getChildCount()-1!=index){
				imgList.remove(index);
				imgList.add(index, imagePath);
			}else if(gridView.getChildCount()==imgList.size()){
				imgList.remove(index);
				imgList.add(index, imagePath);
			}else{
				imgList.add(imagePath);
			}
			adapter.notifyDataSetChanged();
		}
	}
	/**
	 * Compresses the image to 350 by 350 and writes it back over the same path; the returned
	 * bitmap is not used by handleImage.
	 */
	private Bitmap startPhotoZoom(String path) {
		Bitmap bitmap=BitmapsUtil.compressBitmap(path, 350, 350);
		PickerImageDialog.saveBitmap(bitmap,path);
		return bitmap;
	}
	
	/**
	 * Builds the check-in JSON and multipart image parameters, signs them, posts them, and on
	 * success shows a dialog offering to share or to leave.
	 */
	private void save(){
		setIsLoadingAnim(true);
		String url = WebService.CreateScenicSpotSign();
		AjaxParams params = null;
		try {						
			Map<String, Object> map = new HashMap<String, Object>();
			// LinkedHashMap keeps the JSON keys in insertion order: Describe, RatedGradeNo,
			// ScenicSpotSysNo, then ScenicSpotTags.
			Map<String, Object> map2 = new LinkedHashMap<String, Object>();
			map2.put("Describe", editText.getText().toString().trim());
			map2.put("RatedGradeNo", ratedGradeNo);
			map2.put("ScenicSpotSysNo", scenicSpotSysNo);
			List<TravelRelationTagsEntity> list=new ArrayList<TravelRelationTagsEntity>();
			for(int i=0;i<bqList.size();i++){
				if(bqList.get(i).isSelected()){
					TravelRelationTagsEntity itm=new TravelRelationTagsEntity();
					itm.setSysNo(bqList.get(i).getCode());
					itm.setTagName(bqList.get(i).getName());
					list.add(itm);
				}
			}
			// The ScenicSpotTags key is left out completely when no tag is selected.
			if(list.size()!=0){
			map2.put("ScenicSpotTags", list);
			}
			// The signature covers only the JSON string under "scenicspotsign", not the image
			// files.
			map.put("scenicspotsign", GsonUtils.toJson(map2));		
			params = new AjaxParams(); 
			params.put("scenicSpotSign", GsonUtils.toJson(map2));
			for(int i=0;i<imgList.size();i++){
				// Each image is sent as HttpFileCollection0, HttpFileCollection1 and so on. Its
				// file name is the text after the last slash of its path.
				params.put("HttpFileCollection"+i,new FileInputStream(imgList.get(i)), 
						imgList.get(i).substring(imgList.get(i).lastIndexOf("/")+1),"image/jpeg");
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
				LogUtil.d("CreateScenicSpotSign", t);
				return GsonUtils.getMutileBeanXML(t,new TypeToken<BaseResponse<CreateScenicSpotSignEntity>>() {
						}.getType());
			}

			@SuppressWarnings("unchecked")
			@Override
			public void onSuccess(Object t, Object... o) {
				super.onSuccess(t, o);
				final BaseResponse<CreateScenicSpotSignEntity> result = (BaseResponse<CreateScenicSpotSignEntity>) t;
				setIsLoadingAnim(false);
				if (result.isSuccess()) {
					// Posts an EventMsg with code 100028 on the default EventBus so other
					// subscribers learn that a check-in was created.
					EventBus.getDefault().post(new EventMsg(100028));
					final AlertDialog alertDialog = new AlertDialog(MapSignAddActivity.this);
					alertDialog.setTitle("签到成功");
					if(StringUtil.isNotNull(result.getData().getTipContent())){
					alertDialog.setMessage(result.getData().getTipContent());
					}else
					{//如果提示语为空，则隐藏掉
						alertDialog.setIsVisiMsg(false);
					}
					alertDialog.setButton1("以后再说", new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {	
							// Without an "isChange" extra, leaving opens WebViewActivity with the
							// getJdOrder("0", "0") URL before this screen finishes.
							customerSysNo = ((CreateScenicSpotSignEntity) result.getData()).getCustomerSysNo();
                            if (getIntent().getStringExtra("isChange") == null) {
                                Intent it = new Intent(MapSignAddActivity.this, WebViewActivity.class);
                                it.putExtra("url", WebService.getJdOrder("0", "0"));
                                startActivity(it);
                            }
							alertDialog.dismiss();
							finish();
						}
					});
					alertDialog.setButton2("马上分享", new AlertDialog.OnClickListener() {

						@Override
						public void onClick(View view) {
							// customerSysNo must be set before share, because share builds its
							// links from it.
							customerSysNo = ((CreateScenicSpotSignEntity) result.getData()).getCustomerSysNo();
							alertDialog.dismiss();
							share();
							
						}
					});
					alertDialog.show();
				}else{
					// The "用户未登录" error message sends the user to LoginActivity; any other error
					// is shown as a toast.
					if(StringUtil.nullToSpace(result.getError_msg()).equals("用户未登录")){
						StringUtil.showToast("请重新登录");
						Intent itLogin=new Intent(MapSignAddActivity.this,LoginActivity.class);
						startActivity(itLogin);
					}else{
						StringUtil.showToast(result.getError_msg());
					}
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
	 * 分享签到接口(发布签到时分享)
	 */
	private void signShare(){
		// Posts only a signature of an empty map; on success, a non-empty coupon name shows
		// MapSignAddDialog, otherwise the screen just finishes.
		String url = WebService.ScenicSpotSignShare();
		AjaxParams params = new AjaxParams(); 
		Map<String, Object> map = new HashMap<String, Object>();
		params.put("sig", WebService.getSig(map));
		fh.post(url, params, new AjaxCallBack<String>() {

			@Override
			public Object onSuccessInBackground(String t, Object... o) {
				LogUtil.d("ScenicSpotSignShare", t);
				return GsonUtils.getMutileBeanXML(t,new TypeToken<BaseResponse<CreateScenicSpotSignEntity>>() {
						}.getType());
			}

			@SuppressWarnings("unchecked")
			@Override
			public void onSuccess(Object t, Object... o) {
				super.onSuccess(t, o);
				BaseResponse<CreateScenicSpotSignEntity> result = (BaseResponse<CreateScenicSpotSignEntity>) t;
				if (result.isSuccess()) {
					// customerName is overwritten with the coupon name from this response.
					customerSysNo = ((CreateScenicSpotSignEntity) result.getData()).getCustomerSysNo();
					customerName=((CreateScenicSpotSignEntity) result.getData()).getCouponName();
					if(StringUtil.isNotNull(((CreateScenicSpotSignEntity) result.getData()).getCouponName())){
						new MapSignAddDialog(MapSignAddActivity.this,((CreateScenicSpotSignEntity)result.getData()).getCouponName())
						.setButton2("好的", new MapSignAddDialog.OnClickListener() {
							@Override
							public void onClick(View view) {
								// As in save, the WebViewActivity page opens only when no
								// "isChange" extra was passed.
								if (getIntent().getStringExtra("isChange") == null) {
	                                Intent it = new Intent(MapSignAddActivity.this, WebViewActivity.class);
	                                it.putExtra("url", WebService.getJdOrder("0", "0"));
	                                startActivity(it);
	                            }
								finish();	
							}
						}).setButton1("去看看", new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								finish();	
								Intent it=new Intent(MapSignAddActivity.this,MyCouponActivity.class);
								startActivity(it);
							}
						}).show();
					}else{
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
	
	/**
	 * Handles two kinds of results: the spot picker under request code 10000, and images from the
	 * picker dialog under 2542 or 2254.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A spot picked in MapSearchSignActivity. The earlier spot's tags and their prefix in the
		// text are dropped, and the tags are reloaded for the new spot.
		if(requestCode==10000&&resultCode==10000){
			txtAddress.setText(data.getStringExtra("address"));
			scenicSpotSysNo=data.getStringExtra("scenicSpotSysNo");
			// With a tag prefix present, only the text after the last '#' is kept, so old tags do
			// not stay in the text.
			if(bqLenth>0){
				String editTxt=editText.getText().toString();
				editText.setText(editTxt.substring(editTxt.lastIndexOf("#")+1));
				bqLenth=0;
			}
			bqList.clear();
			selectList.clear();
			selectGridPopWinAdapter.notifyDataSetChanged();
			if(bqList.size()==0){
				GetTravelTags();
			}
		}else {
			// This event is logged for every result outside the spot picker, including cancelled
			// ones.
			MobclickAgent.onEvent(this, "page_foot_click_camera");
		if (resultCode == RESULT_OK) {
			// Request 2542 reads the image from PickerImageDialog.capturePath instead of the
			// returned intent.
			if (requestCode == 2542) {
				String imagePath = PickerImageDialog.capturePath;
				handleImage(imagePath);
			} else if (requestCode == 2254) {
				// The gallery path is resolved only when external storage is mounted; any failure
				// is printed and the image is skipped.
				if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
					try {										
						Uri uri = data.getData();								
						String imagePath=PickerImageDialog.getPath(this, uri);	
						handleImage(imagePath);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}}
			}
		}
	}
	
	/**
	 * Fills the share sheet with a title, text, local logo image and links built from
	 * customerSysNo, and calls signShare after each completed share.
	 */
	private void share(){
		// The nickname is used when present; otherwise the customer ID is shown in the share text.
		if(StringUtil.isNotNull(MyApp.getInstance().getSetting().readAccount().getNickName())){
			customerName = MyApp.getInstance().getSetting().readAccount().getNickName(); 
		}else{
			   customerName = MyApp.getInstance().getSetting().readAccount().getCustomerID(); 
		}
		OnekeyShare oks = new OnekeyShare();
		 // 关闭sso授权
		oks.disableSSOWhenAuthorize(); 
		// 标题
		oks.setTitle("样例商城旅游攻略"); 
		// 标题链接
		oks.setTitleUrl(WebService.getJdOrder(customerSysNo,"1"));  
		// 分享文本
		oks.setText("样例商城在手，玩转厦门！【"+customerName+"的微游记】分享给你，来看看吧！");  

		MyApp.getInstance().getSetting();
		// 本地图片路径
		oks.setImagePath(Setting.DIR_IMAGE + "/logo.png");  
		// 分享链接
		oks.setUrl(WebService.getJdOrder(customerSysNo,"1"));  
		oks.setAddress("样例商城旅游攻略" + WebService.getJdOrder(customerSysNo,"1"));  
		// 分享完成后调用签到分享接口
		oks.setCallback(new PlatformActionListener(){

			@Override
			public void onError(Platform platform, int i, Throwable throwable) {
			}

			@Override
			public void onCancel(Platform platform, int i) {
			}

			@Override
			public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
				// This runs each time a share to a platform completes, so the sign-share call can
				// happen more than once.
				signShare();
				
			}
			
		});
		// 启动分享菜单
		oks.show(this);
	}

	/**
	 * On the delete key, when the cursor is one before the end of the tag prefix, removes the last
	 * selected tag and rebuilds the prefix.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {		
		if(keyCode == KeyEvent.KEYCODE_DEL){		
			String editTxt=editText.getText().toString();			
		if(editTxt.contains("#")){
			if(editText.getSelectionStart()+1==bqLenth){
				// Puts a '#' back at bqLenth-1; e.g. "#A##Bhello" with bqLenth 6 becomes
				// "#A##B#hello", so the split on the last '#' finds "hello" again.
				editTxt=editTxt.substring(0,bqLenth-1)+"#"+editTxt.substring(bqLenth-1);
				String bqtxt="";
				
				for(int i=0;i<bqList.size();i++){
					// Matches by object identity, clearing the selected flag on the same bqList
					// entry that was last added to selectList.
					if(bqList.get(i)==(selectList.get(selectList.size()-1))){
						bqList.get(i).setSelected(false);
					}
				
				}
				selectList.remove(selectList.size()-1);				
				for(int i=0;i<selectList.size();i++){
					bqtxt=bqtxt+"#"+selectList.get(i).getName()+"#";					
				}
				// With A and B selected and B removed, the text becomes "#A#hello" and bqLenth
				// becomes 3.
				editTxt=bqtxt+editTxt.substring(editTxt.lastIndexOf("#")+1,editTxt.length());
				SpannableString spannableString = new SpannableString(editTxt);
				
				 spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#5c6e8f")),0,editTxt.lastIndexOf("#")+1,Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
					editText.setText(spannableString);
					bqLenth=bqtxt.length();
					selectGridPopWinAdapter.notifyDataSetChanged();
					editText.setSelection(bqLenth);
			}
		}
	}	
			// The key is always passed on to the default handling, whether or not the prefix was
			// rebuilt.
			return super.onKeyDown(keyCode, event);
	}
}
