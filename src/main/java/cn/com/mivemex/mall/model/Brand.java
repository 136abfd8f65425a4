/*
 * A brand's Integer id, name, logo and description, read through getters only.
 */
package cn.com.mivemex.mall.model;

public class Brand {

	private Integer id;

	private String name;

	private String logo;

	private String description;

	public Integer getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getLogo() {
		return logo;
	}

	public String getDescription() {
		return description;
	}
}
