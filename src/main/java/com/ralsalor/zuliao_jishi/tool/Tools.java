/*
 * Static helpers shared across the app: image display through Universal Image Loader with one
 * lazily built set of options, phone-number validation, URL encoding, and random name generation.
 * Most of the class turns server JSON into entity objects. Each single-object converter reads
 * required keys with JSONObject getters, which throw JSONException on a missing or mistyped key,
 * and passes the values to an entity constructor. Each list converter applies its single-object
 * converter to every array element in order, so one bad element aborts the whole list.
 */
package com.ralsalor.zuliao_jishi.tool;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.ralsalor.zuliao_jishi.R;
import com.ralsalor.zuliao_jishi.entity.City;
import com.ralsalor.zuliao_jishi.entity.Item;
import com.ralsalor.zuliao_jishi.entity.ItemOrder;
import com.ralsalor.zuliao_jishi.entity.Judge;
import com.ralsalor.zuliao_jishi.entity.Store;
import com.ralsalor.zuliao_jishi.entity.Technician;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Tools {
    /**
     * Built on first use by getImageOptions and then shared by both display methods.
     */
    private static DisplayImageOptions options=null;   
    /**
     * 66 characters: lowercase letters, digits, uppercase letters and four symbols.
     */
    private static  String RandomSeed="abcdefghijklmnopqrstuvwxyz0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZ_-+=";
    /**
     * Public and non-final; RandomName reads it on every call.
     */
    public static int RandomStringLen=30;//随机字符串长度    
	private static DisplayImageOptions getImageOptions(){
		if(options==null){
			// The launcher icon stands in while loading, for empty URIs and on failure. Images are
			// cached in memory and on disk. RGB_565 stores 2 bytes per pixel instead of 4 for
			// ARGB_8888, and EXIF orientation is applied.
			options = new DisplayImageOptions.Builder()
			.showImageOnLoading(R.drawable.ic_launcher)
			.showImageForEmptyUri(R.drawable.ic_launcher)
			.showImageOnFail(R.drawable.ic_launcher)
			.cacheInMemory(true)
			.cacheOnDisk(true)
			.considerExifParams(true)
			.bitmapConfig(Bitmap.Config.RGB_565)
			.build();
		}
		return options;
	}
	//验证手机格式
	public  static boolean isPhoneNumberValid(String phoneNumber)
    {
		boolean isValid = false;
		// Exactly 11 digits starting with 13, 15 or 18. For example, "13812345678" matches but
		// "14712345678" does not. A null number makes Pattern.matcher throw NullPointerException.
		String expression = "^((13[0-9])|(15[0-9])|(18[0-9]))\\d{8}$";
		CharSequence inputStr = phoneNumber;
		Pattern pattern = Pattern.compile(expression);
		Matcher matcher = pattern.matcher(inputStr);
		if(matcher.matches())
		{
			isValid = true;
		}
		return isValid;
    }
	
	public static void setImgurl(String url,ImageView image){
		// The argument must be a path relative to the fixed server base, which is prepended.
		ImageLoader.getInstance().displayImage("http://api.example/Pedicure/"+url, image,getImageOptions());
	}
	public static void setImglocal(String uri,ImageView image){
		// The URI is passed unchanged, so it must carry its own scheme.
		ImageLoader.getInstance().displayImage(uri, image,getImageOptions());
	}
	//将字符串按UTF-8进行URL编码
	public static String getUTF8XMLString(String xml) {  
	     // A StringBuffer Object  
	     StringBuffer sb = new StringBuffer();  
	     sb.append(xml);  
	     String xmlUTF8="";  
	     try {  
	         // Round-trips the text through UTF-8 bytes and the default charset. URLEncoder then
	         // percent-encodes it as UTF-8, for example a space becomes "+" and "中" becomes
	         // "%E4%B8%AD".
	         xmlUTF8 = URLEncoder.encode(new String(sb.toString().getBytes("UTF-8")), "UTF-8");  

	     } catch (UnsupportedEncodingException e) {  

	         e.printStackTrace();  

	     }  

	     // Returns an empty string if encoding fails.
	     return xmlUTF8;  
	} 
	
	public static City toObjectCity(JSONObject city)throws JSONException {
		 return new City(city.getInt("id"),city.getString("name"));
	}
	
	public static List<City> toArrayCity(JSONArray array)throws JSONException {
		// An empty array yields an empty list.
		List<City> listcity = new ArrayList<City>();
		for(int i=0;i<array.length();i++){
			listcity.add(toObjectCity(array.getJSONObject(i)));
		}
		return listcity;
	}
	
	public static Technician toObjectTechnicianInfo(JSONObject technician) throws JSONException{
		return new Technician(technician.getInt("id"), technician.getString("name"),
				technician.getString("imgUrl"), technician.getString("telephone"),
				technician.getBoolean("verify"));
	
	}
	//商店列表项
	public static Store toObjectStoreList(JSONObject store)throws JSONException {
		// The final rating-like argument is the constant 4.0F for every store, not a value read
		// from the JSON.
		return new Store(store.getInt("id"), store.getString("name"), store.getString("imgUrl"), 
				     store.getString("address"), store.getDouble("locationX"), 
				     store.getDouble("locationY"), store.getString("telephone"), 
				     store.getInt("technicianNum"), store.getInt("reservedNum"),4.0F);
	
	}
	//商店列表转换
	public static List<Store> toArrayStore(JSONArray jsonArray)throws JSONException {
		List<Store> list=new ArrayList<Store>();
		for(int i=0;i<jsonArray.length();i++){
			list.add(toObjectStoreList(jsonArray.getJSONObject(i)));
		}
		return list;
	}
	//商店详情
	public static Store toObjectStoreDetail(JSONObject data) throws JSONException{
		// The detail form needs all five keys imgUrl1 to imgUrl5 plus description and judgeCount.
		return new Store(data.getInt("id"), data.getString("name"),
				data.getString("imgUrl1"), data.getString("imgUrl2"), data.getString("imgUrl3"),
				data.getString("imgUrl4"), data.getString("imgUrl5"), data.getString("address"), 
				data.getInt("reservedNum"), data.getDouble("locationX"), data.getDouble("locationY"), 
				data.getString("telephone"), data.getInt("technicianNum"), data.getString("description"),
				data.getInt("judgeCount"));
	}
	
	public static List<Technician> toArrayTechnician(JSONArray jsonArray)throws JSONException {
		List<Technician> list=new ArrayList<Technician>();
		for(int i=0;i<jsonArray.length();i++){
			// Uses the list-form converter, which needs worktimeFlag, averagePrice and location
			// keys, not the shorter toObjectTechnicianInfo.
			list.add(toObjectTechnicianList(jsonArray.getJSONObject(i)));
		}
		return list;
	}
	
	public static Technician toObjectTechnicianList(JSONObject jsonObject) throws JSONException{
		// Price and score are narrowed from double to float, while coordinates stay double.
		return new Technician(jsonObject.getString("name"), jsonObject.getString("imgUrl"),
		                jsonObject.getString("worktimeFlag"),(float) jsonObject.getDouble("averagePrice"),
		                jsonObject.getString("info"), jsonObject.getInt("totalReservedNum"), 
		                (float) jsonObject.getDouble("averageScore"), jsonObject.getDouble("locationX"), 
		                jsonObject.getDouble("locationY"), jsonObject.getString("sex"), jsonObject.getInt("id"));
	}
	
	public static Technician toObjectTechnicianDetail(JSONObject jsonObject)throws JSONException{
		// The nested "itemInfo" array is parsed with toArrayItem, so a bad item fails the whole
		// technician.
		return new Technician(jsonObject.getInt("id"), jsonObject.getString("name"),
		         jsonObject.getString("imgUrl"), (float) jsonObject.getDouble("averageScore"),
		         (float) jsonObject.getDouble("averagePrice"), jsonObject.getInt("reservedNum"), 
		         jsonObject.getDouble("locationX"), jsonObject.getDouble("locationY"), 
		         jsonObject.getString("contact"), jsonObject.getString("serviceRange"), 
		         jsonObject.getString("worktimeFlag"), jsonObject.getInt("judgeCount"),
		         toArrayItem(jsonObject.getJSONArray("itemInfo")));
	}
	
	public static Technician toObjectTechnicianMyInfoDetail(JSONObject jsonObject)throws JSONException{
		//name,imgUrl,telephone,info,totalReservedNum,thisReservedNum,cardKind,cardNumber,
		//cardKindFlag,bankNameFlag,bankName,bankNumber,address,serviceRange,sex,sexFlag
		return new Technician(jsonObject.getString("name"), jsonObject.getString("imgUrl"),
				jsonObject.getString("telephone"), jsonObject.getString("info"),
				jsonObject.getInt("totalReservedNum"), jsonObject.getInt("thisReservedNum"),
				jsonObject.getString("cardKind"), jsonObject.getString("cardNumber"),
				jsonObject.getInt("cardKindFlag"), jsonObject.getInt("bankNameFlag"), 
				jsonObject.getString("bankName"), jsonObject.getString("bankNumber"),
				jsonObject.getString("address"), jsonObject.getString("serviceRange"),
				jsonObject.getString("sex"), jsonObject.getInt("sexFlag"));
	}
	
	//获取项目列表
	public static List<Item> toArrayItem(JSONArray jsonArray)throws JSONException {
		List<Item> list=new ArrayList<Item>();
		for(int i=0;i<jsonArray.length();i++){
			list.add(toObjectItemList(jsonArray.getJSONObject(i)));
		}
		return list;
	}
	//获取项目单个对象
	private static Item toObjectItemList(JSONObject jsonObject)throws JSONException {
		// Minutes are read from the key "mintues" exactly as spelled; a payload without that key
		// throws.
		return new Item(jsonObject.getInt("id"), jsonObject.getString("name"), 
				        jsonObject.getString("imgUrl"),jsonObject.getString("description"),
				        jsonObject.getInt("mintues"), (float)jsonObject.getDouble("price"), 
				        jsonObject.getInt("reservedNum"));
		
	}
	//获取项目详情
	public static Item toObjectItemDetail(JSONObject jsonObject)throws JSONException {
		// Same fields as the list form, except that one imgUrl is replaced by imgUrl1 to imgUrl5.
		return new Item(jsonObject.getInt("id"), jsonObject.getString("name"),
				jsonObject.getString("imgUrl1"), jsonObject.getString("imgUrl2"), 
				jsonObject.getString("imgUrl3"), jsonObject.getString("imgUrl4"),
				jsonObject.getString("imgUrl5"), jsonObject.getString("description"),
				jsonObject.getInt("mintues"), (float)jsonObject.getDouble("price"), 
				jsonObject.getInt("reservedNum"));
	}
	//评论转换
    public static Judge toObjectJudge(JSONObject jsonObject)throws JSONException {
    	// The score is narrowed from double to float.
    	return new Judge(jsonObject.getString("imgUrl"), jsonObject.getString("name"), 
    	                jsonObject.getString("judgeTime"), jsonObject.getString("content"),
    	                (float)jsonObject.getDouble("score"));
    }
    //评论列表转换
	public static List<Judge> toArrayJudge(JSONArray jsonArray)throws JSONException {
		List<Judge> list=new ArrayList<Judge>();
		for(int i=0;i<jsonArray.length();i++){
			list.add(toObjectJudge(jsonArray.getJSONObject(i)));
		}
		return list;
	}
	
	public static List<ItemOrder> toArrayItemOrder(JSONArray jsonArray)throws JSONException {
		List<ItemOrder> list=new ArrayList<ItemOrder>();
		for(int i=0;i<jsonArray.length();i++){
			list.add(toObjectItemOrderList(jsonArray.getJSONObject(i)));
		}
		return list;
	}
	
	private static ItemOrder toObjectItemOrderList(JSONObject jsonObject)throws JSONException {
		// The list form carries both the state text and its int stateFlag.
		return new ItemOrder(jsonObject.getString("imgUrl"), jsonObject.getString("serviceStartTime"), 
				             jsonObject.getString("itemName"), jsonObject.getInt("serviceTime"), 
				             jsonObject.getInt("id"), jsonObject.getInt("stateFlag"), 
				             jsonObject.getString("state"), jsonObject.getString("customName"), 
				             (float)jsonObject.getDouble("price"));
	
	}
	
	public static ItemOrder toObjectItemOrderDetail(JSONObject jsonObject)throws JSONException {
		// The detail form adds orderTime, service kind (text and flag), telephone and
		// addressDetail to the list fields.
		return new ItemOrder(jsonObject.getString("customName"), jsonObject.getString("orderTime"), 
				             jsonObject.getString("imgUrl"), jsonObject.getString("itemName"), 
				             jsonObject.getInt("id"), (float)jsonObject.getDouble("price"), 
				             jsonObject.getInt("serviceTime"), jsonObject.getInt("serviceKindFlag"), 
				             jsonObject.getString("serviceKind"), jsonObject.getString("telephone"), 
				             jsonObject.getString("serviceStartTime"), jsonObject.getString("addressDetail"),
				             jsonObject.getString("state"),jsonObject.getInt("stateFlag"));
	}
	
	/**
	 * Builds a string of RandomStringLen characters, each chosen independently from RandomSeed
	 * with a new java.util.Random per call.
	 */
	public static String RandomName(){    
    	StringBuilder sb=new StringBuilder();    
    	   // random string of length RandomStringLen    
    	    Random rnd=new Random();    
    	    // A length of 0 or less gives an empty string.
    	    for(int i=0;i<RandomStringLen;i++){    	    
    	    	// nextInt(66) returns 0 to 65, so every index is valid for the 66-character seed.
    	    	sb.append(RandomSeed.charAt((rnd.nextInt(RandomSeed.length()))));
    	    }    
    	    return sb.toString();    
   }  
}
