/*
 * Lets the user create a goods entry under the kind id passed in the launching intent, with an
 * optional image. Tapping the image opens a popup to take or pick a photo; the result is cropped
 * to a 250 by 250 bitmap, shown, saved and uploaded, and the id returned by the upload is kept in
 * ids. Tapping the right bar text posts the form fields plus that id and the stored session id.
 * Request codes tie each started activity to its branch in onActivityResult.
 */
package com.pridenia.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import cn.jpush.android.api.JPushInterface;

import com.pridenia.AccountShare;
import com.pridenia.Contanct;
import com.pridenia.utils.FileUtils;
import com.pridenia.utils.MyCallBack;
import com.pridenia.utils.NetUtils;
import com.pridenia.utils.SelectPicPopupWindow;
import com.pridenia.utils.ToastManager;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AddGoodsActivity extends BaseActivity {

    /**
     * The three request codes must stay distinct, since onActivityResult picks its branch by
     * requestCode alone.
     */
    private static final int PHOTO_REQUEST_CAMERA = 1;// 拍照
    private static final int PHOTO_REQUEST_GALLERY = 2;// 从相册中选择
    private static final int PHOTO_REQUEST_CUT = 3;// 结果
    /**
     * The camera writes to this name in external storage, and onActivityResult rebuilds the same
     * path in tempFile to crop and save it.
     */
    private static final String PHOTO_FILE_NAME = "pridenia_photo.jpg";

    private ImageView iv_addGoods_show;
    private String kindId;
    private EditText et_addGoods_name;
    private EditText et_addGoods_des;
    private EditText et_addGoods_price;
    private EditText et_addGoods_store;
    private EditText et_addGoods_saleNum;

    private Bitmap bitmap;
    private File tempFile;
    private FileUtils fileUtils;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Replaces the layout set by BaseActivity; the action-bar views it found, tv_right and
        // tv_Title, stay usable.
        setContentView(R.layout.activity_add_goods);
        tv_right.setText("添加");
        // Stays null when the launching intent has no kindId extra.
        kindId = getIntent().getStringExtra("kindId");
        tv_Title.setText("添加菜品");
        fileUtils = new FileUtils(this);

        initView();
        setListener();
    }

    private void setListener() {
        iv_addGoods_show.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new popup is built on each tap and kept in menuWindow, which itemsOnClick
                // dismisses before acting.
                menuWindow = new SelectPicPopupWindow(AddGoodsActivity.this, itemsOnClick);
                menuWindow.showAtLocation((View) AddGoodsActivity.this.findViewById(R.id.addGoods_show),
                        Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
            }
        });

        tv_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addGoods();
            }
        });

    }

    private void initView() {
        iv_addGoods_show = (ImageView) findViewById(R.id.imageView_addgoods_show);
        et_addGoods_name = (EditText) findViewById(R.id.textView_addgoods_name);
        et_addGoods_des = (EditText) findViewById(R.id.textView_addgoods_des);
        et_addGoods_saleNum = (EditText) findViewById(R.id.textView_addgoods_saleNum_show);
        et_addGoods_price = (EditText) findViewById(R.id.textView_addgoods_price_show);
        et_addGoods_store = (EditText) findViewById(R.id.textView_addgoods_store_show);
    }

    /**
     * 添加商品
     */
    public void addGoods() {
        // Fields are sent as the raw EditText text without checks; saleNum and state are fixed at
        // "0" and "1", and unit is read from et_addGoods_saleNum.
        Map<String, String> map = new HashMap<String, String>();
        map.put("kindId", kindId);
        map.put("name", et_addGoods_name.getText().toString());
        map.put("des", et_addGoods_des.getText().toString());
        // ids holds the id from the last successful upload, or null if no upload has succeeded
        // yet.
        map.put("sImg", ids);
        map.put("saleNum", "0");
        map.put("price", et_addGoods_price.getText().toString());
        map.put("store", et_addGoods_store.getText().toString());
        map.put("state", "1");
        map.put("unit", et_addGoods_saleNum.getText().toString());
        // Null if AccountShare has no session id stored.
        map.put("sessionId", AccountShare.getSessionId(this));
        map.put("source_from", "Android");
        NetUtils.Post(Contanct.GOODADD_URL, map, new MyCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    String flag = jsonObject.getString("flag");
                    // Only flag "1" gives feedback; any other flag is silent, and a reply without
                    // flag throws JSONException, which is only printed.
                    if (flag.equals("1")) {
                        ToastManager.getInstance(AddGoodsActivity.this).showText("添加成功");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
            }
        });
    }

    /**
     * 上传图片
     */
    public void upload(File file) {
        Map<String, Object> map = new HashMap<String, Object>();
        // fSize is file.length(), which is 0 when the file does not exist.
        map.put("fType", 1);
        map.put("fFilename", PHOTO_FILE_NAME);
        map.put("fTname", "lfGoods");
        map.put("fOwnerObj", "商户商品图片");
        map.put("fSize", file.length());
        map.put("file", file);
        map.put("sessionId", AccountShare.getSessionId(this));
        map.put("source_from", "Android");
        NetUtils.UpLoadFile(Contanct.FILEUPLOAD_URL, map, new MyCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    String flag = jsonObject.getString("flag");
                    Log.e("------------", flag);
                    if (flag.equals("1")) {
                        ToastManager.getInstance(AddGoodsActivity.this).showText("图片上传成功");
                        JSONObject idsObject = jsonObject.getJSONObject("resultObj");
                        JSONArray jsonArray = idsObject.getJSONArray("ids");
                        // Each pass overwrites ids, so only the last entry is kept: for ["a", "b"]
                        // ids ends as "b"; an empty array leaves the previous value.
                        for (int i = 0; i < jsonArray.length(); i++) {
                            ids = jsonArray.getString(i);
                        }
                        Log.e("-------", ids);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
            }
        });
    }


    /**
     * Set only by upload's success callback and read by addGoods.
     */
    private  String ids;
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Rebuilt on every result so the camera and crop branches use the same external-storage
        // path the camera intent wrote to.
        tempFile = new File(Environment.getExternalStorageDirectory(),
                PHOTO_FILE_NAME);
        // The gallery branch checks data rather than resultCode before cropping the picked image's
        // Uri.
        if (requestCode == PHOTO_REQUEST_GALLERY) {
            if (data != null) {
                // 得到图片的全路径
                Uri uri = data.getData();
                crop(uri);

            }
        } else if (requestCode == PHOTO_REQUEST_CAMERA && resultCode == RESULT_OK) {
            // Without mounted storage the camera got no EXTRA_OUTPUT, so there is no file to crop
            // and only a message is shown.
            if (hasSdcard()) {

                crop(Uri.fromFile(tempFile));

            } else {
                ToastManager.getInstance(this).showText("未找到存储卡，无法存储照片！");
            }

        } else if (requestCode == PHOTO_REQUEST_CUT) {

            // The bitmap is saved to tempFile's path, displayed, and then the file under
            // fileUtils' storage directory is uploaded. If data is null, getParcelableExtra
            // throws, and the catch only prints it.
            try {
                bitmap = data.getParcelableExtra("data");
                this.fileUtils.savaBitmap(tempFile.getAbsolutePath(), bitmap);
                File file = new File(fileUtils.getStorageDirectory(), PHOTO_FILE_NAME);
                iv_addGoods_show.setImageBitmap(bitmap);
                upload(file);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 多个按钮的点击事件，样式为最底部，从底部向上弹出
     */
    SelectPicPopupWindow menuWindow;
    /**
     * Dismisses the popup before handling the tap, so the camera or gallery opens with it closed.
     */
    private View.OnClickListener itemsOnClick = new View.OnClickListener() {

        public void onClick(View v) {
            menuWindow.dismiss();
            switch (v.getId()) {

                case R.id.btn_take_photo:
                    // 拍照
                    // 激活相机
                    Intent intent = new Intent(
                            MediaStore.ACTION_IMAGE_CAPTURE);
                    // 判断存储卡是否可用，存储照片文件
                    if (hasSdcard()) {
                        // An output file is given only with mounted storage; the camera then
                        // leaves its photo there for the PHOTO_REQUEST_CAMERA branch to crop.
                        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri
                                .fromFile(new File(Environment
                                        .getExternalStorageDirectory(),
                                        PHOTO_FILE_NAME)));
                    }

                    startActivityForResult(intent, PHOTO_REQUEST_CAMERA);
                    break;
                case R.id.btn_pick_photo:
                    // 从相册中选择
                    Intent intent1 = new Intent(Intent.ACTION_PICK);
                    intent1.setType("image/*");
                    startActivityForResult(intent1, PHOTO_REQUEST_GALLERY);
                    break;

                default:
                    break;
            }

        }

    };

    /**
     * Both the gallery and camera branches call this, so every image goes through the same 1:1,
     * 250 by 250 crop before display and upload.
     */
    private void crop(Uri uri) {
        // 裁剪图片意图
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        // 裁剪框的比例，1：1
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        // 裁剪后输出图片的尺寸大小
        intent.putExtra("outputX", 250);
        intent.putExtra("outputY", 250);

        intent.putExtra("outputFormat", "JPEG");// 图片格式
        intent.putExtra("noFaceDetection", true);// 取消人脸识别
        // Makes the crop put the bitmap in the result intent's "data" extra, which the
        // PHOTO_REQUEST_CUT branch reads.
        intent.putExtra("return-data", true);
        // 开启一个带有返回值的Activity，请求码为PHOTO_REQUEST_CUT
        startActivityForResult(intent, PHOTO_REQUEST_CUT);
    }


    /*
     * 判断sdcard是否被挂载
     */
    private boolean hasSdcard() {
        // Only MEDIA_MOUNTED counts; storage mounted read-only returns false.
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }

    /**
     * onPause and onResume report this activity's lifecycle to JPush and must stay paired.
     */
    @Override
    protected void onPause() {
        super.onPause();
        JPushInterface.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        JPushInterface.onResume(this);
    }
}
