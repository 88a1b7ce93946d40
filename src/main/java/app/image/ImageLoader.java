package app.image;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;

/**
 * Loads images into views: INSTANCE.with(context).load(url).into(imageView), done by Glide.
 */
public enum ImageLoader {
    INSTANCE;

    public RequestManager with(Context context) {
        return Glide.with(context);
    }
}
