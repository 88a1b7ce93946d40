// Stand-in (stubs/): the upload client under the obfuscated name the SDK compiles against; it
// hands its work on to the real OSS Android SDK.
package a.a.a.a.a;

/**
 * Client-side upload failure (no answer from the service).
 */
public class b extends Exception {
    public b(Throwable cause) {
        super(cause.getMessage(), cause);
    }
}
