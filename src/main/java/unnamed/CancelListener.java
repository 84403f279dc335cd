/*
 * Passes a dialog's cancel event on to its Owner, and does nothing when the owner is null.
 */
package unnamed;

import android.content.DialogInterface;

/**
 * Forwards dialog cancellation to its owner.
 */
public final class CancelListener implements DialogInterface.OnCancelListener {
  public final Owner owner;

  @Override
  public final void onCancel(DialogInterface dialogInterface) {
    if (owner != null) {
      owner.onCancelled();
    }
  }

  public CancelListener(Owner owner) {
    this.owner = owner;
  }
}
