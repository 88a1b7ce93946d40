/*
 * Matches a path's lower-cased extension against two fixed lists; no extension, or a null path,
 * matches neither.
 */
package app.support;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/**
 * Tells images and videos apart by a path's file extension.
 */
public class MediaUtils {
    /**
     * Entries must be lower case, since extension() lower-cases before the lookup.
     */
    public static final List<String> IMAGE_EXTENSIONS = Arrays.asList("jpg", "jpeg", "png", "gif", "bmp", "webp", "heic");
    public static final List<String> VIDEO_EXTENSIONS = Arrays.asList("mp4", "3gp", "mkv", "webm", "mov", "avi");

    public static boolean isImage(String path) {
        return IMAGE_EXTENSIONS.contains(extension(path));
    }

    public static boolean isVideo(String path) {
        return VIDEO_EXTENSIONS.contains(extension(path));
    }

    public static String extension(String path) {
        if (path == null) {
            return null;
        }
        int dot = path.lastIndexOf('.');
        // A dot before the last slash is in a folder name: "/a.b/c" gives "", while "IMG_1.JPG"
        // gives "jpg".
        return dot < 0 || dot < path.lastIndexOf('/') ? "" : path.substring(dot + 1).toLowerCase(Locale.ROOT);
    }
}
