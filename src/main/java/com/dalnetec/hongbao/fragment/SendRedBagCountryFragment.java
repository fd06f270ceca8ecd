/*
 * Collects a red-packet amount, count, description, optional ad link, target sex and pictures,
 * then sends the packet and pays for it. Tapping the confirm text runs jude to validate the form,
 * and initPop opens a pay-mode popup whose rows set the shared field type. The go button passes a
 * pay code to uploadPhotos, which uploads every picture and calls netWorkSendBag only after the
 * last upload returns. The server reply is then routed by type to balance completion, Alipay or
 * WeChat Pay. Pictures are picked after a chain of storage and camera permission checks, and
 * return through onActivityResult under request code 100.
 */
package com.dalnetec.hongbao.fragment;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.dalnetec.hongbao.R;
import com.dalnetec.hongbao.activity.LoginActivity;
import com.dalnetec.hongbao.activity.WebContentAdtivity1;
import com.dalnetec.hongbao.adapter.PicAdapter;
import com.dalnetec.hongbao.alipay.Base64;
import com.dalnetec.hongbao.alipay.MyALipayUtils;
import com.dalnetec.hongbao.bean.EventSendRedResult;
import com.dalnetec.hongbao.bean.wxpay.WXPayData;
import com.dalnetec.hongbao.res.UrlRes;
import com.dalnetec.hongbao.utils.ActivityUtils;
import com.dalnetec.hongbao.utils.BaseActivity;
import com.dalnetec.hongbao.utils.BaseFragment2;
import com.dalnetec.hongbao.utils.DialogUtil;
import com.dalnetec.hongbao.utils.DoubleClickUtil;
import com.dalnetec.hongbao.utils.JSONUtils;
import com.dalnetec.hongbao.utils.L;
import com.dalnetec.hongbao.utils.MyApp;
import com.dalnetec.hongbao.utils.NoticeDialogFragment;
import com.dalnetec.hongbao.utils.OSSUploadFile;
import com.dalnetec.hongbao.utils.PicUtils;
import com.dalnetec.hongbao.utils.PreferenceUtils;
import com.dalnetec.hongbao.utils.StrUtil;
import com.dalnetec.hongbao.utils.StringUtils;
import com.dalnetec.hongbao.utils.T;
import com.dalnetec.hongbao.utils.UpdateUtil;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

public class SendRedBagCountryFragment extends BaseFragment2 {
	@BindView(R.id.send_how_money)
	EditText sendHowMoney;
	@BindView(R.id.send_several_bag)
	EditText sendSeveralBag;
	@BindView(R.id.tv_address)
	TextView tvAddress;
	@BindView(R.id.rl_go_location)
	RelativeLayout rlGoLocation;
	@BindView(R.id.et_say_what)
	EditText etSayWhat;
	@BindView(R.id.money)
	TextView money;
	@BindView(R.id.iv_dense)
	ImageView ivDense;
	@BindView(R.id.tv_yuan)
	TextView tvYuan;
	@BindView(R.id.rl_add_lock)
	RelativeLayout rlAddLock;
	@BindView(R.id.imgs)
	RecyclerView imgs;
	@BindView(R.id.tv_scope)
	TextView tvScope;
	@BindView(R.id.tv_sure_the_money)
	TextView tvSureTheMoney;
	@BindView(R.id.iv_dense_press)
	ImageView ivDensePress;
	@BindView(R.id.tv_ge)
	TextView tvGe;
	@BindView(R.id.radio0)
	RadioButton radio0;
	@BindView(R.id.radio1)
	RadioButton radio1;
	@BindView(R.id.radio2)
	RadioButton radio2;
	@BindView(R.id.et_link)
	EditText et_link;
	@BindView(R.id.show)
	TextView show;
	private String headUrl = "";
	private Boolean isAddLock = false;
	private boolean isCheck;
	/**
	 * scope, lat, lng, address, city and area are filled from the extras of a result with request
	 * code 101; lat and lng start at "0".
	 */
	private String scope = "";
	private String lat = "0";
	private String lng = "0";
	String address = "";
	private String area;
	private String city;
	private String pwd = null;
	private String addPwd = "n";
	private PopupWindow mPopupWindow;
	/**
	 * Comma-joined list of uploaded picture URLs; it is reset with signs at the start of every
	 * uploadPhotos call.
	 */
	private String urls;
	/**
	 * Number of upload callbacks that have succeeded so far; compared with arrayList.size() to
	 * detect the last one.
	 */
	private int signs;
	private PicAdapter picAdapter;
	/**
	 * Local paths of the chosen pictures, shown by picAdapter and handed to the picker; every path
	 * is uploaded before sending.
	 */
	private List<String> arrayList = new ArrayList<>();
	private View mPopView;
	private String orderId;
	private final static int SDK_PAY_FLAG = 1;
	WXPayData.ArrBean wxPayData;
	/**
	 * Selected pay method: 0 none, 1 Alipay, 2 WeChat, 3 balance; set by the popup rows and read
	 * again when the send reply arrives.
	 */
	int type = 0;
	/**
	 * Request codes for the storage and camera permission requests; onRequestPermissionsResult
	 * tells the two steps apart by them.
	 */
	private static final int CAMAER_REQUEST_STORAGE_WRITE_ACCESS_PERMISSION = 10005;
	private static final int CAMAER_REQUEST_STORAGE_WRITE_ACCESS_PERMISSION1 = 10006;
	ProgressDialog dialog;

