// Replacement for the Aliyun OSS SDK's ClientConfiguration (com.alibaba.sdk.android.oss): the setters MyApp
// calls; the local-folder client has no connections, so they change nothing.
package com.alibaba.sdk.android.oss;

public class ClientConfiguration {
    public void setConnectionTimeout(int connectionTimeout) {
    }

    public void setSocketTimeout(int socketTimeout) {
    }

    public void setMaxConcurrentRequest(int maxConcurrentRequest) {
    }

    public void setMaxErrorRetry(int maxErrorRetry) {
    }
}
