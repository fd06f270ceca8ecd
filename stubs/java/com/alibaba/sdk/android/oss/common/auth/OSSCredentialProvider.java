// Replacement for the Aliyun OSS SDK's OSSCredentialProvider (com.alibaba.sdk.android.oss.common.auth).
package com.alibaba.sdk.android.oss.common.auth;

public interface OSSCredentialProvider {
}
