/*
 * Declares a class with no fields or methods; its instances carry no state.
 */
package game;

public final class ScrollResult
{
}
