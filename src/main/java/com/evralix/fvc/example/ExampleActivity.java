/*
 * Shows the act_example layout and, in onCreate, stores the support FragmentManager in
 * mFragmentManager before calling setupExtras.
 */
package com.evralix.fvc.example;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;

import com.evralix.fvc.R;

public class ExampleActivity extends FragmentActivity {
    private static final String TAG = MainActivity.class.getSimpleName();

    private FragmentManager mFragmentManager;


    private void setupExtras() {
    }

    private void initFragmentManager() {
        // mFragmentManager is set only here, so it stays null until onCreate has run.
        mFragmentManager = getSupportFragmentManager();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_example);

        initFragmentManager();
        setupExtras();
    }
}
