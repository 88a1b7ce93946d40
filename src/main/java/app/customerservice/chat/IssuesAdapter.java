/*
 * Supplies an IssueItemHolder for every row, casting each item to an issue data bean; viewType is
 * not consulted, so every row uses the same holder kind.
 */
package app.customerservice.chat;

import android.content.Context;
import android.view.ViewGroup;

import com.telsalin.sdk.krCustomerService.bean.IssuesBean;

import app.support.question.ItemAdapter;
import app.support.question.ItemHolder;

import java.util.List;

public class IssuesAdapter extends ItemAdapter
{
    public IssuesAdapter(Context context, List items)
    {
        super(context, items);
    }

    @Override
    public ItemHolder createHolder(Context context, ViewGroup parent,
        Object item, int position, int viewType)
    {
        // An item that is not an issue data bean fails this cast.
        IssuesBean.DataBean dataBean = (IssuesBean.DataBean) item;
        return new IssueItemHolder(context, parent, this, position, dataBean);
    }
}
