// Replacement for the Aliyun OSS SDK's ServiceException (com.alibaba.sdk.android.oss): a server refusal,
// which the local-folder client never gives.
package com.alibaba.sdk.android.oss;

public class ServiceException extends Exception {
}
