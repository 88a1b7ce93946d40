/*
 * Tests the customer service reply thread by asking a question on the platform server, adding
 * answer records to it, and opening LPReplyActivity with the question's id. The activity's adapter
 * holds the question as record 0 followed by each reply, so tests wait for a given record count
 * before checking rows. Text, image and rating actions are done through the activity's views and
 * dialogs. Each result is then checked both in the adapter and in the records the server stored
 * for the question.
 */
package com.telsalin.sdk.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.RatingBar;

import androidx.appcompat.app.AlertDialog;

import com.telsalin.sdk.R;
import com.telsalin.sdk.krCustomerService.activity.LPReplyActivity;
import com.telsalin.sdk.krCustomerService.bean.ReplyBean;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.Map;

import standin.PlatformServer;

public class ReplyTest extends PlatformTestBase {
    /**
     * Set by openThread and read by open and the assertions, so open needs openThread to have run
     * first.
     */
    PlatformServer.Question question;

    /**
     * The question itself is the thread's first record, so the expected count is one plus the
     * added answers. For example, one image answer gives 2.
     */
    LPReplyActivity openThread(Map<String, Object>... answers) {
        logIn();
        question = server.ask(CustomerServiceTest.PASSPORT, "Where is my diamond?", "1", "");
        question.records.addAll(java.util.Arrays.asList(answers));
        // Answers are added to the server's records before the activity opens, so they arrive with
        // the first load.
        return open(1 + answers.length);
    }

    LPReplyActivity open(int records) {
        Intent intent = new Intent(app(), LPReplyActivity.class).putExtra("ID", String.valueOf(question.id));
        LPReplyActivity reply = Robolectric.buildActivity(LPReplyActivity.class, intent).setup().get();
        // The adapter is null until the thread loads, so the null check must come before the
        // count.
        await("the thread", () -> reply.adapter != null && reply.adapter.getCount() == records);
        return reply;
    }

    static ReplyBean.RecordBean record(LPReplyActivity reply, int position) {
        return (ReplyBean.RecordBean) reply.adapter.getItem(position);
    }

    @Test
    public void theThreadShowsTheQuestionAndATextReplyJoinsIt() {
        LPReplyActivity reply = openThread();
        assertEquals("Where is my diamond?", reply.contentView.getText().toString());
        // The question was asked with type "1", and the header shows it as "[Payment]".
        assertEquals("[Payment]", reply.contentTypeView.getText().toString());
        assertEquals(0, reply.adapter.getItemViewType(0));

        reply.inputEdit.setText("Still missing");
        reply.sendButton.performClick();
        await("the reply", () -> reply.adapter.getCount() == 2);
        assertEquals("rightText", record(reply, 1).getType());
        assertEquals("Still missing", record(reply, 1).getMsg());
        assertEquals("", reply.inputEdit.getText().toString());
        // The server keeps the reply as the question's second record, after the question at index
        // 0.
        assertEquals("Still missing", question.records.get(1).get("msg"));

        reply.backButton.performClick();
        assertTrue(reply.isFinishing());
    }

    @Test
    public void imagesOpenLargeOnTap() throws Exception {
        Map<String, Object> imageAnswer = new java.util.HashMap<>();
        imageAnswer.put("ID", 9001);
        // A leftImg record is an answer image. Its msg is a file URI, so the image loads from
        // local storage.
        imageAnswer.put("type", "leftImg");
        imageAnswer.put("msg", Uri.fromFile(SubmitQuestionTest.image("answer.png")).toString());
        LPReplyActivity reply = openThread(imageAnswer);
        // The image answer row reports view type 0, the same as the question row checked in the
        // text test.
        assertEquals(0, reply.adapter.getItemViewType(1));
        View row = reply.adapter.getView(1, null, reply.recordList);
        row.findViewById(R.id.left_msg_iv).performClick();
        await("the preview", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.large_image) instanceof ImageView);
    }

    @Test
    public void anImageReplyIsUploadedAndShown() throws Exception {
        LPReplyActivity reply = openThread();
        reply.imageButton.performClick();
        File screenshot = SubmitQuestionTest.image("screenshot.png");
        // Request code 3 is the one this screen's image picker uses, and the file is handed back
        // as the picked image.
        SubmitQuestionTest.grantAndPick(reply, 3, screenshot);

        await("the image reply", () -> reply.adapter.getCount() == 2);
        assertEquals("rightImg", record(reply, 1).getType());
        // Locally, the new record keeps the picked file's URI, while the server gets the uploaded
        // address.
        assertEquals(Uri.fromFile(screenshot).toString(), record(reply, 1).getMsg());
        // Only one object is uploaded in this test, so the first key is the screenshot's.
        String key = server.objects.keySet().iterator().next();
        String address = "https://" + PlatformServer.BUCKET_HOST + "/" + key;
        assertEquals(address, question.records.get(1).get("msg"));
        // Tapping the image opens it large.
        View row = reply.adapter.getView(1, null, reply.recordList);
        row.findViewById(R.id.right_msg_iv).performClick();
        await("the preview", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.large_image) instanceof ImageView);

        // Opened again, the thread shows the uploaded picture from the bucket.
        LPReplyActivity again = open(2);
        assertEquals(address, record(again, 1).getMsg());
        ImageView picture = again.adapter.getView(1, null, again.recordList).findViewById(R.id.right_msg_iv);
        await("the picture", () -> picture.getDrawable() != null);
        // The request log shows that the picture was fetched from the bucket host by its key.
        assertTrue(server.requests.contains("GET " + PlatformServer.BUCKET_HOST + "/" + key));
    }

    @Test
    public void ratingAnAnswerStoresItsStars() {
        LPReplyActivity reply = openThread();
        View row = reply.adapter.getView(0, null, reply.recordList);
        row.findViewById(R.id.left_rating_layout).performClick();
        // The rating dialog is read at once without a wait, which assumes the click shows it on
        // the same call.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((RatingBar) dialog.findViewById(R.id.dialog_time_ratingBar)).setRating(4);

        // Setting the bar's rating is enough to send the stars; no button is pressed.
        await("the rating", () -> record(reply, 0).getStar() == 4);
        Map<String, Object> answer = question.records.get(0);
        assertEquals(4, answer.get("star"));
        View shown = reply.adapter.getView(0, null, reply.recordList);
        // A row built again from the adapter shows the stored rating, so the stars were kept in
        // the record and not only on the earlier view.
        assertEquals(4f, ((RatingBar) shown.findViewById(R.id.left_time_ratingBar)).getRating(), 0f);
    }
}
