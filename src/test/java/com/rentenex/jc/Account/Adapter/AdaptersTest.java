/*
 * Checks four list adapters by binding rows from Bean lists into their item layouts and reading
 * back the texts. Each test binds row 1 into the view made for row 0, with different values in
 * each row, so a field the adapter fails to set would still show row 0's text and fail the check.
 */
package com.rentenex.jc.Account.Adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.rentenex.jc.Account.Bean.CoinsDetailBean;
import com.rentenex.jc.Account.Bean.IntegralDetailBean;
import com.rentenex.jc.Account.Bean.MessageBean;
import com.rentenex.jc.Account.Bean.RechargeDetailBean;
import com.rentenex.jc.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AdaptersTest {

    private final Context context = RuntimeEnvironment.getApplication();

    /** Binds the second row into a view recycled from the first. */
    private View secondRow(BaseAdapter adapter) {
        // The inner call inflates row 0 with no view to reuse; the outer one binds row 1 into that
        // same view.
        FrameLayout parent = new FrameLayout(context);
        return adapter.getView(1, adapter.getView(0, null, parent), parent);
    }

    /**
     * Returns the text of each id in the given order, as Strings, so one list comparison checks
     * every field.
     */
    private static List<String> texts(View row, int... ids) {
        List<String> texts = new ArrayList<>();
        for (int id : ids) {
            texts.add(((TextView) row.findViewById(id)).getText().toString());
        }
        return texts;
    }

    @Test
    public void coinsDetailAdapterBindsExplainCoinLogAndTime() {
        CoinsDetailAdapter adapter = new CoinsDetailAdapter(R.layout.item_coins_detail, Arrays.asList(
                new CoinsDetailBean("签到", "+5", "2026-01-01"), new CoinsDetailBean("兑换", "-20", "2026-01-02")), context);
        assertEquals(Arrays.asList("兑换", "-20", "2026-01-02"),
                texts(secondRow(adapter), R.id.title_tv, R.id.coinlog_tv, R.id.addtime_tv));
    }

    @Test
    public void integralDetailAdapterBindsTitleChangeAndTime() {
        IntegralDetailAdapter adapter = new IntegralDetailAdapter(R.layout.item_integral_detail, Arrays.asList(
                new IntegralDetailBean("分享", "+10", "2026-02-01"), new IntegralDetailBean("评论", "+2", "2026-02-03")), context);
        assertEquals(Arrays.asList("评论", "+2", "2026-02-03"),
                texts(secondRow(adapter), R.id.title_tv, R.id.change_tv, R.id.addtime_tv));
    }

    @Test
    public void rechargeDetailAdapterBindsOrderCoinAndPayTimeIntoCoinsRow() {
        // RechargeDetailAdapter is given the coins row layout, so its order id, coin and pay time
        // land in title_tv, coinlog_tv and addtime_tv.
        RechargeDetailAdapter adapter = new RechargeDetailAdapter(R.layout.item_coins_detail, Arrays.asList(
                new RechargeDetailBean("A1", "100", "2026-03-01"), new RechargeDetailBean("A2", "300", "2026-03-05")), context);
        assertEquals(Arrays.asList("A2", "300", "2026-03-05"),
                texts(secondRow(adapter), R.id.title_tv, R.id.coinlog_tv, R.id.addtime_tv));
    }

    @Test
    public void messageAdapterRendersContentFromHtml() {
        // Both contents hold HTML tags; the expected text of row 1 has the tags removed and its
        // two pieces joined.
        MessageAdapter adapter = new MessageAdapter(R.layout.item_message, Arrays.asList(
                new MessageBean("旧", "<i>x</i>", "2026-04-01"), new MessageBean("通知", "<b>新</b>活动", "2026-04-02")), context);
        View row = secondRow(adapter);
        assertEquals(Arrays.asList("通知", "新活动", "2026-04-02"),
                texts(row, R.id.msg_title_tv, R.id.msg_content_tv, R.id.msg_created_at_tv));
        CharSequence content = ((TextView) row.findViewById(R.id.msg_content_tv)).getText();
        // The cast to Spanned and a StyleSpan from the bold tag show the tags were rendered as
        // styling, not just stripped.
        assertTrue(((Spanned) content).getSpans(0, content.length(), StyleSpan.class).length > 0);
    }
}
