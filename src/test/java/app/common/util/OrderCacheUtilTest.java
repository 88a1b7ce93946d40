/*
 * Exercises writing, replacing, reading and deleting a file in a temporary folder, and the JSON
 * lookup on numbers, texts, missing keys, non-JSON and null.
 */
package app.common.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

/**
 * Robolectric supplies the Android JSONObject that getJsonValue relies on.
 */
@RunWith(RobolectricTestRunner.class)
public class OrderCacheUtilTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void fieldLookupGivesTextOrEmpty() {
        // optString returns a number's text, so 1000 gives "1000".
        assertEquals("1000", OrderCacheUtil.getJsonValue("{\"code\":1000}", "code"));
        assertEquals("ok", OrderCacheUtil.getJsonValue("{\"msg\":\"ok\"}", "msg"));
        assertEquals("", OrderCacheUtil.getJsonValue("{\"code\":1000}", "msg"));
        assertEquals("", OrderCacheUtil.getJsonValue("<html>Bad Gateway</html>", "code"));
        assertEquals("", OrderCacheUtil.getJsonValue(null, "code"));
    }

    @Test
    public void savedTextIsReplacedReadAndDeleted() throws Exception {
        // Folders that do not exist yet, so writeFile must create them.
        String dir = folder.getRoot() + "/smkrfc/missOrder";
        OrderCacheUtil.writeFile(dir, "LP1", "{\"count\":\"1\"}");
        // A second write under the same name leaves only its text.
        OrderCacheUtil.writeFile(dir, "LP1", "{\"count\":\"2\"}");
        assertEquals("{\"count\":\"2\"}", OrderCacheUtil.readFile(dir, "LP1"));
        OrderCacheUtil.deleteFile(dir, "LP1");
        assertFalse(new File(dir, "LP1").exists());
    }
}
