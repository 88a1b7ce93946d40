/*
 * Every entry is bound to an AddPhotoHolder: an empty one shows the add drawable with the delete
 * icon hidden, and any other path is loaded through ImageLoader with the delete icon shown. A tap
 * records the slot's position on the listener's fragment, turns multi-select on only for the add
 * slot, and starts a question-type fetch whose answer IssueTypesCallback handles.
 */
package app.customerservice;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.telsalin.sdk.R;

import java.util.List;

import app.customerservice.chat.AddPhotoHolder;
import app.image.ImageLoader;
import app.support.common.ChangeListener;
import app.support.issues.IssueTypesCallback;
import app.support.issues.SubmitIssueFragment;
import app.support.issues.SubmitListener;
import app.support.question.TypeListAction;

/**
 * The question form's image grid: items are picked image URIs, and "" is the add slot. Tapping a
 * slot picks an image for it.
 */
public class BaseListAdapter extends RecyclerView.Adapter<BaseHolder> {
    public final Context context;
    /**
     * A raw list whose entries are cast to String on binding; null counts as no rows.
     */
    public List items;
    /**
     * Cast to SubmitListener in the tap handler, so it must be one before a slot is tapped.
     */
    public ChangeListener listener;

    public BaseListAdapter(Context context, List items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public BaseHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new AddPhotoHolder(context, parent, this, viewType);
    }

    @Override
    public void onBindViewHolder(BaseHolder holder, final int position) {
        final String path = (String) items.get(position);
        AddPhotoHolder photoHolder = (AddPhotoHolder) holder;
        photoHolder.item = path;
        // TextUtils.isEmpty takes both null and "" as the add slot.
        if (TextUtils.isEmpty(path)) {
            photoHolder.photoImage.setImageResource(R.drawable.lp_add_photo);
            photoHolder.deleteImage.setVisibility(View.GONE);
        } else {
            ImageLoader.INSTANCE.with(context).load(path).into(photoHolder.photoImage);
            photoHolder.deleteImage.setVisibility(View.VISIBLE);
        }
        photoHolder.photoImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picked image fills this slot; only the add slot makes room for another one.
                SubmitListener submitListener = (SubmitListener) listener;
                submitListener.fragment.selectedIndex = position;
                SubmitIssueFragment.setMultiSelect(submitListener.fragment, TextUtils.isEmpty(path));
                // No picker starts here: the type list is fetched first, and its answer goes to a
                // callback built on the same listener.
                new TypeListAction(submitListener.fragment.getActivity()).fetchTypeList().callback =
                        new IssueTypesCallback(submitListener);
            }
        });
    }
}
