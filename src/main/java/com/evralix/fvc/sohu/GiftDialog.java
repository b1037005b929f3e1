/*
 * Shows a two-stage gift popup: a closed gift panel which, when tapped, plays a sound loaded at
 * creation and swaps to an opened panel whose title and amount depend on the gift type given to
 * the constructor. Closing from either stage, or tapping the opened panel, posts an empty Message
 * to the caller's Handler (if one was given) and then dismisses. The account-balance button opens
 * that screen and dismisses without notifying the Handler. The view fields and click handlers are
 * filled by the binding class when onCreate calls ButterKnife.bind, so they are null until that
 * call has run.
 */
package com.evralix.fvc.sohu;

import android.app.Dialog;
import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.evralix.fvc.R;
import com.evralix.fvc.acc.AccountBalanceActivityXRV;

public class GiftDialog extends Dialog {

    @BindView(R.id.gift_title)
    TextView mGiftTitle;
    @BindView(R.id.gift_title_open)
    TextView mGiftTitleOpen;
    @BindView(R.id.gift_amount_open)
    TextView mGiftAmountOpen;
    @BindView(R.id.ll_lm)
    ViewGroup vgGift;
    @BindView(R.id.ll_lm_open)
    ViewGroup vgGiftOpen;


    private SoundPool soundPool;
    private Handler handler;

    /**
     * Selects the texts in onCreate; only 241 and 242 are handled.
     */
    private int giftType;

    @OnClick({R.id.btn_close_gift, R.id.btn_close_gift_open})
    public void closeDialog() {
        if (null != handler) {
            // The Message carries no what code or data, so the receiver learns only that the
            // dialog was closed.
            Message message = new Message();
            handler.sendMessage(message);
        }
        dismiss();
    }

    @OnClick(R.id.goto_acc_balance)
    public void gotoAccountBalance() {
        AccountBalanceActivityXRV.start(getContext());
        dismiss();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The pool is created before the content view so that openGift can play the gold sound
        // later.
        soundPool = new SoundPool(10, AudioManager.STREAM_MUSIC, 5);
        soundPool.load(getContext(), R.raw.gold, 1);
        setContentView(R.layout.dlg_online_gift);
        ButterKnife.bind(this);
        // Copies the window's attributes and writes them back unchanged; unlike ShareToDialog, no
        // width or gravity is set.
        WindowManager.LayoutParams wl = new WindowManager.LayoutParams();
        wl.copyFrom(getWindow().getAttributes());
        getWindow().setAttributes(wl);

        // This must run after bind, because the TextViews are null before it. Type 241 sets one
        // title and amount 3.00, 242 another title and 0.02, and any other value keeps the
        // layout's own texts.
        if (giftType == 241) {
            mGiftTitle.setText("新人红包奖励");
            mGiftTitleOpen.setText("新人红包奖励");
            mGiftAmountOpen.setText("3.00");
        } else if (giftType == 242) {
            mGiftTitle.setText("看视频红包奖励");
            mGiftTitleOpen.setText("看视频红包奖励");
            mGiftAmountOpen.setText("0.02");
        }
    }

    public GiftDialog(Context context, Handler handler, int giftType) {
        super(context, R.style.AppDialog);
        this.handler = handler;
        this.giftType = giftType;
    }

    @OnClick({R.id.ll_lm, R.id.ll_lm_open})
    public void openGift(View view) {
        if (view.getId() == R.id.ll_lm) {
            // Plays sample id 1 at full volume on both sides, priority 0, no loop, normal rate.
            soundPool.play(1, 1f, 1f, 0, 0, 1f);
            // The first tap swaps the closed panel for the opened one. If the closed panel is not
            // showing, the tap just dismisses and the Handler is not notified.
            if (vgGift.isShown()) {
                vgGift.setVisibility(View.GONE);
                vgGiftOpen.setVisibility(View.VISIBLE);
            } else {
                dismiss();
            }
        } else if (view.getId() == R.id.ll_lm_open) {
            if (null != handler) {
                Message message = new Message();
                handler.sendMessage(message);
            }
            dismiss();
        }
    }
}
