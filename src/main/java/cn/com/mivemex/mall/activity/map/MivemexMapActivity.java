/*
 * Shows an offline city map with a marker for each shop or, when the map's folders are absent, a
 * prompt with the archive size and a download button. Downloading goes through MapDownloader with
 * a progress bar; a finished archive is unpacked by a task, after which onMapDownloaded clears the
 * markers and runs refreshMapView again. Shops are fetched through ShopService and cached in
 * mapMarkers. Tapping a marker fades in an annotation, and tapping the annotation stores that shop
 * in UserManager and opens MapDetailActivity. mapViews drives pausing, resuming and releasing, and
 * a null mapDownloader marks a cancelled download whose late callbacks are ignored.
 */
package cn.com.mivemex.mall.activity.map;

import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.AbsoluteLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.com.mivemex.mall.AppContext;
import cn.com.mivemex.mall.R;
import cn.com.mivemex.mall.activity.BaseActivity;
import cn.com.mivemex.mall.model.CityRepository;
import cn.com.mivemex.mall.model.ShopInfo;
import cn.com.mivemex.mall.service.ShopService;
import cn.com.mivemex.mall.util.CitySelectListener;
import cn.com.mivemex.mall.util.DialogUtil;
import cn.com.mivemex.mall.util.ListSerializer;

import com.syledex.core.common.log.Logger;
import com.syledex.core.common.util.DisplayUtils;
import com.syledex.core.common.util.model.MapSize;
import com.syledex.android.task.ClickListener;
import com.syledex.android.widgets.DownloadCallback;
import com.syledex.android.widgets.MapDownloader;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.mapsforge.android.maps.MapView;
import android.app.Dialog;
import android.content.Intent;
import android.view.animation.Animation;
import cn.com.mivemex.mall.manager.UserManager;
import com.syledex.android.task.Message;
import com.syledex.android.task.ServiceClient;

public class MivemexMapActivity extends BaseActivity {
	/**
	 * Views the lifecycle methods pause, resume and release; onCreate registers the single map
	 * view.
	 */
	final List mapViews = new ArrayList(2);
	private MapSize mapSize;
	AppContext appContext = AppContext.getInstance();
	private MapView mapView;
	private AbsoluteLayout markerContainer;
	private AbsoluteLayout annotationContainer;
	AnnotationView annotationView;
	ShopService shopService = new ShopService();
	boolean loadingMarkers = false;
	private List markerViews = new ArrayList();
	/**
	 * Null until shops are loaded; onMapDownloaded sets it back to null so the next refresh
	 * fetches them again.
	 */
	private List mapMarkers;
	private AlphaAnimation fadeInAnimation;
	private AlphaAnimation fadeOutAnimation;
	/**
	 * Set by startDownload and cleared on cancel; the download callbacks act only while it is
	 * non-null.
	 */
	MapDownloader mapDownloader;
	View promptView;
	View downloadingView;
	private View downloadButton;
	private TextView sizeText;
	private View cancelButton;
	TextView percentText;
	ProgressBar progressBar;
	protected int mapIndex;
	/**
	 * True from the start of a fade-in until hideAnnotation or onStop.
	 */
	boolean annotationVisible;

	double longitude;
	double latitude;
	/**
	 * Screen density divided by 240 dpi, e.g. 480 dpi gives 2.0 and 160 dpi about 0.67.
	 */
	private float densityRate;
	/**
	 * Shop of the marker whose annotation was last shown; clicking the annotation hands it to
	 * UserManager.
	 */
	ShopInfo selectedMarker;

	private ClickListener markerListener = new MarkerLoadCallback(this);

	private DownloadCallback downloadCallback = new MapDownloadCallback(this);
	
	ClickListener clickListener = new MapTaskCallback(this);

	CitySelectListener cancelListener = new CancelDownloadListener(this);

	private org.mapsforge.android.maps.f markerClickListener = new MarkerClickListener(this);

	private View.OnClickListener viewClickListener = new MapViewClickListener(this);
	
	private org.mapsforge.android.maps.e mapViewRefresher = new MapRefresher(this);

