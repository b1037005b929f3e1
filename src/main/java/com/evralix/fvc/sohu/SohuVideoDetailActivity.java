/*
 * An activity that adds no behaviour of its own to AppCompatActivity.
 */
package com.evralix.fvc.sohu;

import android.support.v7.app.AppCompatActivity;

public class SohuVideoDetailActivity extends AppCompatActivity {
}
