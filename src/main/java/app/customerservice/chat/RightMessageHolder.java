/*
 * Shows one user-side chat message: text when its type is rightText, and otherwise an image loaded
 * from the message URL that opens a full-size preview when tapped.
 */
package app.customerservice.chat;

import app.image.ImageLoader;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.telsalin.sdk.R;
import com.telsalin.sdk.krCustomerService.bean.ReplyBean;

import app.support.question.ItemAdapter;
import app.support.question.ItemHolder;

public class RightMessageHolder extends ItemHolder
{
    public ImageView rightImage;
    public TextView rightText;

    public RightMessageHolder(Context context, ViewGroup parent, ItemAdapter adapter,
                              int position, Object item)
    {
        super(context, parent, adapter, position, item);
    }

    @Override
    public View createView(Context context, ViewGroup parent)
    {
        // Only the two message views are kept; they are looked up once here and reused by bind.
        View contentView = LayoutInflater.from(context).inflate(R.layout.right,
                null);
        this.rightImage = contentView.findViewById(R.id.right_msg_iv);
        rightText = contentView.findViewById(R.id.right_msg_tv);
        return contentView;
    }

    @Override
    public void bind(Object o, int position)
    {
        ReplyBean.RecordBean it = (ReplyBean.RecordBean) o;
        // Visibility is set in both branches, so only one of text or image shows for the bound
        // record.
        if (it.getType().equals("rightText"))
        {
            this.rightText.setVisibility(View.VISIBLE);
            this.rightImage.setVisibility(View.GONE);
            rightText.setText(it.getMsg());
        }
        else
        {
            this.rightImage.setVisibility(View.VISIBLE);
            rightText.setVisibility(View.GONE);
            ImageLoader.INSTANCE.with(context).load(it.getMsg()).into(this.rightImage);

            // Each image bind sets a new preview listener holding this record's URL, replacing the
            // previous listener on the view.
            this.rightImage.setOnClickListener(new ImagePreviewListener(RightMessageHolder.this, it.getMsg()));

        }

    }
}
