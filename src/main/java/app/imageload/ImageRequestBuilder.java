/*
 * A RequestBuilder subclass whose overrides call Glide's own centerCrop and placeholder and cast
 * the result back, so a chain of option calls keeps this builder type.
 */
package app.imageload;

import android.content.Context;
import android.graphics.drawable.Drawable;


import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;

/**
 * The request type of {@link GlideRequestManager}: a RequestBuilder whose requests carry the app
 * module's options.
 */
public class ImageRequestBuilder<TranscodeType> extends RequestBuilder<TranscodeType> implements Cloneable {
    ImageRequestBuilder(Glide glide, RequestManager requestManager, Class<TranscodeType> transcodeClass, Context context) {
        super(glide, requestManager, transcodeClass, context);
    }

    @Override
    public ImageRequestBuilder<TranscodeType> centerCrop() {
        // Glide returns this builder or a clone of it, and both have this runtime type, so the
        // cast holds.
        return (ImageRequestBuilder<TranscodeType>) super.centerCrop();
    }

    @Override
    public ImageRequestBuilder<TranscodeType> placeholder(Drawable drawable) {
        return (ImageRequestBuilder<TranscodeType>) super.placeholder(drawable);
    }
}
