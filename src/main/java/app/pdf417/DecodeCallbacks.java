package app.pdf417;

/**
 * Every method is empty, so an instance attached as metadata records nothing.
 */
public final class DecodeCallbacks {
  public void onText(String s) {}
  public void onToggle(boolean b) {}
  public void onPoints(int[] ints) {}
  public void onCount(int i) {}
}
