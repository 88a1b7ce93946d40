// Stand-in (stubs/): the upload client under the obfuscated name the SDK compiles against; it
// hands its work on to the real OSS Android SDK.
package a.a.a.a.a.h.e;

import com.alibaba.sdk.android.oss.common.auth.OSSStsTokenCredentialProvider;

/**
 * Temporary (STS) credentials: key id, secret and security token.
 */
public class g extends OSSStsTokenCredentialProvider {
    public g(String accessKeyId, String accessKeySecret, String securityToken) {
        super(accessKeyId, accessKeySecret, securityToken);
    }
}
