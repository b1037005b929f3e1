/*
 * Gives every subclass activity shared handles taken from MyApplication: the preferences, the
 * Volley queue, a Gson and the session singleton. They are assigned before super.onCreate, so
 * anything that call sets off, such as restored fragments, already finds them set.
 */
package com.evralix.fvc.base;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.android.volley.RequestQueue;
import com.evralix.fvc.MyApplication;
import com.evralix.fvc.acc.data.UserSession;
import com.evralix.fvc.acc.data.UserSessionManager;
import com.google.gson.Gson;

/**
 * Superclass of the app's activities. The fields are set before the subclass's onCreate body runs.
 */
public class BaseActivity extends AppCompatActivity {
  protected MyApplication app;
  protected Context appContext;
  protected SharedPreferences prefs;
  protected Gson gson;
  protected UserSession account;
  protected UserSessionManager accountManager;
  protected RequestQueue requestQueue;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    app = (MyApplication) getApplication();
    appContext = app;
    prefs = app.getPreferences();
    // Each activity gets its own Gson; no instance is shared between screens.
    gson = new Gson();
    accountManager = UserSessionManager.getInstance(app);
    // The same object as accountManager, seen through its UserSession type.
    account = accountManager;
    requestQueue = app.getRequestQueue();
    super.onCreate(savedInstanceState);
  }
}
