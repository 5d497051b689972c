package app.ads;

import java.util.Objects;

public final class RemoteConfigListener implements f.g.b.e.g.d {

    public final BaseApp owner;

    public RemoteConfigListener(BaseApp owner) {
        this.owner = owner;
    }

    /**
     * On a fetched config, launches OnConfigFetchedJob in owner.scope. A null owner fails fast.
     */
    @Override
    public final void a(Object obj) {
        BaseApp owner = this.owner;
        p.a.a.a("Fetched remote config - " + Thread.currentThread());
        Objects.requireNonNull(owner);
        f.g.b.f.b.b.S0(owner.scope, null, 0, new OnConfigFetchedJob(owner, null), 3, null);
    }
}
