/*
 * Holds one store: id, name, up to five image URLs, address, two coordinates, phone, technician
 * and reservation counts, average score, description and review count. It implements Serializable,
 * so a whole object can be written out with Java serialization, for example as an Intent extra.
 * The two constructors fill different fields, and getImageUrl selects one of the five images by
 * index.
 */
package com.ralsalor.zuliao_jishi.entity;

import java.io.Serializable;

public class Store implements Serializable
{
	/**
	 * Java serialization compares this value when reading an object back; keep it in step with
	 * field changes if serialized stores must stay readable.
	 */
	private static final long serialVersionUID = 1L;
	private int Id,TechnicianNum,ReservedNum,JudgeCount;
	private String Name,ImgUrl1,ImgUrl2,ImgUrl3,ImgUrl4,ImgUrl5,Address,Telephone,Description;
	private float AverageScore;
	private double LocationX,LocationY;
	/**
	 * List form: sets AverageScore but leaves Description null and JudgeCount 0.
	 */
	public Store(int id, String name, String imgUrl1, String address,
			double locationX, double locationY, String telephone, int technicianNum,
			int reservedNum, float averageScore) 
	{
		Id = id;
		Name = name;
		ImgUrl1 = imgUrl1;
		// Unused image slots become empty strings, not null, so getImageUrl(1..4) returns "" for a
		// store built this way.
		ImgUrl2 = "";
		ImgUrl3 = "";
		ImgUrl4 = "";
		ImgUrl5 = "";
		Address = address;
		// The setters only assign, so this is the same as writing LocationX and LocationY
		// directly.
		setLocationX(locationX);
		setLocationY(locationY);
		Telephone = telephone;
		TechnicianNum = technicianNum;
		ReservedNum = reservedNum;
		AverageScore = averageScore;
	}
	
	/**
	 * Detail form: sets Description and JudgeCount but leaves AverageScore at 0. reservedNum comes
	 * before the coordinates here but after technicianNum in the list form.
	 */
	public Store(int id, String name, String imgUrl1, String imgUrl2, String imgUrl3, String imgUrl4,
			String imgUrl5, String address, int reservedNum, double locationX, double locationY,
			String telephone, int technicianNum, String description,int judgeCount) 
	{
		Id = id;
		Name = name;
		ImgUrl1 = imgUrl1;
		ImgUrl2 = imgUrl2;
		ImgUrl3 = imgUrl3;
		ImgUrl4 = imgUrl4;
		ImgUrl5 = imgUrl5;
		Address = address;
		ReservedNum = reservedNum;
		setLocationX(locationX);
		setLocationY(locationY);
		Telephone = telephone;
		TechnicianNum = technicianNum;
		setDescription(description);
		setJudgeCount(judgeCount);
	}
	
	public String getImageUrl(int index)
	{
		// Indexes outside 0-4 fall back to the first image. For example, getImageUrl(5) returns
		// ImgUrl1.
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
	public String getImgUrl1() 
	{
		return ImgUrl1;
	}
	public void setImgUrl1(String imgUrl1) 
	{
		ImgUrl1 = imgUrl1;
	}

	/**
	 * getImgUrl/setImgUrl are aliases for ImgUrl1, so they change the same image as index 0.
	 */
	public String getImgUrl()
	{
		return ImgUrl1;
	}

	public void setImgUrl(String imgUrl1)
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
	public String getAddress()
	{
		return Address;
	}
	public void setAddress(String address)
	{
		Address = address;
	}
	public String getTelephone()
	{
		return Telephone;
	}
	public void setTelephone(String telephone)
	{
		Telephone = telephone;
	}
	public int getTechnicianNum()
	{
		return TechnicianNum;
	}
	public void setTechnicianNum(int technicianNum)
	{
		TechnicianNum = technicianNum;
	}
	public int getReservedNum()
	{
		return ReservedNum;
	}
	public void setReservedNum(int reservedNum) 
	{
		ReservedNum = reservedNum;
	}
	public float getAverageScore()
	{
		return AverageScore;
	}
	public void setAverageScore(float averageScore)
	{
		AverageScore = averageScore;
	}
	public String getDescription()
	{
		return Description;
	}
	public void setDescription(String description)
	{
		Description = description;
	}
	public int getJudgeCount()
	{
		return JudgeCount;
	}
	public void setJudgeCount(int judgeCount)
	{
		JudgeCount = judgeCount;
	}
	public double getLocationX()
	{
		return LocationX;
	}
	public void setLocationX(double locationX)
	{
		LocationX = locationX;
	}
	public double getLocationY()
	{
		return LocationY;
	}
	public void setLocationY(double locationY)
	{
		LocationY = locationY;
	}
}
