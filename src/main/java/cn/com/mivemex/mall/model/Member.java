/*
 * A member account: id, login name and password, real name, gender code, two mobile numbers, email
 * and credit. Every field but credit has a setter; credit is only read here.
 */
package cn.com.mivemex.mall.model;

public class Member {

	private Integer id;

	private String username;

	private String password;

	private String realName;

	private int gender;

	private String mobile;

	/**
	 * Kept apart from mobile, so the two numbers may differ.
	 */
	private String verifiedMobile;

	private String email;

	private int credit;

	/**
	 * The credit points the member may spend; one point is worth one fen.
	 */
	public int getCredit() {
		// For example, a member with 350 points can cover at most 3.50 yuan.
		return credit;
	}

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getRealName() {
		return realName;
	}

	public void setRealName(String realName) {
		this.realName = realName;
	}

	public int getGender() {
		return gender;
	}

	public void setGender(int gender) {
		this.gender = gender;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getVerifiedMobile() {
		return verifiedMobile;
	}

	public void setVerifiedMobile(String verifiedMobile) {
		this.verifiedMobile = verifiedMobile;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}
}
