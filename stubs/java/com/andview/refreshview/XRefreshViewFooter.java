package com.andview.refreshview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Stand-in for XRefreshView's footer (com.andview.refreshview, not served by any registry): the
 * load-more row a BaseRecyclerAdapter shows after its items; it reads "正在加载..." while
 * XRefreshView loads more and "上拉加载更多" otherwise.
 */
public class XRefreshViewFooter extends TextView {

  public XRefreshViewFooter(Context context) {
    this(context, null);
  }

  public XRefreshViewFooter(Context context, AttributeSet attrs) {
    super(context, attrs);
    int pad = (int) (12 * getResources().getDisplayMetrics().density);
    setPadding(pad, pad, pad, pad);
    setGravity(Gravity.CENTER);
    setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
        ViewGroup.LayoutParams.WRAP_CONTENT));
    setLoading(false);
  }

  /**
   * Only the text changes here; the library's footer also shows a progress bar while loading.
   */
  void setLoading(boolean loading) {
    setText(loading ? "正在加载..." : "上拉加载更多");
  }
}
