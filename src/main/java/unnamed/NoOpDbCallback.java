/*
 * Database callback that ignores create, open, destroy and close events, for callers that need no
 * lifecycle hooks.
 */
package unnamed;

public class NoOpDbCallback implements Database.Callback {
  @Override
  public void onCreate(Database db) {}

  @Override
  public void onOpen(Database db) {}

  @Override
  public void onDestroy(Database db) {}

  @Override
  public void onClose(Database db) {}
}
