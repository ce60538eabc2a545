/*
 * Groups four byte flags, text and hint strings, and an int value; both strings start empty.
 */
package game;

public final class Config
{
    public byte flagA;
    public byte flagB;
    public byte flagC;
    public byte flagD;
    public String text;
    public String hint;
    public int value;

    public Config()
    {
        text = "";
        hint = "";
    }
}
