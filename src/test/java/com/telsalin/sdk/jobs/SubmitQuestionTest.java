package com.telsalin.sdk.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

import androidx.recyclerview.widget.RecyclerView;

import com.telsalin.sdk.krCustomerService.activity.CustomerServiceActivity;

import org.junit.Test;
import org.json.JSONArray;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;

import app.customerservice.chat.AddPhotoHolder;
import app.support.issues.IssuesFragment;
import app.support.issues.SubmitIssueFragment;
import standin.PlatformServer;

public class SubmitQuestionTest extends PlatformTestBase {

    static SubmitIssueFragment submitTab(CustomerServiceActivity cs) {
        return (SubmitIssueFragment) ((app.customerservice.chat.FragmentListPagerAdapter) CustomerServiceTest.pager(cs).getAdapter()).getItem(1);
    }

    /** Taps the type row and picks the type at index from the platform's list. */
    static void chooseType(SubmitIssueFragment form, int index) {
        form.typeLayout.performClick();
        // The request's progress dialog shows first; the type list is the one with a list.
        await("the question types", () -> ShadowAlertDialog.getLatestAlertDialog() != null
                && ShadowAlertDialog.getLatestAlertDialog().getListView() != null);
        AlertDialog types = ShadowAlertDialog.getLatestAlertDialog();
        shadowOf(types).clickOnItem(index);
    }

    /** Answers the storage permission request that the activity made with code, and the picker. */
    static void grantAndPick(Activity activity, int code, File image) {
        grantAndPick(activity, code, image, null);
    }

    static void grantAndPick(Activity activity, int code, File image, Object earlierRequest) {
        await("the permission request", () -> shadowOf(activity).getLastRequestedPermission() != earlierRequest);
        assertEquals(code, shadowOf(activity).getLastRequestedPermission().requestCode);
        activity.onRequestPermissionsResult(code, SdkApiTest.BaseActivityPermissions.STORAGE, SdkApiTest.BaseActivityPermissions.GRANTED);
        Intent picker = started(activity, Intent.ACTION_PICK);
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(image)));
    }

    static File image(String name) throws IOException {
        File file = new File(app().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    @Test
    public void theFormNeedsATypeThenAText() {
        SubmitIssueFragment form = submitTab(CustomerServiceTest.openCustomerService());
        form.submitButton.performClick();
        assertEquals("Please choose a question type", ShadowToast.getTextOfLatestToast());
        chooseType(form, 0);
        assertEquals("Payment", form.typeText.getText().toString());
        form.submitButton.performClick();
        assertEquals("Please enter your question", ShadowToast.getTextOfLatestToast());
        assertTrue(server.questions.isEmpty());
    }

    @Test
    public void aTextQuestionIsSentAndTheListShowsIt() {
        CustomerServiceActivity cs = CustomerServiceTest.openCustomerService();
        SubmitIssueFragment form = submitTab(cs);
        chooseType(form, 1);
        form.contentEdit.setText("I cannot change my name");
        form.submitButton.performClick();

        IssuesFragment issues = CustomerServiceTest.issuesTab(cs);
        await("the list tab to show the question", () -> issues.adapter.getCount() == 1);
        assertEquals(2, CustomerServiceTest.pager(cs).getCurrentItem());
        PlatformServer.Question sent = server.questions.get(0);
        assertEquals("I cannot change my name", sent.content);
        assertEquals("2", sent.type);
        assertEquals("", form.contentEdit.getText().toString());
    }

    @Test
    public void aQuestionWithAnImageUploadsItFirst() throws Exception {
        CustomerServiceActivity cs = CustomerServiceTest.openCustomerService();
        SubmitIssueFragment form = submitTab(cs);
        chooseType(form, 0);
        form.contentEdit.setText("Here is my receipt");
        RecyclerView grid = form.recyclerView;
        File receipt = image("receipt.png");
        File wrong = image("wrong.png");
        tapSlot(grid, 0);
        grantAndPick(cs, 2, receipt);
        await("the picked image and a new add slot", () -> form.imagePaths.size() == 2);
        Object earlierRequest = shadowOf(cs).getLastRequestedPermission();
        tapSlot(grid, 1);
        grantAndPick(cs, 2, wrong, earlierRequest);
        await("the second image", () -> form.imagePaths.size() == 3);
        grid.measure(0, 0);
        grid.layout(0, 0, 600, 600);
        await("the grid", () -> grid.findViewHolderForAdapterPosition(1) != null);
        ((AddPhotoHolder) grid.findViewHolderForAdapterPosition(1)).deleteImage.performClick();
        assertEquals(Arrays.asList(Uri.fromFile(receipt).toString(), ""), form.imagePaths);

        form.submitButton.performClick();
        await("the question", () -> !server.questions.isEmpty());
        assertEquals("only the image kept is uploaded", 1, server.objects.size());
        String key = server.objects.keySet().iterator().next();
        assertEquals("[\"" + key + "\"]", server.questions.get(0).images);
        assertEquals("Here is my receipt", server.questions.get(0).content);
    }

    /** Fills the form with a type, a text and one pick per add slot, and sends it. */
    static void submitWith(File... picks) {
        CustomerServiceActivity cs = CustomerServiceTest.openCustomerService();
        SubmitIssueFragment form = submitTab(cs);
        chooseType(form, 0);
        form.contentEdit.setText("Here is my receipt");
        Object earlierRequest = null;
        for (int i = 0; i < picks.length; i++) {
            tapSlot(form.recyclerView, i);
            grantAndPick(cs, 2, picks[i], earlierRequest);
            earlierRequest = shadowOf(cs).getLastRequestedPermission();
            int slots = i + 2;
            await("pick " + i, () -> form.imagePaths.size() == slots);
        }
        form.submitButton.performClick();
    }

    static File file(String name, String text) throws IOException {
        File file = new File(app().getCacheDir(), name);
        Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
        return file;
    }

    @Test
    public void twoImagesAreBothUploadedAndTheirCopiesRemoved() throws Exception {
        submitWith(image("receipt.png"), image("screen.png"));
        await("the question", () -> !server.questions.isEmpty());
        assertEquals(2, server.objects.size());
        assertEquals(2, new JSONArray(server.questions.get(0).images).length());
        assertEquals(0, app().getCacheDir().listFiles((dir, name) -> name.endsWith(".jpg")).length);
    }

    @Test
    public void aPickThatIsNoImageEndsTheUploadsThere() throws Exception {
        submitWith(image("receipt.png"), file("notes.txt", "my notes"));
        await("the question", () -> !server.questions.isEmpty());
        synchronized (server) {
            assertEquals(1, server.requests.stream().filter(r -> r.startsWith("PUT ")).count());
        }
        assertEquals(1, new JSONArray(server.questions.get(0).images).length());
    }

    static void tapSlot(RecyclerView grid, int position) {
        await("slot " + position, () -> grid.findViewHolderForAdapterPosition(position) != null);
        ((AddPhotoHolder) grid.findViewHolderForAdapterPosition(position)).photoImage.performClick();
    }
}
