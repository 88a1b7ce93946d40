// Stand-in (stubs/): the upload client under the obfuscated name the SDK compiles against; it
// hands its work on to the real OSS Android SDK.
package sdk.base;

import a.a.a.a.a.g.a_2;
import a.a.a.a.a.k.e;

/**
 * Uploads files asynchronously.
 */
public interface ApiClient {
    void a(e request, a_2 callback);
}
