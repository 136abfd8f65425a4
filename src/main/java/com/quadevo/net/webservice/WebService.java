/*
 * Builds the addresses the app calls: the local asset pages and the remote service root are static
 * fields, and each method joins one of them with a path or query string. The page constants are
 * computed once at class initialization from WEB_URL, so reassigning WEB_URL later leaves them
 * unchanged. The endpoint methods read ADDRESS_URL on every call, so a new value there affects all
 * later calls. getSig and getSecretMd5 produce the signed JSON header; they share the static
 * callId, so getSecretMd5 must run before callId is read, which getSig guarantees.
 */
package com.quadevo.net.webservice;

import android.os.Build;

import com.quadevo.net.app.MyApp;
import com.quadevo.net.util.Utility;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Map;

public class WebService {

	// 商品模块
	public static String WEB_URL = "file:///android_asset/souvenir";
	// 首页
	public static String WEB_URL_MIAN = WEB_URL + "/pages/index.html";

	// 接口地址
	public static String ADDRESS_URL = "http://api.mall-service.example/apiOnline.asmx";
	
	// 浏览记录地址
	public static String BROWSE_LIST_URL = WEB_URL + "/pages/browse_list.html";
	// 我的收藏地址
	public static String COLLECT_LIST_URL = WEB_URL + "/pages/collect_list.html";
	// 购物车
	public static String SHOP_CAR_URL = WEB_URL + "/pages/shop_car.html";
	// 支付收银台
	public static String ZF_SHOUYINTAI = WEB_URL + "/pages/pay_success.html?";
	// 品牌详情
	public static String ATTENTION_DETAIL_URL = WEB_URL + "/pages/brand_detail.html?";
	// 快递详情
	public static String KD_ORDER_URL = WEB_URL + "/pages/updateCarOrderInfo.html?";
	// 机票详情
	public static String JT_ORDER_URL = WEB_URL + "/pages/updateAirOrderInfo.html?";
	// 促销接口
	public static String CX_URL = WEB_URL + "/pages/promotion_index.html?";
	// 礼包详情
	public static String LB_DETAIL_URL = WEB_URL + "/pages/gift_detail.html?";
	// 我的足迹和我的分享
	public static String BRAND_JD_ORDER_URL = WEB_URL + "/pages/footprint.html?";
	// 品牌列表
	public static String BRANDS_URL = WEB_URL + "/pages/search_list.html?";
	// 商品详情
	public static String BRANDS_DETAIL_URL = WEB_URL + "/pages/goods_detail.html?";
	/** 根据type获得公告**/
	public static String Get_Type_News = WEB_URL + "/pages/souvenirHeadMessage.html?noticeType=";
	/**公告详情**/
	public static String Get_Type_News_DETAIL = WEB_URL + "/pages/news_detail.html?noticeType=";
	
	
	
	// 常量参数
	private static String licence = "YOUR_LICENCE";
	private static String key = "YOUR_API_SECRET";
	/**
	 * Computed once when the class loads, as "Android", the OS release, "@" and the app's version
	 * name. The MyApp instance and its settings must therefore exist before any code first touches
	 * WebService.
	 */
	public static String apiVersion = "Android" + Build.VERSION.RELEASE+ "@" +MyApp.getInstance().getSetting().packageInfo.versionName;
	public static String webBranchSysNo = "1";
	private static String uuId = "363123432123134";
	/**
	 * Timestamp of the most recent signing; it is written by getSecretMd5 and read by getSig, and
	 * it is shared by every caller of this class.
	 */
	private static long callId;

	/** sig加密MD5 **/
	public static String getSecretMd5(Map<String, Object> map) {
		// Current time in milliseconds; it goes into the hashed text and, through getSig, into the
		// header.
		callId = new Date().getTime();

		// The caller's map is changed: it gains "secret" and "callid" entries, and existing
		// entries under those exact keys are replaced.
		map.put("secret", key);
		map.put("callid", callId);
		List<String> keys = new ArrayList<String>(map.keySet());
		// Keys are ordered ignoring case, so "Page" sorts as "page". Keys that differ only in case
		// compare equal, and the stable sort then keeps their keySet order.
		Collections.sort(keys, new Comparator<Object>() {
			public int compare(Object object, Object other) {
				return object.toString().toLowerCase().compareTo(other.toString().toLowerCase());
			}
		});

		String text = "";

		// Each pair is appended as key=value with no separator. For example, {name=x, Page=1} plus
		// the added entries sorts as callid, name, Page, secret and gives
		// "callid=<time>name=xPage=1secret=<key>".
		for (int i = 0; i < keys.size(); i++) {
			text += keys.get(i) + "=" + map.get(keys.get(i));
		}
		// The joined text is hashed by Utility.getMD5Value, and that digest is the signature.
		return Utility.getMD5Value(text);
	}

