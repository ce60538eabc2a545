/*
 * Holds a string key with its string value; neither field is set.
 */
package game;

public final class Pair
{
    public String key;
    public String value;
}
