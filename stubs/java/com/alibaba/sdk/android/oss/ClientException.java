// Replacement for the Aliyun OSS SDK's ClientException (com.alibaba.sdk.android.oss): a local failure.
package com.alibaba.sdk.android.oss;

public class ClientException extends Exception {
    public ClientException(Throwable cause) {
        super(cause);
    }
}
