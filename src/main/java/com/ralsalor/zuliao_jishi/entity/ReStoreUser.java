package com.ralsalor.zuliao_jishi.entity;

/**
 * 保存在本地的账号
 */
public class ReStoreUser
{
	private String Username,Password;
	
	public ReStoreUser(String username, String password)
	{
		Username = username;
		Password = password;
	}
	
	public String getUsername()
	{
		return Username;
	}
	
	public String getPassword()
	{
		return Password;
	}
	
	public boolean isEmpty()
	{
		return Username.isEmpty() || Password.isEmpty();
	}
}
