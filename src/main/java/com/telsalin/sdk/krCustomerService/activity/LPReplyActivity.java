/*
 * Shows the conversation for one support ticket, whose ID comes from the intent extra "ID". It
 * also sends text and image replies to that ticket. Each server step first calls PassportLogin and
 * then hands off to a submitter: the detail load goes to ReplyPresenter, and each reply goes
 * through ReplySubmitter. On success, a local record is appended to replyBean's record list,
 * pushed into adapter, and the list scrolls to it, so replyBean and adapter must be set before any
 * reply finishes. Images are chosen after a storage permission request, and the picked image comes
 * back through onActivityResult.
 */
package com.telsalin.sdk.krCustomerService.activity;

import app.support.question.BaseRequestAction;
import app.support.question.DetailSubmitter;
import app.support.question.DetailAction;
import app.support.question.UploadManager;
import app.support.question.ReplySubmitter;
import app.support.question.Requester;
import app.support.question.PassportLogin;
import app.customerservice.reply.ReplyPresenter;
import app.customerservice.reply.ImagePermissionCallback;
import app.customerservice.chat.ChatAdapter;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.telsalin.sdk.R;
import com.telsalin.sdk.common.base.BaseActivity;
import com.telsalin.sdk.krCustomerService.bean.ReplyBean;

import java.util.ArrayList;
import java.util.List;


public class LPReplyActivity extends BaseActivity implements View.OnClickListener {
    public View backButton;
    public Button imageButton, sendButton;
    public TextView contentTypeView, contentView;
    public EditText inputEdit;
    /**
     * Used by the detail load and by every reply submission.
     */
    public String ticketId;
    public ListView recordList;
    public ChatAdapter adapter;
    public ReplyBean replyBean;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.reply_activity);
        ticketId = getIntent().getStringExtra("ID");
        // An empty ID leaves the activity open with no views bound and no listeners, unlike
        // CustomerServiceActivity, which finishes.
        if (TextUtils.isEmpty(ticketId)) {
            return;
        }
        imageButton = findViewById(R.id.image);
        imageButton.setOnClickListener(this);
        recordList = findViewById(R.id.lp_recycler_view);
        contentTypeView = findViewById(R.id.lp_reply_content_type);
        contentView = findViewById(R.id.lp_reply_content);

        inputEdit = findViewById(R.id.input_content_et);
        backButton = findViewById(R.id.back);
        backButton.setOnClickListener(this);
        sendButton = findViewById(R.id.send_button);
        sendButton.setOnClickListener(this);
        //加载详情
        DetailAction detailAction = new DetailAction(this);
        // After login, DetailSubmitter loads this ticket's details. The result goes to
        // detailAction.callback, which is set on the next line.
        new PassportLogin(detailAction.activity).login().callback = new DetailSubmitter(detailAction, ticketId);
        detailAction.callback = new ReplyPresenter(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results for request code 222 with RESULT_OK are handled. The picked image's URI is
        // read from data.
        if (requestCode == 222 && resultCode == RESULT_OK) {
            Uri originalUri = data.getData();
            // A null or empty URI is skipped, so nothing is uploaded.
            if (null != originalUri && !originalUri.toString().equals("")) {
                UploadManager propsFetcher = new UploadManager(this);
                ArrayList<String> uriList = new ArrayList<>();
                uriList.add(originalUri.toString());
                propsFetcher.activity = this;
                // Steps run in order: upload the image, log in, submit the reply with the uploaded
                // keys as a JSON array string, then append a local "rightImg" record that shows the
                // original URI.
                propsFetcher.fetchProps(uriList).callback = new BaseRequestAction.Callback() {
                    @Override
                    public void onResult(Object result) {
                        Requester requester = new Requester(LPReplyActivity.this);
                        String images = (String) result;
                        // Login happens again before the reply is sent, with the upload result as
                        // the reply content.
                        new PassportLogin(requester.activity).login().callback = new ReplySubmitter(requester, images, ticketId);
                        requester.callback = new BaseRequestAction.Callback() {
                            @Override
                            public void onResult(Object result) {
                                ReplyBean.RecordBean recordBean = new ReplyBean.RecordBean();
                                recordBean.setType("rightImg");

                                // The record shows the local URI that was picked, not the uploaded
                                // key.
                                recordBean.setMsg(originalUri.toString());
                                List<ReplyBean.RecordBean> recordBeans = replyBean.getRecord();
                                recordBeans.add(recordBean);
                                adapter.items = recordBeans;
                                adapter.notifyDataSetChanged();
                                // Scrolls to the new last row. With 5 records, for example, row 4
                                // is selected.
                                recordList.setSelection(recordBeans.size() - 1);
                            }
                        };
                    }
                };
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v == imageButton) {
            // Request code 3 with the storage pair. BaseActivity sends the result to
            // ImagePermissionCallback, or sends GRANTED at once below API 23.
            requestPermissions(new ImagePermissionCallback(this), 3, storagePermissions);
        } else if (v == recordList || v == contentTypeView || v == contentView || v == inputEdit) {
            // clicks on these views are ignored
        } else if (v == backButton) {
            finish();
        } else if (v == sendButton) {
            Requester requester = new Requester(this);
            // The text is read at click time, but the success handler reads the field again. So
            // the local record shows whatever is in the box when the server answers.
            String content = inputEdit.getText().toString();
            new PassportLogin(requester.activity).login().callback = new ReplySubmitter(requester, content, ticketId);
            requester.callback = new BaseRequestAction.Callback() {
                @Override
                public void onResult(Object result) {
                    ReplyBean.RecordBean recordBean = new ReplyBean.RecordBean();
                    recordBean.setType("rightText");
                    recordBean.setMsg(inputEdit.getText().toString());
                    // The input is cleared only after the reply succeeds, so a failed send keeps
                    // the text.
                    inputEdit.setText("");
                    List<ReplyBean.RecordBean> recordBeans = replyBean.getRecord();
                    recordBeans.add(recordBean);
                    adapter.items = recordBeans;
                    adapter.notifyDataSetChanged();
                    recordList.setSelection(recordBeans.size() - 1);
                }
            };
        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only defers to BaseActivity, which sends code 3 to the stored permission callback.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
