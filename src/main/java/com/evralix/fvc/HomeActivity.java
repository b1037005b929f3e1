/*
 * Shows a two-tab home screen in which moving focus onto either side label swaps which of two
 * fragments is visible in one shared container. onCreate builds both fragments once, wires the
 * focus listeners and shows the first tab. showTab adds a fragment the first time it is needed and
 * afterwards only hides and shows, so both fragments stay alive once added. The two focus flags
 * record whether a label holds focus, and onKeyDown reads them to decide who gets an ENTER or
 * centre press.
 */
package com.evralix.fvc;

import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.evralix.fvc.base.BaseActivity;
import com.evralix.fvc.funny.FunnyAllFragment;
import com.evralix.fvc.local.LocalSubscribeFragmentXRV;

public class HomeActivity extends BaseActivity {

  @BindView(R.id.fl_container) FrameLayout flContainer;
  @BindView(R.id.tv_discover) TextView tvDiscover;
  @BindView(R.id.tv_local) TextView tvLocal;
  private FunnyAllFragment funnyFragment;
  private LocalSubscribeFragmentXRV localFragment;

  /**
   * True only while tvDiscover holds focus; if this and localFocused are both false, focus is
   * somewhere else, such as inside the container.
   */
  private boolean discoverFocused = false;
  private boolean localFocused = false;

  @Override protected void onCreate(Bundle savedInstanceState) {
    // The fragments are made anew below, so the saved ones are not restored beside them.
    super.onCreate(null);
    setContentView(R.layout.act_home_main);
    ButterKnife.bind(this);
    funnyFragment = FunnyAllFragment.newInstance();
    localFragment = LocalSubscribeFragmentXRV.newInstance();
    setupFocusListeners();

    // No label has focus yet, so the first tab is shown directly rather than through a focus
    // listener.
    showTab(0);
  }

  private void setupFocusListeners() {
    // Pressing right from a label moves focus into the fragment container.
    tvDiscover.setNextFocusRightId(R.id.fl_container);
    tvDiscover.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override public void onFocusChange(View v, boolean hasFocus) {
        Log.e("==foucus==", hasFocus + "***dis");
        if (hasFocus) {
          discoverFocused = true;
          // The first tab is already added in onCreate, so there is only something to swap back
          // once the second tab has been added; until then the container is left as it is.
          if (localFragment.isAdded()) showTab(0);
        } else {
          discoverFocused = false;
        }
      }
    });
    tvLocal.setNextFocusRightId(R.id.fl_container);
    tvLocal.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override public void onFocusChange(View v, boolean hasFocus) {
        Log.e("==foucus==", hasFocus + "***local");
        if(hasFocus){
          localFocused = true;
          // The first call adds the second fragment, and later calls only hide and show.
          showTab(1);
        }else{
          localFocused = false;
        }
      }
    });
    flContainer.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override public void onFocusChange(View v, boolean hasFocus) {
      }
    });
  }

  @Override protected void onDestroy() {
    super.onDestroy();
  }

  /**
   * Only index 0 and 1 are handled, and any other value changes nothing. The early return skips
   * committing once the fragment manager is destroyed, because commit would throw an
   * IllegalStateException at that point.
   */
  private void showTab(int index) {
    if (getSupportFragmentManager().isDestroyed()) {
      return;
    }
    Log.e("==coming==", "gogo");
    if (index == 0) {
      if (!funnyFragment.isAdded()) {
        // Only reached from onCreate: nothing else is in the container yet, so nothing needs
        // hiding.
        getSupportFragmentManager().beginTransaction().add(R.id.fl_container, funnyFragment).commit();
      } else {
        getSupportFragmentManager().beginTransaction()
            .hide(localFragment)
            .show(funnyFragment)
            .commit();
      }
    } else if (index == 1) {
      if (!localFragment.isAdded()) {
        // The first fragment is hidden in the same transaction that adds the second, so the two
        // never show at once.
        getSupportFragmentManager().beginTransaction().hide(funnyFragment).add(R.id.fl_container, localFragment).commit();
      } else {
        getSupportFragmentManager().beginTransaction()
            .hide(funnyFragment)
            .show(localFragment)
            .commit();
      }
    }
  }

  @Override protected void onStart() {
    super.onStart();
  }

  @Override public boolean onKeyDown(int keyCode, KeyEvent event) {
    Log.e("==foucus==", keyCode+"**");
    // When neither label has focus, the press is consumed here and refreshes the first tab's
    // adapter. Otherwise it goes to super for the default key handling.
    if (keyCode == KeyEvent.KEYCODE_ENTER || keyCode == KeyEvent.KEYCODE_DPAD_CENTER) {
      Log.e("==foucus==", discoverFocused+"**"+localFocused);
      if(!discoverFocused&&!localFocused){
        funnyFragment.refreshAdapter();
        return true;
      }
    }
    return super.onKeyDown(keyCode, event);
  }

  @Override protected void onResume() {
    super.onResume();
    Log.e("==foucus==", "home==resume");
    // Focus returns to the discover label 500 ms after every resume. Its listener then shows tab 0
    // if the second tab was ever added, so coming back to this screen always lands on the first
    // tab.
    tvDiscover.postDelayed(new Runnable() {
      @Override public void run() {
        tvDiscover.requestFocus();
      }
    }, 500);

  }
}
