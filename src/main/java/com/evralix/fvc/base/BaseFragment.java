/*
 * Gives each subclass fragment the application, its preferences, a Gson and the session singleton.
 * They stay null until onAttach runs, so code that reads them must run after attachment.
 */
package com.evralix.fvc.base;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.v4.app.Fragment;

import com.evralix.fvc.MyApplication;
import com.evralix.fvc.acc.data.UserSession;
import com.evralix.fvc.acc.data.UserSessionManager;
import com.google.gson.Gson;

/**
 * Superclass of the app's fragments. The fields are set when the fragment is attached.
 */
public class BaseFragment extends Fragment {
  protected MyApplication app;
  protected SharedPreferences prefs;
  protected Gson gson;
  protected UserSession account;

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    // Taken from the application singleton, not from the context passed in.
    app = MyApplication.getInstance();
    prefs = app.getPreferences();
    gson = new Gson();
    account = UserSessionManager.getInstance(app);
  }
}
