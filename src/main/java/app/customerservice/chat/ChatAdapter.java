/*
 * Adapts chat reply records to two row kinds. Records whose type is leftText or leftImg get view
 * type 0 and a LeftMessageHolder; every other type gets view type 1 and a RightMessageHolder.
 */
package app.customerservice.chat;

import android.content.Context;
import android.view.ViewGroup;

import com.telsalin.sdk.krCustomerService.bean.ReplyBean;

import app.support.question.ItemAdapter;
import app.support.question.ItemHolder;

import java.util.List;

public class ChatAdapter extends ItemAdapter
{
	public ChatAdapter(Context context, List items)
	{
		super(context, items);
	}

	@Override
	public ItemHolder createHolder(Context context, ViewGroup parent,
		Object item, int position, int viewType)
	{
		if (viewType == 0)
		{
			return new LeftMessageHolder(context, parent, this, position, item);
		}
		else
		{
			return new RightMessageHolder(context, parent, this, position, item);
		}
	}

	@Override
	public int getItemViewType(int position)
	{
		// Each branch reads the record's type again, and equals is called on it, so the type must
		// be non-null; for example, a rightImg record falls through to the last branch and gets 1.
		if (((ReplyBean.RecordBean) items.get(position)).getType().equals("leftText"))
		{
			return 0;
		}
		else if (((ReplyBean.RecordBean) items.get(position)).getType().equals("rightText")){
			return 1;
		}else if (((ReplyBean.RecordBean) items.get(position)).getType().equals("leftImg")){
			return 0;
		}else {
			return 1;
		}
	}

	@Override
	public int getViewTypeCount()
	{
		return 2;
	}
}
