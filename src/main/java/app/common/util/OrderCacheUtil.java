package app.common.util;

import android.content.Context;
import android.content.pm.PackageManager;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.Charset;

/**
 * Saved orders as files (one per order id in a folder), JSON field lookup and the installed-app
 * check.
 */
public class OrderCacheUtil {
    public static final Charset UTF_8 = Charset.forName("UTF-8");

    /**
     * Writes text to dir/name, creating dir, and replaces what was there.
     */
    public static void writeFile(String dir, String name, String text) throws IOException {
        File folder = new File(dir);
        if (!folder.isDirectory() && !folder.mkdirs()) {
            throw new IOException("cannot create " + dir);
        }
        OutputStream out = new FileOutputStream(new File(folder, name));
        try {
            out.write(text.getBytes(UTF_8));
        } finally {
            out.close();
        }
    }

    /**
     * Deletes dir/name.
     */
    public static void deleteFile(String dir, String name) {
        new File(dir, name).delete();
    }

    /**
     * Reads dir/name as text.
     */
    public static String readFile(String dir, String name) throws IOException {
        InputStream in = new FileInputStream(new File(dir, name));
        try {
            byte[] bytes = new byte[(int) new File(dir, name).length()];
            int read = 0;
            while (read < bytes.length) {
                int n = in.read(bytes, read, bytes.length - read);
                if (n < 0) {
                    break;
                }
                read += n;
            }
            return new String(bytes, 0, read, UTF_8);
        } finally {
            in.close();
        }
    }

    /**
     * The value of key in the JSON object json as text, or "" when json is no object or lacks key.
     */
    public static String getJsonValue(String json, String key) {
        try {
            return new JSONObject(json).optString(key, "");
        } catch (JSONException | NullPointerException e) {
            return "";
        }
    }

    public static boolean isAppInstalled(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException | NullPointerException e) {
            return false;
        }
    }
}
