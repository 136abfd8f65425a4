package cn.com.mivemex.mall.service;

import android.content.Context;

import cn.com.mivemex.mall.model.TravelNote;
import cn.com.mivemex.mall.model.TravelNoteStore;

import java.util.Iterator;
import java.util.List;

public class TravelNoteService {

	/**
	 * Keeps a new note on this device under the next free id.
	 */
	public void save(Context context, TravelNote note) {
		List notes = TravelNoteStore.getInstance().getAll();
		int id = 0;
		for (Object saved : notes) {
			id = Math.max(id, ((TravelNote) saved).getId());
		}
		note.setId(id + 1);
		notes.add(note);
	}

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
