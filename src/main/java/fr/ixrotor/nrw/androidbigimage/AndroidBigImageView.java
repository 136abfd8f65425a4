/*
 * Reports an ImageView's new size to a listener, deferred through a Handler. onSizeChanged records
 * the width and height and posts a runnable that passes them to the BigImageCallback. Nothing is
 * posted until setHandle has supplied a Handler. The callback is read only when the runnable runs,
 * so it can be set after the size change as long as that happens before the post executes. The
 * three runnable subclasses behave the same way.
 */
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
		// A size change before setHandle is neither reported nor replayed later.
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

	/**
	 * Hears the view's size once it is known, to fit the big image to it.
	 */
	public interface BigImageCallback {
		void onSizeChanged(int width, int height);
	}

	static class DefaultRunnable implements Runnable {
		AndroidBigImageView view;

		DefaultRunnable(AndroidBigImageView view) {
			this.view = view;
		}

		/**
		 * Reads width and height when it runs, so several posts made before it executes all report
		 * the latest size.
		 */
		public void run() {
			if (view.callback != null) {
				view.callback.onSizeChanged(view.width, view.height);
			}
		}
	}

	static class AttributeRunnable extends DefaultRunnable {
		AttributeRunnable(AndroidBigImageView view) {
			super(view);
		}
	}

	static class StyleRunnable extends DefaultRunnable {
		StyleRunnable(AndroidBigImageView view) {
			super(view);
		}
	}
}
