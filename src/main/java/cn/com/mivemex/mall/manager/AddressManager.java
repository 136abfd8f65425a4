package cn.com.mivemex.mall.manager;

import cn.com.mivemex.mall.model.Pack;
import cn.com.mivemex.mall.model.PackList;

/**
 * The pack list and the pack the pack screens hand to each other.
 */
public class AddressManager {

	private static AddressManager instance;

	private Pack pack;
	private PackList packList = new PackList();

	public static synchronized AddressManager getInstance() {
		if (instance == null) {
			instance = new AddressManager();
		}
		return instance;
	}

	public Pack getPack() {
		return pack;
	}

	public PackList getPackList() {
		return packList;
	}

	public void setPack(Pack pack) {
		this.pack = pack;
	}

	public void setPackList(PackList packList) {
		this.packList = packList;
	}
}
