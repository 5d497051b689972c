package app.imageload;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import f.d.a.h_2;
import f.d.a.i_2;
import f.d.a.n.l_2;
import f.d.a.n.q;
import f.d.a.q.f_2;

public class GlideRequestManager extends i_2 {
    public GlideRequestManager(f.d.a.c glide, l_2 lifecycle, q treeNode, Context context) {
        super(glide, lifecycle, treeNode, context);
    }

    /**
     * Every typed request starts from ImageRequestBuilder, which is what keeps the casts in the
     * methods below valid.
     */
    @Override
    public h_2 i(Class resourceClass) {
        return new ImageRequestBuilder<>(o, this, resourceClass, p);
    }

    @Override
    public h_2 j() {
        // Bitmap requests come from i, so they are also ImageRequestBuilder instances.
        return (ImageRequestBuilder) i(Bitmap.class).a(i_2.n);
    }

    @Override
    public h_2 k() {
        return (ImageRequestBuilder) super.k();
    }

    @Override
    public h_2 m(Integer integer) {
        return (ImageRequestBuilder) k().F(integer);
    }

    @Override
    public h_2 n(String string) {
        return (ImageRequestBuilder) ((ImageRequestBuilder) k()).I(string);
    }

    @Override
    public void q(f_2 options) {
        // foreign options are copied into this module's options type
        if (options instanceof GlideRequestOptions) {
            super.q(options);
        } else {
            super.q(new GlideRequestOptions().applyOptions(options));
        }
    }

    /**
     * Typed form of the parent's k(), for callers that need ImageRequestBuilder<Drawable>.
     */
    public ImageRequestBuilder<Drawable> drawableRequest() {
        return (ImageRequestBuilder) super.k();
    }
}
