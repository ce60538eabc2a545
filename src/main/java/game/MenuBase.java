/*
 * Empty public class declaring no fields or methods.
 */
package game;

public class MenuBase {
}
