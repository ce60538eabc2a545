/*
 * Holds a value and a signed delta and formats them into its ItemInfo3 label, replacing "#" with
 * the value or "+#" with the delta; for example, delta 5 gives "+5" and -3 gives "-3".
 */
package unnamed;

public final class ItemSlot2 {
    public int value;
    public ItemInfo3 type;
    public boolean enabled;
    public int delta;
    public String formatValue() {
        return EffectResource.replaceAll(type.label, "#", String.valueOf(value));
    }
    public String formatDelta() {
        return EffectResource.replaceAll(type.label, "+#", delta >= 0 ? "+" + delta : delta+"");
    }
    /**
     * Leaves type null, so it must be set before either format method is called.
     */
    public ItemSlot2() {
        enabled = false;
    }
    public ItemSlot2(byte id,int value) {
        this.value = value;
        this.type = TrainingScreen.sprites[id];
    }
}
