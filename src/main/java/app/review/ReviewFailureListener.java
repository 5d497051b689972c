package app.review;

public final class ReviewFailureListener implements f.g.b.g.a.i.b {
    /**
     * Stateless and shared. The exception is dropped after logging.
     */
    public static final ReviewFailureListener instance = new ReviewFailureListener();

    @Override
    public final void b(Exception exc) {
        p.a.a.a("launchReviewFlow: failed ");
    }
}
