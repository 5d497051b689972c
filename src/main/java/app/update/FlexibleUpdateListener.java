package app.update;

/**
 * Resumes an update already in progress. Every other state is ignored.
 */
public final class FlexibleUpdateListener implements f.g.b.g.a.i.c {

    public final BaseUpdateActivity owner;

    public FlexibleUpdateListener(BaseUpdateActivity owner) {
        this.owner = owner;
    }

    @Override
    public final void a(Object object) {
        try {
            BaseUpdateActivity this$0 = this.owner;
            f.g.b.g.a.a.a appUpdateInfo = (f.g.b.g.a.a.a) object;

            // 3: an update is already in progress, resume it
            if (appUpdateInfo.p() == 3) {
                f.g.b.g.a.a.b appUpdateManager = this$0.appUpdateManager;
                // Uses type 1 and the same request code 100 as the start path.
                appUpdateManager.e(appUpdateInfo, 1, this$0, 100);
            }
        } catch (Throwable thrown) {
            // Any Throwable, checked ones included, is rethrown unchanged.
            throw rethrow(thrown);
        }
    }

    // Rethrows checked exceptions without declaring them.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
