/*
 * Receives numbered actions, as Painter's buttons pass ids with null data.
 */
package unnamed;

public interface Screen {

  public abstract void handleAction(int id, Object data);
}
