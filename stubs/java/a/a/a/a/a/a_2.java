// Stand-in (stubs/): the upload client under the obfuscated name the SDK compiles against; it
// hands its work on to the real OSS Android SDK.
package a.a.a.a.a;

/**
 * Client configuration: a concurrent requests, b socket and c connection timeouts (ms), e retries.
 */
public class a_2 {
    public int a = 5;
    public int b = 15 * 1000;
    public int c = 15 * 1000;
    public int e = 2;
}
