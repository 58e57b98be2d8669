/*
 * End-to-end tests of the goods screens against ShopServer's seeded data. They cover listing,
 * paging, refreshing, adding and deleting kinds; listing, deleting, adding and editing goods;
 * toggling sale state; and picking, cropping and uploading a goods picture. Each test drives the
 * UI through the AppTest helpers, then checks both what the screen shows and, through ask, what
 * the server stored.
 */
package com.pridenia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.pridenia.activity.AddGoodsActivity;
import com.pridenia.activity.GoodsActivity;
import com.pridenia.activity.MainActivity;
import com.pridenia.activity.R;
import com.pridenia.activity.UpdateGoodsActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.io.InputStream;
import java.net.URL;

public class GoodsTest extends AppTest {

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private static ListView kinds(MainActivity main) {
        // radio1 switches the main screen to the kinds tab; the list view exists only once that
        // tab is built, hence the null check below.
        main.findViewById(R.id.radio1).performClick();
        waitFor(() -> main.findViewById(R.id.listView_goods_caidan) != null
                && rows(main.findViewById(R.id.listView_goods_caidan)) > 0);
        return main.findViewById(R.id.listView_goods_caidan);
    }

    /** The goods screen of the kind in row p of the kinds tab. */
    private static GoodsActivity goodsOfKind(int p) {
        MainActivity main = loggedIn();
        tapRow(kinds(main), p);
        GoodsActivity goods = started(main, GoodsActivity.class);
        ListView list = goods.findViewById(R.id.listView_goods_caidan);
        // Waits for either outcome, so the same helper serves kinds with goods and kinds without.
        waitFor(() -> goods.findViewById(R.id.ll_empty).getVisibility() == View.VISIBLE || rows(list) > 0);
        return goods;
    }

    private static JSONArray goodsOfKind(String kindId) throws Exception {
        // First page of the kind's goods as the server stores them, read through the session that
        // ask opens.
        return ask("lf/goods/list?pageNum=1&kindId=" + kindId).getJSONObject("resultObj").getJSONArray("resultList");
    }

