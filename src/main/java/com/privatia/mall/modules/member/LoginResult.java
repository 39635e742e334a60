package com.privatia.mall.modules.member;

/**
 * 登录（注册）结果：登录的会员。
 */
public class LoginResult {
	private Member member = new Member();

	public Member getMember() {
		return member;
	}

	/**
	 * 会员。
	 */
	public static class Member {
		public String id;
		public String loginName;
		public String name;
		/** The key the member logs in with from now on (as after an SMS-code login). */
		public String pKey;

		public String getName() {
			return name;
		}
	}
}
