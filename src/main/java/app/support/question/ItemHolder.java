/*
 * Base row holder: the adapter builds it, calls createView once to make itemView, then calls bind
 * each time the row shows an item.
 */
package app.support.question;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

public abstract class ItemHolder<T> {
    public ItemAdapter<T> adapter;
    public Context context;
    public ViewGroup parent;
    public T item;
    public View itemView;

    public ItemHolder(Context context, ViewGroup parent, ItemAdapter<T> adapter, int position, T data) {
        this.context = context;
        this.parent = parent;
        this.adapter = adapter;
        this.item = data;
    }

    /**
     * Called once per holder; the returned view becomes itemView and carries this holder as its
     * tag.
     */
    public abstract View createView(Context context, ViewGroup parent);

    /**
     * Called for new and recycled rows alike, after item is set to the row's element.
     */
    public abstract void bind(T item, int position);
}
