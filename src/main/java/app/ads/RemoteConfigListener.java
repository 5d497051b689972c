/*
 * Reacts to a finished remote config fetch by launching OnConfigFetchedJob in the owner's
 * coroutine scope with default start. The task's result and success are never inspected, so the
 * job is launched after a failed fetch too.
 */
package app.ads;

import timber.log.Timber;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import java.util.Objects;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

public final class RemoteConfigListener implements OnCompleteListener<Boolean> {

    public final BaseApp owner;

    public RemoteConfigListener(BaseApp owner) {
        this.owner = owner;
    }

    @Override
    public final void onComplete(Task<Boolean> obj) {
        BaseApp owner = this.owner;
        Timber.d("Fetched remote config - " + Thread.currentThread());
        Objects.requireNonNull(owner);
        BuildersKt.launch(owner.scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new OnConfigFetchedJob(owner));

    }
}
