// Replacement for the Aliyun OSS Android SDK's OSSClient (com.alibaba.sdk.android.oss): it never calls the
// endpoint. A put copies the file to <folder>/<bucket>/<objectKey> on a background thread, the folder
// being the system property oss.dir, else <files dir>/oss; the callback is answered on that thread.
package com.alibaba.sdk.android.oss;

import android.content.Context;

import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.common.auth.OSSCredentialProvider;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

public class OSSClient implements OSS {
    private final File folder;

    public OSSClient(Context context, String endpoint, OSSCredentialProvider credentialProvider, ClientConfiguration conf) {
        String dir = System.getProperty("oss.dir");
        folder = dir != null ? new File(dir) : new File(context.getFilesDir(), "oss");
    }

    @Override
    public void asyncPutObject(final PutObjectRequest request, final OSSCompletedCallback<PutObjectRequest, PutObjectResult> callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                File object = new File(folder, request.getBucketName() + "/" + request.getObjectKey());
                try {
                    object.getParentFile().mkdirs();
                    Files.copy(new File(request.getUploadFilePath()).toPath(), object.toPath(), StandardCopyOption.REPLACE_EXISTING);
                } catch (IOException e) {
                    callback.onFailure(request, new ClientException(e), null);
                    return;
                }
                callback.onSuccess(request, new PutObjectResult());
            }
        }).start();
    }
}
