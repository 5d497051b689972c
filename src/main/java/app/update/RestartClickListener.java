package app.update;

import android.content.DialogInterface;

/**
 * Any dialog click calls manager.b(), whichever button was pressed.
 */
public final class RestartClickListener implements DialogInterface.OnClickListener {

    public final f.g.b.g.a.a.b manager;

    public RestartClickListener(f.g.b.g.a.a.b manager) {
        this.manager = manager;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        f.g.b.g.a.a.b manager = this.manager;
        manager.b();
    }
}
