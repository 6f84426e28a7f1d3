/*
 * Holds one service item: id, name, up to five image URLs, description, duration in minutes, price
 * and reservation count. The short constructor stores only the first image and sets the other four
 * to empty strings rather than leaving them null; the long constructor takes all five. getImageUrl
 * picks one of the five by index, and getImgUrl/setImgUrl are aliases for the first image.
 */
package com.ralsalor.zuliao_jishi.entity;

public class Item
{
	private int Id;
	private String Name,ImgUrl1,ImgUrl2,ImgUrl3,ImgUrl4,ImgUrl5,Description;
	private int Minutes,ReservedNum;
	private float Price;
	
	/**
	 * Use this constructor when only one image is known; the unused slots become empty strings.
	 */
	public Item(int id, String name, String imgUrl1, String description,
			int minutes, float price, int reservedNum) 
	{
		Id = id;
		Name = name;
		ImgUrl1 = imgUrl1;
		ImgUrl2 = "";
		ImgUrl3 = "";
		ImgUrl4 = "";
		ImgUrl5 = "";
		Description = description;
		Minutes = minutes;
		Price = price;
		ReservedNum = reservedNum;
	}
	
	public Item(int id, String name, String imgUrl1,String imgUrl2,String imgUrl3,String imgUrl4,
			String imgUrl5,String description,int minutes, float price, int reservedNum) 
	{
		Id = id;
		Name = name;
		ImgUrl1 = imgUrl1;
		ImgUrl2 = imgUrl2;
		ImgUrl3 = imgUrl3;
		ImgUrl4 = imgUrl4;
		ImgUrl5 = imgUrl5;
		Description = description;
		Minutes = minutes;
		Price = price;
		ReservedNum = reservedNum;
	}
	
	/**
	 * 获取图片地址
	 * @param index 0-4
	 */
	public String getImageUrl(int index)
	{
		// The default covers indexes outside 0-4. For example, getImageUrl(7) and getImageUrl(-1)
		// both return ImgUrl1, the same as index 0.
		String img=ImgUrl1;
		
		switch (index)
		{
		case 0:
			img=ImgUrl1;
			break;
		case 1:
			img=ImgUrl2;
			break;
		case 2:
			img=ImgUrl3;
			break;
		case 3:
			img=ImgUrl4;
			break;
		case 4:
			img=ImgUrl5;
			break;
		}
		
		return img;
	}
	
	public int getId() 
	{
		return Id;
	}
	public void setId(int id) 
	{
		Id = id;
	}
	public String getName() 
	{
		return Name;
	}
	public void setName(String name) 
	{
		Name = name;
	}
	/**
	 * Alias of getImgUrl1; both read the same field.
	 */
	public String getImgUrl() 
	{
		return ImgUrl1;
	}
	/**
	 * Alias of setImgUrl1; it overwrites the first image, which is also index 0 in getImageUrl.
	 */
	public void setImgUrl(String imgUrl) 
	{
		ImgUrl1 = imgUrl;
	}
	public String getImgUrl1() 
	{
		return ImgUrl1;
	}
	public void setImgUrl1(String imgUrl1)
	{
		ImgUrl1 = imgUrl1;
	}
	public String getImgUrl2() 
	{
		return ImgUrl2;
	}
	public void setImgUrl2(String imgUrl2) 
	{
		ImgUrl2 = imgUrl2;
	}
	public String getImgUrl3() 
	{
		return ImgUrl3;
	}
	public void setImgUrl3(String imgUrl3) 
	{
		ImgUrl3 = imgUrl3;
	}
	public String getImgUrl4() 
	{
		return ImgUrl4;
	}
	public void setImgUrl4(String imgUrl4)
	{
		ImgUrl4 = imgUrl4;
	}
	public String getImgUrl5()
	{
		return ImgUrl5;
	}
	public void setImgUrl5(String imgUrl5)
	{
		ImgUrl5 = imgUrl5;
	}
	public String getDescription() 
	{
		return Description;
	}
	public void setDescription(String description) 
	{
		Description = description;
	}
	public int getMinutes()
	{
		return Minutes;
	}
	public void setMinutes(int minutes) 
	{
		Minutes = minutes;
	}
	public float getPrice() 
	{
		return Price;
	}
	public void setPrice(float price) 
	{
		Price = price;
	}
	public int getReservedNum()
	{
		return ReservedNum;
	}
	public void setReservedNum(int reservedNum) 
	{
		ReservedNum = reservedNum;
	}
}
