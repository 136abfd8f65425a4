/*
 * Holds one region selection for the whole process. getInstance lazily builds a single
 * synchronized instance, so every caller reads and writes the same province, city, area and flag.
 * The province list starts empty and is handed out by reference, so callers fill or read it in
 * place. hasProvinces is true once that list holds at least one entry.
 */
package cn.com.mivemex.mall.manager;

import cn.com.mivemex.mall.model.AreaResult;

import java.util.ArrayList;
import java.util.List;

/**
 * The province, city and area picked on the region screens; once an area is picked the region
 * screens close back to the consignee form.
 */
public class DataManager {

	private static DataManager instance;

	private List provinces = new ArrayList();
	private AreaResult province;
	private AreaResult city;
	private AreaResult area;
	private boolean areaSelected;

	public static synchronized DataManager getInstance() {
		if (instance == null) {
			instance = new DataManager();
		}
		return instance;
	}

	public List getProvinces() {
		return provinces;
	}

	public boolean hasProvinces() {
		return !provinces.isEmpty();
	}

	public AreaResult getProvince() {
		return province;
	}

	public void setProvince(AreaResult province) {
		this.province = province;
	}

	public AreaResult getCity() {
		return city;
	}

	public void setCity(AreaResult city) {
		this.city = city;
	}

	public AreaResult getArea() {
		return area;
	}

	public void setArea(AreaResult area) {
		this.area = area;
	}

	public boolean isAreaSelected() {
		return areaSelected;
	}

	public void setAreaSelected(boolean areaSelected) {
		this.areaSelected = areaSelected;
	}

	/**
	 * Reads the same flag as isAreaSelected, so a call to setAreaSelected changes both answers.
	 */
	public boolean isSelectionFinished() {
		return areaSelected;
	}
}
