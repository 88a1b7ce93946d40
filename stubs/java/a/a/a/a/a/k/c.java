// Stand-in (stubs/): the upload client under the obfuscated name the SDK compiles against; it
// hands its work on to the real OSS Android SDK.
package a.a.a.a.a.k;

import com.alibaba.sdk.android.oss.model.PutObjectResult;

/**
 * The result of a finished upload.
 */
public class c {
    public final PutObjectResult result;

    public c(PutObjectResult result) {
        this.result = result;
    }
}