	/**
	 * Empties the list front to back, calling g() on each view, so later onPause and onResume
	 * calls find nothing to act on.
	 */
	private void releaseMapViews() {
		while (!mapViews.isEmpty()) {
			MapView mapView = (MapView) mapViews.remove(0);
			mapView.g();
		}
	}

	/**
	 * Uses the whole display size minus the view's padding, not the view's measured size; e.g. a
	 * 1080 by 1920 display with 10 pixels of padding on each side gives 1060 by 1900.
	 * adjustAnnotationPosition reads the result.
	 */
	private void updateMapSize() {
		DisplayMetrics metrics = DisplayUtils.getDisplayMetrics(this);
		int width = metrics.widthPixels;
		int height = metrics.heightPixels;
		int paddingWidth = mapView.getPaddingLeft()
				+ mapView.getPaddingRight();
		int paddingHeight = mapView.getPaddingTop()
				+ mapView.getPaddingBottom();

		mapSize = new MapSize(width - paddingWidth, height - paddingHeight);
	}

	final void refreshMapView() {
		boolean mapMissing = isMapMissing();
		if (!mapMissing) {
			mapView.setVisibility(View.VISIBLE);
			applyMapInfo();
			mapView.setBuiltInZoomControls(true);
			mapView.setClickable(true);
			mapView.setFocusable(true);
			mapView.setOnMarkerClickListener(markerClickListener);
			showMarkers();
		} else {
			mapView.setVisibility(View.GONE);
			promptView.setVisibility(View.VISIBLE);
			CityRepository repository = this.appContext.getCityRepository();
			// The whole part is size / 1024 and the two decimals are the remainder scaled to
			// hundredths and truncated: 2560 gives 2 and 512 * 100 / 1024 = 50, so "2.50". With no
			// repository the text is "0".
			String size = repository != null ? String.format("%1$d.%2$02d",
					repository.getMapFileSize() / 1024,
					repository.getMapFileSize() % 1024 * 100 / 1024) : "0";
			sizeText.setText(getString(R.string.map_size, size));
		}
	}

	/**
	 * Reports missing when there is no city repository, or when subfolder 0, 1 or 2 is absent
	 * under the map folder.
	 */
	private boolean isMapMissing() {
		CityRepository repository = appContext.getCityRepository();
		if (repository == null) {
			return true;
		}
		String dir;
		// Builds folder paths ending in /0, /1 and /2 and stops at the first one that does not
		// exist.
		for (int i = 0; i < 3; i++) {
			dir = new StringBuilder(String.valueOf(repository.getMapInfo().getFolderPath())).append(
					"/").append(i).toString();
			File file = new File(dir);
			if (!file.exists()) {
				return true;
			}
		}

		return false;
	}

	private void applyMapInfo() {
		CityRepository repository = appContext.getCityRepository();
		if (repository != null) {			
			mapView.setMapInfo(repository.getMapInfo());
		}
	}

	private void showMarkers() {
		// Shops are fetched only while the cache is empty; later refreshes reuse the cached list.
		if (mapMarkers == null) {
			executeTask(markerListener);
		} else {
			setMarkers(mapMarkers);
		}
	}

	// Scrolls the map so that the annotation lies fully inside the visible area.
	private void adjustAnnotationPosition() {
		// Example with map width 1000 and annotation width 400, so baseLeft is 300. Left 100 gets
		// offsetX 200. Left 700 reaches right 1100, past the edge, and gets 1000 - 1100 - 300 =
		// -400. Both moves bring left to 300, the centred spot. Left 250 also gives diff < 0 and
		// is centred with offsetX 50, while lefts from 300 to 600 stay put.
		boolean needsRefresh = false;

		int width = annotationView.getFixWidth();
		int mapWidth = mapSize.width;
		int baseLeft = (mapWidth - width) / 2;

		int offsetX = 0;
		int left = annotationView.getLeftPoint();
		int right = left + width;
		int diff = left - baseLeft;
		if (diff < 0) {
			offsetX = -left + baseLeft;
			needsRefresh = true;
		} else if (right > mapWidth) {
			offsetX = mapSize.width - right - baseLeft;
			needsRefresh = true;
		}

		int offsetY = 0;
		int top = annotationView.getTopPoint();
		// A top above the view is pushed down by exactly its overhang, e.g. top -30 gives offsetY
		// 30.
		if (top < 0) {
			offsetY = -top;
			needsRefresh = true;
		}

		// Only when some shift was found are the offsets passed to mapView.a and the annotation
		// laid out again with layoutMarker.
		if (needsRefresh) {
			mapView.a(offsetX, offsetY);
			annotationView.layoutMarker();
		}
	}

