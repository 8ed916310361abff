/*
 * Runs one phone-based sign-in screen that switches between password login, SMS-code login,
 * password reset, registration and setting a password, chosen by an integer mode. The host
 * inflates the view first. It may then supply a phone, a password, a launch flag and a
 * LoginCallback, and then calls setLoginType. setLoginType shows the needed fields, installs the
 * text watchers that tie the main button to the inputs, and picks the action string sent with SMS
 * requests. A click on the main button goes through onClick, which builds a request from the
 * fields, validates it and calls the matching ApiRequests method. Success handlers store the login
 * data and close the activity; login failures are passed back through the callback.
 */
package com.selnora.tuchao.modules.launch;

import almedex.adjcommon.base.entity.PostLoginInfo;
import almedex.adjcommon.base.entity.ResultInfo;
import almedex.adjcommon.base.entity.UserInfo;
import almedex.adjcommon.error.ErrorCode;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.selnora.tuchao.AppConfig;
import com.selnora.tuchao.R;
import com.selnora.tuchao.api.ApiRequests;
import com.selnora.tuchao.api.AppCommand;
import com.selnora.tuchao.helper.ActivityLauncher;
import com.selnora.tuchao.analytics.AnalyticsHelper;
import com.selnora.tuchao.link.UrlParams;
import com.selnora.tuchao.modules.auth.activity.LoginActivity;
import com.selnora.tuchao.modules.main.market.bean.ShoppingCartResult;
import com.selnora.tuchao.modules.main.market.cart.CartManager;
import com.selnora.tuchao.storage.entity.AuthedHouseInfo;
import com.selnora.tuchao.storage.entity.post.PostRegisterInfo;
import com.selnora.tuchao.utils.CommonUtils;
import com.selnora.tuchao.utils.DialogUtil;

import java.util.Set;
import java.util.regex.Pattern;

import ycw.base.AppUtils;
import ycw.base.callback.NotifyListener;
import ycw.base.ui.CountDownButton;
import ycw.base.ui.HtmlTextView;
import ycw.base.ui.ImagedEdit;
import ycw.base.ui.TopGuideBar;
import ycw.base.util.JsonUtils;

public class LoginFragment extends Fragment implements View.OnClickListener {
	private TopGuideBar topBar;
	private ImagedEdit phoneEdit;
	private ImagedEdit passwordEdit;
	private Button loginButton;
	private HtmlTextView sendNoticeText;
	private CountDownButton sendCodeButton;
	private TextView forgetPswdText;
	private TextView registerTipText;
	private View agreeProArea;
	private View forgetPswdArea;
	private View newPswdArea;// 新密码区域

	private ImagedEdit newPasswordEdit;// 新密码
	private ImageView showPswdButton;
	private ImageView showPswdButton2;

	/**
	 * setLoginType sets this to "rstpw", "null", "login" or "reg", and every sendSms call passes
	 * it on unchanged.
	 */
	private String actionType;// 发送验证码时的请求类型
	/**
	 * When true, a successful reset just closes the activity and SMS-login mode hides the back
	 * button. The flag is also forwarded in the extras of the LoginActivity screens started from
	 * here, and its inverse is passed to loginUser.
	 */
	private boolean isLaunch = false;

	private Context context;
	/**
	 * Supplied through setPhone before setLoginType. It prefills the phone field in modes 1, 2 and
	 * 4, is the only phone source in mode 5, and takes priority over the field in sendVerifyCode.
	 */
	private String phone;
	/**
	 * Supplied through setPassword. When non-empty, mode 2 requests a registration code and a
	 * login click registers the user with this password instead of logging in; mode 4 uses it to
	 * prefill the new-password field.
	 */
	private String password;
	/**
	 * Read on every click, so this value decides what the main button does.
	 */
	private int loginType;// 1密码|2验证码|3忘记密码|4注册|5设置密码
	private LoginCallback loginCallback;

	/**
	 * Shown by checkPassword when the letter-and-digit pattern does not match.
	 */
	private final String pswdFormatError = "您设置的密码格式不对,请设置由字母和数字组成的密码";

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		// The inflater's context is kept for later toasts, dialogs and API calls; onClick also
		// casts it to Activity to hide the keyboard.
		context = inflater.getContext();

