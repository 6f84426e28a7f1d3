package com.ralsalor.zuliao_jishi.entity;

/**
 * 城市, 下拉列表按名字显示
 */
public class City
{
	private int Id;
	private String Name;
	
	public City(int id, String name)
	{
		Id = id;
		Name = name;
	}
	
	public int getId()
	{
		return Id;
	}
	
	public String getName()
	{
		return Name;
	}
	
	@Override
	public String toString()
	{
		return Name;
	}
}
