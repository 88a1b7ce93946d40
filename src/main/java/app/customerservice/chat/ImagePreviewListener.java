/*
 * Opens a full-size preview of one image when a right-side chat image is tapped. It inflates the
 * photo dialog layout, loads the URL into the large image with the shared loader, and closes the
 * dialog when that image is tapped.
 */
package app.customerservice.chat;

import app.image.ImageLoader;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AlertDialog;

import com.telsalin.sdk.R;

public class ImagePreviewListener implements View.OnClickListener{
    //필드
    public final RightMessageHolder holder;
    public final String imageUrl;

    public ImagePreviewListener(RightMessageHolder rightMessageHolder, String imageUrl) {

        this.holder = rightMessageHolder;
        this.imageUrl = imageUrl;

    }

    @Override
    public void onClick(View v) {
        View inflateView = LayoutInflater.from(holder.context).inflate(R.layout.dialog_photo, null);
        final AlertDialog dialog = new AlertDialog.Builder(holder.context).create();
        ImageView largeImage = inflateView.findViewById(R.id.large_image);

        ImageLoader.INSTANCE.with(holder.context).load(imageUrl).into(largeImage);

        dialog.setView(inflateView);
        // The window background is made transparent before show, so only the inflated photo layout
        // is seen.
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);

        dialog.show();
        largeImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });
    }
}
