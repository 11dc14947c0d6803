package com.qihoo.gamecenter.sdk.pay.view.center;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.qihoo.gamecenter.sdk.common.http.BaseHttpTask;
import com.qihoo.gamecenter.sdk.common.util.DeviceInfo;
import com.qihoo.gamecenter.sdk.common.util.JsonUtils;
import com.qihoo.gamecenter.sdk.common.utils.PreferenceUtil;
import com.qihoo.gamecenter.sdk.pay.adapter.PayRecordAdapter;
import com.qihoo.gamecenter.sdk.pay.callback.CouponCallback;
import com.qihoo.gamecenter.sdk.pay.component.PayDialog;
import com.qihoo.gamecenter.sdk.pay.component.PayProgress;
import com.qihoo.gamecenter.sdk.pay.model.PayItem;
import com.qihoo.gamecenter.sdk.pay.password.PayPasswordSetter;
import com.qihoo.gamecenter.sdk.pay.status.PayStatus;
import com.qihoo.gamecenter.sdk.pay.task.AliPayQuickOrderTask;
import com.qihoo.gamecenter.sdk.pay.task.AlipayUnbindTask;
import com.qihoo.gamecenter.sdk.pay.task.BalanceTask;
import com.qihoo.gamecenter.sdk.pay.credit.BindCard;
import com.qihoo.gamecenter.sdk.pay.task.BindCardsTask;
import com.qihoo.gamecenter.sdk.pay.task.CheckCardNumTask;
import com.qihoo.gamecenter.sdk.pay.task.CouponExchangeTask;
import com.qihoo.gamecenter.sdk.pay.task.UnbindCreditCardTask;
import com.qihoo.gamecenter.sdk.pay.task.CouponTotalTask;
import com.qihoo.gamecenter.sdk.pay.task.GetPayTypeTask;
import com.qihoo.gamecenter.sdk.pay.task.GetRechargeActConfigTask;
import com.qihoo.gamecenter.sdk.pay.task.GetRechargeQcoinOrderTask;
import com.qihoo.gamecenter.sdk.pay.task.MobilePayGuideTask;
import com.qihoo.gamecenter.sdk.pay.task.MobilePwdQueryTask;
import com.qihoo.gamecenter.sdk.pay.task.PayRecordTask;
import com.qihoo.gamecenter.sdk.pay.task.QueryRiskLimitTask;
import com.qihoo.gamecenter.sdk.pay.task.SetRiskLimitTask;
import com.qihoo.gamecenter.sdk.pay.task.ZfbdkStatusTask;
import com.qihoo.gamecenter.sdk.pay.util.PayCallback;
import com.qihoo.gamecenter.sdk.pay.util.PayConfigCache;
import com.qihoo.gamecenter.sdk.pay.util.PayResultListener;
import com.qihoo.gamecenter.sdk.pay.util.PayUtils;
import com.qihoo.gamecenter.sdk.pay.util.StGenerator;
import com.qihoo.gamecenter.sdk.pay.view.PayInfoView;

import org.json.JSONObject;

import java.util.ArrayList;

/**
 * 收银台：商品与金额，充值活动，登录用户的 360 币余额，可用的支付方式（未装支付宝时不列出），确认支付。
 * 360币（乐币）经 Qcoin SDK 下单，成功后查询订单状态；结果由 PayUtils 处理并交回调用方。
 * 交易记录在收银台中打开；免密支付额度可在收银台中更换，支付密码经 Qcoin SDK 设置；代金券以兑换码兑换，有券时预选；
 * 列出已绑定的银行卡（可解绑），由卡号查询银行。
 * 支付配置（GetPayTypeTask，有修改时才下载）指定需要二次确认的支付方式。
 * 支付宝为代扣支付：已签约时以代扣协议下单（可解约），未签约时下单即签约；下单后查询签约与订单状态
 */
public class PayCenterView extends LinearLayout {

	static final String ALIPAY_ORDER_URL = "https://mgame.360.cn/zfbpay/pay.json";

	private final Activity activity;
	private final Intent intent;
	private final ArrayList<PayItem> payItems = new ArrayList<PayItem>();
	private final RadioGroup payGroup;
	private PayInfoView recordsView;
	private TextView limitText;
	private TextView couponCount;
	private LinearLayout cardsLayout;

