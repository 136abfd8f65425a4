package fr.ixrotor.nrw.androidbigimage;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.widget.ImageView;

public class AndroidBigImageView extends ImageView {
	int width;
	int height;
	private Handler handler;
	private Runnable runnable;
	BigImageCallback callback;
	
	/* Methodes Constructor */
	public AndroidBigImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		runnable = new StyleRunnable(this);
	}
	
	public AndroidBigImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		runnable = new AttributeRunnable(this);
	}
	
	public AndroidBigImageView(Context context) {
		super(context);
		runnable = new DefaultRunnable(this);
	}
	
	
	@Override
	public void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		width = w;
		height = h;
		// The runnable is posted only once setHandle has been called. A size change that comes
		// before that is not replayed.
		if(this.handler != null) {
			this.handler.post(runnable);
		}
	}
	public void setCallBack(BigImageCallback cb) {
		this.callback = cb;
	}
	public void setHandle(Handler h) {
		this.handler = h;
	}
}
