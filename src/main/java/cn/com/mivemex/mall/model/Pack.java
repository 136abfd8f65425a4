/*
 * Extends GiftOption with a gallery image list and a gift option list. Both start empty and are
 * returned by reference, so callers add to them in place.
 */
package cn.com.mivemex.mall.model;

import java.util.ArrayList;
import java.util.List;

/**
 * A set of products sold together.
 */
public class Pack extends GiftOption {

	private List<String> galleryImages = new ArrayList<String>();
	private List<GiftOption> giftOptions = new ArrayList<GiftOption>();

	public List getGalleryImages() {
		return galleryImages;
	}

	public List getGiftOptions() {
		return giftOptions;
	}
}
