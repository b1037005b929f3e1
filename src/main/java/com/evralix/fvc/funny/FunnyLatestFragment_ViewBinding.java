/*
 * Binds the fragment's refresh container and grid by id after handing target and view to the base
 * binding. Each lookup fails with the quoted field name if the id is missing or has another view
 * type.
 */
package com.evralix.fvc.funny;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.internal.Utils;

import com.andview.refreshview.XRefreshView;
import com.evralix.fvc.R;

public class FunnyLatestFragment_ViewBinding<T extends FunnyLatestFragment> extends FunnyBaseFragment_ViewBinding<T> {
  public FunnyLatestFragment_ViewBinding(T target, View view) {
    super(target, view);

    target.mXRV = Utils.findRequiredViewAsType(view, R.id.xrv_funny_video, "field 'mXRV'", XRefreshView.class);
    target.mRvFunnyVideo = Utils.findRequiredViewAsType(view, R.id.rv_funny_video, "field 'mRvFunnyVideo'", RecyclerView.class);
  }
}
