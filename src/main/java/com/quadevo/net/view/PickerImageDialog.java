/*
 * Offers camera, gallery and cancel; every click first dismisses the dialog. Results return to the
 * activity's onActivityResult with request code 2542 for the camera and 2254 for the gallery. The
 * static capturePath lets the camera result be found after the dialog is gone, and getPath and
 * saveBitmap turn a picked Uri into a file path and write a bitmap back out.
 */
package com.quadevo.net.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;

import cn.com.mivemex.mall.R;

import com.quadevo.net.app.Setting;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 选择图片：拍照（请求码 2542，图片存到 capturePath）或从相册选择（请求码 2254）
 */
public class PickerImageDialog extends Dialog implements View.OnClickListener {

	/**
	 * Static and shared by all instances; each camera click overwrites it with the new target
	 * file.
	 */
	public static String capturePath;
	private Activity activity;

	public PickerImageDialog(Activity activity) {
		super(activity, R.style.Theme_Dialog);
		this.activity = activity;
		setContentView(R.layout.picker_image_dialog);
		findViewById(R.id.picker_image_camera).setOnClickListener(this);
		findViewById(R.id.picker_image_gallery).setOnClickListener(this);
		findViewById(R.id.picker_image_cancel).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		dismiss();
		if (v.getId() == R.id.picker_image_camera) {
			File dir = new File(Setting.DIR_IMAGE_TEMP);
			dir.mkdirs();
			// Named after the current time in milliseconds, inside the temp image directory.
			capturePath = new File(dir, System.currentTimeMillis() + ".jpg").getPath();
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(capturePath)));
			activity.startActivityForResult(intent, 2542);
		} else if (v.getId() == R.id.picker_image_gallery) {
			Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
			activity.startActivityForResult(intent, 2254);
		}
	}

	/**
	 * 把相册返回的 Uri 转成文件路径
	 */
	public static String getPath(Activity activity, Uri uri) {
		// A file Uri already holds the path; other Uris are looked up through the DATA column,
		// giving null if the query returns no cursor or no rows.
		if ("file".equals(uri.getScheme())) {
			return uri.getPath();
		}
		Cursor cursor = activity.getContentResolver().query(uri, new String[] {MediaStore.Images.Media.DATA}, null, null, null);
		if (cursor == null) {
			return null;
		}
		try {
			return cursor.moveToFirst() ? cursor.getString(0) : null;
		} finally {
			cursor.close();
		}
	}

	/**
	 * 以 JPEG 保存到 path（覆盖原文件）
	 */
	public static void saveBitmap(Bitmap bitmap, String path) {
		try {
			FileOutputStream out = new FileOutputStream(path);
			// JPEG at quality 90; an IOException is printed and not passed on.
			bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
			out.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