	/** sig验证加密 **/
	public static String getSig(Map<String, Object> map) {
		// Java evaluates the concatenation left to right, so getSecretMd5 sets callId before it is
		// read, and CallId matches the timestamp that was hashed. The JSON is assembled by hand,
		// and the values are inserted without escaping.
		return "{\"Secret\":\"" + getSecretMd5(map) + "\",\"Licence\":\"" + licence + "\",\"WebBranchSysNo\":\"" + webBranchSysNo + "\",\"Uuid\":\""
				+ uuId + "\",\"ApiVer\":\"" + apiVersion + "\",\"CallId\":\"" + callId + "\"}";
	}

	// 登陆地址
	public static String Login() {
		// Like the other endpoint methods here, this takes no arguments and returns ADDRESS_URL, a
		// slash and the service method name; any request parameters travel separately.
		return ADDRESS_URL + "/Login";
	}

	// 注册获取验证码
	public static String GetRegstierMobile() {
		return ADDRESS_URL + "/GetRegstierMobile";
	}

	// 验证用户
	public static String CheckCustomerByCustomerId() {
		return ADDRESS_URL + "/CheckCustomerByCustomerId";
	}

	// 注册成功后登陆
	public static String CustomerFastRegister() {
		return ADDRESS_URL + "/CustomerFastRegister";
	}

	// 手机登录
	public static String LoginByCheckCode() {
		return ADDRESS_URL + "/LoginByCheckCode";
	}

	// 修改密码
	public static String ChangeCustomerPwd() {
		return ADDRESS_URL + "/ChangeCustomerPwd";
	}

	// 发送短信
	public static String SendCustomerSMS() {
		return ADDRESS_URL + "/SendCustomerSMS";
	}

	// 动态验证码绑定手机
	public static String BindMobile() {
		return ADDRESS_URL + "/BindMobile";
	}

	// 忘记密码获取验证码
	public static String GetForgetPwdCode() {
		return ADDRESS_URL + "/GetForgetPwdCode";
	}

	// 短信验证
	public static String CellPhoneCodeCheck() {
		return ADDRESS_URL + "/CellPhoneCodeCheck";
	}

	// 修改忘记密码
	public static String ChangePassword() {
		return ADDRESS_URL + "/ChangePassword";
	}

	// 绑定ESB时获取ESB量
	public static String GetESBVerify() {
		return ADDRESS_URL + "/GetESBVerify";
	}

	// 绑定ESB
	public static String ESBBind() {
		return ADDRESS_URL + "/ESBBind";
	}

	// 我的优惠列表
	public static String GetMyCoupon() {
		return ADDRESS_URL + "/GetMyCoupon";
	}

	// 获取所有关注品牌
	public static String GetCustomerFavoriteBrands() {
		return ADDRESS_URL + "/GetCustomerFavoriteBrands";
	}

	// 收藏品牌
	public static String FavoriteBrand() {
		return ADDRESS_URL + "/FavoriteBrand";
	}

	// 删除收藏品牌
	public static String DelFavoriteBrand() {
		return ADDRESS_URL + "/DelFavoriteBrand";
	}

	// 获取时时地址
	public static String GetCustomerAddress() {
		return ADDRESS_URL + "/GetCustomerAddress";
	}

	// 获取指定编号的地址，用于修改地址
	public static String GetCustomerAddressInfo() {
		return ADDRESS_URL + "/GetCustomerAddressInfo";
	}

	// 删除指定的地址
	public static String DeleteCustomerAddressInfo() {
		return ADDRESS_URL + "/DeleteCustomerAddressInfo";
	}

	// 保存或更新用户地址信息
	public static String SaveCustomerAddressInfo() {
		return ADDRESS_URL + "/SaveCustomerAddressInfo";
	}

