/*
 * Renders one submitted issue row showing its answer status and content, and handles two actions
 * on it. Tapping the row opens the reply screen with the issue ID as a string extra. Tapping the
 * delete icon asks for confirmation, then logs in to get a session ID. It then sends a delete
 * request carrying game, role, device and session fields, and drops the item from the adapter's
 * list only when the request reports true.
 */
package app.customerservice.chat;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.telsalin.sdk.R;
import com.telsalin.sdk.krCustomerService.activity.LPReplyActivity;
import com.telsalin.sdk.krCustomerService.bean.IssuesBean;
import com.telsalin.sdk.model.UserInfoEntity;

import app.support.AppConstants;
import app.net.request.HttpBody;
import app.support.question.BaseRequestAction;
import app.support.question.ItemAdapter;
import app.support.question.ItemHolder;
import app.support.question.PassportLogin;
import app.support.question.ReplyAction;
import app.support.question.ReplyResponseCallback;

import java.util.HashMap;

public class IssueItemHolder extends ItemHolder
{
    public TextView contentText;
    public TextView statusText;
    public ImageView deleteButton;

    public IssueItemHolder(Context context, ViewGroup parent,
            ItemAdapter<IssuesBean.DataBean> adapter, int position, IssuesBean.DataBean item)
    {
        super(context, parent, adapter, position, item);
    }

    /**
     * context is final because the anonymous listeners capture it; it must be an Activity, since
     * the confirm path casts it to one.
     */
    @Override
    public View createView(final Context context, ViewGroup parent)
    {
        // Inflated with a null parent, so the inflater does not apply layout params from the row's
        // root.
        View contentView = LayoutInflater.from(context).inflate(R.layout.issues_item, null);
        statusText = contentView.findViewById(R.id.status_tv);
        deleteButton = contentView.findViewById(R.id.delete_iv);
        contentText = contentView.findViewById(R.id.content_tv);

        deleteButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setMessage("삭제하시겠습니까").setNegativeButton(
                        "cancel",
                        new DialogInterface.OnClickListener()
                        {
                            // Cancel does nothing beyond the dialog's default dismissal.
                            @Override
                            public void onClick(DialogInterface dialog, int which)
                            {

                            }
                        }).setPositiveButton("confirm",
                        new DialogInterface.OnClickListener()
                        {
                            @Override
                            public void onClick(DialogInterface dialog, int which)
                            {
                                // Login runs first, and the delete request is built only inside
                                // its callback, which receives the session ID as its result.
                                PassportLogin login = new PassportLogin((Activity) context);
                                login.login().callback = new BaseRequestAction.Callback()
                                {
                                    @Override
                                    public void onResult(Object o)
                                    {
                                        final ReplyAction replyAction = new ReplyAction((Activity) context);
                                        // The login result is cast to String, so any other result
                                        // type throws ClassCastException here.
                                        String sessionID = (String) o;
                                        int id = ((IssuesBean.DataBean) item).getID();
                                        // Raw map of string values: pageNumber is fixed at 1 and
                                        // os at android, while server, uid, role and level come
                                        // from the static user info.
                                        HashMap params = new HashMap<>();
                                        params.put("gameCode", replyAction.activity.getString(R.string.gameCode));
                                        params.put("serverCode", UserInfoEntity.getServerCode());
                                        params.put("packageName", replyAction.activity.getPackageName());
                                        params.put("os", "android");
                                        params.put("passport", UserInfoEntity.getUid());
                                        params.put("roleid", UserInfoEntity.getRoleId());
                                        // The numeric issue ID is sent as text; for example, 42
                                        // becomes "42".
                                        params.put("ID", "" + id);
                                        params.put("type", AppConstants.type);
                                        params.put("level", UserInfoEntity.getRoleLevel());
                                        params.put("pageNumber", "1");
                                        params.put("device_information", Build.MODEL);
                                        params.put("device_version", Build.VERSION.RELEASE);
                                        params.put("language", replyAction.activity.getString(R.string.language));
                                        params.put("sessionID", sessionID);
                                        // No extra data goes with the request, but the empty map
                                        // is still passed as dataMap.
                                        HashMap<String, Object> extras = new HashMap<>();
                                        HttpBody.HttpBodyBuilder requestBuilder = new HttpBody.HttpBodyBuilder();
                                        requestBuilder.url = "https://cs.example/qqaazz/clientGc/del.do";
                                        requestBuilder.bodyMap = params;
                                        requestBuilder.dataMap = extras;
                                        // showLoading shows the progress dialog while the request runs.
                                        requestBuilder.showLoading = true;
                                        replyAction.sendRequest(new HttpBody(requestBuilder), new ReplyResponseCallback(replyAction));
                                        // This handler treats its result as a Boolean: true
                                        // removes the row's item, and false leaves the row in
                                        // place.
                                        replyAction.callback = new BaseRequestAction.Callback()
                                        {
                                            @Override
                                            public void onResult(Object result)
                                            {
                                                if ((Boolean) result)
                                                {
                                                    // Removal is by equality on the item object, then
                                                    // the whole list is redrawn.
                                                    adapter.items.remove(item);
                                                    adapter.notifyDataSetChanged();
                                                }
                                            }
                                        };
                                    }
                                };

                            }
                        }).show();
            }
        });

        contentView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                Intent intent = new Intent(context, LPReplyActivity.class);
                // The issue ID travels as a string extra under the key ID; for example, ID 7 is
                // sent as "7".
                intent.putExtra("ID", ((IssuesBean.DataBean) item).getID() + "");

                context.startActivity(intent);
            }
        });

        return contentView;
    }

    @Override
    public void bind(Object o, int position)
    {
        // The bound object must be an issue data bean; the status view shows its answer message
        // and the content view its content.
        IssuesBean.DataBean dataBean = (IssuesBean.DataBean) o;
        statusText.setText(dataBean.getAns_msg());
        contentText.setText(dataBean.getContent());
    }
}