    private static PopupWindow popup() {
        // The popup the app showed most recently, taken from Robolectric's application shadow.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    @Test
    public void kindsAreListedAddedAndDeleted() throws Exception {
        ListView list = kinds(loggedIn());
        // The first page holds 10 kinds.
        assertEquals(10, rows(list));
        assertEquals("热菜", text(row(list, 0), R.id.textView_kind_name));
        // The footer loads page 2 and appends 2 more kinds, so the seeded data has 12.
        tapFooter(list);
        waitFor(() -> rows(list) == 12);
        // Pull-down refresh reloads from page 1, replacing the 12 rows with 10.
        pullDown(list);
        // Right after the gesture, ListView's own count must agree with its adapter.
        assertEquals(list.getAdapter().getCount(), list.getCount());
        waitFor(() -> rows(list) == 10);

        // The add button lies outside the list, so it is found from the root view.
        list.getRootView().findViewById(R.id.btn_addKind).performClick();
        View form = popup().getContentView();
        assertTrue(popup().isShowing());
        ((EditText) form.findViewById(R.id.editText_kind_name)).setText("早餐");
        form.findViewById(R.id.btn_addKind_save).performClick();
        waitForToast("添加成功");
        assertFalse(popup().isShowing());
        // With 10 kinds per page, page 2 holds kinds 11 to 13; index 2 is the 13th, the one just
        // added, so new kinds go last.
        JSONArray page2 = ask("lf/kind/list?pageNum=2").getJSONObject("resultObj").getJSONArray("resultList");
        assertEquals("早餐", page2.getJSONObject(2).getString("name"));

        // After an add, the list reloads its first page.
        waitFor(() -> rows(list) == 10);

        // Deleting the first kind reloads the list, and the next seeded kind moves up to row 0
        // both on screen and on the server.
        longPressRow(list, 0);
        confirmDialog();
        waitForToast("删除成功");
        waitFor(() -> rows(list) == 10 && text(row(list, 0), R.id.textView_kind_name).equals("凉菜"));
        assertEquals("凉菜", ask("lf/kind/list?pageNum=1").getJSONObject("resultObj").getJSONArray("resultList")
                .getJSONObject(0).getString("name"));
    }

    @Test
    public void aKindListsItsGoodsAndDeletesOne() throws Exception {
        GoodsActivity goods = goodsOfKind(0);
        ListView list = goods.findViewById(R.id.listView_goods_caidan);
        assertEquals(10, rows(list));
        View first = row(list, 0);
        assertEquals("热菜1", text(first, R.id.textView_goods_name));
        assertEquals("招牌菜 1", text(first, R.id.textView_goods_des));
        // Rows append 份 to the sales count and stock and 元 to the price; prize and score show raw.
        assertEquals("1份", text(first, R.id.textView_goods_saleNum_show));
        assertEquals("11元", text(first, R.id.textView_goods_price_show));
        assertEquals("100份", text(first, R.id.textView_goods_store_show));
        assertEquals("0", text(first, R.id.textView_goods_prize_show));
        assertEquals("0", text(first, R.id.textView_goods_score_show));
        assertEquals(View.GONE, goods.findViewById(R.id.ll_empty).getVisibility());
        tapFooter(list);
        // Kind 1 has 12 goods: 10 on page 1 and 2 on page 2.
        waitFor(() -> rows(list) == 12);
        pullDown(list);
        assertEquals(list.getAdapter().getCount(), list.getCount());
        waitFor(() -> rows(list) == 10);
        // Loads page 2 again so the delete below runs with both pages shown.
        tapFooter(list);
        waitFor(() -> rows(list) == 12);

        longPressRow(list, 0);
        confirmDialog();
        waitForToast("删除成功");
        // A delete reloads only page 1, so the list drops back to 10 rows, now headed by the
        // second goods.
        waitFor(() -> rows(list) == 10 && text(row(list, 0), R.id.textView_goods_name).equals("热菜2"));
        tapFooter(list);
        // Page 2 now holds one goods, 12 - 1 = 11 in all, which matches the server's total.
        waitFor(() -> rows(list) == 11);
        assertEquals(11, ask("lf/goods/list?pageNum=2&kindId=1").getJSONObject("resultObj").getIntValue("total"));
    }

    @Test
    public void aKindWithoutGoodsShowsTheEmptyView() {
        // Kind row 2 has no goods in the seeded data.
        GoodsActivity goods = goodsOfKind(2);
        assertEquals(View.VISIBLE, goods.findViewById(R.id.ll_empty).getVisibility());
    }

    @Test
    public void goodsAreAddedToTheirKind() throws Exception {
        GoodsActivity goods = goodsOfKind(2);
        // The right title button opens the add form for this kind.
        goods.tv_right.performClick();
        AddGoodsActivity add = started(goods, AddGoodsActivity.class);
        type(add, R.id.textView_addgoods_name, "米饭");
        type(add, R.id.textView_addgoods_des, "东北大米");
        type(add, R.id.textView_addgoods_price_show, "2");
        type(add, R.id.textView_addgoods_store_show, "80");
        // Text typed into the field with id textView_addgoods_saleNum_show is stored as the unit.
        type(add, R.id.textView_addgoods_saleNum_show, "碗");
        add.tv_right.performClick();
        waitForToast("添加成功");
        // Kind row 2 on screen is kind id 3 on the server, and new goods appear first on page 1.
        JSONObject rice = goodsOfKind("3").getJSONObject(0);
        assertEquals("米饭", rice.getString("name"));
        assertEquals("东北大米", rice.getString("des"));
        assertEquals("2", rice.getString("price"));
        assertEquals("80", rice.getString("store"));
        assertEquals("碗", rice.getString("unit"));
        // Added goods start with state "1", the on-sale value.
        assertEquals("1", rice.getString("state"));
    }

    @Test
    public void aGoodsRowIsEditedAndPutOnAndOffSale() throws Exception {
        GoodsActivity goods = goodsOfKind(0);
        tapRow(goods.findViewById(R.id.listView_goods_caidan), 0);
        UpdateGoodsActivity update = started(goods, UpdateGoodsActivity.class);
        // The form opens prefilled from the tapped row.
        assertEquals("热菜1", text(update.findViewById(android.R.id.content), R.id.textView_updategoods_name));
        assertEquals("11", text(update.findViewById(android.R.id.content), R.id.textView_updategoods_price_show));
        type(update, R.id.textView_updategoods_name, "红烧肉");
        update.tv_right.performClick();
        waitForToast("修改成功");
        JSONObject stored = goodsOfKind("1").getJSONObject(0);
        assertEquals("红烧肉", stored.getString("name"));
        // The stock is unchanged, so saving also sends the fields the user did not edit.
        assertEquals("100", stored.getString("store"));

        View onSale = update.findViewById(R.id.textView_updategoods_state_show);
        // Each tap toggles the state and sends the change to the server at once.
        onSale.performClick();
        waitForToast("商品暂停出售");
        // "0" goes with the paused toast and "1" with the on-sale toast.
        assertEquals("0", goodsOfKind("1").getJSONObject(0).getString("state"));
        onSale.performClick();
        waitForToast("商品出售中");
        assertEquals("1", goodsOfKind("1").getJSONObject(0).getString("state"));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aCroppedPictureIsSavedShownUploadedAndSavedWithTheGoods() throws Exception {
        GoodsActivity goods = goodsOfKind(2);
        goods.tv_right.performClick();
        AddGoodsActivity add = started(goods, AddGoodsActivity.class);
        ShadowActivity shadow = shadowOf(add);
        add.findViewById(R.id.imageView_addgoods_show).performClick();
        popup().getContentView().findViewById(R.id.btn_take_photo).performClick();
        // Take photo fires the camera intent and closes the popup.
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shadow.getNextStartedActivity().getAction());
        assertFalse(popup().isShowing());

        add.findViewById(R.id.imageView_addgoods_show).performClick();
        popup().getContentView().findViewById(R.id.btn_pick_photo).performClick();
        Intent pick = shadow.getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // Returning a picked image URI makes the screen start the crop intent next.
        shadow.receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/1")));
        Intent crop = shadow.getNextStartedActivity();
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        Bitmap picture = Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888);
        picture.eraseColor(0xff3366cc);
        // The crop result carries the picture in the data extra, and the screen then uploads it.
        shadow.receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("data", picture));
        waitForToast("图片上传成功");
        // Idles again so the image view is updated after the upload toast.
        shadowOf(Looper.getMainLooper()).idle();
        // The same Bitmap instance, not just the same pixels.
        assertEquals(picture, ((BitmapDrawable) ((ImageView) add.findViewById(R.id.imageView_addgoods_show)).getDrawable()).getBitmap());

        type(add, R.id.textView_addgoods_name, "炒饭");
        add.tv_right.performClick();
        waitForToast("添加成功");
        // The stored sImg is a URL that the server serves.
        String url = goodsOfKind("3").getJSONObject(0).getString("sImg");
        try (InputStream in = new URL(url).openStream()) {
            byte[] jpeg = in.readAllBytes();
            // The first two bytes are the JPEG start-of-image marker, so the uploaded file is a
            // JPEG.
            assertEquals((byte) 0xFF, jpeg[0]);
            assertEquals((byte) 0xD8, jpeg[1]);
        }
    }
}