		View view = inflater.inflate(R.layout.merge_login, null);
		topBar = (TopGuideBar) view.findViewById(R.id.top_guide_bar);
		phoneEdit = (ImagedEdit) view.findViewById(R.id.ie_telephone);
		passwordEdit = (ImagedEdit) view.findViewById(R.id.ie_password);
		loginButton = (Button) view.findViewById(R.id.btn_login);
		sendNoticeText = (HtmlTextView) view.findViewById(R.id.tv_verifyphone);
		sendCodeButton = (CountDownButton) view.findViewById(R.id.btn_send_code);
		forgetPswdText = (TextView) view.findViewById(R.id.tv_forget_password);
		registerTipText = (TextView) view.findViewById(R.id.tv_tips_register);
		TextView agreeProText = (TextView) view.findViewById(R.id.btn_agree_pro);

		newPasswordEdit = (ImagedEdit) view.findViewById(R.id.ie_newpassword);
		showPswdButton = (ImageView) view.findViewById(R.id.btn_show_pswd);
		showPswdButton2 = (ImageView) view.findViewById(R.id.btn_show_pswd2);

		agreeProArea = view.findViewById(R.id.area_agree_pro);
		forgetPswdArea = view.findViewById(R.id.area_forgetpswd);
		newPswdArea = view.findViewById(R.id.area_newpswd);
		registerTipText.setText(Html.fromHtml("未注册用户点此进入<font color = \"#0074c8\">注册</font>"));

		// Starts disabled; setLoginType disables it again and installs the watchers that link its
		// state to the input fields.
		loginButton.setEnabled(false);
		sendCodeButton.resetState();
		sendCodeButton.getButton().setText(CommonUtils.getString(context, R.string.login_btn_verify));

		showPswdButton.setOnClickListener(this);
		showPswdButton2.setOnClickListener(this);
		loginButton.setOnClickListener(this);
		forgetPswdText.setOnClickListener(this);
		registerTipText.setOnClickListener(this);
		// 设置用户协议相关页面
		setAgreementText(agreeProText);