	public PayCenterView(Activity activity, Intent intent) {
		super(activity);
		this.activity = activity;
		this.intent = intent;
		setOrientation(VERTICAL);
		addText(intent.getStringExtra("product_name"));
		addText("金额：" + DeviceInfo.parseAmount(intent.getStringExtra("amount")) / 100 + " 元");
		showCampaign(addTagged("campaign"));
		final TextView balance = addTagged("balance");
		new BalanceTask(activity, new BaseHttpTask.TaskCallback<BalanceTask.BalanceResult>() {
			@Override
			public void onResult(int resultCode, String resultMsg, BalanceTask.BalanceResult result) {
				if (result != null && result.isSuccess()) {
					balance.setText("360币余额：" + result.getBalance());
				}
			}
		}).execute(new String[] { intent.getStringExtra("qihoo_user_id"), intent.getStringExtra("access_token") });
		boolean alipayInstalled = PayUtils.isAlipayInstalled(activity);
		payItems.add(new PayItem("alipay", "支付宝"));
		payItems.add(new PayItem("qcoin", "360币"));
		if (!alipayInstalled) {
			PayUtils.removePayType(payItems, "alipay");
		}
		payGroup = new RadioGroup(activity);
		for (int i = 0; i < payItems.size(); i++) {
			RadioButton button = new RadioButton(activity);
			button.setId(i + 1);
			button.setText(payItems.get(i).getName());
			button.setTag(payItems.get(i).getPayType());
			payGroup.addView(button);
		}
		payGroup.check(1);
		addView(payGroup);
		if (alipayInstalled) {
			showAlipaySign(addTagged("alipay_sign"));
		}
		addButton("确认支付", "pay", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				confirmPay(payItems.get(payGroup.getCheckedRadioButtonId() - 1));
			}
		});
		loadPayConfig();
		limitText = addTagged("limit");
		queryRiskLimit();
		final Button setPwd = addButton("设置支付密码", "set_pwd", null);
		setPwd.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setPayPassword(setPwd);
			}
		});
		final EditText couponCode = addInput("coupon_code", "代金券兑换码");
		final TextView couponText = new TextView(activity);
		addButton("兑换", "exchange", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				exchangeCoupon(couponCode.getText().toString(), couponText);
			}
		});
		addView(couponText);
		couponCount = addTagged("coupon_count");
		showCoupons();
		cardsLayout = new LinearLayout(activity);
		cardsLayout.setOrientation(VERTICAL);
		addView(cardsLayout);
		showBoundCards();
		final EditText cardNo = addInput("card_no", "银行卡号");
		final TextView cardInfo = new TextView(activity);
		addButton("查询银行卡", "check_card", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				checkCard(cardNo.getText().toString(), cardInfo);
			}
		});
		addView(cardInfo);
		addButton("交易记录", "records", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showRecords();
			}
		});
	}

	private void addText(String text) {
		TextView view = new TextView(activity);
		view.setText(text);
		addView(view);
	}

	/** 一行以 tag 查找的文字 */
	private TextView addTagged(String tag) {
		TextView view = new TextView(activity);
		view.setTag(tag);
		addView(view);
		return view;
	}

	private Button addButton(String text, String tag, View.OnClickListener listener) {
		Button button = new Button(activity);
		button.setText(text);
		button.setTag(tag);
		button.setOnClickListener(listener);
		addView(button);
		return button;
	}

	private EditText addInput(String tag, String hint) {
		EditText input = new EditText(activity);
		input.setTag(tag);
		input.setHint(hint);
		addView(input);
		return input;
	}

	/** 支付配置有修改时存入 Pay_config：修改时间与需二次确认的支付方式 */
	private void loadPayConfig() {
		new GetPayTypeTask(activity, intent) {
			@Override
			protected void onPostExecute(Object answer) {
				JSONObject config = JsonUtils.parse((String) answer);
				org.json.JSONArray twiceConfirm = config == null ? null : config.optJSONArray("twice_confirm_array");
				if (twiceConfirm != null) {
					PayConfigCache.save(activity, config.optLong("last_modified"), twiceConfirm.toString());
				}
			}
		}.execute(new String[] { StGenerator.generate("1") });
	}

	private void confirmPay(final PayItem item) {
		if (!PayUtils.isTwiceConfirmPay(activity, item.getPayType())) {
			pay(item);
			return;
		}
		final PayDialog dialog = new PayDialog(activity);
		dialog.setLeftButton("确认支付", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				pay(item);
			}
		});
		dialog.setRightButton("取消", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.setMessageView(dialog.createMessageView("确认使用" + item.getName() + "支付？", 17), LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		dialog.show();
	}

	private void pay(final PayItem item) {
		PayProgress.INSTANCE.show(activity, "正在提交支付信息，请不要退出...");
		if ("alipay".equals(item.getPayType())) {
			payWithAlipay(item);
			return;
		}
		GetRechargeQcoinOrderTask task = new GetRechargeQcoinOrderTask(activity, intent);
		task.setResultListener(new PayResultListener() {
			@Override
			public void onPayResult(int resultCode, Object data, String tradeId) {
				if (resultCode == 65313) {
					PayUtils.queryPayResult(item, PayCenterView.this, activity, tradeId, intent);
				} else {
					PayUtils.handlePayResponse(item, PayCenterView.this, activity, intent, PayStatus.FAILURE, tradeId, null, resultCode);
				}
			}
		});
		task.createOrder();
	}

	/** 支付宝代扣下单（金额为本次支付的金额）；下单成功后由 PayUtils 查询签约状态与订单状态 */
	private void payWithAlipay(final PayItem item) {
		intent.putExtra("pay_amount", intent.getStringExtra("amount"));
		new AliPayQuickOrderTask(activity, intent, false, ALIPAY_ORDER_URL) {
			@Override
			protected void onPostExecute(Object answer) {
				JSONObject order = JsonUtils.parse((String) answer);
				if (order != null && order.optInt("error_code", -1) == 0) {
					PayUtils.checkSignStatus(item, PayCenterView.this, activity, true, order.optString("order_id"), intent);
				} else {
					PayUtils.handlePayResponse(item, PayCenterView.this, activity, intent, PayStatus.FAILURE, null, null, 0);
				}
			}
		}.execute(new String[0]);
	}

	/** 支付宝代扣的签约状态：已签约时记下代扣协议，点击解约（AlipayUnbindTask）；未签约时下单即签约 */
	private void showAlipaySign(final TextView signText) {
		new ZfbdkStatusTask(activity, new BaseHttpTask.TaskCallback<ZfbdkStatusTask.SignStatusResult>() {
			@Override
			public void onResult(int resultCode, String resultMsg, final ZfbdkStatusTask.SignStatusResult sign) {
				boolean signed = sign != null && !android.text.TextUtils.isEmpty(sign.getAccountId());
				intent.putExtra("daikou_token", signed ? sign.getToken() : "");
				intent.putExtra("is_sign_pay", signed ? "0" : "1");
				signText.setText(signed ? "支付宝代扣已签约：" + sign.getAccountId() + "（点击解约）" : "支付宝代扣未签约");
				signText.setOnClickListener(!signed ? null : new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						new AlipayUnbindTask(activity, new BaseHttpTask.TaskCallback<AlipayUnbindTask.UnbindResult>() {
							@Override
							public void onResult(int resultCode, String resultMsg, AlipayUnbindTask.UnbindResult result) {
								showAlipaySign(signText);
							}
						}).execute(new String[] { sign.getAccountId() });
					}
				});
			}
		}).execute(new String[] { intent.getStringExtra("qihoo_user_id") });
	}

	/**
	 * 免密支付额度：先查有无支付密码，再查额度；点击额度换到下一个可选额度
	 */
	private void queryRiskLimit() {
		final String userId = intent.getStringExtra("qihoo_user_id");
		final String token = intent.getStringExtra("access_token");
		new MobilePwdQueryTask(activity, new BaseHttpTask.TaskCallback<MobilePwdQueryTask.MobilePwdResult>() {
			@Override
			public void onResult(int code, String msg, MobilePwdQueryTask.MobilePwdResult pwd) {
				String hasPwd = pwd != null && pwd.hasMobilePwd() ? "1" : "0";
				new QueryRiskLimitTask(activity, new BaseHttpTask.TaskCallback<QueryRiskLimitTask.QueryRiskLimitResult>() {
					@Override
					public void onResult(int code, String msg, final QueryRiskLimitTask.QueryRiskLimitResult limit) {
						if (limit == null || !limit.isSuccess()) {
							return;
						}
						limitText.setText("免密支付额度：" + limit.getPinAmount() / 100 + " 元");
						limitText.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								setRiskLimit(userId, token, nextAmount(limit));
							}
						});
					}
				}).execute(new String[] { userId, token, hasPwd });
			}
		}).execute(new String[] { userId });
	}

	/** 经 Qcoin SDK 设置手机支付密码（PayPasswordSetter），之后重新查询免密额度 */
	private void setPayPassword(final Button setPwd) {
		PayPasswordSetter setter = new PayPasswordSetter(activity);
		setter.setListener(new PayCallback() {
			@Override
			public void onResult(int resultCode, Object data, int state) {
				setPwd.setText("1".equals(PreferenceUtil.get(activity, "pay_pwd_switch")) ? "支付密码已设置" : "支付密码未设置");
				queryRiskLimit();
			}
		});
		setter.setPayPassword(false);
	}

	private static long nextAmount(QueryRiskLimitTask.QueryRiskLimitResult limit) {
		long[] amounts = limit.getValidAmounts();
		for (int i = 0; amounts != null && i < amounts.length; i++) {
			if (amounts[i] == limit.getPinAmount()) {
				return amounts[(i + 1) % amounts.length];
			}
		}
		return limit.getPinAmount();
	}

	private void setRiskLimit(String userId, String token, long amount) {
		new SetRiskLimitTask(activity, new BaseHttpTask.TaskCallback<SetRiskLimitTask.SetRiskLimitResult>() {
			@Override
			public void onResult(int code, String msg, SetRiskLimitTask.SetRiskLimitResult result) {
				queryRiskLimit();
			}
		}).execute(new String[] { userId, token, String.valueOf(amount) });
	}

	/**
	 * 可用的代金券：张数（CouponTotalTask），有券时由 PayUtils 预选第一张
	 */
	private void showCoupons() {
		new CouponTotalTask(activity, new BaseHttpTask.TaskCallback<CouponTotalTask.CouponTotalResult>() {
			@Override
			public void onResult(int resultCode, String resultMsg, CouponTotalTask.CouponTotalResult total) {
				if (total != null && total.isSuccess()) {
					couponCount.setText("可用代金券 " + total.getValidCoupons() + " 张");
				}
			}
		}).execute(new String[] { intent.getStringExtra("qihoo_user_id"), intent.getStringExtra("access_token") });
		PayUtils.showCouponSelection(activity, intent, new CouponCallback() {
			@Override
			public void onCoupons(ArrayList coupons) {
				couponCount.setText("没有可用的代金券");
			}
		});
	}

	/** 充值活动的返利档位与倒计时（GetRechargeActConfigTask） */
	private void showCampaign(final TextView campaign) {
		new GetRechargeActConfigTask(activity, new BaseHttpTask.TaskCallback<GetRechargeActConfigTask.ActConfigResult>() {
			@Override
			public void onResult(int resultCode, String resultMsg, GetRechargeActConfigTask.ActConfigResult act) {
				if (act == null || !act.isSuccess() || act.getRebates() == null) {
					return;
				}
				StringBuilder text = new StringBuilder(act.getCountdownText());
				for (GetRechargeActConfigTask.Rebate rebate : act.getRebates()) {
					text.append("\n充值 ").append(rebate.getBeginAmount()).append("-").append(rebate.getEndAmount())
							.append(" 返 ").append(rebate.getRebateNum());
				}
				campaign.setText(text);
			}
		}).execute(new String[] { intent.getStringExtra("qihoo_user_id"), intent.getStringExtra("access_token"), "recharge" });
	}

	/** 已绑定的银行卡，每张可解绑（UnbindCreditCardTask） */
	private void showBoundCards() {
		final String userId = intent.getStringExtra("qihoo_user_id");
		final String token = intent.getStringExtra("access_token");
		new BindCardsTask(activity, new BaseHttpTask.TaskCallback<BindCardsTask.BindCardsResult>() {
			@Override
			public void onResult(int resultCode, String resultMsg, BindCardsTask.BindCardsResult result) {
				cardsLayout.removeAllViews();
				for (Object o : result == null || result.getCards() == null ? new ArrayList() : result.getCards()) {
					final BindCard card = (BindCard) o;
					Button unbind = new Button(activity);
					unbind.setText("解绑 " + card);
					unbind.setTag("unbind_" + card.getCardLastNo());
					unbind.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							new UnbindCreditCardTask(activity, new BaseHttpTask.TaskCallback<UnbindCreditCardTask.UnbindCreditCardResult>() {
								@Override
								public void onResult(int code, String msg, UnbindCreditCardTask.UnbindCreditCardResult unbound) {
									showBoundCards();
								}
							}).execute(new String[] { userId, token, card.getBindId(), card.getSubBankCode() });
						}
					});
					cardsLayout.addView(unbind);
				}
			}
		}).execute(new String[] { userId, token, "1" });
	}

	/** 由卡号查出银行与卡类型（CheckCardNumTask），再附上该银行的手机支付指引（MobilePayGuideTask） */
	private void checkCard(String cardNo, final TextView result) {
		new CheckCardNumTask(activity, new BaseHttpTask.TaskCallback<CheckCardNumTask.CheckCardNumResult>() {
			@Override
			public void onResult(int resultCode, String resultMsg, CheckCardNumTask.CheckCardNumResult card) {
				result.setText(card != null && card.getCardInfo() != null ? card.getCardInfo().toString() : "不支持的银行卡");
				if (card != null && card.getCardInfo() != null) {
					new MobilePayGuideTask(activity, intent, card.getCardInfo().getBankCode()) {
						@Override
						protected void onPostExecute(Object answer) {
							JSONObject guide = JsonUtils.parse((String) answer);
							if (guide != null && guide.optInt("error_code", -1) == 0) {
								result.append("\n" + guide.optString("guide"));
							}
						}
					}.execute(new String[0]);
				}
			}
		}).execute(new String[] { intent.getStringExtra("qihoo_user_id"), intent.getStringExtra("access_token"), cardNo });
	}

	/** 以兑换码换代金券，显示所得或服务器的错误 */
	private void exchangeCoupon(String code, final TextView result) {
		new CouponExchangeTask(activity, new BaseHttpTask.TaskCallback<CouponExchangeTask.CouponResult>() {
			@Override
			public void onResult(int resultCode, String resultMsg, CouponExchangeTask.CouponResult coupon) {
				if (coupon == null) {
					result.setText("兑换失败，请稍后再试");
				} else {
					result.setText(coupon.isSuccess() ? "已兑换 " + coupon.getData().getAmount() + " 元代金券" : coupon.getErrorMsg());
					if (coupon.isSuccess()) {
						showCoupons();
					}
				}
			}
		}, true).execute(new String[] { intent.getStringExtra("qihoo_user_id"), intent.getStringExtra("access_token"), code });
	}

	/** 交易记录：成功与失败两栏，各由 PayRecordTask 取第一页 */
	private void showRecords() {
		recordsView = new PayInfoView(activity, intent);
		activity.setContentView(recordsView);
		loadRecords(true);
		loadRecords(false);
	}

	private void loadRecords(final boolean success) {
		final PayRecordAdapter adapter = success ? recordsView.getSuccessAdapter() : recordsView.getFailAdapter();
		PayRecordTask task = new PayRecordTask(activity, adapter.getCount(), intent, success);
		task.setListener(new PayRecordTask.ResultListener() {
			@Override
			public void onResult(String json) {
				JSONObject answer = JsonUtils.parse(json);
				adapter.addRecords(answer == null ? null : answer.optJSONArray("data"));
				if (adapter.getCount() == 0) {
					if (success) {
						recordsView.showSuccessEmpty();
					} else {
						recordsView.showFailEmpty();
					}
				} else if (success) {
					recordsView.showSuccessList();
				} else {
					recordsView.showFailList();
				}
			}
		});
		task.execute(new String[0]);
	}

	/** 返回键：在交易记录中回到收银台，否则确认是否放弃支付（取消为 -1） */
	public void onBackPressed() {
		if (recordsView != null) {
			recordsView = null;
			activity.setContentView(this);
			return;
		}
		PayUtils.confirmExitPay(this, activity, -1);
	}
}
