/*
 * One shared no-argument function object that only returns Unit.
 */
package app.coroutines

internal object UnitSupplier : () -> Unit {
    override fun invoke() = Unit
}
