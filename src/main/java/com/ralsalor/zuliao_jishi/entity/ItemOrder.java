/*
 * Holds one order for a booked item: the item's image and name, start and order times, duration,
 * price, customer name and phone, address, and a state and service kind, each stored both as an
 * int flag and as text. The two constructors fill different subsets of these fields. Nothing here
 * keeps a flag and its text consistent; each is set and read on its own.
 */
package com.ralsalor.zuliao_jishi.entity;

public class ItemOrder 
{
	private String ItemImgUrl,ServiceStartTime,ItemName;
	private int Id,StateFlag,ServiceTime,ServiceKindFlag;
	private String State,CustomName;
	private float Price;
	private String OrderTime,ServiceKind,Telephone,addressDetail;
	/**
	 * Short form: OrderTime, ServiceKind, Telephone and addressDetail stay null and
	 * ServiceKindFlag stays 0. Callers of this form must not rely on those getters.
	 */
	public ItemOrder(String itemImgUrl, String serviceStartTime,
			String itemName, int serviceTime, int id, int stateFlag,
			String state, String customName,float price) 
	{
		ItemImgUrl = itemImgUrl;
		ServiceStartTime = serviceStartTime;
		ItemName = itemName;
		ServiceTime = serviceTime;
		Id = id;
		StateFlag = stateFlag;
		State = state;
		CustomName = customName;
		Price=price;
	}
	
	/**
	 * Fills every field. The int parameters come in a different order from the short form:
	 * serviceTime follows price here but precedes id there. Since both are ints, swapping them
	 * still compiles, for example storing an id of 30 as a 30-minute duration.
	 */
	public ItemOrder(String customName,String orderTime,
			String itemImgUrl, String itemName, int id,float price,int serviceTime,
			int serviceKindFlag, String serviceKind, String telephone, String serviceStartTime,
			String addressDetail, String state, int stateFlag) 
	{
		ServiceKindFlag = serviceKindFlag;
		OrderTime = orderTime;
		ServiceKind = serviceKind;
		Telephone = telephone;
		// `this.` is required because this field is written in lower case and shares its name with
		// the parameter, unlike the other fields.
		this.addressDetail = addressDetail;
		ItemImgUrl = itemImgUrl;
		ServiceStartTime = serviceStartTime;
		ItemName = itemName;
		ServiceTime = serviceTime;
		Id = id;
		StateFlag = stateFlag;
		State = state;
		CustomName = customName;
		Price=price;
	}
	
	public int getServiceKindFlag() {
		return ServiceKindFlag;
	}
	public void setServiceKindFlag(int serviceKindFlag) {
		ServiceKindFlag = serviceKindFlag;
	}
	public String getOrderTime() {
		return OrderTime;
	}
	public void setOrderTime(String orderTime) {
		OrderTime = orderTime;
	}
	public String getServiceKind() {
		return ServiceKind;
	}
	public void setServiceKind(String serviceKind) {
		ServiceKind = serviceKind;
	}
	public String getTelephone() {
		return Telephone;
	}
	public void setTelephone(String telephone) {
		Telephone = telephone;
	}
	public String getAddressDetail() {
		return addressDetail;
	}
	public void setAddressDetail(String addressDetail) {
		this.addressDetail = addressDetail;
	}
	public String getItemImgUrl() {
		return ItemImgUrl;
	}
	public void setItemImgUrl(String itemImgUrl) {
		ItemImgUrl = itemImgUrl;
	}
	public String getServiceStartTime() {
		return ServiceStartTime;
	}
	public void setServiceStartTime(String serviceStartTime) {
		ServiceStartTime = serviceStartTime;
	}
	public String getItemName() {
		return ItemName;
	}
	public void setItemName(String itemName) {
		ItemName = itemName;
	}
	public int getServiceTime() {
		return ServiceTime;
	}
	public void setServiceTime(int serviceTime) {
		ServiceTime = serviceTime;
	}
	public int getId() {
		return Id;
	}
	public void setId(int id) {
		Id = id;
	}
	public int getStateFlag() {
		return StateFlag;
	}
	public void setStateFlag(int stateFlag) {
		StateFlag = stateFlag;
	}
	public String getState() {
		return State;
	}
	public void setState(String state) {
		State = state;
	}
	public String getCustomName() {
		return CustomName;
	}
	public void setCustomName(String customName) {
		CustomName = customName;
	}
	public float getPrice() {
		return Price;
	}
	public void setPrice(float price) {
		Price = price;
	}
}
