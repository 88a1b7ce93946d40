// Stand-in (stubs/): the upload client under the obfuscated name the SDK compiles against; it
// hands its work on to the real OSS Android SDK.
package a.a.a.a.a.g;

/**
 * Told how an upload ended; called on the upload thread.
 */
public interface a_2 {
    void a(a.a.a.a.a.k.b request, a.a.a.a.a.b clientException, a.a.a.a.a.f serviceException);

    void a(a.a.a.a.a.k.b request, a.a.a.a.a.k.c result);
}
