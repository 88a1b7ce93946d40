// Stand-in (stubs/): the upload client under the obfuscated name the SDK compiles against; it
// hands its work on to the real OSS Android SDK.
package a.a.a.a.a.k;

import com.alibaba.sdk.android.oss.model.ObjectMetadata;

/**
 * Put request: the file at path e goes to bucket as object key.
 */
public class e extends b {
    public final String bucket;
    public final String key;
    public final String e;
    public final ObjectMetadata metadata;

    public e(String bucket, String key, String filePath, ObjectMetadata metadata) {
        this.bucket = bucket;
        this.key = key;
        this.e = filePath;
        this.metadata = metadata;
    }
}
