/*
 * Full-screen image gallery. It takes the image URLs from the launching intent's "gallery_images"
 * list and starts at the index in "gallery_selection", which defaults to 0.
 */
package cn.com.mivemex.mall.activity;

import android.os.Bundle;

import cn.com.mivemex.mall.R;
import cn.com.mivemex.mall.widget.SlowScrollGallery;

import java.util.ArrayList;
import java.util.List;

public class LargeGalleryActivity extends BaseActivity2 {
	
	 private SlowScrollGallery gallery;
	 
	 private GalleryAdapter galleryAdapter;
	 
	 private List imageUrls = new ArrayList();
	 
	 @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_large_gallery);
		
		setTitleImage(R.drawable.product_image_title);
        
        gallery = (SlowScrollGallery) findViewById(R.id.gallery);
        gallery.setScaleUnselected(true);

        galleryAdapter = new GalleryAdapter(this, R.layout.gallery_item, imageUrls, settings.getDisplayOptions(), 2130837872, 2130837973);
        gallery.setAdapter(galleryAdapter);
        
        int selectedIndex = getIntent().getIntExtra("gallery_selection", 0);
        // The selection is set while the list is still empty; the images are added and the adapter
        // notified afterwards.
        gallery.setSelection(selectedIndex);
        
        // The "gallery_images" extra has to be present, because addAll throws when it is given a
        // null list.
        this.imageUrls.addAll(getIntent().getStringArrayListExtra("gallery_images"));
        galleryAdapter.notifyDataSetChanged();
	}

}
