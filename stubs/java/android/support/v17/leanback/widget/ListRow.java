// Stand-in for leanback-v17's ListRow (leanback is not served by any registry).
package android.support.v17.leanback.widget;

/** A row of items shown side by side. */
public class ListRow extends Row {
}
