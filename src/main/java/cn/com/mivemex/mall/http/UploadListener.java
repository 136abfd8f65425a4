package cn.com.mivemex.mall.http;

/**
 * Hears on the main thread how a FileUploader upload ended.
 */
public class UploadListener {

	public void onSuccess(String response) {
	}

	public void onFailure(Exception e) {
	}
}
