package com.ralsalor.zuliao_jishi.entity;

/**
 * 评论
 */
public class Judge
{
	private String Image,Name,Judgetime,Content;
	private float Score;
	
	public Judge(String image, String name, String judgetime, String content, float score)
	{
		Image = image;
		Name = name;
		Judgetime = judgetime;
		Content = content;
		Score = score;
	}
	
	public String getImage()
	{
		return Image;
	}
	
	public String getName()
	{
		return Name;
	}
	
	public String getJudgetime()
	{
		return Judgetime;
	}
	
	public String getContent()
	{
		return Content;
	}
	
	public float getScore()
	{
		return Score;
	}
}
