/*
 * Empty final class declaring no fields or methods of its own.
 */
package game;

public final class MenuMarker {
}
