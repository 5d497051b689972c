/*
 * No-op function object used as a default callback, such as onAdImpression.
 */
package app.ads

object EmptyAction : () -> Unit {
    override fun invoke() {}
}