	final void hideAnnotation() {
		// The animation is built once and reused. The view turns invisible only when the fade
		// ends, but the flag drops at once, so a marker tap during the fade goes straight to a new
		// fade-in.
		if (annotationVisible) {
			if (fadeOutAnimation == null) {
				this.fadeOutAnimation = new AlphaAnimation(1, 0);
				fadeOutAnimation.setDuration(500);
				fadeOutAnimation.setAnimationListener(new FadeOutListener(this));
			}
			annotationView.startAnimation(fadeOutAnimation);
			annotationVisible = false;
		}
	}

	final void unzipMap() throws IOException {
		// Unpacks map.zip from the map directory into that same directory; MapTaskCallback.execute
		// calls it.
		ListSerializer.unzip(new File(appContext.getMapDirectory() + "/" + "map.zip"),
				appContext.getMapDirectory() + "/");
	}

	private void showAnnotation(MarkerView markerView) {

		// A tap on the marker already shown only hides its annotation; a tap on another marker
		// hides the old annotation and goes on to show the new one.
		if (annotationVisible) {
			hideAnnotation();

			if (selectedMarker.equals(markerView.getMarker())) {
				return;
			}
		}

		selectedMarker = markerView.getMarker();
		annotationView.setMarkerView(markerView);

		// Scrolling happens before the fade-in, so the annotation appears at its final place.
		adjustAnnotationPosition();

		if (fadeInAnimation == null) {
			fadeInAnimation = new AlphaAnimation(0, 1);
			fadeInAnimation.setDuration(500);
			fadeInAnimation.setAnimationListener(new FadeInListener(this));
		}
		annotationView.startAnimation(fadeInAnimation);

		annotationVisible = true;
	}

	private void setMarkers(List list) {
		// The list is cached even when mapView is null, so the next showMarkers can reuse it.
		loadingMarkers = false;

		mapMarkers = list;

		if (mapView != null)
			mapView.setMapMarkers(list);
	}

	private void clearMapFolder(MapView view) {
		view.setMapFolder(null);
	}

	@Override
	protected int getMenuIndex() {
		return 1;
	}

	public void cancelDownload(View view) {
		// The download stops only if cancelListener's button1Selected runs.
		DialogUtil.showConfirmDialog(this, null, getString(R.string.cancel_download_confirm), cancelListener, true);
	}

