/*
 * Holds one picked-photo cell in a list. Its delete icon removes that cell's item from the
 * adapter's items and from the submit fragment's selected URIs, then redraws the list.
 */
package app.customerservice.chat;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.telsalin.sdk.R;

import app.customerservice.BaseHolder;
import app.customerservice.BaseListAdapter;
import app.support.issues.SubmitListener;

public class AddPhotoHolder extends BaseHolder
{
    public ImageView photoImage;
    public ImageView deleteImage;

    public AddPhotoHolder(Context context, ViewGroup parent,
                          BaseListAdapter adapter, int position)
    {
        super(context, parent, adapter, R.layout.recycler_item_add_photo);
    }

    @Override
    public void initView(View surface)
    {
        photoImage = surface.findViewById(R.id.iv);
        deleteImage = surface.findViewById(R.id.lp_del_iv);
        deleteImage.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // The item is removed by equality from both collections, so the same item object
                // must be present in each; notifyDataSetChanged then rebinds every row, not just
                // this one.
                adapter.items.remove(item);
                // The image is no longer uploaded either.
                ((SubmitListener) adapter.listener).fragment.selectedUris.remove(item);
                adapter.notifyDataSetChanged();
            }
        });
    }

   
}
