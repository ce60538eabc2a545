package lib;

import java.util.Vector;

/* Left by the old conversion tool, which turned each static initialiser into cinitclone() plus
   Static.regClass(N): holds the numbers of the registered classes; Static runs them per number. */
public abstract class Stack {
    protected final Vector classes;

    protected Stack(Vector classes) {
        this.classes = classes;
    }

    public abstract void cinitclones(int id);

    public abstract void clears(int id);
}
