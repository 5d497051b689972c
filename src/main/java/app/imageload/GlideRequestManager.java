/*
 * Glide request manager whose request builders come from as(), so the typed accessors and load
 * overloads can cast to ImageRequestBuilder. Any options set on it are converted to
 * GlideRequestOptions first. Callers chain the typed builders without casting themselves.
 */
package app.imageload;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.RequestManagerTreeNode;
import com.bumptech.glide.request.RequestOptions;

public class GlideRequestManager extends RequestManager {
    public GlideRequestManager(Glide glide, Lifecycle lifecycle, RequestManagerTreeNode treeNode, Context context) {
        super(glide, lifecycle, treeNode, context);
    }

    @Override
    public <ResourceType> ImageRequestBuilder<ResourceType> as(Class<ResourceType> resourceClass) {
        // Every typed builder starts here: the parent's asBitmap and asDrawable create their
        // builders through as(), which is what makes the casts below hold.
        return new ImageRequestBuilder<>(glide, this, resourceClass, context);
    }

    @Override
    public ImageRequestBuilder<Bitmap> asBitmap() {
        // Bitmap requests come from as(), so they are also ImageRequestBuilder instances.
        return (ImageRequestBuilder<Bitmap>) super.asBitmap();
    }

    @Override
    public ImageRequestBuilder<Drawable> asDrawable() {
        return (ImageRequestBuilder<Drawable>) super.asDrawable();
    }

    @Override
    public ImageRequestBuilder<Drawable> load(Integer integer) {
        // An Integer passed to Glide's load is treated as an Android resource id, loaded as a
        // drawable.
        return (ImageRequestBuilder<Drawable>) asDrawable().load(integer);
    }

    @Override
    public ImageRequestBuilder<Drawable> load(String string) {
        // Loads a string model such as a URL or path into a drawable request built by asDrawable.
        return (ImageRequestBuilder<Drawable>) ((ImageRequestBuilder<Drawable>) asDrawable()).load(string);
    }

    @Override
    protected void setRequestOptions(RequestOptions options) {
        // foreign options are copied into this module's options type
        if (options instanceof GlideRequestOptions) {
            super.setRequestOptions(options);
        } else {
            // Other RequestOptions are merged into a fresh GlideRequestOptions, so the options
            // stored by the parent are always of this subclass.
            super.setRequestOptions(new GlideRequestOptions().applyOptions(options));
        }
    }

    /**
     * Typed form of the parent's asDrawable(), for callers that need ImageRequestBuilder<Drawable>.
     */
    public ImageRequestBuilder<Drawable> drawableRequest() {
        return (ImageRequestBuilder<Drawable>) super.asDrawable();
    }
}
