/*
 * Extends the base binding: the superclass binds mFrameTips first, then this binds the required
 * XRefreshView and RecyclerView to mXRV and mRvFunnyVideo.
 */
package com.evralix.fvc.funny;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.internal.Utils;

import com.andview.refreshview.XRefreshView;
import com.evralix.fvc.R;

public class FunnyAllFragment_ViewBinding<T extends FunnyAllFragment> extends FunnyBaseFragment_ViewBinding<T> {
  public FunnyAllFragment_ViewBinding(T target, View source) {
    super(target, source);

    target.mXRV = Utils.findRequiredViewAsType(source, R.id.xrv_funny_video, "field 'mXRV'", XRefreshView.class);
    target.mRvFunnyVideo = Utils.findRequiredViewAsType(source, R.id.rv_funny_video, "field 'mRvFunnyVideo'", RecyclerView.class);
  }
}