	// 登录用户的订单列表
	public static String GetCustomerOrder() {
		return ADDRESS_URL + "/GetCustomerOrder";
	}

	// 我的评论
	public static String GetSOReviewInfo() {
		return ADDRESS_URL + "/GetSOReviewInfo";
	}

	// 评论保存
	public static String SaveReview() {
		return ADDRESS_URL + "/SaveReview";
	}

	// 获取所有评论
	public static String GetSOMasterReview() {
		return ADDRESS_URL + "/GetSOMasterReview";
	}

	// 评论里面图片上传接口
	public static String SaveProductReivew() {
		return ADDRESS_URL + "/SaveProductReivew";
	}

	// 匿名转登录合并操作
	public static String MergerShoppingCart() {
		return ADDRESS_URL + "/MergerShoppingCart";
	}

	// 获取购物车
	public static String GetShoppingCar() {
		return ADDRESS_URL + "/GetShoppingCar";
	}

	// 帮助中心
	public static String GetHelpCenter() {
		return ADDRESS_URL + "/GetHelpCenter";
	}

	// 帮助中心
	public static String GetFaqs() {
		return ADDRESS_URL + "/GetFaqs";
	}

	// 帮助中心
	public static String GetFaqInfo() {
		return ADDRESS_URL + "/GetFaqInfo";
	}

	// 积分日志
	public static String GetCustomerPointLogs() {
		return ADDRESS_URL + "/GetCustomerPointLogs";
	}

	// ESB量日志
	public static String GetCustomerBlanceAmtLogs() {
		return ADDRESS_URL + "/GetCustomerBlanceAmtLogs";
	}

	// 更新用户资料
	public static String UpdateCustomer() {
		return ADDRESS_URL + "/UpdateCustomer";
	}

	// 我的消息列表
	public static String GetNewNotices() {
		return ADDRESS_URL + "/GetNewNotices";
	}

	// 消息的类型列表
	public static String GetTypeNews() {
		return ADDRESS_URL + "/GetTypeNews";
	}

	// 消息详情
	public static String GetNewsDetail() {
		return ADDRESS_URL + "/GetNewsDetail";
	}
	
	// 消息
	public static String GetNews(String noticeType) {
		// Appends noticeType unchanged to the local notice-list page, whose query already ends in
		// "noticeType=".
		return Get_Type_News + noticeType;
	}
	
	// 消息详情
	public static String GetNewsDetail(String noticeType) {
		// Overloads the no-argument GetNewsDetail: this version returns a local asset page, not a
		// remote endpoint.
		return Get_Type_News_DETAIL + noticeType;
	}

	// 获得我的信息
	public static String GetMyInfo() {
		return ADDRESS_URL + "/GetMyInfo";
	}

	// 头像上传
	public static String UploadPortrait() {
		return ADDRESS_URL + "/UploadPortrait";
	}

	// 获得反馈类型
	public static String GetFeedBackSubject() {
		return ADDRESS_URL + "/GetFeedBackSubject";
	}

	// 提交意见反馈
	public static String AddFeedBack() {
		return ADDRESS_URL + "/AddFeedBack";
	}

	// 品牌
	public static String getAttentionDetail(String brandSysno) {
		// Adds brandSysno as the only query parameter, after the "?" already in
		// ATTENTION_DETAIL_URL.
		return ATTENTION_DETAIL_URL + "brandSysno=" + brandSysno;
	}

	// 使用劵后显示支付信息
	public static String UseCoupon() {
		return ADDRESS_URL + "/UseCoupon";
	}

	// 取消使用劵
	public static String CancelCoupon() {
		return ADDRESS_URL + "/CancelCoupon";
	}

	// 使用ESB兑换券
	public static String UseFliport() {
		return ADDRESS_URL + "/UseFliport";
	}

	// 取消使用ESB兑换券
	public static String CancelFliport() {
		return ADDRESS_URL + "/CancelFliport";
	}

	// 使用ESB量
	public static String UseApiPay() {
		return ADDRESS_URL + "/UseApiPay";
	}

	// 取消使用ESB量
	public static String CancelApiPay() {
		return ADDRESS_URL + "/CancelApiPay";
	}

