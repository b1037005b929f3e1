/*
 * Looks up the four views of one task row by id and stores them in the holder's fields; unbind
 * sets those fields back to null. No click listeners are set.
 */
package com.evralix.fvc.acc;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evralix.fvc.R;

public class AccountTasksAdapter$TaskItemViewHolder_ViewBinding<T extends AccountTasksAdapter.TaskItemViewHolder> implements Unbinder {
  protected T target;

  public AccountTasksAdapter$TaskItemViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // Throws if the row layout lacks this id or the view found is not an ImageView.
    target.icon = Utils.findRequiredViewAsType(source, R.id.item_acc_task_icon, "field 'icon'", ImageView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.item_acc_task_title, "field 'title'", TextView.class);
    target.prize = Utils.findRequiredViewAsType(source, R.id.item_acc_task_prize, "field 'prize'", TextView.class);
    target.status = Utils.findRequiredViewAsType(source, R.id.item_acc_task_status, "field 'status'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Rejects a second unbind, since target is set to null at the end.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.icon = null;
    target.title = null;
    target.prize = null;
    target.status = null;

    this.target = null;
  }
}
