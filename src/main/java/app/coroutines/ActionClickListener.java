package app.coroutines;

import android.view.View;

import j.r.a.a;

/**
 * Runs the stored action on every click and ignores which view was clicked.
 */
public final class ActionClickListener implements View.OnClickListener {
    public final a action;

    public ActionClickListener(a action) {
        this.action = action;
    }

    @Override
    public final void onClick(View view) {
        a zeroArgFunction = this.action;
        // The action's result is not used.
        zeroArgFunction.c();
    }
}
