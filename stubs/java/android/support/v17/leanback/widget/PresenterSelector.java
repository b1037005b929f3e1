// Stand-in for leanback-v17's PresenterSelector (leanback is not served by any registry).
package android.support.v17.leanback.widget;

/** Picks the presenter of an item. */
public abstract class PresenterSelector {

  public abstract Presenter getPresenter(Object item);
}
