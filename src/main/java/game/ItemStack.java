/*
 * Pairs an item kind with a count and bonus, and fills placeholders in the kind's label to display
 * either value.
 */
package game;

public final class ItemStack {

public ItemKind template;
public int amount;
public int bonus;
public boolean selected = false;

public ItemStack() {
}

/**
 * The kind is looked up in TrainingScreen.tanks by tankId, and bonus stays 0.
 */
public ItemStack(byte tankId, int amount) {
  this.amount = amount;
  this.template = TrainingScreen.tanks[tankId];
}

public final String amountText() {
  return EffectData.replaceAll(this.template.label, "#", this.amount + "");
}
public final String bonusText() {
  // A bonus of 3 gives "+3", and -3 gives "-3".
  return EffectData.replaceAll(this.template.label, "+#", (this.bonus >= 0 ? "+" + this.bonus : this.bonus + ""));
}
 }
