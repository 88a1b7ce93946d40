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
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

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
        await("the question types", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog types = ShadowAlertDialog.getLatestAlertDialog();
        shadowOf(types).clickOnItem(index);
    }

    /** Answers the storage permission request that the activity made with code, and the picker. */
    static void grantAndPick(Activity activity, int code, File image) {
        await("the permission request", () -> shadowOf(activity).getLastRequestedPermission() != null);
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
        await("the add slot", () -> grid.findViewHolderForAdapterPosition(0) != null);
        ((AddPhotoHolder) grid.findViewHolderForAdapterPosition(0)).photoImage.performClick();
        File receipt = image("receipt.png");
        grantAndPick(cs, 2, receipt);
        await("the picked image and a new add slot", () -> form.imagePaths.size() == 2);
        assertEquals(Uri.fromFile(receipt).toString(), form.imagePaths.get(0));

        form.submitButton.performClick();
        await("the question", () -> !server.questions.isEmpty());
        assertEquals(1, server.objects.size());
        String key = server.objects.keySet().iterator().next();
        assertEquals("[\"" + key + "\"]", server.questions.get(0).images);
        assertEquals("Here is my receipt", server.questions.get(0).content);
    }
}
