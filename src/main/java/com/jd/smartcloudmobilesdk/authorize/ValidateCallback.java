package com.jd.smartcloudmobilesdk.authorize;

import com.jd.smartcloudmobilesdk.net.ResponseCallback;

/**
 * 应用校验结果：校验通过时 onSuccess，未通过或请求失败时 onFailure
 */
public abstract class ValidateCallback extends ResponseCallback {
}
