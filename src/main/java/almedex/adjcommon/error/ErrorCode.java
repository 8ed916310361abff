package almedex.adjcommon.error;

/**
 * Holds success outcomes such as PLACE_ORDER_SUCCESS and PAY_SUCCESS next to failures, so a value
 * here does not always mean an error.
 */
public enum ErrorCode{
	NO_ERROR,		//没有错误，默认成功
	UNKNOWN,		//错误未知
	NET_IO,			//网络IO错误
	NET_TIME_OUT,	//网络超时
	
	FILE_IO,		//IO读写错误
	FILE_NOT_FOUND,	//文件丢失
	
	MISS_SD_CARD,	// 没有 SDCard
	
	CRYPTO_FAILED,  // 加密错误
	
	JSON_TRANSFORM_FAILED, // Json 反序列化错误
	SHAREDPREFS_FAILED, // SharedPrefs 读写错误
	INTERNAL_ERROR, //内部错误
	
	// 支付相关
	ALIPAY_NOT_EXIST,			// 没有安装支付宝
	PLACE_ORDER_SUCCESS,		// 创建订单成功
	PLACE_ORDER_FAILED,			// 创建订单失败
	WXPAY_NOT_INSTALLED,		// 没有安装微信
	WXPAY_API_NOT_SUPPORTED,	// 微信API版本太低
	PAY_FAILED,					// 支付失败
	// 账户相关
	NET_STATUS_TEL_NOT_EXIST,	// 手机号不存在
	
	GROUP_PAY_SUCCESS, // 套餐支付成功
	GROUP_PAY_FAIL, //套餐支付失败
	
	PAY_SUCCESS;   // 支付成功

}
