package cn.com.mivemex.mall.model;

import java.util.ArrayList;
import java.util.List;

public class RecommendData {

	private List<RecommendData> sections = new ArrayList<RecommendData>();

	private List<TravelNote> travelNotes = new ArrayList<TravelNote>();

	public List getSections() {
		return sections;
	}

	public List getTravelNotes() {
		return travelNotes;
	}
}