	@Override
	public void onMapDownloaded() {
		// Old marker views are removed and the cache is dropped, so refreshMapView builds markers
		// for the new map from a fresh fetch.
		this.markerContainer.removeAllViews();
		this.mapView.c();
		promptView.setVisibility(View.GONE);
		mapMarkers = null;
		refreshMapView();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {		
		super.onCreate(savedInstanceState);		
		setTopBackground(R.drawable.bg_detail_top);
		mapView = (MapView) findViewById(R.id.mapView);
		mapViews.add(mapView);
		markerContainer = (AbsoluteLayout) findViewById(R.id.marker_container);
		mapView.setMarkerContainer(markerContainer);
		mapView.setMarkerViews(markerViews);
		mapView.setMapViewRefresher(mapViewRefresher);
		mapView.a();

		annotationContainer = (AbsoluteLayout) findViewById(R.id.annotation_container);
		DisplayMetrics metrics = DisplayUtils.getDisplayMetrics(this);
		densityRate = (metrics.densityDpi / 240.0f);
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		annotationView = (AnnotationView) inflater.inflate(
				R.layout.annotation_view, null);
		annotationView.setDensityRate(densityRate);
		annotationView.setVisibility(View.INVISIBLE);
		annotationContainer.addView(annotationView);
		annotationView.setTag("annotation");

		annotationView.setOnClickListener(viewClickListener);
		promptView = findViewById(R.id.map_prompt);
		downloadingView = findViewById(R.id.map_download);

		this.downloadButton = findViewById(R.id.download_title_container);
		downloadButton.setOnClickListener(viewClickListener);

		cancelButton = findViewById(R.id.cancel_container);
		cancelButton.setOnClickListener(viewClickListener);

		progressBar = (ProgressBar) findViewById(R.id.progess_bar);

		sizeText = (TextView) findViewById(R.id.download_title);
		percentText = (TextView) findViewById(R.id.percentage);

		// Runs before refreshMapView so mapSize is set before any marker tap reaches
		// adjustAnnotationPosition.
		updateMapSize();
		refreshMapView();
		// mapIndex is incremented and its new value is stored in the static MapView.a.
		MapView.a = ++mapIndex;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Views are released after the base class's onDestroy, and marker views are removed after
		// that.
		releaseMapViews();
		this.markerContainer.removeAllViews();
	}

	@Override
	public void onPause() {
		super.onPause();
		if (!this.mapViews.isEmpty()) {
			int size = this.mapViews.size();
			for (int i = 0; i < size; ++i) {
				MapView map = (MapView) this.mapViews.get(i);
				map.h();
			}
		}
	}

	/**
	 * Resumes the registered map views.
	 */
	@Override
	public void onResume() {
		super.onResume();		
		int size = this.mapViews.size();
		for (int i = 0; i < size; ++i) {
			MapView map = (MapView) this.mapViews.get(i);
			map.i();
		}
	}

	@Override
	public void onStop() {
		super.onStop();
		// Hides the annotation at once, without a fade, and resets the flag so the next marker tap
		// shows it fresh.
		annotationView.setVisibility(View.INVISIBLE);
		annotationVisible = false;
	}

	@Override
	public void onRightAction() {

	}

	@Override
	protected int getContentLayout() {
		return R.layout.map_layout;
	}

	@Override
	protected int getTitleId() {
		return 0;
	}

	/**
	 * Saves to map.zip in the map directory, fetched from base URL + version + "/map.zip". Does
	 * nothing without a city repository.
	 */
	public void startDownload() {
		if (this.appContext.getCityRepository() == null) {
			return;
		}
		promptView.setVisibility(View.GONE);
		downloadingView.setVisibility(View.VISIBLE);
		File mapData = new File(this.appContext.getMapDirectory() + "/" + "map.zip");
		// The downloader is stored before the download starts, so the callbacks' null checks see
		// it.
		mapDownloader = new MapDownloader(mapData, downloadCallback);
		String version = this.appContext.getCityRepository().getMapVersion();
		Logger.debug("map", "version = " + version);
		String url = this.appContext.getCityRepository().getMapBaseUrl() + version + "/" + "map.zip";
		Logger.debug("map", "url = " + url);
		mapDownloader.download(url);
	}	

	private class MarkerLoadCallback extends ClickListener {

		MivemexMapActivity activity;

		public MarkerLoadCallback(MivemexMapActivity activity) {
			super(activity);
			this.activity = activity;
		}

		@Override
		protected long execute(ServiceClient client) throws Exception {
			// Set true here and reset by setMarkers when the shops arrive.
			activity.loadingMarkers = true;
			return activity.shopService.loadShops(client);
		}

		@Override
		protected void onSuccess(long requestId, Message result) {
			activity.setMarkers((List) result.get("shops"));
		}
	}

	/**
	 * Gives each shop a marker view.
	 */
	private class MapRefresher extends org.mapsforge.android.maps.e {

		MivemexMapActivity activity;

		public MapRefresher(MivemexMapActivity activity) {
			this.activity = activity;
		}

		@Override
		public View a(Object marker) {
			// Each marker object is cast to ShopInfo, so the list given to setMarkers must hold
			// ShopInfo items.
			MarkerView view = new MarkerView(activity, (ShopInfo) marker);
			view.setImageResource(R.drawable.mask_store);
			return view;
		}
	}

	private class MarkerClickListener extends org.mapsforge.android.maps.f {

		MivemexMapActivity activity;

		public MarkerClickListener(MivemexMapActivity activity) {
			this.activity = activity;
		}

		@Override
		public void a(View markerView) {
			// Views passed here are the MarkerView instances made by MapRefresher.
			activity.showAnnotation((MarkerView) markerView);
		}
	}

	/**
	 * The annotation opens the shop's detail; the prompt's and the progress view's buttons start
	 * and cancel the download.
	 */
	private class MapViewClickListener implements View.OnClickListener {

		MivemexMapActivity activity;

		public MapViewClickListener(MivemexMapActivity activity) {
			this.activity = activity;
		}

		public void onClick(View view) {
			if (view == activity.annotationView) {
				UserManager.getInstance().setSelectedShop(activity.selectedMarker);
				activity.startActivity(new Intent(activity, MapDetailActivity.class));
			} else if (view == activity.downloadButton) {
				activity.startDownload();
			} else {
				activity.cancelDownload(view);
			}
		}
	}

	private class FadeInListener implements Animation.AnimationListener {

		MivemexMapActivity activity;

		public FadeInListener(MivemexMapActivity activity) {
			this.activity = activity;
		}

		public void onAnimationStart(Animation animation) {
			// Made visible as the fade-in starts, since hideAnnotation and onStop leave the view
			// invisible.
			activity.annotationView.setVisibility(View.VISIBLE);
		}

		public void onAnimationEnd(Animation animation) {
		}

		public void onAnimationRepeat(Animation animation) {
		}
	}

	private class FadeOutListener implements Animation.AnimationListener {

		MivemexMapActivity activity;

		public FadeOutListener(MivemexMapActivity activity) {
			this.activity = activity;
		}

		public void onAnimationStart(Animation animation) {
		}

		public void onAnimationEnd(Animation animation) {
			// The alpha animation does not keep its end state, so without this the view would
			// reappear at full alpha after fading out.
			activity.annotationView.setVisibility(View.INVISIBLE);
		}

		public void onAnimationRepeat(Animation animation) {
		}
	}

	/**
	 * Shows the download's progress; a finished archive is unpacked by the map task. Answers of a
	 * cancelled download are dropped.
	 */
	private class MapDownloadCallback extends DownloadCallback {

		MivemexMapActivity activity;

		public MapDownloadCallback(MivemexMapActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onProgress(long done, long total) {
			// total > 0 avoids dividing by zero when the size is unknown; 512 done of 2048 gives
			// 25, shown as "25%".
			if (activity.mapDownloader != null && total > 0) {
				activity.progressBar.setProgress((int) (done * 100 / total));
				activity.percentText.setText(done * 100 / total + "%");
			}
		}

		@Override
		public void onSuccess(File file) {
			if (activity.mapDownloader != null) {
				// Hides the progress view, clears the view's map folder, then runs MapTaskCallback
				// to unpack the archive.
				activity.downloadingView.setVisibility(View.GONE);
				activity.clearMapFolder(activity.mapView);
				activity.executeTask(activity.clickListener);
			}
		}

		@Override
		public void onFailure(Exception e) {
			if (activity.mapDownloader != null) {
				activity.downloadingView.setVisibility(View.GONE);
				// Goes back to the prompt so the user can start again, showing the exception's
				// message as it is.
				activity.promptView.setVisibility(View.VISIBLE);
				activity.showMessage(e.getMessage());
			}
		}
	}

	/**
	 * Unpacks the downloaded map off the main thread, then shows it.
	 */
	private class MapTaskCallback extends ClickListener {

		MivemexMapActivity activity;

		public MapTaskCallback(MivemexMapActivity activity) {
			super(activity);
			this.activity = activity;
		}

		@Override
		protected long execute(ServiceClient client) throws Exception {
			activity.unzipMap();
			// Returns 0 as the request id; onSuccess then shows the unpacked map.
			return 0;
		}

		@Override
		protected void onSuccess(long requestId, Message result) {
			activity.onMapDownloaded();
		}
	}

	private class CancelDownloadListener implements CitySelectListener {

		MivemexMapActivity activity;

		public CancelDownloadListener(MivemexMapActivity activity) {
			this.activity = activity;
		}

		public void button1Selected(Dialog dialog) {
			activity.mapDownloader.cancel();
			// Nulling the downloader after cancel makes any late progress, success or failure
			// callback do nothing.
			activity.mapDownloader = null;
			activity.downloadingView.setVisibility(View.GONE);
			activity.promptView.setVisibility(View.VISIBLE);
		}
	}
}
