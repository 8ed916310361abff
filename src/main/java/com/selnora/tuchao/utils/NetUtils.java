package com.selnora.tuchao.utils;

import almedex.adjcommon.ResultCodes;
import almedex.adjcommon.base.BaseAsyncTask;
import almedex.adjcommon.base.entity.HttpResultInfo;
import almedex.adjcommon.base.entity.ResultInfo;
import almedex.adjcommon.base.request.RequestParams;
import almedex.adjcommon.base.request.ResultCallback;
import almedex.adjcommon.error.ErrorCode;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.debug.log.Logger;
import com.selnora.tuchao.R;
import com.selnora.tuchao.api.AppCommand;
import com.selnora.tuchao.api.AppSettings;
import com.selnora.tuchao.helper.ActivityLauncher;
import com.selnora.tuchao.config.CacheMode;
import com.selnora.tuchao.modules.main.MainActivity;

import java.io.ByteArrayInputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.entity.InputStreamEntity;
import org.json.JSONException;
import org.json.JSONObject;

import ycw.base.callback.NotifyListener;
import ycw.base.error.ErrorCodeException;
import ycw.base.log.Logs;
import ycw.base.http.HttpUtil;

public class NetUtils {
    /**
     * 发起网络请求
     */
    public static BaseAsyncTask sendRequest(final Context context, final boolean isPost, final String filename, final RequestParams parent, final RequestParams requestParams, final NotifyListener listener, boolean isUseTempCache, final boolean isNeedErrorToast) {
        if (!isUseTempCache || DialogUtil.requireNetwork(context, true, null)) {
            BaseAsyncTask<Void, Void, ErrorCode> task = new BaseAsyncTask<Void, Void, ErrorCode>() {
                ResultInfo result = new ResultInfo();

                @Override
                protected ErrorCode loadData(Void... params) {
                    ErrorCode errorCode;
                    try {
                        Logs.verbose("NetUtils", parent.getMap().toString());

                        Map<String, String> params2 = null;
                        if (requestParams == null) params2 = new HashMap<>();
                        else params2 = requestParams.getMap();
                        String url = ApiRequestBuilder.getInstance().buildUrl(parent.getMap(), params2, filename);
                        Logs.debug("NetUtils","request url="+url);
                        if(!CacheMode.isNotReady()) {
                            final String api = extractApi(url);
                            if(!TextUtils.isEmpty(api)) {
                                ActivityLauncher.openUrl(context, "=======" + TimeUtils.formatTime(System.currentTimeMillis() / 1000));
                                ActivityLauncher.openUrl(context, api);
                            }
                        }

                        HttpResponse response = null;
                        HttpResultInfo resultF = null;
                        if (isPost) {
                            if (!TextUtils.isEmpty(filename)) {
                                resultF = HttpUtils.uploadFile(url, params2, filename);
                            } else {
                                String jsonStr = CommonUtils.toJsonString(params2);
                                Logger.info(" url = " + parent.getMap().get("api") + "\n params = " + jsonStr);
                                Logs.debug("NetUtils", "json before encode=" + jsonStr);
                                if(!CacheMode.isNotReady()) {
                                    if(!"{}".equals(jsonStr))
                                        ActivityLauncher.openUrl(context, jsonStr);
                                }
                                String codeStr = jsonStr;
                                try {
                                    codeStr = URLEncoder.encode(jsonStr, "utf-8");
                                } catch (UnsupportedEncodingException e) {
                                    e.printStackTrace();
                                }
                                Logs.debug("NetUtils", "json after encode=" + codeStr);
                                ByteArrayInputStream inputStream1 = new ByteArrayInputStream(codeStr.getBytes());
                                response = HttpUtil.post(url, AppCommand.getRequestHeaders(), new InputStreamEntity(inputStream1, codeStr.length()));
                            }
                        } else {
                            response = HttpUtil.get(url, AppCommand.getRequestHeaders());
                        }

                        String strResponse = null;
                        if ((!TextUtils.isEmpty(filename) && (resultF == null || (resultF != null && resultF.getCode() != 200)))) {
                            errorCode = ErrorCode.NET_IO;
                        } else if ((!TextUtils.isEmpty(filename) && (resultF == null || (resultF != null && resultF.getCode() != 200))) || (TextUtils.isEmpty(filename) && !CommonUtils.isResponseOk(response))) {
                            Logs.verbose("NetUtils", "error occurred on " + url + ", code = " + (response.getStatusLine().getStatusCode()));
                            errorCode = ErrorCode.NET_IO;
                        } else {
                            if (!TextUtils.isEmpty(filename)) {
                                strResponse = resultF.getResult();
                            } else {
                                strResponse = HttpUtil.readBody(response);
                            }
                            if (strResponse == null) {
                                errorCode = ErrorCode.NET_IO;
                            } else {
                                if (AppSettings.isGuideShown()) {
                                    // the token itself is kept out of the log
                                    Logs.verbose("NetUtils", "Token: " + (AppSettings.getSessionId() != null ? "<set>" : "<none>"));
                                }
                                Logger.debug("result = " + strResponse, new Object[0]);
                                Logs.verbose("NetUtils", strResponse);
                                try {
                                    JSONObject jObj = new JSONObject(strResponse);
                                    result.setMessage(jObj.optString("msg"));
                                    int code = jObj.optInt("code");
                                    result.setCode(code);
                                    if (jObj.has("data")) {
                                        String dataStr = jObj.getString("data");
                                        result.setData(dataStr);
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }

                                if (result.getCode() != 200) {
                                    String apiUrl = extractApi(url);
                                    Log.d("", "api:" + apiUrl);

                                    if(!TextUtils.isEmpty(apiUrl)) {
                                        Logs.verbose("NetUtils", "error occurred on " + apiUrl + ", internal error code = " + (result.getCode()));
                                        if(!CacheMode.isNotReady()) {
                                            ActivityLauncher.openUrl(context, "api return code:"+result.getCode());
                                        }
                                    }
                                    errorCode = ErrorCode.INTERNAL_ERROR;
                                } else {
                                    errorCode = ErrorCode.NO_ERROR;
                                }
                            }
                        }
                    } catch (ErrorCodeException e) {
                        e.printStackTrace();
                        if (!TextUtils.isEmpty(e.getMessage())) {
                            Logs.verbose("NetUtils", e.getMessage());
                        }

                        if (e.getCode() == ycw.base.error.ErrorCode.NET_TIME_OUT) {
                            errorCode = ErrorCode.NET_TIME_OUT;
                        } else {
                            errorCode = ErrorCode.NET_IO;
                        }
                    }
                    return errorCode;
                }

                @Override
                protected void onResult(ErrorCode errorCode) {
                    DialogUtil.requireNetwork(context, false, null);
                    if (isNeedErrorToast) {
                        if (errorCode == ErrorCode.INTERNAL_ERROR) {
                            if (listener != null && result != null) {
                                AppCommand.showResult(context, result, new ResultCallback() {
                                    @Override
                                    public void onHandled() {
                                        if (ResultCodes.Login.isLoginExpired(result.getCode())) {
                                            AppCommand.saveLoginData(null, null);
                                        } else if (result.getCode() == 999201) {
                                            AppCommand.goHome(context, 0);
                                            if (context instanceof Activity && !((Activity) context).isFinishing()
                                                    && !(context instanceof MainActivity)) {
                                                ((Activity) context).finish();
                                            }
                                        }
                                    }
                                });
                            }
                        } else if (errorCode == ErrorCode.NET_IO) {
                            CommonUtils.showToastRes(context, R.string.network_err);
                            if (listener != null) {
                                listener.onNotify(errorCode, "");
                            }
                        } else if (errorCode == ErrorCode.NET_TIME_OUT) {
                            CommonUtils.showToastRes(context, R.string.net_time_out);
                        }
                    }

                    if (listener != null && result != null && !(isNeedErrorToast && errorCode == ErrorCode.NET_IO)) {
                        if (200 != result.getCode()
                                && (result.getCode() == 207
                                || result.getCode() == 204
                                || result.getCode() == 203
                                || result.getCode() == 202
                                || result.getCode() == 310
                                || result.getCode() == 2310
                                || result.getCode() == 2312
                                || result.getCode() == 2315
                                || result.getCode() == 3000004
                                || result.getCode() == 999201
                                || result.getCode() == 3010010
                                )) {
                            listener.onNotify(errorCode, result);
                        } else {
                            if (result.getData() == null) {
                                listener.onNotify(errorCode, "");
                            } else {
                                listener.onNotify(errorCode, result.getData());
                            }
                        }
                    }
                }
            };
            task.load();
            return task;
        }
        return null;
    }

    // Returns the "api=..." part of the url up to the next '&', or null.
    private static String extractApi(final String url) {
        if(!TextUtils.isEmpty(url)) {
            int index = url.indexOf("api=");
            if(index!=-1) {
                String temp = url.substring(index, url.length());
                index = temp.indexOf('&');
                if(index!=-1) {
                    return temp.substring(0,index);
                }
            }
        }
        return null;
    }
}
