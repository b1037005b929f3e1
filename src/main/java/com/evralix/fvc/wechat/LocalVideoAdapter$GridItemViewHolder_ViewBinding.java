/*
 * Finds the grid cell's thumbnail ImageView and stores it in the holder's picture field; unbind
 * clears that field and throws IllegalStateException if the binding was already cleared.
 */
package com.evralix.fvc.wechat;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evralix.fvc.R;

public class LocalVideoAdapter$GridItemViewHolder_ViewBinding<T extends LocalVideoAdapter.GridItemViewHolder> implements Unbinder {
  protected T target;

  public LocalVideoAdapter$GridItemViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.picture = Utils.findRequiredViewAsType(source, R.id.wechatvideo_picture, "field 'picture'", ImageView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.picture = null;

    this.target = null;
  }
}
