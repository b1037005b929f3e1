// Stand-in for leanback-v17's Row (leanback is not served by any registry).
package android.support.v17.leanback.widget;

/** One row of a details or browse screen. */
public class Row {
}
