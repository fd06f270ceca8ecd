// Replacement for the Aliyun OSS SDK's OSSStsTokenCredentialProvider (com.alibaba.sdk.android.oss.common.auth):
// holds the STS credentials; the local-folder client does not sign anything.
package com.alibaba.sdk.android.oss.common.auth;

public class OSSStsTokenCredentialProvider implements OSSCredentialProvider {
    public OSSStsTokenCredentialProvider(String accessKeyId, String secretKeyId, String securityToken) {
    }
}
