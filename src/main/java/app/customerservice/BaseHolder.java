/*
 * Base row: the constructor inflates layoutId into parent unattached, stores context and adapter,
 * then lets the subclass find its views in initView.
 */
package app.customerservice;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

/**
 * A RecyclerView row inflated from layoutId, with its adapter and the item it shows.
 */
public abstract class BaseHolder extends RecyclerView.ViewHolder {
    public final Context context;
    public final BaseListAdapter adapter;
    public Object item;

    public BaseHolder(Context context, ViewGroup parent, BaseListAdapter adapter, int layoutId) {
        super(LayoutInflater.from(context).inflate(layoutId, parent, false));
        this.context = context;
        this.adapter = adapter;
        // Runs inside this constructor, so subclass field initialisers have not run yet.
        initView(itemView);
    }

    public abstract void initView(View view);
}
