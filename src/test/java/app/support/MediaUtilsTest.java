/*
 * Checks that the kind follows the extension case-insensitively and that null gives false for
 * both.
 */
package app.support;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class MediaUtilsTest {
    @Test
    public void kindComesFromTheFileExtension() {
        assertTrue(MediaUtils.isImage("/sdcard/DCIM/IMG_1.JPG"));
        assertFalse(MediaUtils.isVideo("/sdcard/DCIM/IMG_1.JPG"));
        assertTrue(MediaUtils.isVideo("/sdcard/Movies/clip.mp4"));
        // The only dot is in a folder name, so the file has no extension.
        assertFalse(MediaUtils.isImage("/sdcard/my.photos/readme"));
        assertFalse(MediaUtils.isImage(null));
        assertFalse(MediaUtils.isVideo(null));
    }
}