		return view;
	}

	@Override
	public void onResume() {
		super.onResume();

	}

	/**
	 * Call before setLoginType so the value is used for prefilling and for the automatic code
	 * request.
	 */
	public void setPhone(String phone) {
		this.phone = phone;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_show_pswd:
			// Selected means the text is visible, so the field leaves password mode when its eye
			// button becomes selected.
			showPswdButton.setSelected(!showPswdButton.isSelected());
			newPasswordEdit.setPswdMode(!showPswdButton.isSelected());
			break;
		case R.id.btn_show_pswd2:
			showPswdButton2.setSelected(!showPswdButton2.isSelected());
			passwordEdit.setPswdMode(!showPswdButton2.isSelected());// false时显示密码
			break;
		case R.id.btn_login:
			// Reset (3) and set-password (5) share buildRegisterInfo and checkPassword, then call
			// resetPassword; a null info or a rejected password stops here without a request.
			if (loginType == 3 || loginType == 5) {
				PostRegisterInfo info = buildRegisterInfo();
				if (info != null) {
					if (checkPassword(info.getPassword(), info.getMobile())) {
						ApiRequests.resetPassword(context, info, new NotifyListener() {
							@Override
							public void onNotify(Object errorCode, Object t) {
								if (errorCode == ErrorCode.NO_ERROR) {
									CommonUtils.showToast(context, R.string.reset_password_succeed);

									// After success, a launch flow just closes, mode 5 returns
									// RESULT_OK to its caller, and any other case starts
									// LoginActivity on the main screen without finishing this one.
									if (isLaunch) {
										getActivity().finish();
									} else if(loginType==5){
										getActivity().setResult(Activity.RESULT_OK);
										getActivity().finish();
									}else {
										AppCommand.startActivityOnMain(LoginActivity.class);
									}
								}
							}
						});
					}
				}

			} else if (loginType == 1 || loginType == 2) {
				// Mode 1 needs a phone and a password, mode 2 a phone and an SMS code; null means
				// validation failed and the user has already seen a message.
				final PostLoginInfo info = loginType == 1 ? buildPasswordLoginInfo() : buildVerifyLoginInfo();
				if (info != null) {
					//隐藏软键盘
					CommonUtils.hideSoftInput(((Activity) context));
					// A password handed in through setPassword turns this click into a
					// registration that uses the typed phone and code; in that case the code was
					// requested with the "reg" action.
					if (!TextUtils.isEmpty(password)) {
						PostRegisterInfo registerInfo = new PostRegisterInfo();
						registerInfo.setMobile(info.getName());
						registerInfo.setPassword(password);
						registerInfo.setVerifyCode(info.getVerifycode());
						ApiRequests.registerUser(context, registerInfo, new NotifyListener() {
							@Override
							public void onNotify(Object errorCode, Object t) {
								if (errorCode == ErrorCode.NO_ERROR) {
									AnalyticsHelper.reportEventWithKeyValue(context, "kUMRegister",
											"ttid", CommonUtils.getUmengChannel());
									// The registration response carries the user JSON; its token
									// and user data are stored before RESULT_OK is returned.
									UserInfo info = JsonUtils.fromJson(t.toString(), UserInfo.class);
									AppCommand.saveLoginData(info.getToken(), info);
									getActivity().setResult(Activity.RESULT_OK);
									getActivity().finish();
								}
							}
						});
					} else {
						final PostLoginInfo finalInfo = info;

						ApiRequests.loginUser(context, info, !isLaunch, new NotifyListener() {
							@Override
							public void onNotify(Object errorCode, Object t) {

								if (errorCode == ErrorCode.NO_ERROR) {
									// The token is saved first. The house list, push alias and
									// cart query then run as separate asynchronous calls, and
									// finishing the activity does not wait for them.
									final UserInfo info = JsonUtils.fromJson("" + t, UserInfo.class);
									AppCommand.saveLoginData(info.getToken(), info);
									ApiRequests.getMyHouses(context, new NotifyListener() {
										@Override
										public void onNotify(Object errorCode, Object data) {
											if (errorCode == ErrorCode.NO_ERROR) {
												AppCommand.setAuthedHouses(JsonUtils.fromJsonList(data.toString(),AuthedHouseInfo.class));
											}
										}
									});

									// Registers the user's mobile number as the push alias; the
									// result is ignored.
									JPushInterface.setAlias(context, info.getMobile(), new TagAliasCallback() {
										@Override
										public void gotResult(int i, String s, Set<String> set) {

										}
									});

									// Only a failed query result is shown, as a toast; all other
									// cart events are ignored here.
									CartManager.queryCartStatus(context, new CartManager.CartCallback() {
                                                @SuppressWarnings("rawtypes")
                                                @Override
                                                public void onUpdateResult(boolean success) {

                                                }
                                                @SuppressWarnings("rawtypes")
                                                @Override
                                                public void onQueryResult(boolean success) {
                                                    if (!success) {
                                                        CommonUtils.showToastText("合并购物车失败");
                                                    }
                            						}
                                                @SuppressWarnings("rawtypes")
                                                @Override
                                                public void onFailed(String errorMsg) {
                                                    
                                                }
                                                @Override
                                                public void onAddResult(boolean success) {
                                                    
                                                }

                                                @Override
                                                public void onCartLoaded(ShoppingCartResult result) {
                                                    
                                                }

                                                @Override
                                                public void onCountChanged(int count) {
                                                    
                                                }
                                            });
									// 登录统计
									AnalyticsHelper.reportEventWithKeyValue(context, "kUMLogin", "ttid",
											CommonUtils.getUmengChannel());

									// Password login only sets the activity result, while SMS
									// login tells the callback whether this is a first login,
									// which is true unless getVerifyCodeLogin returns 1. Without a
									// callback neither branch runs, but the activity still
									// finishes.
									if (loginType == 1 && loginCallback != null) {
										AnalyticsHelper.reportEvent(context, "kUMLoginByPsw");
										if(getActivity()!=null)
											getActivity().setResult(Activity.RESULT_OK);

									} else if (loginType == 2 && loginCallback != null) {
										loginCallback.onLoginSuccess(info.getVerifyCodeLogin()!=1);
										AnalyticsHelper.reportEvent(context, "kUMLoginBySMS");
									}
									// The activity may already be detached when the response
									// arrives, so it is checked before finishing.
									if(getActivity()!=null)
										getActivity().finish();

								} else {
									// 如果未注册,请求注册
									if (!(t instanceof String)) {
										ResultInfo info = (ResultInfo) t;
										if (errorCode == ErrorCode.INTERNAL_ERROR) {
											switch (info.getCode()) {
											// Code 207 hands the typed phone and password to
											// onNeedRegister and returns, so onFailed is not
											// called. Without a callback it breaks out and the
											// null check below does nothing.
											case 207: // 未注册返回注册页面
												if (loginCallback != null) {
													loginCallback.onNeedRegister(finalInfo.getName(), finalInfo.getPassword());
													return;
												}
												break;
											default:
												AppCommand.showResult(context, info, null);
												break;
											}
										}
										// Reached for every other non-string error: codes shown
										// through showResult, a 207 with no callback, and error
										// codes other than INTERNAL_ERROR.
										if (loginCallback != null) {
											loginCallback.onFailed();
										}
									}
								}
							}

						});
					}
				}
			} else if (loginType == 4) {
				// Registration validates the same way as reset, then stores the login data and
				// returns RESULT_OK, like the register-on-login path above.
				final PostRegisterInfo info = buildRegisterInfo();
				if (info != null) {
					if (checkPassword(info.getPassword(), info.getMobile())) {
						ApiRequests.registerUser(context, info, new NotifyListener() {
							@Override
							public void onNotify(Object errorCode, Object t) {
								if (errorCode == ErrorCode.NO_ERROR) {
									AnalyticsHelper.reportEventWithKeyValue(context, "kUMRegister",
											"ttid", CommonUtils.getUmengChannel());
									UserInfo info = JsonUtils.fromJson(t.toString(), UserInfo.class);
									AppCommand.saveLoginData(info.getToken(), info);
									getActivity().setResult(Activity.RESULT_OK);
									getActivity().finish();
								}
							}
						});
					}
				}
			}
			break;
		case R.id.tv_tips_register:
			// Opens registration mode in a new LoginActivity with request code 12; the top bar's
			// right button in modes 1 and 2 does the same.
			ActivityLauncher.startActivityForResultWithExtras(getActivity(), LoginActivity.class, new UrlParams()
					.put("logintype", 4), 12);
			break;
		case R.id.tv_forget_password:
			// In SMS-login mode this text was relabelled to switch to password login, so it opens
			// mode 1 with request code 19. The typed phone is passed only if it is a valid number;
			// an incomplete number is sent as an empty string.
			if (loginType == 2) {
				String defaultPhone = phoneEdit.getContent();
				if (TextUtils.isEmpty(defaultPhone) || !CommonUtils.isPhoneNumber(defaultPhone)) {
					defaultPhone = "";
				}

				ActivityLauncher.startActivityForResultWithExtras((Activity) context, LoginActivity.class,
						new UrlParams().put("logintype", 1)
								.put("isLaunch", isLaunch).put("mobilenumber", defaultPhone),
						19);
			} else {
				// In every other mode the text opens forgot-password mode (3) and no result is
				// expected.
				AnalyticsHelper.reportEvent(context, "kUMForgetPassword");
				ActivityLauncher.startActivityWithExtras(context, LoginActivity.class, new UrlParams().put(
						"logintype", 3).put("isLaunch", isLaunch));

			}
			break;
		case R.id.btn_agree_pro:
			AppCommand.openAgreement(context);
			break;
		default:
			break;
		}
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public void setLoginCallback(LoginCallback loginCallback) {
		this.loginCallback = loginCallback;
	}

	public void setLaunch(boolean isLaunch) {
		this.isLaunch = isLaunch;
	}

	/**
	 * 1密码|2验证码|3忘记密码|4注册|5设置密码
	 * 
	 * @param loginType
	 */
	public void setLoginType(int loginType) {
		// Must run after onCreateView, because every branch touches views assigned there, and
		// after setPhone and setPassword, whose values it reads. Each call re-disables the button
		// and adds watchers.
		this.loginType = loginType;
		loginButton.setEnabled(false);
		switch (loginType) {
		// Reset mode: phone in phoneEdit, code in passwordEdit, new password in newPasswordEdit.
		// Each of the three fields gets a watcher that covers the other two and the button.
		case 3:
			agreeProArea.setVisibility(View.GONE);
			forgetPswdArea.setVisibility(View.GONE);
			sendCodeButton.setVisibility(View.VISIBLE);
			actionType = "rstpw";
			newPswdArea.setVisibility(View.VISIBLE);
			newPasswordEdit.setPswdMode(true);
			passwordEdit.getEdit().setHint(R.string.verifycode);
			passwordEdit.getEdit().addTextChangedListener(
					CommonUtils.bindEnableWatcherAll(passwordEdit.getEdit(), phoneEdit.getEdit(),
							newPasswordEdit.getEdit(), loginButton));
			newPasswordEdit.getEdit().addTextChangedListener(
					CommonUtils.bindEnableWatcherAll(newPasswordEdit.getEdit(), phoneEdit.getEdit(),
							passwordEdit.getEdit(), loginButton));
			phoneEdit.getEdit().addTextChangedListener(
					CommonUtils.bindEnableWatcherAll(phoneEdit.getEdit(), passwordEdit.getEdit(),
							newPasswordEdit.getEdit(), loginButton));
			newPasswordEdit.getEdit().setHint(R.string.regist_new_pswd);
			loginButton.setText(R.string.commit1);
			topBar.setTitle(CommonUtils.getString(context, R.string.set_password));
			phoneEdit.requestEditFocus();
			break;
		// Password login: no code button, the forgot-password link is visible, and the password is
		// masked with its own eye button.
		case 1:
			sendCodeButton.setVisibility(View.GONE);
			agreeProArea.setVisibility(View.GONE);
			forgetPswdArea.setVisibility(View.VISIBLE);
			loginButton.setText(R.string.auth_login);
			passwordEdit.setPswdMode(true);
			showPswdButton2.setVisibility(View.VISIBLE);
			passwordEdit.getEdit().setHint(R.string.psw);
			phoneEdit.getEdit().addTextChangedListener(
					CommonUtils.bindEnableWatcher(phoneEdit.getEdit(), passwordEdit.getEdit(), loginButton));
			passwordEdit.getEdit().addTextChangedListener(
					CommonUtils.bindEnableWatcher(passwordEdit.getEdit(), phoneEdit.getEdit(), loginButton));

			topBar.setRightBtnText(R.string.auth_register);
			topBar.getBtnRightText().setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
			topBar.getBtnRightText().setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					ActivityLauncher.startActivityForResultWithExtras(getActivity(), LoginActivity.class, new UrlParams()
							.put("logintype", 4), 12);
				}
			});
			phoneEdit.requestEditFocus();
			if (!TextUtils.isEmpty(phone)) {
				phoneEdit.getEdit().setText(phone);
			}
			// The literal string "null" is stored; this mode hides the code button.
			actionType = "null";
			topBar.setTitle(CommonUtils.getString(context, R.string.auth_login));
			break;
		case 2:
			forgetPswdText.setText(R.string.use_pswd_login);
			sendCodeButton.setVisibility(View.VISIBLE);
			agreeProArea.setVisibility(View.GONE);
			forgetPswdArea.setVisibility(View.VISIBLE);
			loginButton.setText(R.string.commit1);
			// The verification code is shown as plain text.
			passwordEdit.setPswdMode(false);
			actionType = "login";
			// A preset password means this code is for registering, which matches the register
			// branch in onClick.
			if (!TextUtils.isEmpty(password)) {
				actionType = "reg";
			}

			passwordEdit.getEdit().setHint(R.string.yzcode);
			passwordEdit.getEdit().addTextChangedListener(
					CommonUtils.bindEnableWatcher(passwordEdit.getEdit(), phoneEdit.getEdit(), loginButton));
			phoneEdit.getEdit().addTextChangedListener(
					CommonUtils.bindEnableWatcher(phoneEdit.getEdit(), passwordEdit.getEdit(), loginButton));

			// With a preset phone the field is filled and a code is requested at once; the
			// countdown starts only if sendVerifyCode issued the request.
			if (!TextUtils.isEmpty(phone)) {
				phoneEdit.getEdit().setText(phone);
				if (sendVerifyCode()) {
					sendCodeButton.startCountDown();
				}
			}

			// 设置输入界面
			topBar.setTitle(CommonUtils.getString(context, R.string.panel_login_login_text));
			// The back button is hidden when this screen is the launch entry.
			topBar.setBtnBackVisibility(isLaunch ? false : true);

			topBar.setRightBtnText(R.string.auth_register);
			topBar.getBtnRightText().setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
			topBar.getBtnRightText().setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					ActivityLauncher.startActivityForResultWithExtras(getActivity(), LoginActivity.class, new UrlParams()
							.put("logintype", 4), 12);
				}
			});
			break;
		// Registration mode works like mode 3 but shows the agreement area, requests a "reg" code,
		// and can prefill both the phone and the password.
		case 4:
			topBar.setBtnBackVisibility(true);
			topBar.setTitle(CommonUtils.getString(context, R.string.auth_register));
			agreeProArea.setVisibility(View.VISIBLE);
			forgetPswdArea.setVisibility(View.GONE);
			sendCodeButton.setVisibility(View.VISIBLE);
			newPswdArea.setVisibility(View.VISIBLE);
			newPasswordEdit.setPswdMode(true);
			passwordEdit.getEdit().setHint(R.string.verifycode);
			passwordEdit.getEdit().addTextChangedListener(
					CommonUtils.bindEnableWatcherAll(passwordEdit.getEdit(), phoneEdit.getEdit(),
							newPasswordEdit.getEdit(), loginButton));
			newPasswordEdit.getEdit().addTextChangedListener(
					CommonUtils.bindEnableWatcherAll(newPasswordEdit.getEdit(), phoneEdit.getEdit(),
							passwordEdit.getEdit(), loginButton));
			phoneEdit.getEdit().addTextChangedListener(
					CommonUtils.bindEnableWatcherAll(phoneEdit.getEdit(), passwordEdit.getEdit(),
							newPasswordEdit.getEdit(), loginButton));
			newPasswordEdit.getEdit().setHint(R.string.pwd);
			loginButton.setText(R.string.commit1);
			actionType = "reg";
			if (!TextUtils.isEmpty(phone)) {
				phoneEdit.getEdit().setText(phone);
				if (sendVerifyCode()) {
					sendCodeButton.startCountDown();
				}
			}
			if (!TextUtils.isEmpty(password)) {
				newPasswordEdit.getEdit().setText(password);
			}
			phoneEdit.requestEditFocus();
			break;
		// Set-password mode: the phone comes only from setPhone, phoneEdit is reused as the code
		// field (hence its hint), and passwordEdit holds the new password. buildRegisterInfo reads
		// the fields this way in mode 5.
		case 5:
			topBar.setTitle(CommonUtils.getString(context, R.string.set_password));
			topBar.setBtnBackVisibility(true);
			agreeProArea.setVisibility(View.GONE);
			forgetPswdArea.setVisibility(View.GONE);
			sendCodeButton.setVisibility(View.VISIBLE);
			newPasswordEdit.setVisibility(View.GONE);
			passwordEdit.setVisibility(View.VISIBLE);
			passwordEdit.setPswdMode(true);
			actionType = "rstpw";

			showPswdButton2.setVisibility(View.VISIBLE);
			passwordEdit.getEdit().setHint(R.string.pwd);
			passwordEdit.getEdit().addTextChangedListener(
					CommonUtils.bindEnableWatcher(passwordEdit.getEdit(), phoneEdit.getEdit(), loginButton));
			phoneEdit.getEdit().addTextChangedListener(
					CommonUtils.bindEnableWatcher(phoneEdit.getEdit(), passwordEdit.getEdit(), loginButton));
			phoneEdit.getEdit().setHint(R.string.verifycode);
			loginButton.setText(R.string.commit1);
			phoneEdit.requestEditFocus();
			break;
		default:
			break;
		}

		// Installed for every mode, including unknown values that fall to default; the send
		// button's validate result is whatever sendVerifyCode returns.
		sendCodeButton.setOnButtonClickListener(new CountDownButton.Validator() {
			@Override
			public boolean validate() {
				return sendVerifyCode();
			}
		});
	}

	/**
	 * 设置用户协议
	 */
	private void setAgreementText(TextView textView) {
		// Without LinkMovementMethod the ClickableSpans would not receive taps.
		textView.setMovementMethod(LinkMovementMethod.getInstance());
		SpannableString spannableString = new SpannableString("用户注册即代表同意《兔巢APP用户协议》和《兔巢快递代收协议》");

		// The span from 9 to 20 covers the first bracketed title with its brackets. The lead-in
		// before it is nine characters and the title is eleven, so index 20 is the joining
		// character, which is excluded.
		spannableString.setSpan(new ClickableSpan() {

			@Override
			public void updateDrawState(TextPaint ds) {
				ds.setColor(Color.parseColor("#ffd513"));
				ds.setUnderlineText(false);
			}

			@Override
			public void onClick(View widget) {
				AppCommand.openAgreement(context);
			}
		}, 9, 20, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

		// The second span starts at 21, the opening bracket of the second title, and runs to the
		// end of the text.
		spannableString.setSpan(new ClickableSpan() {

			@Override
			public void updateDrawState(TextPaint ds) {
				ds.setColor(Color.parseColor("#ffd513"));
				ds.setUnderlineText(false);
			}

			@Override
			public void onClick(View widget) {
				AppCommand.openUrlInApp(context, AppConfig.expressArticleUrl, "快递");
			}
		}, 21, "用户注册即代表同意《兔巢APP用户协议》和《兔巢快递代收协议》".length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

		textView.setText(spannableString);
		// A transparent highlight removes the tap tint on the links.
		textView.setHighlightColor(getResources().getColor(android.R.color.transparent));
	}

	/**
	 * 创建登录请求
	 */
	private PostLoginInfo buildPasswordLoginInfo() {
		// Checks run in this order: empty phone, empty password, phone format, length under 6. The
		// first failure shows a message and leaves info null.
		PostLoginInfo info = null;

		String phone = phoneEdit.getContent();
		if (phone == null || phone.isEmpty()) {
			CommonUtils.showToast(context, R.string.please_input_telephone_number);
		} else {
			String pswd = passwordEdit.getContent();
			if (pswd == null || pswd.isEmpty()) {
				CommonUtils.showToast(context, R.string.please_input_password);
			} else if (!CommonUtils.isPhoneNumber(phone)) {
				CommonUtils.showToast(context, R.string.please_input_correct_telephone_number);
			} else if (pswd.length() < 6) {
				CommonUtils.showTip(context, CommonUtils.getString(context, R.string.password_at_least_8_characters));
			} else {
				info = new PostLoginInfo();
				info.setName(phone);
				info.setPassword(pswd);
			}
		}
		return info;
	}

	/**
	 * 创建注册请求
	 */
	private PostRegisterInfo buildRegisterInfo() {
		// In mode 5 the phone comes from setPhone, the code from phoneEdit and the password from
		// passwordEdit. In other modes they come from the phone, code and new-password fields. The
		// first missing or invalid value shows a dialog and returns null.
		String phone = "";
		if (loginType == 5) {
			phone = this.phone;
		} else {
			phone = phoneEdit.getContent();
		}

		if (!CommonUtils.isPhoneNumber(phone)) {
			DialogUtil.showDialog(context, R.string.please_input_correct_telephone_number);
			return null;
		}

		String verifyCode;
		if (loginType == 5) {
			verifyCode = phoneEdit.getContent();
		} else {
			verifyCode = passwordEdit.getContent();
		}

		if (TextUtils.isEmpty(verifyCode)) {
			DialogUtil.showDialog(context, R.string.please_input_verify_code);
			return null;
		}

		String password;
		if (loginType == 5) {
			password = passwordEdit.getContent();
		} else {
			password = newPasswordEdit.getContent();
		}

		if (password == null || password.isEmpty()) {
			DialogUtil.showDialog(context, R.string.please_input_password);// 请输入密码
			return null;
		}

		PostRegisterInfo info = new PostRegisterInfo();
		info.setMobile(phone);
		info.setVerifyCode(verifyCode);
		info.setPassword(password);

		return info;
	}

	private PostLoginInfo buildVerifyLoginInfo() {
		// Only the phone format and a non-empty code are checked; the code goes into verifycode
		// and no password is set.
		PostLoginInfo info = null;

		String phone = phoneEdit.getContent();
		if (!CommonUtils.isPhoneNumber(phone)) {
			DialogUtil.showDialog(context, R.string.please_input_correct_telephone_number);
		} else {
			String verifyCode = passwordEdit.getContent();
			if (TextUtils.isEmpty(verifyCode)) {
				DialogUtil.showDialog(context, R.string.please_input_verify_code);
			} else {
				info = new PostLoginInfo();
				info.setName(phone);
				info.setVerifycode(verifyCode);
			}
		}

		return info;
	}

	/**
	 * 发送验证码
	 */
	private boolean sendVerifyCode() {
		// The phone from setPhone takes priority over the field, so a preset number is used even
		// if the user types another.
		String phone = "";
		if (!TextUtils.isEmpty(this.phone)) {
			phone = this.phone;
		} else {
			phone = phoneEdit.getContent();
		}

		if (!CommonUtils.isPhoneNumber(phone)) {
			DialogUtil.showDialog(getActivity(), R.string.please_input_correct_telephone_number);
			return false;
		} else {
			// Returns true as soon as the request is issued, before any response arrives; a failed
			// response cancels the countdown.
			ApiRequests.sendSms(getActivity(), phone, actionType, new NotifyListener() {
				@Override
				public void onNotify(Object errorCode, Object t) {
					if (errorCode != ErrorCode.NO_ERROR) {
						sendCodeButton.cancelCountDown();
					} else {
						// With a preset phone the notice text shows the masked number; otherwise a
						// toast confirms that the code was sent.
						if (!TextUtils.isEmpty(LoginFragment.this.phone)) {
							sendNoticeText.setVisibility(View.VISIBLE);
							String encryptPhone = CommonUtils.maskPhone(LoginFragment.this.phone);
							sendNoticeText
							.appendResource(context, R.string.send_notice, R.color.gray_text3)
							.appendIfNotEmpty(context, encryptPhone, R.color.main).display();
						} else {
							CommonUtils.showToast(getActivity(), R.string.verify_code_sent_to_your_phone);
						}
					}
				}

			});
			return true;
		}
	}

	/**
	 * 密码校验
	 */
	private boolean checkPassword(final String password, String phone) {
		// Empty input returns false without a message. The password must be 8 to 12 characters and
		// must differ from the phone.
		if (TextUtils.isEmpty(password) || TextUtils.isEmpty(phone)) {
			return false;
		} else if (password.length() < 8) {
			AppUtils.showMessage(getActivity(), "您设置的密码长度过短，请设置8到12位长度的密码");
			return false;
		} else if (password.length() > 12) {
			AppUtils.showMessage(getActivity(), "您设置的密码长度过长，请设置8到12位长度的密码");
			return false;
		} else if (password.equals(phone)) {
			AppUtils.showMessage(getActivity(), "您设置的密码与账号一致，请重新设置 ");
			return false;
		} else {
			// The two lookaheads reject strings made only of non-letters or only of non-digits, so
			// at least one letter and one digit are needed: abcd1234 passes, while 12345678 and
			// abcdefgh fail.
			boolean matches = Pattern.matches("^(?![^a-zA-Z]+$)(?!\\D+$).{8,15}$", password);
			if (!matches) {
				AppUtils.showMessage(getActivity(), pswdFormatError);
				return false;
			}
		}
		return true;
	}

	/**
	 * 登录的回调定义
	 */
	public interface LoginCallback {
		/**
		 * onNeedRegister gets the typed phone and password when login reports code 207.
		 * onLoginSuccess is called only after SMS login, and onFailed follows other non-string
		 * login errors.
		 */
		void onNeedRegister(String phone, String password);

		void onLoginSuccess(boolean isFirstLogin);

		void onFailed();

	}

	
}
