// 页面公用：调用接口、取地址参数、登录状态、打开页面、商品列表
var API = 'http://api.mall-service.example/apiOnline.asmx/';
var UA = (navigator.userAgent.split('/NativeObject/')[1] || '/H5').split('/');

function $(id) { return document.getElementById(id); }

function esc(s) {
	return String(s == null ? '' : s).replace(/[&<>"']/g, function (c) { return '&#' + c.charCodeAt(0) + ';'; });
}

// 地址参数；App 传来的 "null" 视为空
function q(name) {
	var m = new RegExp('[?&]' + name + '=([^&]*)').exec(location.search);
	var v = m ? decodeURIComponent(m[1]) : '';
	return v == 'null' || v == 'undefined' ? '' : v;
}

// 表单方式调用接口，带上 sig 和会话（isLogin() 的 user.cookie：file:// 页面的 cookie 到不了接口），解开 <string> 外壳，返回 data
function post(method, params) {
	var body = new URLSearchParams();
	for (var k in params || {}) {
		body.append(k, typeof params[k] == 'object' ? JSON.stringify(params[k]) : params[k]);
	}
	var u = user().user;
	if (u && u.cookie) {
		body.append('cookie', u.cookie);
	}
	body.append('sig', JSON.stringify({ Secret: '', Licence: 'YOUR_LICENCE', WebBranchSysNo: '1', Uuid: UA[0], ApiVer: UA[1], CallId: '' + Date.now() }));
	return fetch(API + method, { method: 'POST', body: body, credentials: 'include' }).then(function (r) {
		return r.text();
	}).then(function (t) {
		var res = JSON.parse(new DOMParser().parseFromString(t, 'text/xml').documentElement.textContent);
		if (!res.success) {
			throw new Error(res.error_msg || '加载数据失败');
		}
		return res.data;
	});
}

function user() {
	try {
		return JSON.parse(NativeObject.isLogin());
	} catch (e) {
		return { isLogin: false };
	}
}

// 出错：提示，未登录时给出登录按钮
function fail(e, id) {
	var m = e.message || '网络异常';
	$(id || 'main').innerHTML = '<p class="tip">' + esc(m) + '</p>'
		+ (m == '用户未登录' ? '<p class="tip"><button onclick="NativeObject.requestLogin()">登录</button></p>' : '');
	NativeObject.showHud(m);
}

function hud(e) {
	NativeObject.showHud(e.message || e);
}

function go(page, refreshOnResult) {
	NativeObject.openWebView('/pages/' + page, refreshOnResult || '');
}

function onLoginSuccess() {
	location.reload();
}

function cards(list, extra) {
	return list.map(function (p) {
		return '<div class="item" onclick="go(\'goods_detail.html?productSysNo=' + p.SysNo + '\')"><img src="' + esc(p.ProductImg) + '"><div>'
			+ '<b>' + esc(p.ProductName) + '</b><p>' + esc(p.ManufacturerName + ' · ' + p.PromotionWord) + '</p>'
			+ '<span class="price">¥' + esc(p.CurrentPrice) + '</span>' + (extra ? extra(p) : '') + '</div></div>';
	}).join('') || '<p class="tip">暂无商品</p>';
}

// 订单交给 App 支付（MyOrdersEntity）及支付后的页面
function payJson(o) {
	var p = Object.assign({}, o);
	p.SOSysNo = p.TicketSysNo = o.SysNo || o.SOSysNo;
	p.SOID = o.SoId || o.SOID;
	p.IsShowAir = !o.IsShipTypeDelivery;
	return JSON.stringify(p);
}

function paidUrl(o) {
	return '/pages/pay_success.html?pickType=' + (o.IsShipTypeDelivery ? 'car' : 'air') + '&soSysNo=' + (o.SysNo || o.SOSysNo);
}

// 可选提货时间：两小时后起七天内，营业 08:00-20:00
function takeoutInfo() {
	var f = function (d) { return new Date(d - d.getTimezoneOffset() * 60000).toISOString().replace('T', ' ').substring(0, 16); };
	var min = new Date(Date.now() + 7200000), max = new Date(min.getTime() + 7 * 86400000);
	if (min.getHours() >= 20 || min.getHours() < 8) {
		min.setDate(min.getDate() + (min.getHours() >= 20 ? 1 : 0));
		min.setHours(8, 0);
	}
	max.setHours(20, 0);
	return { MinTakeOutTime: f(min), MaxTakeOutTime: f(max), TakeoutWorkStart: '08:00', TakeoutWorkEnd: '20:00', TimeInterval: '30', TimeOffset: '0', MaxDate: '7' };
}
