package cn.com.mivemex.mall.service;

import android.content.Context;

import cn.com.mivemex.mall.model.TravelNote;
import cn.com.mivemex.mall.model.TravelNoteStore;

import java.util.Iterator;

public class TravelNoteService {

	/**
	 * Removes a note from the notes kept on this device.
	 */
	public void delete(Context context, Integer id) {
		for (Iterator it = TravelNoteStore.getInstance().getAll().iterator(); it.hasNext(); ) {
			if (id.equals(((TravelNote) it.next()).getId())) {
				it.remove();
			}
		}
	}
}
