/*
 * A dialog fragment that welcomes the user to a county's short-video feed and offers to publish.
 * newInstance stores the county in the fragment arguments, and onCreate copies it into a field
 * before onCreateView uses it for the title. onCreateView sizes the window to 90% of screen width
 * with a transparent background and binds the views. The close button dismisses the dialog. The
 * publish button sends an empty Message to the handler from setPublishHandler and then dismisses,
 * but only when a handler has been set.
 */
package com.evralix.fvc.local;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.DialogFragment;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.evralix.fvc.R;

public class WelcomeSubscribeDialog extends DialogFragment {
    /**
     * Filled from the arguments in onCreate; never null after that, because a missing argument
     * defaults to an empty string.
     */
    private String county;

    @BindView(R.id.welcome_title)
    TextView mTitle;
    /**
     * Target for the publish click; stays null until setPublishHandler is called.
     */
    private Handler publishHandler;

    /**
     * The county travels in the arguments Bundle, not a constructor, so it is still there when the
     * system recreates the fragment.
     */
    static WelcomeSubscribeDialog newInstance(String county) {
        WelcomeSubscribeDialog dialog = new WelcomeSubscribeDialog();
        Bundle bundle = new Bundle();
        bundle.putString("county", county);
        dialog.setArguments(bundle);
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The title feature has to be removed before the content view is created, which is why
        // this runs first in onCreateView.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window window = getDialog().getWindow();

        View rootView = inflater.inflate(R.layout.dlg_welcome_subscribe, (ViewGroup) window.findViewById(android.R.id.content), false);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);

        // The width is 90% of the screen in pixels, truncated: on a display 1080 pixels wide the
        // dialog is 972 pixels wide, and its height follows the content.
        window.setLayout((int) (0.9 * dm.widthPixels), ViewGroup.LayoutParams.WRAP_CONTENT);
        ButterKnife.bind(this, rootView);
        // Title shows at most the first five characters of the county name
        mTitle.setText("欢迎关注" + county.substring(0, county.length() > 5 ? 5 : county.length()) + "的小视频");
        return rootView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        // This runs before onCreateView, which reads county to build the title; a null county
        // reads as empty.
        county = args.getString("county", "");

    }

    /**
     * Must be set before the user taps publish; otherwise the publish tap neither sends a message
     * nor dismisses the dialog.
     */
    public void setPublishHandler(Handler publishHandler) {
        this.publishHandler = publishHandler;
    }

    @OnClick({R.id.welcome_close, R.id.welcome_publish})
    public void onButtonAction(View v) {
        switch(v.getId()) {
            case R.id.welcome_close:
                dismiss();
                break;
            case R.id.welcome_publish:
                if (publishHandler != null) {
                    // The message has no what, arg or obj set, so the receiving handler learns
                    // only that publish was tapped.
                    Message publish = publishHandler.obtainMessage();
                    publish.sendToTarget();
                    dismiss();
                }
                break;
        }
    }
}
