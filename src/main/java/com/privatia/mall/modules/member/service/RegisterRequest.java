/*
 * Form data for submitting a registration, filled through setters and read by
 * AccountServiceImpl.submitRegister.
 */
package com.privatia.mall.modules.member.service;

/**
 * 注册（提交）：手机号、密码（已散列）与短信验证码。
 */
public class RegisterRequest {
	private String mobileNumber;
	private String password;
	private String verificationCode;

	/**
	 * Sets all three fields back to null, as if the object were newly made.
	 */
	public void clear() {
		mobileNumber = null;
		password = null;
		verificationCode = null;
	}

	public String getMobileNumber() {
		return mobileNumber;
	}

	public void setMobileNumber(String mobileNumber) {
		this.mobileNumber = mobileNumber;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getVerificationCode() {
		return verificationCode;
	}

	public void setVerificationCode(String verificationCode) {
		this.verificationCode = verificationCode;
	}
}
