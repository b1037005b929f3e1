// Stand-in for leanback-v17's ClassPresenterSelector (leanback is not served by any registry).
package android.support.v17.leanback.widget;

import java.util.HashMap;
import java.util.Map;

/** Picks the presenter registered for the item's class or its nearest superclass. */
public class ClassPresenterSelector extends PresenterSelector {
  private final Map<Class<?>, Presenter> presenters = new HashMap<>();

  public ClassPresenterSelector addClassPresenter(Class<?> cls, Presenter presenter) {
    presenters.put(cls, presenter);
    return this;
  }

  @Override
  public Presenter getPresenter(Object item) {
    for (Class<?> cls = item.getClass(); cls != null; cls = cls.getSuperclass()) {
      Presenter presenter = presenters.get(cls);
      if (presenter != null) {
        return presenter;
      }
    }
    return null;
  }
}
