/*
 * Lets a merchant view and edit one goods item passed in through Intent extras, change its
 * picture, and switch it between on sale and off sale. onCreate copies the extras into fields,
 * fills the form in initView, then wires listeners in setListener. Picking a picture runs in
 * stages: the popup menu, then the camera or gallery, then the system crop, then onActivityResult
 * saves the cropped bitmap and uploads it. The upload stores the returned attachment id in ids,
 * and update() later sends it as sImg. Each server call goes to the same save endpoint with the
 * session id and a source tag, and success is signalled by a flag of "1".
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
import android.view.View.OnClickListener;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Switch;

import cn.jpush.android.api.JPushInterface;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.pridenia.AccountShare;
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

/**
 * Screen for editing one existing goods item; the title bar views tv_Title and tv_right come from
 * BaseActivity.
 */
public class UpdateGoodsActivity extends BaseActivity {
	/**
	 * A new popup is built on each image tap, and itemsOnClick dismisses it before acting on the
	 * chosen button.
	 */
	SelectPicPopupWindow menuWindow;
	private Bitmap bitmap;
	private EditText et_updateGoods_name, et_updateGoods_des,
			et_updateGoods_price, et_updateGoods_store;
	private Switch et_updateGoods_state;
	private ImageView iv_updateGoods_sImg;
	/**
	 * Most of these hold the Intent extras as given; ids is set only by a successful upload and
	 * stays null until then.
	 */
	private String id, kindId, sImg, saleNum, price, unit, name, des, store,state,ids ;
	private static final String PHOTO_FILE_NAME = "pridenia_photo.jpg";
	/**
	 * The three request codes tell apart the camera, gallery and crop results in onActivityResult.
	 */
	private static final int PHOTO_REQUEST_CAMERA = 1;// 拍照
	private static final int PHOTO_REQUEST_GALLERY = 2;// 从相册中选择
	private static final int PHOTO_REQUEST_CUT = 3;// 裁剪
	/**
	 * Reassigned at the start of every onActivityResult to the fixed photo file in the external
	 * storage root.
	 */
	private File tempFile;
	private FileUtils fileUtils;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_update_goods);
		fileUtils = new FileUtils(this);
		tv_Title.setText("商品详情");
		tv_right.setText("修改");
		// Every extra is read as a String; state must be present, because setListener calls
		// state.equals on it.
		id = getIntent().getStringExtra("id");
		kindId = getIntent().getStringExtra("kindId");
		sImg = getIntent().getStringExtra("sImg");
		Log.e("------", sImg);
		saleNum = getIntent().getStringExtra("saleNum");
		unit = getIntent().getStringExtra("unit");
		price = getIntent().getStringExtra("price");
		name = getIntent().getStringExtra("name");
		state = getIntent().getStringExtra("state");
		store = getIntent().getStringExtra("store");
		des = getIntent().getStringExtra("des");
		// initView must run first, since setListener uses the views it looks up.
		initView();
		setListener();
	}

	private void setListener() {
		// Each toggle sends a full save request at once: on runs Sell(), off runs stopSell().
		et_updateGoods_state
				.setOnCheckedChangeListener(new OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						if (isChecked) {
							Sell();
						} else {
							stopSell();
						}
					}
				});

		// This runs after the listener is registered, so if the new value differs from the
		// switch's current one, a request fires. For example, if state is "1" and the switch is
		// off, Sell() is sent. Any value other than "0" counts as on sale.
		if (state.equals("0")) {
			et_updateGoods_state.setChecked(false);
		} else {
			et_updateGoods_state.setChecked(true);
		}

		iv_updateGoods_sImg.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				menuWindow = new SelectPicPopupWindow(
						UpdateGoodsActivity.this, itemsOnClick);
				// The popup is anchored to the addGoods_show view at the bottom centre of the
				// screen.
				menuWindow.showAtLocation((View) findViewById(R.id.addGoods_show),
						Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM, 0, 0);
			}
		});
		tv_right.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				update();
			}
		});
	}

	private void initView() {
		et_updateGoods_name = (EditText) findViewById(R.id.textView_updategoods_name);
		et_updateGoods_des = (EditText) findViewById(R.id.textView_updategoods_des);
		et_updateGoods_price = (EditText) findViewById(R.id.textView_updategoods_price_show);
		et_updateGoods_store = (EditText) findViewById(R.id.textView_updategoods_store_show);
		et_updateGoods_state = (Switch) findViewById(R.id.textView_updategoods_state_show);
		iv_updateGoods_sImg = (ImageView) findViewById(R.id.imageView_updategoods_show);
		// The image loads from the sImg address given in the extras; the other fields are filled
		// from the extras as plain text.
		ImageLoader.getInstance().displayImage(sImg, iv_updateGoods_sImg);
		et_updateGoods_name.setText(name);
		et_updateGoods_des.setText(des);
		et_updateGoods_price.setText(price);
		et_updateGoods_store.setText(store);
	}

	/*
	 * 上传图片
	 */
	public void upload(File file) {
		// Describes the upload as an attachment for the goods table. The size is sent as a decimal
		// string of the file length in bytes.
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("fType",1);
		map.put("fFilename", PHOTO_FILE_NAME);
		map.put("fTname", "lfGoods");// 表名
		map.put("fOwnerObj", "商户商品图片");
		map.put("fSize", file.length() + "");// 大小
		map.put("file", file);
		map.put("sessionId", AccountShare.getSessionId(UpdateGoodsActivity.this));
		map.put("source_from", "Android");
		NetUtils.UpLoadFile("http://app.api.shop-service.example:8098/lf/fujian/upload",
				map, new MyCallBack<String>() {
					@Override
					public void onSuccess(String result) {
						super.onSuccess(result);
						try {
							JSONObject jsonObject = new JSONObject(result);
							String flag = jsonObject.getString("flag");
							Log.e("------------", flag);
							// Only a flag of "1" counts as success. Any other flag is silently
							// ignored, and a missing key or bad JSON is only printed.
							if (flag.equals("1")) {
								ToastManager.getInstance(
										UpdateGoodsActivity.this).showText(
										"图片上传成功");
								JSONObject resultObj = jsonObject
										.getJSONObject("resultObj");
								JSONArray jsonArray = resultObj.getJSONArray("ids");
								// Each pass overwrites ids, so only the last element is kept; for
								// example, ["a","b"] leaves ids as "b".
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
	 * Sends the edited name, description, price and store together with the unchanged extras. It
	 * does not send state, so the sale toggle is handled only by Sell() and stopSell().
	 */
	private void update() {
		Map<String, String> map = new HashMap<String, String>();
		map.put("id", id);
		map.put("kindId", kindId);
		map.put("name", et_updateGoods_name.getText().toString());
		map.put("des", et_updateGoods_des.getText().toString());
		map.put("saleNum", saleNum);
		// Holds the id from the latest successful upload, or null if no picture was uploaded on
		// this screen.
		map.put("sImg", ids);
		map.put("price", et_updateGoods_price.getText().toString());
		map.put("store", et_updateGoods_store.getText().toString());
		map.put("unit", unit);
		map.put("sessionId", AccountShare.getSessionId(UpdateGoodsActivity.this));
		map.put("source_from", "Android");
		NetUtils.Post("http://app.api.shop-service.example:8098/lf/goods/save", map,
				new MyCallBack<String>() {
					@Override
					public void onSuccess(String result) {
						super.onSuccess(result);
						Log.e("----", result);
						try {
							JSONObject jsonObject = new JSONObject(result);
							String flag = jsonObject.getString("flag");
							Log.e("------", flag);
							if (flag.equals("1")) {
								ToastManager.getInstance(
										UpdateGoodsActivity.this).showText(
										"修改成功");
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onError(Throwable ex, boolean isOnCallback) {
						super.onError(ex, isOnCallback);
						Log.e("-----", ex.toString());
					}
				});
	}

	/**
	 * Builds the same form as update(), but without sImg and with state set to "1". The current
	 * text of the edit fields is sent too, so any unsaved edits are saved along with the state
	 * change.
	 */
	private void Sell() {
		Map<String, String> map = new HashMap<String, String>();
		map.put("id", id);
		map.put("kindId", kindId);
		map.put("name", et_updateGoods_name.getText().toString());
		map.put("des", et_updateGoods_des.getText().toString());
		map.put("saleNum", saleNum);
		map.put("price", et_updateGoods_price.getText().toString());
		map.put("store", et_updateGoods_store.getText().toString());
		map.put("unit", unit);
		map.put("state", "1");
		map.put("sessionId", AccountShare.getSessionId(UpdateGoodsActivity.this));
		map.put("source_from", "Android");
		NetUtils.Post("http://app.api.shop-service.example:8098/lf/goods/save", map,
				new MyCallBack<String>() {
					@Override
					public void onSuccess(String result) {
						super.onSuccess(result);
						Log.e("+++++", result);
						try {
							JSONObject jsonObject = new JSONObject(result);
							String flag = jsonObject.getString("flag");
							if (flag.equals("1")) {
								ToastManager.getInstance(
										UpdateGoodsActivity.this).showText(
										"商品出售中");
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});

	}

	/**
	 * Same as Sell() except state is "0". Neither method defines onError, so failures fall to the
	 * MyCallBack default.
	 */
	private void stopSell() {
		Map<String, String> map = new HashMap<String, String>();
		map.put("id", id);
		map.put("kindId", kindId);
		map.put("name", et_updateGoods_name.getText().toString());
		map.put("des", et_updateGoods_des.getText().toString());
		map.put("saleNum", saleNum);
		map.put("price", et_updateGoods_price.getText().toString());
		map.put("store", et_updateGoods_store.getText().toString());
		map.put("unit", unit);
		map.put("state", "0");
		map.put("sessionId", AccountShare.getSessionId(UpdateGoodsActivity.this));
		map.put("source_from", "Android");
		NetUtils.Post("http://app.api.shop-service.example:8098/lf/goods/save", map,
				new MyCallBack<String>() {
					@Override
					public void onSuccess(String result) {
						super.onSuccess(result);
						Log.e("+++++", result);
						try {
							JSONObject jsonObject = new JSONObject(result);
							String flag = jsonObject.getString("flag");
							if (flag.equals("1")) {
								ToastManager.getInstance(
										UpdateGoodsActivity.this).showText(
										"商品暂停出售");
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});

	}

	/*
	 * 点击添加图片出现的按钮的点击事件
	 */
	private OnClickListener itemsOnClick = new OnClickListener() {
		public void onClick(View v) {
			menuWindow.dismiss();
			switch (v.getId()) {
			// If storage is mounted, the camera writes the full photo to the fixed file, where
			// onActivityResult later reads it. Otherwise no output location is given.
			case R.id.btn_take_photo:
				// 拍照
				Intent intentFromCapture = new Intent(
						MediaStore.ACTION_IMAGE_CAPTURE);
				if (hasSdcard()) {
					intentFromCapture.putExtra(MediaStore.EXTRA_OUTPUT, Uri
							.fromFile(new File(Environment
									.getExternalStorageDirectory(),
									PHOTO_FILE_NAME)));
				}
				startActivityForResult(intentFromCapture, PHOTO_REQUEST_CAMERA);
				break;
			case R.id.btn_pick_photo:
				// 相册选图
				Intent intentFromGallery = new Intent(Intent.ACTION_PICK);
				intentFromGallery.setType("image/*"); // 设置文件类型
				startActivityForResult(intentFromGallery,
						PHOTO_REQUEST_GALLERY);
				break;
			default:
				break;
			}
		}

	};

	/**
	 * Runs the picture pipeline: a gallery or camera result is sent to crop(), and the crop result
	 * is saved, uploaded and shown.
	 */
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		tempFile = new File(Environment.getExternalStorageDirectory(),
				PHOTO_FILE_NAME);
		// 如果是直接从相册获取
		if (requestCode == PHOTO_REQUEST_GALLERY) {
			// The gallery branch does not check resultCode; a cancelled pick usually returns null
			// data and so does nothing.
			if (data != null) {
				// 得到图片的Uri
				Uri uri = data.getData();
				crop(uri);
			}
			// 从相机获取
		} else if (requestCode == PHOTO_REQUEST_CAMERA && resultCode == RESULT_OK) {
			if (hasSdcard()) {
				// The camera branch uses tempFile, the same file named in EXTRA_OUTPUT when the
				// camera was launched.
				crop(Uri.fromFile(tempFile));
			} else {
				ToastManager.getInstance(this).showText("未找到存储卡，无法存储照片！");
			}
		} else if (requestCode == PHOTO_REQUEST_CUT) {
			try {
				// 返回的数据
				bitmap = data.getParcelableExtra("data");
				// The bitmap is saved to tempFile's path, but upload reads the file of the same
				// name from fileUtils' storage directory.
				fileUtils.savaBitmap(tempFile.getAbsolutePath(), bitmap);
				Log.e("-------------", "123456");
				File file = new File(fileUtils.getStorageDirectory(),
						PHOTO_FILE_NAME);
				Log.e("----", file.getAbsolutePath());
				Log.e("----", file.length() + "");
				upload(file);
				Log.e("------", "upload()");
				// The preview updates right after the upload starts, without waiting for the
				// server's reply.
				iv_updateGoods_sImg.setImageBitmap(bitmap);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * 调用系统的裁剪功能
	 */
	private void crop(Uri uri) {
		// Asks the system crop activity for a square 1:1 crop scaled to 250 by 250 pixels, as
		// JPEG.
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		// 设置裁剪
		intent.putExtra("crop", "true");
		// aspectX aspectY 是宽高的比例
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		// outputX,outputY 是裁剪图片宽高
		intent.putExtra("outputX", 250);
		intent.putExtra("outputY", 250);
		intent.putExtra("outputFormat", "JPEG");// 返回格式
		intent.putExtra("noFaceDetection", true); // no face detection
		// Returning the bitmap inline is what lets the PHOTO_REQUEST_CUT branch read it from the
		// "data" extra.
		intent.putExtra("return-data", true);
		startActivityForResult(intent, PHOTO_REQUEST_CUT);
	}

	/*
	 * 判断sdcard是否被挂载
	 */
	private boolean hasSdcard() {
		// Only the mounted state counts; read-only or removed storage all return false.
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			return true;
		} else {
			return false;
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// The push SDK's pause and resume calls are paired with the activity lifecycle.
		JPushInterface.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		JPushInterface.onResume(this);
	}
}
