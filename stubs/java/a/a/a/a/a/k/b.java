// Stand-in (stubs/): the upload client under the obfuscated name the SDK compiles against; it
// hands its work on to the real OSS Android SDK.
package a.a.a.a.a.k;

/**
 * Base of the upload requests.
 */
public class b {
}