	// 快递公司列表页面
	public static String GetServiceProvision() {
		return ADDRESS_URL + "/GetServiceProvision";
	}

	// 订单跟踪详情列表
	public static String GetOrderTrackings() {
		return ADDRESS_URL + "/GetOrderTrackings";
	}

	// 订单详情
	public static String GetOrderDetails() {
		return ADDRESS_URL + "/GetOrderDetails";
	}

	// 更新取消订单
	public static String CancelSo() {
		return ADDRESS_URL + "/CancelSo";
	}

	// 获得取消订单理由
	public static String GetCancelSoReason() {
		return ADDRESS_URL + "/GetCancelSoReason";
	}

	// 确认收货
	public static String OrderConfirmHarvest() {
		return ADDRESS_URL + "/OrderConfirmHarvest";
	}

	// 服务公告
	public static String GetBasicHelp() {
		return ADDRESS_URL + "/GetBasicHelp";
	}

	// 支付收银台页面地址
	public static String zf_shouyintai(String pickType,String soSysNo) {
		// Builds a two-parameter query, e.g. pickType "1" and soSysNo "88" give
		// "...pay_success.html?pickType=1&soSysNo=88".
		return ZF_SHOUYINTAI + "pickType=" + pickType + "&soSysNo=" + soSysNo;
	}

	/**
	 * 支付宝获取参数
	 **/
	public static String GetAliPayInfo() {
		return ADDRESS_URL + "/GetAliPayInfo";
	}

	/**
	 * 微信获取参数
	 **/
	public static String GetWxAppPayInfo() {
		return ADDRESS_URL + "/GetWxAppPayInfo";
	}

	/**
	 * 银联获取参数
	 **/
	public static String UpmpPurchase() {
		return ADDRESS_URL + "/UpmpPurchase";
	}

	/**
	 * 中国省联动配送区域
	 */
	public static String GetProvinceList() {
		return ADDRESS_URL + "/GetProvinceList";
	}

	/**
	 * 中国市联动配送区域
	 */
	public static String GetCityList() {
		return ADDRESS_URL + "/GetCityList";
	}

	/**
	 * 中国县区联动配送区域
	 */
	public static String GetDistrictList() {
		return ADDRESS_URL + "/GetDistrictList";
	}

	/**
	 * 获得推荐套餐
	 */
	public static String GetRecommendPackage() {
		return ADDRESS_URL + "/GetRecommendPackage";
	}

	/**
	 * 软件更新
	 */
	public static String GetAppConfigInfo() {
		return ADDRESS_URL + "/GetAppConfigInfo";
	}
	
	/**收取兑换券*/
	public static String GetFliportCard() {
		return ADDRESS_URL + "/GetFliportCard";
	}
	
	/**使用兑换券*/
	public static String RecordUseFliportCardInfo() {
		return ADDRESS_URL + "/RecordUseFliportCardInfo";
	}

	/**
	 * 小件自提时间
	 */
	public static String UpdateTakeoutTime() {
		return ADDRESS_URL + "/UpdateTakeoutTime";
	}

	// -------------移动导游接口-----------------------

	// 景区搜索接口
	public static String GetTravelSearch() {
		return ADDRESS_URL + "/GetTravelSearch";
	}

	// 获取指定用户的足迹列表
	public static String GetScenicSpotSignTracks() {
		return ADDRESS_URL + "/GetScenicSpotSignTracks";
	}

	// 获取推荐景区列表
	public static String GetScenicSpotSearch() {
		return ADDRESS_URL + "/GetScenicSpotSearch";
	}

	// 获取景区详情
	public static String GetScenicSpotDetails() {
		return ADDRESS_URL + "/GetScenicSpotDetails";
	}

	// 获取签到列表和途径列表
	public static String GetScenicSpotSigns() {
		return ADDRESS_URL + "/GetScenicSpotSigns";
	}

	// 景点搜索(各景点)
	public static String SearchScenicSpots() {
		return ADDRESS_URL + "/SearchScenicSpots";
	}

	// 获取关注景区
	public static String GetHotScenicSpots() {
		return ADDRESS_URL + "/GetHotScenicSpots";
	}

	// 创建景点签到（到达过那座景点）
	public static String CreateScenicSpotSign() {
		return ADDRESS_URL + "/CreateScenicSpotSign";
	}

