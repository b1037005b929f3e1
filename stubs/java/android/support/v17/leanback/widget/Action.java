// Stand-in for leanback-v17's Action (leanback is not served by any registry).
package android.support.v17.leanback.widget;

/** A button of a details row: an id and a label. */
public class Action {
  private final long id;
  private final CharSequence label;

  public Action(long id, CharSequence label) {
    this.id = id;
    this.label = label;
  }

  public long getId() {
    return id;
  }

  public CharSequence getLabel1() {
    return label;
  }

  @Override
  public String toString() {
    return String.valueOf(label);
  }
}
