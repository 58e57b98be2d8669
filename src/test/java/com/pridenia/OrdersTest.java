package com.pridenia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.pridenia.activity.DetailDingDanActivity;
import com.pridenia.activity.MainActivity;
import com.pridenia.activity.R;
import com.pridenia.bean.DingDanBean;
import com.pridenia.utils.MyDataUtils;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import shopserver.ShopServer;

public class OrdersTest extends AppTest {

    private static ListView list(MainActivity main, int id) {
        waitFor(() -> main.findViewById(id) != null && rows(main.findViewById(id)) > 0);
        return main.findViewById(id);
    }

    @Test
    public void theOrderListsShowEachStateGroupNewestFirstAndPage() {
        MainActivity main = loggedIn();
        ListView fresh = list(main, R.id.listView_newDingDan);
        assertEquals(10, rows(fresh));
        View first = row(fresh, 0);
        assertEquals("支付成功", text(first, R.id.textView_state));
        assertEquals("顾客11", text(first, R.id.textView_linkMan));
        assertEquals("13900001011", text(first, R.id.textView_linkMobile));
        assertEquals("幸福街 11 号", text(first, R.id.textView_address_show));
        assertEquals(MyDataUtils.getDateToString(1700000000000L + 11 * 60000L), text(first, R.id.textView_createTime_show));
        assertEquals("5.0元", text(first, R.id.textView_sendRates_show));
        assertEquals("77.0元", text(first, R.id.textView_orderMoney_show));
        assertEquals(View.GONE, main.findViewById(R.id.ll_empty).getVisibility());

        tapFooter(fresh);
        waitFor(() -> rows(fresh) == 12);
        assertEquals("顾客0", text(row(fresh, 11), R.id.textView_linkMan));
        pullDown(fresh);
        assertEquals(fresh.getAdapter().getCount(), fresh.getCount());
        waitFor(() -> rows(fresh) == 10);

        main.findViewById(R.id.radio_chuli).performClick();
        ListView working = list(main, R.id.listView_chuliDingDan);
        assertEquals(3, rows(working));
        assertEquals("配送中", text(row(working, 0), R.id.textView_state));
        pullDown(working);
        assertEquals(working.getAdapter().getCount(), working.getCount());
        main.findViewById(R.id.radio_finish).performClick();
        ListView done = list(main, R.id.listView_finishDingDan);
        assertEquals(2, rows(done));
        assertEquals("订单取消", text(row(done, 0), R.id.textView_state));
        assertEquals("订单完成", text(row(done, 1), R.id.textView_state));
        pullDown(done);
        assertEquals(done.getAdapter().getCount(), done.getCount());
    }

    @Test
    public void anOrderRowOpensItsLinesWithSubtotals() {
        MainActivity main = loggedIn();
        tapRow(list(main, R.id.listView_newDingDan), 0);
        DetailDingDanActivity detail = started(main, DetailDingDanActivity.class);
        ListView lines = detail.findViewById(R.id.listView_detail_dingDan);
        waitFor(() -> lines.getAdapter().getCount() == 2);
        View line = row(lines, 0);
        assertEquals("NO20230012", text(line, R.id.textView_orderNo_show));
        assertEquals("热菜12", text(line, R.id.textView_goodsName_show));
        assertEquals("3", text(line, R.id.textView_num_show));
        assertEquals("22.0", text(line, R.id.textView_price_show));
        assertEquals("66.0", text(line, R.id.textView_account_show));
        assertEquals("5.0", text(line, R.id.textView_sendRates_show));
    }

    @Test
    public void acceptingAPaidOrderMovesItToProcessing() {
        MainActivity main = loggedIn();
        ListView fresh = list(main, R.id.listView_newDingDan);
        tapRow(fresh, 0);
        DetailDingDanActivity detail = started(main, DetailDingDanActivity.class);
        ListView lines = detail.findViewById(R.id.listView_detail_dingDan);
        waitFor(() -> lines.getAdapter().getCount() == 2);
        detail.findViewById(R.id.btn_jiedan).performClick();
        waitForToast("接单成功");
        assertTrue(detail.isFinishing());

        pullDown(fresh);
        waitFor(() -> rows(fresh) == 10 && text(row(fresh, 0), R.id.textView_linkMan).equals("顾客10"));
        main.findViewById(R.id.radio_chuli).performClick();
        ListView working = list(main, R.id.listView_chuliDingDan);
        assertEquals(4, rows(working));
        assertEquals("已接单", text(row(working, 3), R.id.textView_state));
    }

    @Test
    public void acceptIsSentForTheOrderBeforeItsLinesLoadAndARefusalIsToasted() throws Exception {
        MainActivity main = loggedIn();
        ListView fresh = list(main, R.id.listView_newDingDan);
        tapRow(fresh, 0);
        DetailDingDanActivity early = Robolectric.buildActivity(DetailDingDanActivity.class,
                shadowOf(main).getNextStartedActivity()).create().get();
        early.findViewById(R.id.btn_jiedan).performClick();
        waitForToast("接单成功");
        assertEquals(4, ask("lf/order/list?state=201&pageNum=1").getJSONObject("resultObj").getIntValue("total"));

        tapRow(fresh, 1);
        DetailDingDanActivity refused = started(main, DetailDingDanActivity.class);
        server.stop();
        server = ShopServer.start(ShopServer.PORT);
        refused.findViewById(R.id.btn_jiedan).performClick();
        waitForToast("请重新登录");
        assertFalse(refused.isFinishing());
    }

    @Test
    public void ordersSortNewestFirst() {
        List<DingDanBean> orders = new ArrayList<>();
        for (long time : Arrays.asList(20L, 30L, 10L)) {
            DingDanBean order = new DingDanBean();
            order.setCreateTime(time);
            orders.add(order);
        }
        Collections.sort(orders);
        assertEquals(30L, orders.get(0).getCreateTime());
        assertEquals(10L, orders.get(2).getCreateTime());
    }
}
