/*
 * Drives the location picker from start to finish. It dismisses the first-run tips and waits for
 * the three-row province list. It then expands a province and a prefecture, taps a county, and
 * checks the zipcode and county the activity returns as its result. A second launch checks that
 * the tips stay gone, so the dismissal outlives the first activity instance. Every launch goes
 * through loadedList before any row is read by index.
 */
package com.evralix.fvc.location;

import static com.evralix.fvc.AppTestRunner.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.TextView;

import com.evralix.fvc.AppTestRunner;
import com.evralix.fvc.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

@RunWith(AppTestRunner.class)
public class LocationSelectActivityTest {

  /**
   * Blocks in waitUntil until the list holds exactly three child views, the loaded province rows
   * that callers then read by index 0 to 2.
   */
  private static ExpandableListView loadedList(Activity activity) throws Exception {
    final ExpandableListView list = activity.findViewById(R.id.elv_counties);
    waitUntil(() -> list.getChildCount() == 3);
    return list;
  }

  @Test
  public void pickingACountyReturnsItsZipcodeAndTheGuideShowsOnce() throws Exception {
    LocationSelectActivity activity = Robolectric.setupActivity(LocationSelectActivity.class);
    ViewGroup tips = activity.findViewById(R.id.location_tips);
    assertEquals(View.VISIBLE, tips.getVisibility());
    // Clicking the first tip removes every child of the tips group, not just the clicked one.
    tips.getChildAt(0).performClick();
    assertEquals(0, tips.getChildCount());

    final ExpandableListView list = loadedList(activity);
    assertEquals(View.GONE, activity.findViewById(R.id.loading).getVisibility());
    // The row height is 48 dp in pixels. At density 1.5 that is round(72.0) = 72 px, so the check
    // holds on any screen density.
    assertEquals(Math.round(48 * activity.getResources().getDisplayMetrics().density), list.getChildAt(0).getHeight());
    assertEquals("广东省", ((TextView) list.getChildAt(2).findViewById(R.id.province)).getText().toString());
    // Clicking province row 2 expands it. The list grows from 3 to 5 children, and the prefecture
    // row used next sits at index 4.
    list.performItemClick(list.getChildAt(2), 2, 2);
    waitUntil(() -> list.getChildCount() == 5);
    View city = list.getChildAt(4);
    assertEquals("深圳市", ((TextView) city.findViewById(R.id.prefecture)).getText().toString());
    city.findViewById(R.id.ll_prefecture).performClick();
    final GridView[] counties = new GridView[1];
    // The one-element array lets the lambda keep the grid it found, since a lambda can't assign a
    // local. The grid is looked up again on every poll, so the check follows whatever view sits at
    // index 4 until it holds two counties.
    waitUntil(() -> (counties[0] = list.getChildAt(4).findViewById(R.id.counties)).getChildCount() == 2);
    assertEquals("南山区", ((TextView) counties[0].getChildAt(1)).getText().toString());
    counties[0].performItemClick(counties[0].getChildAt(1), 1, 1);

    // The county tap alone finishes the picker with RESULT_OK and puts both the zipcode and the
    // county name into the result.
    assertTrue(activity.isFinishing());
    assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    Intent result = shadowOf(activity).getResultIntent();
    assertEquals("440305", result.getStringExtra("zipcode"));
    assertEquals("南山区", result.getStringExtra("county"));

    // A fresh instance shows no tips at all, so the dismissal is kept outside the first activity.
    // loadedList still waits for its list to finish loading.
    LocationSelectActivity again = Robolectric.setupActivity(LocationSelectActivity.class);
    assertEquals(0, ((ViewGroup) again.findViewById(R.id.location_tips)).getChildCount());
    loadedList(again);
  }
}
