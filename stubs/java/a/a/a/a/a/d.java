// Stand-in (stubs/): the upload client under the obfuscated name the SDK compiles against; it
// hands its work on to the real OSS Android SDK.
package a.a.a.a.a;

import android.content.Context;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;

import a.a.a.a.a.g.a_2;
import a.a.a.a.a.h.e.g;
import a.a.a.a.a.k.c;
import a.a.a.a.a.k.e;
import sdk.base.ApiClient;

/**
 * The upload client on an endpoint, with STS credentials and a configuration.
 */
public class d implements ApiClient {
    public final OSSClient client;

    public d(Context context, String endpoint, g credentials, a.a.a.a.a.a_2 conf) {
        ClientConfiguration configuration = new ClientConfiguration();
        configuration.setMaxConcurrentRequest(conf.a);
        configuration.setSocketTimeout(conf.b);
        configuration.setConnectionTimeout(conf.c);
        configuration.setMaxErrorRetry(conf.e);
        client = new OSSClient(context, endpoint, credentials, configuration);
    }

    @Override
    public void a(final e request, final a_2 callback) {
        PutObjectRequest put = new PutObjectRequest(request.bucket, request.key, request.e, request.metadata);
        client.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest putRequest, PutObjectResult result) {
                callback.a(request, new c(result));
            }

            @Override
            public void onFailure(PutObjectRequest putRequest, ClientException clientException, ServiceException serviceException) {
                callback.a(request, clientException == null ? null : new b(clientException),
                        serviceException == null ? null : new f(serviceException));
            }
        });
    }
}
