/*
 * Holds one technician's record as a serializable bean. It covers identity, photo path, contact, a
 * work-time flag, verification, rating and price averages, booking counts, identity-document and
 * bank details, coordinates, service range and a list of Item. Each of the four constructors fills
 * a different subset of fields and leaves the rest at Java defaults (0, 0.0, false or null), so
 * which constructor built an object decides which getters return meaningful data. Getters and
 * setters read and assign fields directly, with no validation.
 */
package com.ralsalor.zuliao_jishi.entity;

import java.io.Serializable;
import java.util.List;

public class Technician implements Serializable {

	/**
	 * Fixed stream version for Java serialization; objects serialized earlier are matched against
	 * this value, so changing it makes them fail to deserialize.
	 */
	private static final long serialVersionUID = 1L;
	private int Id;//主键Id
	private String Name;//姓名
	private String ImgUrl;//照片路径
	private String Contact;//联系方式
	private String WorktimeFlag;//工作时间段
	private boolean Verify;//是否验证
	private float AverageScore;//平均分
	private float AveragePrice;//价格标准
	private int TotalReservedNum;//总预约量
	/**
	 * Kept apart from TotalReservedNum; only the fourth constructor and setThisReservedNum assign
	 * it.
	 */
	private int thisReservedNum;//当前预约量
	private String Info;//个人简介
	private String Sex;//性别
	/**
	 * Stored independently of Sex; nothing here keeps the two consistent, so a caller changing one
	 * must set the other too.
	 */
	private int SexFlag;//性别标签
	private String cardKind;//证件种类
	private String cardNumber;//证件号码
	/**
	 * Like bankNameFlag, an int code kept beside its text field, set only by the fourth
	 * constructor or its setter.
	 */
	private int cardKindFlag;//证件种类标志
	private int bankNameFlag;//银行标号
	private String bankName;//开户行
	private String bankNumber;//银行卡号
	private String address;//联系地址
	private int judgeCount;//评论数量
	private double LocationX;//经度
	private double LocationY;//纬度
	private String serviceRange;//服务范围
	/**
	 * Set only by the third constructor or setItemInfo and null otherwise; the list reference is
	 * stored as given, not copied.
	 */
	private List<Item> itemInfo;
	
	public int getThisReservedNum() {
		return thisReservedNum;
	}
	public void setThisReservedNum(int thisReservedNum) {
		this.thisReservedNum = thisReservedNum;
	}
	public String getCardKind() {
		return cardKind;
	}
	public void setCardKind(String cardKind) {
		this.cardKind = cardKind;
	}
	public String getCardNumber() {
		return cardNumber;
	}
	public void setCardNumber(String cardNumber) {
		this.cardNumber = cardNumber;
	}
	public String getBankName() {
		return bankName;
	}
	public void setBankName(String bankName) {
		this.bankName = bankName;
	}
	public String getBankNumber() {
		return bankNumber;
	}
	public void setBankNumber(String bankNumber) {
		this.bankNumber = bankNumber;
	}
	public String getAddress() {
		return address;
	}
	public void setAddress(String address) {
		this.address = address;
	}
	public String getServiceRange() {
		return serviceRange;
	}
	public void setServiceRange(String serviceRange) {
		this.serviceRange = serviceRange;
	}
	/**
	 * Sets only id, name, photo path, contact and verification; scores, prices, counts and
	 * coordinates stay 0 and itemInfo stays null.
	 */
	public Technician(int id, String name, String imgUrl, String contact,
			boolean verify) {
		super();
		Id = id;
		Name = name;
		ImgUrl = imgUrl;
		Contact = contact;
		Verify = verify;
	}
	/**
	 * @param name
	 * @param imgUrl
	 * @param worktimeFlag
	 * @param averagePrice
	 * @param info
	 * @param totalReservedNum
	 * @param averageScore
	 * @param locationX
	 * @param locationY
	 * @param sex
	 * @param id
	 */
	public Technician(String name, String imgUrl, String worktimeFlag,
			float averagePrice, String info, int totalReservedNum,
			float averageScore, double locationX,
			double locationY, String sex,int id) {
		// Takes id as the last argument; Verify stays false and Contact null because this form
		// does not set them.
		super();
		Name = name;
		ImgUrl = imgUrl;
		WorktimeFlag = worktimeFlag;
		AveragePrice = averagePrice;
		// setInfo, setLocationX and setLocationY only assign, so this matches direct field
		// assignment.
		setInfo(info);
		TotalReservedNum = totalReservedNum;
		AverageScore = averageScore;
		setLocationX(locationX);
		setLocationY(locationY);
		Sex = sex;
		Id=id;
	}
	
	
	/**
	 * @param id
	 * @param name
	 * @param imgUrl
	 * @param averageScore
	 * @param averagePrice
	 * @param reservedNum
	 * @param worktimeFlag
	 * @param judgecount
	 */
	public Technician(int id,String name, String imgUrl, float averageScore,
			float averagePrice, int reservedNum, double locationX,
			double locationY, String contact, String serviceRange,
			String worktimeFlag, int judgecount,List<Item> listItem) {
		// The reservedNum argument lands in TotalReservedNum, so thisReservedNum stays 0, and Info
		// and Sex stay null.
		super();
		Name = name;
		ImgUrl = imgUrl;
		WorktimeFlag = worktimeFlag;
		AveragePrice = averagePrice;
		AverageScore = averageScore;
		setLocationX(locationX);
		setLocationY(locationY);
		Id = id;
		TotalReservedNum = reservedNum;
		Contact = contact;
		this.serviceRange = serviceRange;
		this.judgeCount = judgecount;
		// The caller's list becomes this object's list, so later changes to it by the caller show
		// through getItemInfo.
		setItemInfo(listItem);
	}

	
	/**
	 * @param name 姓名
	 * @param imgUrl 头像路径
	 * @param contact 联系方式
	 * @param info 个人信息
	 * @param totalReservedNum 总预约量
	 * @param thisReservedNum 当前预约量
	 * @param cardKind 证件种类
	 * @param cardNumber 证件号码
	 * @param cardKindFlag 种类标志
	 * @param bankNameFlag 银行标号
	 * @param bankName 开户行
	 * @param bankNumber 银行卡号
	 * @param address 联系地址
	 * @param serviceRange 服务范围
	 * @param sex 性别
	 * @param sexFlag 性别标签
	 */
	public Technician(String name, String imgUrl, String contact, String info,
			int totalReservedNum, int thisReservedNum, String cardKind,
			String cardNumber, int cardKindFlag, int bankNameFlag,
			String bankName, String bankNumber, String address,
			String serviceRange, String sex,int sexFlag) {
		// No id argument, so Id is 0 until setId is called; location, score and price fields also
		// keep their defaults.
		super();
		Name = name;
		ImgUrl = imgUrl;
		Contact = contact;
		Info = info;
		TotalReservedNum = totalReservedNum;
		this.thisReservedNum = thisReservedNum;
		this.cardKind = cardKind;
		this.cardNumber = cardNumber;
		this.cardKindFlag = cardKindFlag;
		this.bankNameFlag = bankNameFlag;
		this.bankName = bankName;
		this.bankNumber = bankNumber;
		this.address = address;
		this.serviceRange = serviceRange;
		Sex = sex;
		// SexFlag is assigned alongside Sex here, the only constructor that sets both.
		SexFlag=sexFlag;
	}

