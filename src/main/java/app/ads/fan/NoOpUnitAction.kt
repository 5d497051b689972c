/*
 * Shared no-argument callback that does nothing when invoked.
 */
package app.ads.fan

object NoOpUnitAction : () -> Unit {
    override fun invoke() {

    }
}
