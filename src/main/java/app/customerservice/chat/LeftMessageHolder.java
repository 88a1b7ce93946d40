/*
 * Shows one support-side chat message, either text or an image, with its star rating and the
 * record's name in the time field. Tapping the image opens a full-size preview dialog. Tapping the
 * rating area opens a rating dialog; a rating change logs in and submits the chosen star count for
 * the record's ID. On success it stores the star on the record and redraws the list.
 */
package app.customerservice.chat;

import app.image.ImageLoader;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.telsalin.sdk.R;
import com.telsalin.sdk.krCustomerService.bean.ReplyBean;

import app.support.question.BaseRequestAction;
import app.support.question.ItemAdapter;
import app.support.question.ItemHolder;
import app.support.question.PassportLogin;
import app.support.question.SessionSubmitter;
import app.support.question.TypeAction;

public class LeftMessageHolder extends ItemHolder {
    public ImageView leftImage;
    public TextView leftText;
    public TextView timeText;
    public RatingBar ratingBar;
    public RelativeLayout ratingLayout;

    public LeftMessageHolder(Context context, ViewGroup parent, ItemAdapter adapter, int position, Object item) {
        super(context, parent, adapter, position, item);
    }

    @Override
    public View createView(Context context, ViewGroup parent) {

        // Views are looked up once here and reused by bind; the rating bar is found inside the
        // rating layout, and the other views are found in the whole row.
        View contentView = LayoutInflater.from(context).inflate(R.layout.life, null);
        leftText = contentView.findViewById(R.id.left_msg_tv);

        ratingLayout = contentView.findViewById(R.id.left_rating_layout);
        ratingBar = ratingLayout.findViewById(R.id.left_time_ratingBar);
        timeText = contentView.findViewById(R.id.left_time_ratingTx);
        this.leftImage = contentView.findViewById(R.id.left_msg_iv);


        leftImage.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                View inflateView = LayoutInflater.from(context).inflate(R.layout.dialog_photo, null);
                final AlertDialog dialog = new AlertDialog.Builder(context).create();
                ImageView largeImage = inflateView.findViewById(R.id.large_image);

                // For image records the message text is the image URL, so the same URL is loaded
                // again at full size for the preview.
                ImageLoader.INSTANCE.with(context).load(((ReplyBean.RecordBean) item).getMsg()).into(largeImage);

                dialog.setView(inflateView);
                dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);

                dialog.show();
                largeImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.cancel();
                    }
                });

            }
        });

        ratingLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                AlertDialog ratingDialog = new AlertDialog.Builder(context).create();
                View view = LayoutInflater.from(context).inflate(R.layout.dialog_rating_bar, null);
                final RatingBar bar = view.findViewById(R.id.dialog_time_ratingBar);
                // Each rating change creates its own TypeAction and starts its own login and
                // submission.
                bar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
                    @Override
                    public void onRatingChanged(RatingBar ratingBar, final float rating, boolean fromUser) {

                        TypeAction typeAction = new TypeAction((Activity) context);
                        String ID = ((ReplyBean.RecordBean) item).getID() + "";
                        // The float rating is truncated to an int; for example, 3.5 becomes 3.
                        final int star = (int) rating;

                        if (!TextUtils.isEmpty(ID)) {
                            PassportLogin login = new PassportLogin(typeAction.activity);
                            // Login's result is handed to a SessionSubmitter built with the
                            // action, star count and ID.
                            login.login().callback = new SessionSubmitter(typeAction, star, ID);
                        }
                        // The success handler is set on the same TypeAction after login starts; it
                        // writes the truncated rating into the record and redraws the list so bind
                        // shows the new stars.
                        typeAction.callback = new BaseRequestAction.Callback() {
                            @Override
                            public void onResult(Object o) {
                                ((ReplyBean.RecordBean) item).setStar((int) rating);
                                adapter.notifyDataSetChanged();
                            }
                        };

                    }
                });
                ratingDialog.setView(view);
                ratingDialog.show();
            }
        });
        return contentView;
    }


    @Override
    public void bind(Object o, int position) {
        ReplyBean.RecordBean it = (ReplyBean.RecordBean) o;
        // Only leftText is shown as text; every other type, leftImg included, is treated as an
        // image whose URL is the message.
        if (it.getType().equals("leftText")) {
            leftText.setVisibility(View.VISIBLE);
            leftText.setText(it.getMsg());
            leftImage.setVisibility(View.GONE);
        } else {

            leftImage.setVisibility(View.VISIBLE);
            leftText.setVisibility(View.GONE);
            ImageLoader.INSTANCE.with(context).load(it.getMsg()).into(leftImage);

        }
        // The rating bar shows the record's star count, and the time field is filled with the
        // record's name.
        int count = it.getStar();
        ratingBar.setRating(count);
        String name = it.getName();
        timeText.setText(name);
    }
}
