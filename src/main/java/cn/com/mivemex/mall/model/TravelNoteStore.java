/*
 * Keeps the notes list, the note currently selected and the recommendation data in one lazily
 * created instance. getAll returns the live list, so callers add and remove notes on it directly.
 * The current note and the recommendation data start null and are replaced wholesale by their
 * setters.
 */
package cn.com.mivemex.mall.model;

import java.util.ArrayList;
import java.util.List;

/**
 * The travel notes written on this device, the one being looked at, and the recommended notes.
 */
public class TravelNoteStore {

	private static TravelNoteStore instance;

	private List notes = new ArrayList();
	private TravelNote currentNote;
	private RecommendData recommendData;

	/**
	 * synchronized so two threads cannot both see null and each create a separate store.
	 */
	public static synchronized TravelNoteStore getInstance() {
		if (instance == null) {
			instance = new TravelNoteStore();
		}
		return instance;
	}

	public List getAll() {
		return notes;
	}

	public TravelNote getCurrentNote() {
		return currentNote;
	}

	public void setCurrentNote(TravelNote currentNote) {
		this.currentNote = currentNote;
	}

	public RecommendData getRecommendData() {
		return recommendData;
	}

	public void setRecommendData(RecommendData recommendData) {
		this.recommendData = recommendData;
	}
}
