/*
 * RequestOptions subclass whose fluent methods each call the parent and cast the result back, so a
 * chain of calls keeps the GlideRequestOptions type. Each cast relies on the parent returning an
 * object of this runtime class. GlideRequestManager feeds foreign options into it through
 * applyOptions, and the overridden clone keeps copies of this type too.
 */
package app.imageload;

import android.graphics.drawable.Drawable;

import android.graphics.Bitmap;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestOptions;

// Request options whose chained calls hand back this type.
public final class GlideRequestOptions extends RequestOptions implements Cloneable {
    @Override
    public GlideRequestOptions apply(BaseRequestOptions<?> other) {
        // Merges the values set on other into these options.
        return (GlideRequestOptions) super.apply(other);
    }

    @Override
    public GlideRequestOptions autoClone() {
        // Marks these options so that later changes, once they are locked, are made on a copy
        // instead.
        return (GlideRequestOptions) super.autoClone();
    }

    /**
     * Returns the parent's copy instead of using Object.clone, so the parent's copy logic
     * applies.
     */
    @Override
    public GlideRequestOptions clone() {
        return (GlideRequestOptions) super.clone();
    }

    @Override
    public GlideRequestOptions decode(Class<?> type) {
        // Sets the resource class the request decodes to.
        return (GlideRequestOptions) super.decode(type);
    }

    @Override
    public GlideRequestOptions diskCacheStrategy(DiskCacheStrategy cacheStrategy) {
        // Chooses which decoded or source data the disk cache keeps.
        return (GlideRequestOptions) super.diskCacheStrategy(cacheStrategy);
    }

    @Override
    public GlideRequestOptions downsample(DownsampleStrategy downsampleStrategy) {
        // Sets how images larger than the target are scaled down during decoding.
        return (GlideRequestOptions) super.downsample(downsampleStrategy);
    }

    @Override
    public GlideRequestOptions lock() {
        // After lock, these options are meant to be shared as they are; further changes depend on
        // autoClone.
        return (GlideRequestOptions) super.lock();
    }

    @Override
    public GlideRequestOptions optionalCenterCrop() {
        // The optional crops apply only where a transformation has not been set explicitly.
        return (GlideRequestOptions) super.optionalCenterCrop();
    }

    @Override
    public GlideRequestOptions optionalCenterInside() {
        return (GlideRequestOptions) super.optionalCenterInside();
    }

    @Override
    public GlideRequestOptions optionalFitCenter() {
        return (GlideRequestOptions) super.optionalFitCenter();
    }

    @Override
    public GlideRequestOptions override(int width, int height) {
        // Requests a fixed target size in pixels instead of the view's size.
        return (GlideRequestOptions) super.override(width, height);
    }

    @Override
    public GlideRequestOptions placeholder(Drawable drawable) {
        // Drawable shown while the load is in progress.
        return (GlideRequestOptions) super.placeholder(drawable);
    }

    @Override
    public GlideRequestOptions priority(Priority priority) {
        return (GlideRequestOptions) super.priority(priority);
    }

    @Override
    public <Y> GlideRequestOptions set(Option<Y> option, Y value) {
        // Stores a typed option value, keyed by the Option, alongside the built-in settings.
        return (GlideRequestOptions) super.set(option, value);
    }

    @Override
    public GlideRequestOptions signature(Key key) {
        // The signature key becomes part of the cache key, so changing it forces a fresh load.
        return (GlideRequestOptions) super.signature(key);
    }

    @Override
    public GlideRequestOptions skipMemoryCache(boolean flag) {
        // Passing true makes the request bypass the memory cache.
        return (GlideRequestOptions) super.skipMemoryCache(flag);
    }

    @Override
    public GlideRequestOptions transform(Transformation<Bitmap> transformation) {
        // Bitmap transformation applied to the decoded image.
        return (GlideRequestOptions) super.transform(transformation);
    }

    @Override
    public GlideRequestOptions useAnimationPool(boolean flag) {
        return (GlideRequestOptions) super.useAnimationPool(flag);
    }

    public GlideRequestOptions applyOptions(BaseRequestOptions<?> options) {
        // Same merge as apply, under a separate name, so GlideRequestManager can convert incoming
        // options while the result stays typed as GlideRequestOptions.
        return (GlideRequestOptions) super.apply(options);
    }
}
