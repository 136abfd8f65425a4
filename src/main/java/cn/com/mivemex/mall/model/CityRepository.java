package cn.com.mivemex.mall.model;

import cn.com.mivemex.mall.AppContext;

/**
 * A city the app serves, with where its offline map is published; the map is kept under the map
 * folder, one folder per map version.
 */
public class CityRepository {

	private int id;
	private String name;
	private String mapBaseUrl;
	private String mapVersion;
	private int mapFileSize;

	public static class MapInfo {

		private String folderPath;

		public MapInfo(String folderPath) {
			this.folderPath = folderPath;
		}

		public String getFolderPath() {
			return folderPath;
		}
	}

	public int getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getMapBaseUrl() {
		return mapBaseUrl;
	}

	public String getMapVersion() {
		return mapVersion;
	}

	public int getMapFileSize() {
		return mapFileSize;
	}

	public MapInfo getMapInfo() {
		return new MapInfo(AppContext.getInstance().getMapDirectory() + "/" + mapVersion);
	}
}
