/*
 * Generic list adapter that hands row creation and binding to ItemHolder subclasses. When there is
 * no recycled view, getView creates a holder and its view and stores the holder in the view's tag.
 * On reuse it reads the holder back from the tag. In both cases it then sets the holder's item and
 * calls bind.
 */
package app.support.question;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

public abstract class ItemAdapter<T> extends BaseAdapter {
    public List<T> items;
    public Context context;
    public ItemAdapter(Context context, List<T> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows, but getItem and getView still need a non-null list.
        return items == null ? 0 : items.size();
    }

    @Override
    public T getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public abstract ItemHolder<T> createHolder(Context context, ViewGroup parent, T item, int position, int type);

    @Override
    public int getItemViewType(int position) {
        // Returns the base default of 0, so there is one view type unless a subclass overrides
        // this; createHolder receives it as type.
        return super.getItemViewType(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        T item = items.get(position);
        ItemHolder<T> holder;
        if (convertView == null) {
            holder = createHolder(context, parent, item, position, getItemViewType(position));
            // createView gets the context and parent that the holder's constructor stored.
            holder.itemView = holder.createView(holder.context, holder.parent);
            holder.itemView.setTag(holder);
        } else {
            // Reuse depends on the tag set above; a view whose tag is not an ItemHolder fails this
            // cast.
            holder = (ItemHolder<T>) convertView.getTag();
        }
        holder.item = item;
        holder.bind(item, position);
        return holder.itemView;
    }
}