	public float getAveragePrice() {
		return AveragePrice;
	}

	public void setAveragePrice(float averagePrice) {
		AveragePrice = averagePrice;
	}

	public int getTotalReservedNum() {
		return TotalReservedNum;
	}

	public void setTotalReservedNum(int totalReservedNum) {
		TotalReservedNum = totalReservedNum;
	}

	public float getAverageScore() {
		return AverageScore;
	}

	public void setAverageScore(float averageScore) {
		AverageScore = averageScore;
	}

	public String getSex() {
		return Sex;
	}

	public void setSex(String sex) {
		Sex = sex;
	}

	public int getId() {
		return Id;
	}

	public void setId(int id) {
		Id = id;
	}

	public String getName() {
		return Name;
	}

	public void setName(String name) {
		Name = name;
	}

	public String getImgUrl() {
		return ImgUrl;
	}

	public void setImgUrl(String imgUrl) {
		ImgUrl = imgUrl;
	}

	public String getContact() {
		return Contact;
	}

	public void setContact(String contact) {
		Contact = contact;
	}

	public String getWorktimeFlag() {
		return WorktimeFlag;
	}

	public void setWorktimeFlag(String worktimeFlag) {
		WorktimeFlag = worktimeFlag;
	}

	/**
	 * Returns false for objects built by the second, third or fourth constructor unless setVerify
	 * was called.
	 */
	public boolean isVerify() {
		return Verify;
	}

	public void setVerify(boolean verify) {
		Verify = verify;
	}


	public int getSexFlag() {
		return SexFlag;
	}

	public void setSexFlag(int sexFlag) {
		SexFlag = sexFlag;
	}


	public String getInfo() {
		return Info;
	}

	public void setInfo(String info) {
		Info = info;
	}

	public int getCardKindFlag() {
		return cardKindFlag;
	}

	public void setCardKindFlag(int cardKindFlag) {
		this.cardKindFlag = cardKindFlag;
	}

	public int getBankNameFlag() {
		return bankNameFlag;
	}

	public void setBankNameFlag(int bankNameFlag) {
		this.bankNameFlag = bankNameFlag;
	}

	public int getJudgeCount() {
		return judgeCount;
	}

	public void setJudgeCount(int judgeCount) {
		this.judgeCount = judgeCount;
	}

	/**
	 * Per the field comments LocationX holds longitude and LocationY latitude; both are returned
	 * raw with no range check.
	 */
	public double getLocationX() {
		return LocationX;
	}

	public void setLocationX(double locationX) {
		LocationX = locationX;
	}

	public double getLocationY() {
		return LocationY;
	}

	public void setLocationY(double locationY) {
		LocationY = locationY;
	}

	public List<Item> getItemInfo() {
		// Returns the stored list itself, so callers that modify it change this object's state.
		return itemInfo;
	}

	public void setItemInfo(List<Item> itemInfo) {
		this.itemInfo = itemInfo;
	}
}
