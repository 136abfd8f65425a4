package cn.com.mivemex.mall.model;

import java.util.ArrayList;
import java.util.List;

/**
 * A recommendation (a place with its notes grouped in sections), one of its sections, or the
 * recommended notes.
 */
public class RecommendData {

	private Integer id;

	private String title;

	private String content;

	private String image;

	private List<RecommendData> sections = new ArrayList<RecommendData>();

	private List<TravelNote> travelNotes = new ArrayList<TravelNote>();

	public Integer getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	public String getContent() {
		return content;
	}

	public String getImage() {
		return image;
	}

	public List getSections() {
		return sections;
	}

	public List getTravelNotes() {
		return travelNotes;
	}
}
