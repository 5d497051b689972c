package app.review;

import f.g.b.g.a.i.p_2;

public final class ReviewRequestListener implements f.g.b.g.a.i.a {
    public final InAppReviewHelper host;

    public ReviewRequestListener(InAppReviewHelper inAppReviewHelper) {
        this.host = inAppReviewHelper;
    }

    @Override
    public final void a(p_2 task) {
        InAppReviewHelper inAppReviewHelper = this.host;
        // reviewInfo changes only on this branch. On failure the old value stays and only a log
        // line is written.
        if (task.g()) {
            inAppReviewHelper.reviewInfo = (f.g.b.g.a.g.a) task.f();
            p.a.a.a(new StringBuilder().append("requestReviewFlow: isSuccessful -> reviewInfo ").append(inAppReviewHelper.reviewInfo).append(' ').toString());
            return;
        }
        p.a.a.a("requestReviewFlow: failed ");
    }
}