	/**
	 * Each call creates a new dialog and overwrites the reference, so stopDialog can dismiss only
	 * the most recent one.
	 */
	protected void showDialog() {
		dialog = new ProgressDialog(getContext());
		dialog.setMessage("正在努力加载.........");
		dialog.show();
	}

	protected void stopDialog() {
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}

	}

	@Override
	public int getLayoutResID() {
		return R.layout.activity_send_red_bag_country;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	@Override
	public void initView(View view) {
		super.initView(view);
		// Refreshes the money label on every edit of the amount, e.g. typing "12.5" parses to 12.5
		// and shows "¥" plus StrUtil's text for it.
		sendHowMoney.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				double m = StrUtil.nullToDouble(sendHowMoney.getText().toString());
				money.setText("¥" + StrUtil.nullToStr(m));
			}
		});
		// Pictures are laid out in a four-column grid backed directly by arrayList.
		imgs.setLayoutManager(new GridLayoutManager(getActivity(), 4));
		picAdapter = new PicAdapter(getActivity(), arrayList);
		picAdapter.setPicClickListener(new PicAdapter.PicClickListener() {
			@Override
			public void onItemClick(int position) {
			}

			@Override
			public void onItemDel(int position) {
				// Removing from the shared list keeps the later upload and the jude picture check
				// in step with what the grid shows.
				arrayList.remove(position);
				picAdapter.notifyDataSetChanged();
			}

			@Override
			public void onEmptyBtnClick() {
				// The empty cell starts the picker, which first passes through the permission
				// checks.
				showPicSelectDialog();
			}
		});
		imgs.setAdapter(picAdapter);
	}

	/**
	 * On Android M and later, storage is checked first and then camera; each missing permission is
	 * requested and this call stops, with the chain resumed in onRequestPermissionsResult. Below M
	 * no runtime request is made and the picker opens at once. The 100 passed to the picker is the
	 * request code that onActivityResult matches.
	 */
	private void showPicSelectDialog() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE)
					!= PackageManager.PERMISSION_GRANTED) {
				requestPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE,
						getString(R.string.mis_permission_rationale_write_storage),
						CAMAER_REQUEST_STORAGE_WRITE_ACCESS_PERMISSION);
			}else{
				if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CAMERA)
						!= PackageManager.PERMISSION_GRANTED) {
					requestPermission(Manifest.permission.CAMERA,
							getString(R.string.mis_permission_rationale_write_storage),
							CAMAER_REQUEST_STORAGE_WRITE_ACCESS_PERMISSION1);
				}else {
					PicUtils.openAblumToSelectPic(getActivity(), arrayList, 100);
				}
			}
		} else {
			PicUtils.openAblumToSelectPic(getActivity(), arrayList, 100);
		}
	}

	/**
	 * If the system reports a rationale should be shown, a dialog explains it and only its OK
	 * button sends the request; cancelling leaves the picker closed.
	 */
	@TargetApi(Build.VERSION_CODES.M)
	private void requestPermission(final String permission, String rationale,
									final int requestCode) {
		if (shouldShowRequestPermissionRationale(permission)) {
			new AlertDialog.Builder(getActivity())
					.setTitle(R.string.mis_permission_dialog_title)
					.setMessage(rationale)
					.setPositiveButton(R.string.mis_permission_dialog_ok, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							requestPermissions(new String[]{permission}, requestCode);
						}
					})
					.setNegativeButton(R.string.mis_permission_dialog_cancel, null)
					.show();
		} else {
			requestPermissions(new String[]{permission}, requestCode);
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
		// A storage grant moves on to the camera check, in the same order as showPicSelectDialog;
		// a denial ends the chain without a message.
		if (requestCode == CAMAER_REQUEST_STORAGE_WRITE_ACCESS_PERMISSION) {
			if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CAMERA)
						!= PackageManager.PERMISSION_GRANTED) {
					requestPermission(Manifest.permission.CAMERA,
							getString(R.string.mis_permission_rationale_write_storage),
							CAMAER_REQUEST_STORAGE_WRITE_ACCESS_PERMISSION1);
				}else {
					PicUtils.openAblumToSelectPic(getActivity(), arrayList, 100);
				}
			}
		}else if(requestCode==CAMAER_REQUEST_STORAGE_WRITE_ACCESS_PERMISSION1){
			// The camera grant is the last step, so the picker opens directly.
			if(grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED){
				PicUtils.openAblumToSelectPic(getActivity(), arrayList, 100);
			}
		}else {
			// Any other request code is passed to the parent fragment.
			super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		}
	}

	@OnClick({R.id.tv_sure_the_money, R.id.show})
	public void onViewClicked(View view) {
		switch (view.getId()) {
			case R.id.tv_sure_the_money:
				// Fast repeated taps are ignored so the popup is not opened twice.
				if (!DoubleClickUtil.isFastDoubleClick()) {
					if (jude()) {
						initPop();
					}
				}
				break;
			case R.id.show:
				String link = et_link.getText().toString();
				if (TextUtils.isEmpty(link)) {
					T.showLong(getContext(), "请输入广告链接");
				} else {
					// Only the "http" prefix is checked, so both http and https links open in the
					// web screen under the "webview" extra.
					if (link.startsWith("http")) {
						startActivity(new Intent(getContext(), WebContentAdtivity1.class)
								.putExtra("webview", link));
					} else {
						T.showShort(MyApp.getInstance(), "请输入以http或者https开头的链接地址");
					}
				}
				break;
		}
	}

	/**
	 * Each path goes through OSSUploadFile.HandlerImage and is uploaded asynchronously. Every
	 * successful callback appends its URL and a comma; when the count equals the list size, the
	 * trailing comma is cut and the send request goes out. For two pictures returning "a" and "b"
	 * urls goes "a," then "a,b," then "a,b", in callback order. An error only shows its message
	 * and is not counted, so the request is sent only after every upload succeeds; jude ensures
	 * the list is not empty.
	 */
	private void uploadPhotos(String balance) {
		signs = 0;
		urls = "";
		for (String s : arrayList) {
			String up = OSSUploadFile.HandlerImage(s);
			OSSUploadFile.uploadData(up, getActivity(), new OSSUploadFile.OnUploadListener() {
				@Override
				public void back(String url) {
					signs++;
					urls += url + ",";
					if (signs == arrayList.size()) {
						if (urls.length() > 1) {
							// The length check keeps substring from running on an empty string.
							urls = urls.substring(0, urls.length() - 1);

						}
						netWorkSendBag(balance);
					}

				}

				@Override
				public void error(String msg) {
					T.showLong(getActivity(), msg);

				}
			});
		}


	}

	/**
	 * Posts the packet form with the caller's pay code. The amount is parsed and reformatted the
	 * same way as the money label; sex is "m" for radio0, "f" for radio1, otherwise "a". Location,
	 * city, area and password fields are sent as fixed values, and pics is the Base64 of the
	 * comma-joined URL string.
	 */
	private void netWorkSendBag(String balance) {

		L.e("imgurl", headUrl);
		L.e("limit_distance", address + "---------" + lat + "------" + lng);
		OkGo.<String>post(UrlRes.HOME_URL + UrlRes.SendRedBag)
				.tag(this)
				.params("vsn_code", BaseActivity.getLocalVersion(MyApp.context) + "")
				.params("token", MyApp.ToKen)
				.params("amount", StrUtil.nullToStr(StrUtil.nullToDouble(sendHowMoney.getText().toString())))
				.params("num", StringUtils.getEditTextData(sendSeveralBag))
				.params("title", StringUtils.getEditTextData(etSayWhat))
				.params("sex",radio0.isChecked()?"m":radio1.isChecked()?"f":"a")
				.params("lng","0")
				.params("lat","0")
				.params("distance","1")
				.params("city","all")
				.params("area","")
				.params("is_pass","0")
				.params("is_city","0")
				.params("add_pass","")
				.params("password","")
				.params("linked",""+et_link.getText().toString())
				.params("pics",""+ Base64.encode(urls.getBytes()))
				.params("pay_code",balance)
				.execute(new StringCallback() {
					@Override
					public void onSuccess(Response<String> response) {
						L.e("SendRedBa", response.body());
						// Reply code "2" clears the stored token, opens login and finishes every
						// activity; "10000" hands over to UpdateUtil; "1" is success and is
						// handled by pay method; any other code shows the server's msg.
						if ("2".equals(JSONUtils.getString(response.body(), "code", ""))) {
							PreferenceUtils.setPrefString(MyApp.getInstance(), "token", "");
							startActivity(new Intent(getActivity(), LoginActivity.class));
							ActivityUtils.getActivityManager().finishAllActivity();

						} else if ("10000".equals(JSONUtils.getString(response.body(), "code", ""))) {
							//应该更新
							UpdateUtil.init(getActivity());
						} else if ("1".equals(JSONUtils.getString(response.body(), "code", ""))) {
						      // Balance payment needs no further step: a success toast, an
						      // EventSendRedResult for subscribers, and the host activity is
						      // finished.
						      if(type == 3){
								  T.showShort(MyApp.getInstance(), "余额支付成功");
								  EventBus.getDefault().post(new EventSendRedResult());
								  getActivity().finish();
							  }else if(type == 1){
							      // Alipay gets the req_str value from the reply's data object as
							      // its order string.
							      MyALipayUtils.ALiPayBuilder builder = new MyALipayUtils.ALiPayBuilder();
						          builder.build().toALiPay(getActivity(),
									JSONUtils.getString(JSONUtils.getString(response.body(), "data", ""), "req_str", ""));

							  }else if(type == 2){
								  // The data object is parsed with fastjson into the WeChat pay
								  // bean; a null result is handled inside WeChatPay with a
								  // message.
								  wxPayData = JSON.parseObject(JSONUtils.getString(response.body(), "data", ""), WXPayData.ArrBean.class);
								  L.e("微信支付", wxPayData == null ? "" : wxPayData.getAppid());
								  WeChatPay(wxPayData);

							  }
						} else {
							T.showShort(MyApp.getInstance(), "发布结果：" + JSONUtils.getString(response.body(), "msg", ""));
						}

					}

					@Override
					public void onError(Response<String> response) {
						// Network failures show the response message followed by the HTTP code.
						super.onError(response);
						T.showLong(getActivity(), response.message() + ":" + response.code());
					}
				});
	}

	/**
	 * Checks in order: amount, count, link prefix (only when a link is given), description, and at
	 * least one picture. The first failing check shows its prompt and returns false. Amount and
	 * count are only checked for emptiness, not for their numeric value.
	 */
	@RequiresApi(api = Build.VERSION_CODES.GINGERBREAD)
	private boolean jude() {
		if (StringUtils.getEditTextData(sendHowMoney).isEmpty()) {
			T.showShort(MyApp.getInstance(), "请输入你想发出的金额");
			return false;
		}
		if (StringUtils.getEditTextData(sendSeveralBag).isEmpty()) {
			T.showShort(MyApp.getInstance(), "请输入你想发出的红包个数");
			return false;
		}
		if ((!StringUtils.getEditTextData(et_link).isEmpty())) {
			if(StringUtils.getEditTextData(et_link).startsWith("http")){

			}else {
				T.showShort(MyApp.getInstance(), "请输入以http或者https开头的链接地址");
				return false;
			}
		}
		if (StringUtils.getEditTextData(etSayWhat).isEmpty()) {
			T.showShort(MyApp.getInstance(), "请输入描述");
			return false;
		}
		if (arrayList.size() == 0) {
			T.showShort(MyApp.getInstance(), "请至少选择一张图片");
			return false;
		}
		return true;
	}

	/**
	 * Builds a WeChat PayReq from the server's fields, with the package fixed to "Sign=WXPay",
	 * registers the app id with the API and sends the request.
	 */
	private void WeChatPay(WXPayData.ArrBean data) {
		if (data == null) {
			T.showShort(MyApp.getInstance(), "没有数据");
		} else {
			IWXAPI api = WXAPIFactory.createWXAPI(getActivity(), data.getAppid());
			PayReq req = new PayReq();
			req.appId = data.getAppid();
			req.partnerId = data.getPartnerid();
			req.prepayId = data.getPrepayid();
			req.packageValue = "Sign=WXPay";
			req.nonceStr = data.getNoncestr();
			req.timeStamp = String.valueOf(data.getTimestamp());
			req.sign = data.getSign();
			api.registerApp(data.getAppid());
			api.sendReq(req);
			mPopupWindow.dismiss();
		}
	}

	/**
	 * Shows the pay-mode popup at the bottom, two thirds of the display height by integer
	 * division, e.g. 1000 gives 333 * 2 = 666. The window behind is dimmed to alpha 0.7 and
	 * restored to 1.0 by the dismiss listener.
	 */
	@RequiresApi(api = Build.VERSION_CODES.CUPCAKE)
	private void initPop() {
		WindowManager wm =
			(WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
		wm.getDefaultDisplay().getWidth();
		int height = wm.getDefaultDisplay().getHeight();
		// 设置布局文件
		mPopView =
			getActivity().getLayoutInflater().inflate(R.layout.select_pay_mode, null);
		mPopupWindow =
			new PopupWindow(mPopView, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		mPopupWindow.setHeight(2 * (height / 3));
		// 设置pop获取焦点
		mPopupWindow.setFocusable(true);
		// 设置pop可点击
		mPopupWindow.setTouchable(true);
		// 设置点击pop外侧消失
		mPopupWindow.setOutsideTouchable(true);
		mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
		mPopupWindow.showAtLocation(tvSureTheMoney, Gravity.BOTTOM, 0, 0);
		WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
		lp.alpha = 0.7f;
		getActivity().getWindow().setAttributes(lp);
		// 设置pop关闭监听，用于改变背景透明度
		mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
				lp.alpha = 1.0f;
				getActivity().getWindow().setAttributes(lp);
			}
		});
		SetItemOnClick();
	}

	/**
	 * Each row acts as a toggle: tapping an unselected row highlights it, clears the other two
	 * icons and sets type; tapping the selected row again clears its icon and sets type back to 0.
	 * For example, with type 1, tapping Alipay again gives type 0.
	 */
	private void SetItemOnClick() {
		final ImageView ivzdb = (ImageView) mPopView.findViewById(R.id.iv_zfb_pay);
		final ImageView ivwx = (ImageView) mPopView.findViewById(R.id.iv_wx_pay);
		final ImageView ivyue = (ImageView) mPopView.findViewById(R.id.iv_yue_pay);
		TextView tvGo = (TextView) mPopView.findViewById(R.id.tv_go);
		LinearLayout llzfb = (LinearLayout) mPopView.findViewById(R.id.ll_zfb_pay);
		LinearLayout llwx = (LinearLayout) mPopView.findViewById(R.id.ll_wx_pay);
		LinearLayout llyue = (LinearLayout) mPopView.findViewById(R.id.ll_yue_pay);
		// With nothing selected, the Alipay and WeChat icons are set to normal; the balance icon
		// keeps its look from the layout.
		if (type == 0) {
			ivzdb.setImageResource(R.drawable.iv_normal);
			ivwx.setImageResource(R.drawable.iv_normal);
		}
		llyue.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (type == 0 || type == 2 || type == 1) {
					ivyue.setImageResource(R.drawable.iv_pressed);
					ivzdb.setImageResource(R.drawable.iv_normal);
					ivwx.setImageResource(R.drawable.iv_normal);
					type = 3;
				} else {
					ivyue.setImageResource(R.drawable.iv_normal);
					type = 0;
				}
			}
		});
		llzfb.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (type == 0 || type == 2 || type == 3) {
					ivzdb.setImageResource(R.drawable.iv_pressed);
					ivwx.setImageResource(R.drawable.iv_normal);
					ivyue.setImageResource(R.drawable.iv_normal);
					type = 1;
				} else {
					ivzdb.setImageResource(R.drawable.iv_normal);
					type = 0;
				}
			}
		});
		llwx.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (type == 0 || type == 1 || type == 3) {
					ivwx.setImageResource(R.drawable.iv_pressed);
					ivzdb.setImageResource(R.drawable.iv_normal);
					ivyue.setImageResource(R.drawable.iv_normal);
					type = 2;
				} else {
					ivwx.setImageResource(R.drawable.iv_normal);
					type = 0;
				}
			}
		});
		// Type 0 only prompts; 1 and 2 start the upload and close the popup; 3 closes the popup
		// and asks for confirmation showing the entered amount, uploading only when confirmed.
		// Cancelling the confirmation does nothing.
		tvGo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (!DoubleClickUtil.isFastDoubleClick()) {
					if (type == 0) {
						T.showShort(MyApp.getInstance(), "请选择支付方式");
					} else if (type == 1) {
						uploadPhotos("alipay");
						mPopupWindow.dismiss();
					} else if (type == 2) {
						uploadPhotos("wx");
						mPopupWindow.dismiss();
					} else if (type == 3) {
						mPopupWindow.dismiss();
						DialogUtil.dialog("您确认使用余额要支付" + StringUtils.getEditTextData(sendHowMoney)+"元", "确定", "取消", getFragmentManager(), new NoticeDialogFragment.OnBottomClickListener() {
								@Override
								public void onCircleOut() {
									uploadPhotos("balance");
								}

								@Override
								public void onCancle() {

								}
							});

					}
				}

			}
		});
	}

	/**
	 * Request 101 returns the range choice, and its scope is shown as nearby ("1"), whole area
	 * ("area") or whole city ("city"); any other value leaves the label unchanged.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 101) {
			if (data != null) {
				scope = data.getStringExtra("scope");
				city = data.getStringExtra("city");
				area = data.getStringExtra("area");
				if (scope.equals("1")) {
					tvScope.setText("附近");
				} else if (scope.equals("area")) {
					tvScope.setText("全区");

				} else if (scope.equals("city")) {
					tvScope.setText("全市");
				}


				address = data.getStringExtra("address");
				lat = data.getStringExtra("lat");
				lng = data.getStringExtra("lng");
			}
		}else if (requestCode == 100) {
			// A successful picker result replaces the whole list with the returned selection
			// rather than appending to it.
			if (resultCode == Activity.RESULT_OK && data != null) {
				List<String> pathList = data.getStringArrayListExtra("select_result");
				arrayList.clear();
				arrayList.addAll(pathList);
				picAdapter.notifyDataSetChanged();
			}
		}

	}

	@Override
	public void onResume() {
		super.onResume();
		// The grid is redrawn on every resume so it matches arrayList after returning from other
		// screens.
		picAdapter.notifyDataSetChanged();
	}
}
