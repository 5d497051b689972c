/*
 * Adapts a Kotlin zero-argument function to an Android click listener; each click runs the stored
 * function and ignores the clicked view.
 */
package app.coroutines;

import android.view.View;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class ActionClickListener implements View.OnClickListener {
    public final Function0<Unit> action;

    public ActionClickListener(Function0<Unit> action) {
        this.action = action;
    }

    @Override
    public final void onClick(View view) {
        Function0<Unit> zeroArgFunction = this.action;
        zeroArgFunction.invoke();
    }
}
