/*
 * Adds nothing to the base list adapter; it only passes context and items through.
 */
package app.customerservice.chat;

import android.content.Context;

import app.customerservice.BaseListAdapter;

import java.util.List;

public class ChatListAdapter extends BaseListAdapter
{
	public ChatListAdapter(Context context, List items)
	{
		super(context, items);
	}
}
