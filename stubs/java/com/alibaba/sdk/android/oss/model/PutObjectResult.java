// Replacement for the Aliyun OSS SDK's PutObjectResult (com.alibaba.sdk.android.oss.model): a stored object.
package com.alibaba.sdk.android.oss.model;

public class PutObjectResult {
}
