// Stand-in (stubs/): the upload client under the obfuscated name the SDK compiles against; it
// hands its work on to the real OSS Android SDK.
package a.a.a.a.a;

import com.alibaba.sdk.android.oss.ServiceException;

/**
 * The service's refusal: b error code, c request id, d host id, e raw message.
 */
public class f extends Exception {
    public final String b;
    public final String c;
    public final String d;
    public final String e;

    public f(ServiceException exception) {
        super(exception.getMessage(), exception);
        b = exception.getErrorCode();
        c = exception.getRequestId();
        d = exception.getHostId();
        e = exception.getRawMessage();
    }
}
