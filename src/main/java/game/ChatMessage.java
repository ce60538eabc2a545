/*
 * Holds one chat entry: a type code with label and detail text.
 */
package game;

public final class ChatMessage
{
    public int type;
    public String label;
    public String detail;
}
