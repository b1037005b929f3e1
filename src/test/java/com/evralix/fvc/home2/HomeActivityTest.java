/*
 * Robolectric tests for the two-tab home in home2, where selecting a tab shows one fragment and
 * hides the other in the fragment manager instead of paging. The helpers has and count idle the
 * main looper before they scan the manager's fragments, so committed and posted transactions are
 * already applied. The tests cover tab switching, that recreating the activity keeps one instance
 * of each page, and the exit dialog on back. The controller field is set by open and torn down
 * after every test.
 */
package com.evralix.fvc.home2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;

import com.evralix.fvc.AppTestRunner;
import com.evralix.fvc.R;
import com.evralix.fvc.funny.FunnyHomeFragment;
import com.evralix.fvc.home.ExitAppDialog;
import com.evralix.fvc.local.LocalSubscribeFragmentXRV;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(AppTestRunner.class)
public class HomeActivityTest {
  /**
   * Set only by open; tearDown destroys whatever it holds.
   */
  private ActivityController<HomeActivity> controller;

  @After
  public void tearDown() {
    shadowOf(Looper.getMainLooper()).idle();
    // The fragments stay registered on EventBus until their views go.
    controller.pause().stop().destroy();
  }

  private HomeActivity open() {
    // setup() takes the activity through create, start, resume and visible before the test touches
    // it.
    controller = Robolectric.buildActivity(HomeActivity.class).setup();
    return controller.get();
  }

  /** Whether the home holds a fragment of the given type, shown (or hidden when shown is false). */
  private static boolean has(HomeActivity home, Class<?> type, boolean shown) {
    // Pending commits and posts are applied before the scan, so a tab change made just before is
    // visible here.
    shadowOf(Looper.getMainLooper()).idle();
    for (Fragment fragment : home.getSupportFragmentManager().getFragments()) {
      // isHidden() != shown matches a visible fragment when shown is true and a hidden one when it
      // is false. Only added fragments count, so detached or removed instances are ignored.
      if (type.isInstance(fragment) && fragment.isAdded() && fragment.isHidden() != shown) {
        return true;
      }
    }
    // Also false when no fragment of the type was ever added.
    return false;
  }

  @Test
  public void theTwoTabsSwitchBetweenDiscoveryAndSubscribe() {
    HomeActivity home = open();
    TabLayout tabs = home.findViewById(R.id.home_tabs);
    // On start, tab 0 is selected and shows the discovery fragment.
    assertTrue(has(home, FunnyHomeFragment.class, true));
    assertTrue(tabs.getTabAt(0).getCustomView().isSelected());

    // select() calls the tab listeners directly, without a click on the view.
    tabs.getTabAt(1).select();
    assertTrue(has(home, LocalSubscribeFragmentXRV.class, true));
    assertTrue(has(home, FunnyHomeFragment.class, false));
    assertTrue(tabs.getTabAt(1).getCustomView().isSelected());
    assertFalse(tabs.getTabAt(0).getCustomView().isSelected());

    tabs.getTabAt(0).select();
    assertTrue(has(home, FunnyHomeFragment.class, true));
    assertTrue(has(home, LocalSubscribeFragmentXRV.class, false));

    // Switching a third time checks that the toggle keeps working after a return to the first tab.
    tabs.getTabAt(1).select();
    assertTrue(has(home, FunnyHomeFragment.class, false));
    assertTrue(has(home, LocalSubscribeFragmentXRV.class, true));
  }

  /** How many fragments of the given type the home holds. */
  private static int count(HomeActivity home, Class<?> type) {
    shadowOf(Looper.getMainLooper()).idle();
    int count = 0;
    for (Fragment fragment : home.getSupportFragmentManager().getFragments()) {
      // Added fragments are counted whether hidden or shown. A restored instance plus a freshly
      // added one would give 2.
      count += type.isInstance(fragment) && fragment.isAdded() ? 1 : 0;
    }
    return count;
  }

  @Test
  public void aRecreatedHomeHoldsEachPageOnce() {
    HomeActivity home = open();
    ((TabLayout) home.findViewById(R.id.home_tabs)).getTabAt(1).select();
    shadowOf(Looper.getMainLooper()).idle();
    // recreate() rebuilds the activity from saved state. The fragment manager restores the earlier
    // fragments, so the home must reuse them rather than add new ones.
    home = controller.recreate().get();
    assertEquals(1, count(home, FunnyHomeFragment.class));
    // Even though tab 1 was selected before recreation, the discovery page is the shown one
    // afterwards.
    assertTrue(has(home, FunnyHomeFragment.class, true));
    ((TabLayout) home.findViewById(R.id.home_tabs)).getTabAt(1).select();
    // Selecting tab 1 after recreation must not add a second subscribe page beside the restored
    // one.
    assertEquals(1, count(home, LocalSubscribeFragmentXRV.class));
    assertTrue(has(home, LocalSubscribeFragmentXRV.class, true));
    assertTrue(has(home, FunnyHomeFragment.class, false));
  }

  @Test
  public void backAsksToExitCancelStaysAndConfirmLeaves() {
    HomeActivity home = open();
    // Back shows an ExitAppDialog instead of finishing at once.
    home.onBackPressed();
    Dialog dialog = ShadowDialog.getLatestDialog();
    assertTrue(dialog instanceof ExitAppDialog && dialog.isShowing());
    // Cancel only dismisses the dialog; the activity keeps running.
    dialog.findViewById(R.id.dlg_btn_cancel).performClick();
    assertFalse(dialog.isShowing());
    assertFalse(home.isFinishing());

    home.onBackPressed();
    dialog = ShadowDialog.getLatestDialog();
    // Confirm dismisses the dialog and finishes the home.
    dialog.findViewById(R.id.dlg_btn_confirm).performClick();
    assertFalse(dialog.isShowing());
    assertTrue(home.isFinishing());
  }
}