	// 景点签到分享列表
	public static String ScenicSpotSignShare() {
		return ADDRESS_URL + "/ScenicSpotSignShare";
	}

	// 获取发布类型
	public static String GetScenicSpotSignShareTabs() {
		return ADDRESS_URL + "/GetScenicSpotSignShareTabs";
	}

	// 获赞或点赞场景
	public static String ScenicSpotSignPraise() {
		return ADDRESS_URL + "/ScenicSpotSignPraise";
	}

	// 获取用户标签状态和参加的景区活动推荐标签
	public static String GetTravelTags() {
		return ADDRESS_URL + "/GetTravelTags";
	}

	// 获取景区标签

	public static String GetScenicSpotTags() {
		return ADDRESS_URL + "/GetScenicSpotTags";
	}

	// 获取商家标签
	public static String GetScenicSpotShopTags() {
		return ADDRESS_URL + "/GetScenicSpotShopTags";
	}

	// 获取活动商家分组
	public static String GetScenicSpotShopSigns() {
		return ADDRESS_URL + "/GetScenicSpotShopSigns";
	}

	// 创建景区活动商家在这里吃过
	public static String CreateScenicSpotShopSign() {
		return ADDRESS_URL + "/CreateScenicSpotShopSign";
	}

	// ----------------------------------------------------

	public static String GetScenicSpotShopGroup() {
		return ADDRESS_URL + "/GetScenicSpotShopGroup";
	}

	public static String ScenicSpotShopSearch() {
		return ADDRESS_URL + "/ScenicSpotShopSearch";
	}

	public static String GetScenicSpotShopDetails() {
		return ADDRESS_URL + "/GetScenicSpotShopDetails";
	}

	public static String GetRatedGrades() {
		return ADDRESS_URL + "/GetRatedGrades";
	}

	// 用户已经存在的ESB量
	public static String GetESBPoint() {
		return ADDRESS_URL + "/GetESBPoint";
	}

	// ESB兑换
	public static String GetESBAmt() {
		return ADDRESS_URL + "/GetESBAmt";
	}

	// 获取单个用户信息
	public static String GetCustomer() {
		return ADDRESS_URL + "/GetCustomer";
	}

	// 从h5跳到  我的足迹（isShare为"0"时用本地页面，否则用在线页面）
	public static String getJdOrder(String customerSysNo,String isShare) {
		// isShare must not be null, because equals is called on it. Exactly "0" selects the
		// bundled footprint page, and any other value selects the remote hosted page with the same
		// query.
		if(isShare.equals("0")){
			return BRAND_JD_ORDER_URL + "customerSysNo=" + customerSysNo + "&isShare=" + isShare;
		}else{
			return "http://api.mall-service.example/web/pages/footprint.html?" + "customerSysNo=" + customerSysNo + "&isShare=" + isShare;
		}
			
	}
	// 从h5跳到  足迹列表
	public static String getZJDetail(String customerSysNo) {
			// No isShare parameter is sent, and this always uses the bundled page.
			return BRAND_JD_ORDER_URL + "customerSysNo=" + customerSysNo;
	}

	// 从h5跳到  促销接口
	public static String getCXJS(String promotionNo) {
		return CX_URL + "promotionNo=" + promotionNo;
	}
	// 从h5跳到  礼包详情
	public static String getLBDetail(String giftSysNo) {
		return LB_DETAIL_URL + "giftSysNo=" + giftSysNo;
	}
	
	//品牌列表
	public static String getBrands(String searchKey,String c1SysNo,String c2SysNo,String c3SysNo,String manufacturerSysNos) {
		// All five values are appended as given with no encoding. A null argument becomes the text
		// "null", and an empty one leaves its parameter with an empty value.
		return  BRANDS_URL + "searchKey=" + searchKey +"&c1SysNo="+c1SysNo+"&c2SysNo="+c2SysNo+"&c3SysNo="+c3SysNo+"&manufacturerSysNos="+manufacturerSysNos;
	}

	//商品详情
	public static String getBrandsDetail(String productSysNo) {
		// The product number becomes the single query parameter of the bundled product detail
		// page.
		return  BRANDS_DETAIL_URL + "productSysNo=" + productSysNo;
	}
}
