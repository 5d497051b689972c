/*
 * A shared zero-argument function object that does nothing when invoked.
 */
package app.ads.fan

object NoOpCallback : () -> Unit {
    override fun invoke() = Unit
}
