package app.imageload;

import android.graphics.drawable.Drawable;

import f.d.a.g_2;
import f.d.a.m.l_2;
import f.d.a.m.m_2;
import f.d.a.m.r;
import f.d.a.m.t.k_2;
import f.d.a.q.f_2;

// Request options whose chained calls hand back this type.
public final class GlideRequestOptions extends f_2 implements Cloneable {
    /**
     * Every override here casts the parent's result to this type. The cast holds only while the
     * parent returns a GlideRequestOptions; any other type throws ClassCastException.
     */
    @Override
    public f.d.a.q.a a(f.d.a.q.a other) {
        return (GlideRequestOptions) super.a(other);
    }

    @Override
    public f.d.a.q.a b() {
        return (GlideRequestOptions) super.b();
    }

    @Override
    public f.d.a.q.a c_5() {
        return (GlideRequestOptions) super.c_5();
    }

    /**
     * Returns the same result as c_5 instead of using Object.clone, so the parent's copy logic
     * applies.
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        return (GlideRequestOptions) super.c_5();
    }

    @Override
    public f.d.a.q.a d(Class type) {
        return (GlideRequestOptions) super.d(type);
    }

    @Override
    public f.d.a.q.a e(k_2 cacheStrategy) {
        return (GlideRequestOptions) super.e(cacheStrategy);
    }

    @Override
    public f.d.a.q.a f(f.d.a.m.v.c.k_2 downsampleStrategy) {
        return (GlideRequestOptions) super.f(downsampleStrategy);
    }

    @Override
    public f.d.a.q.a h() {
        // sets the flag directly instead of delegating to the parent
        G = true;
        return this;
    }

    @Override
    public f.d.a.q.a i() {
        return (GlideRequestOptions) super.i();
    }

    @Override
    public f.d.a.q.a j() {
        return (GlideRequestOptions) super.j();
    }

    @Override
    public f.d.a.q.a k() {
        return (GlideRequestOptions) super.k();
    }

    @Override
    public f.d.a.q.a m(int width, int height) {
        return (GlideRequestOptions) super.m(width, height);
    }

    @Override
    public f.d.a.q.a n(Drawable drawable) {
        return (GlideRequestOptions) super.n(drawable);
    }

    @Override
    public f.d.a.q.a o(g_2 priority) {
        return (GlideRequestOptions) super.o(priority);
    }

    @Override
    public f.d.a.q.a q(m_2 option, Object value) {
        return (GlideRequestOptions) super.q(option, value);
    }

    @Override
    public f.d.a.q.a r(l_2 key) {
        return (GlideRequestOptions) super.r(key);
    }

    @Override
    public f.d.a.q.a s(boolean flag) {
        return (GlideRequestOptions) super.s(flag);
    }

    /**
     * Goes to u with true instead of super.t.
     */
    @Override
    public f.d.a.q.a t(r transformation) {
        return (GlideRequestOptions) u(transformation, true);
    }

    @Override
    public f.d.a.q.a x(boolean flag) {
        return (GlideRequestOptions) super.x(flag);
    }

    /**
     * Typed form of a(other), so callers get GlideRequestOptions without casting.
     */
    public GlideRequestOptions applyOptions(f.d.a.q.a<?> options) {
        return (GlideRequestOptions) super.a(options);
    }
}
