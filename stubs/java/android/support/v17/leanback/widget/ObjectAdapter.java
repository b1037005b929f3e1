// Stand-in for leanback-v17's ObjectAdapter (leanback is not served by any registry).
package android.support.v17.leanback.widget;

/** An ordered list of items, with the selector of their presenters. */
public abstract class ObjectAdapter {
  private PresenterSelector presenterSelector;

  public ObjectAdapter() {
  }

  public ObjectAdapter(PresenterSelector presenterSelector) {
    this.presenterSelector = presenterSelector;
  }

  public PresenterSelector getPresenterSelector() {
    return presenterSelector;
  }

  public abstract int size();

  public abstract Object get(int position);
}
