package app.image;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;

import android.graphics.drawable.Drawable;

/**
 * Loads images into views: INSTANCE.with(context).load(url).into(imageView), done by Glide.
 */
public enum ImageLoader {
    INSTANCE;

    public Request with(Context context) {
        return new Request(Glide.with(context));
    }

    public static class Request {
        public final RequestManager manager;
        public RequestBuilder<Drawable> builder;

        public Request(RequestManager manager) {
            this.manager = manager;
        }

        public Request load(String url) {
            builder = manager.load(url);
            return this;
        }

        public void into(ImageView imageView) {
            builder.into(imageView);
        }
    }
}
