/*
 * Tests the share dialog against the stub server. One test seeds the stored press counter at 10,
 * so cancelling the dialog makes the eleventh press. That press must reach the command endpoint,
 * and its bonus must then head the balance list. The other test turns on Robolectric's activity
 * checking and expects both WeChat targets to toast the same message.
 */
package com.evralix.fvc.sohu;

import static com.evralix.fvc.AppTestRunner.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.evralix.fvc.AppTestRunner;
import com.evralix.fvc.MyApplication;
import com.evralix.fvc.R;
import com.evralix.fvc.acc.AccountBalanceActivityXRV;
import com.evralix.fvc.acc.data.UserSessionManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

@RunWith(AppTestRunner.class)
public class ShareBonusTest {

  @After
  public void tearDown() {
    // Runs whatever a test left queued on the main looper, so it can't leak into the next test.
    shadowOf(Looper.getMainLooper()).idle();
  }

  /** Ten presses are stored; the eleventh sends share_immediate_bonus, which the balance lists. */
  @Test
  public void pressPastTheTenthCreditsTheShareBonusToTheBalance() throws Exception {
    MyApplication app = MyApplication.getInstance();
    // The session must hold a user before any press is made. The balance read at the end is that
    // user's.
    waitUntil(() -> UserSessionManager.getInstance(app).getUserInfo() != null);
    app.getPreferences().edit().putInt("share_click_count", 10).apply();
    ShareToDialog dialog = new ShareToDialog(
        Robolectric.buildActivity(SohuVideoDetailActivity.class).setup().get(), new int[0]);
    dialog.show();
    // The hit count is read after show() and before the click, so only requests caused by the
    // cancel press can raise it.
    int sent = StubServer.get().hitCount("/cmd.jsp");
    dialog.findViewById(R.id.dlg_btn_cancel).performClick();
    waitUntil(() -> StubServer.get().hitCount("/cmd.jsp") > sent);

    RecyclerView list = Robolectric.buildActivity(AccountBalanceActivityXRV.class).setup().get()
        .findViewById(R.id.rv_acc_balance);
    // The row view exists before its label is bound, so the wait also requires the label view to
    // be present.
    waitUntil(() -> list.getChildCount() > 0 && list.getChildAt(0).findViewById(R.id.label_acc_balance) != null);
    assertEquals("分享奖励", ((TextView) list.getChildAt(0).findViewById(R.id.label_acc_balance)).getText());
    // The counter went from the seeded 10 to 11, so the press was both stored and sent.
    assertEquals(11, app.getPreferences().getInt("share_click_count", 0));
  }

  @Test
  public void sharingWithoutWechatSaysSo() {
    // With activity checking on, starting an intent that no registered activity resolves fails
    // instead of being recorded.
    shadowOf(MyApplication.getInstance()).checkActivities(true);
    ShareToDialog dialog = new ShareToDialog(
        Robolectric.buildActivity(SohuVideoDetailActivity.class).setup().get(), new int[0]);
    dialog.show();
    dialog.findViewById(R.id.share_to_wechat).performClick();
    assertEquals("未安装微信", ShadowToast.getTextOfLatestToast());
    // The toast is cleared so the timeline check can't pass on the toast left from the first
    // click.
    ShadowToast.reset();
    dialog.show();
    // The dialog is shown again and the looper idled so its queued work runs before the second
    // share button is clicked.
    shadowOf(Looper.getMainLooper()).idle();
    dialog.findViewById(R.id.share_to_timeline).performClick();
    assertEquals("未安装微信", ShadowToast.getTextOfLatestToast());
  }
}
