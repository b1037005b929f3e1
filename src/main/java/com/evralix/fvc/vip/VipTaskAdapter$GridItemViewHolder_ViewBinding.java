/*
 * Fills the five view fields of a VipTaskAdapter.GridItemViewHolder from a row view, looking each
 * up by id and type, and nulls them all again on unbind.
 */
package com.evralix.fvc.vip;

import android.support.annotation.CallSuper;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.android.volley.toolbox.NetworkImageView;
import com.evralix.fvc.R;

public class VipTaskAdapter$GridItemViewHolder_ViewBinding<T extends VipTaskAdapter.GridItemViewHolder> implements Unbinder {
  protected T target;

  public VipTaskAdapter$GridItemViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType fails, naming the field, if the row layout lacks the id or the view
    // there has another type.
    target.icon = Utils.findRequiredViewAsType(source, R.id.vip_task_icon, "field 'icon'", NetworkImageView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.vip_task_title, "field 'title'", TextView.class);
    target.desc = Utils.findRequiredViewAsType(source, R.id.vip_task_desc, "field 'desc'", TextView.class);
    target.tips = Utils.findRequiredViewAsType(source, R.id.vip_task_tips, "field 'tips'", TextView.class);
    target.prize = Utils.findRequiredViewAsType(source, R.id.vip_task_prize, "field 'prize'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // After the first unbind target is null, so a repeated call throws here instead of clearing
    // the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.icon = null;
    target.title = null;
    target.desc = null;
    target.tips = null;
    target.prize = null;

    this.target = null;
  }
}
