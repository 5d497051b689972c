package app.ads.admob;

/**
 * Holds a listener and a callback; no behaviour of its own.
 */
public final class ListenerPair implements f.g.b.e.a.z.b.c {

    public final j.r.a.l_2 listener;
    public final j.r.a.a callback;

    public ListenerPair(j.r.a.l_2 listener, j.r.a.a callback) {
        this.listener = listener;
        this.callback = callback;
    }
}
