/*
 * Turns the reply JSON from a request into the reply screen's state. It parses the JSON with Gson,
 * fills the content and bracketed type labels, and installs a chat adapter over the record list.
 */
package app.customerservice.reply;

import app.customerservice.chat.ChatAdapter;
import app.support.question.BaseRequestAction;

import com.google.gson.Gson;
import com.telsalin.sdk.krCustomerService.activity.LPReplyActivity;
import com.telsalin.sdk.krCustomerService.bean.ReplyBean;

import java.util.List;

public class ReplyPresenter implements BaseRequestAction.Callback {
    public final LPReplyActivity activity;


    public ReplyPresenter(LPReplyActivity activity) {
        this.activity=activity;
    }

    @Override
    public void onResult(Object o) {
        // The result must be a JSON string; Gson maps it into a ReplyBean stored on the activity.
        activity.replyBean = new Gson().fromJson((String) o, ReplyBean.class);
        String content = activity.replyBean.getContent();
        String queTypeName = activity.replyBean.getQueTypeName();

        activity.contentView.setText(content);
        activity.contentTypeView.setText("[" + queTypeName + "]");
        final List<ReplyBean.RecordBean> items = activity.replyBean.getRecord();

        // The adapter starts with a null list and receives the records afterwards, then is told to
        // redraw.
        activity.adapter = new ChatAdapter(activity, null);
        activity.recordList.setAdapter(activity.adapter);
        activity.adapter.items = items;
        activity.adapter.notifyDataSetChanged();
    }
}
