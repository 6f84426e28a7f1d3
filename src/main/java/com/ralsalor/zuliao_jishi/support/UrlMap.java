/*
 * Builds a request address from a fixed base, a path and query pairs. Each put call appends one
 * "key=value" string in call order, and toString joins them. Values are concatenated as given,
 * with no encoding.
 */
package com.ralsalor.zuliao_jishi.support;

import java.util.Vector;

// 生成url的类

public class UrlMap {
	private String m_url;
	private Vector<String> pars;
	
	public void put(String key,double value){
		pars.add(key+"="+value);
	}
	
	/**
	 * Joins the integers with commas into one "key[]=" pair; for example, key "ids" with 3 and 5
	 * gives "ids[]=3,5". An empty vector adds nothing.
	 */
	public void putIntegers(String key,Vector<Integer> value){
		if(value.size()!=0){
			StringBuffer values= new StringBuffer(value.get(0).toString());
			for(int i=1;i<value.size();i++){
				values.append(","+String.valueOf(value.get(i)));
			}
			pars.add(key+"[]"+"="+values.toString());
		}
	}
	
	public void putStrings(String key,Vector<String> value){
		if(value.size()!=0){
			StringBuffer values= new StringBuffer(value.get(0));
			for(int i=1;i<value.size();i++){
				values.append(","+value.get(i));
			}
			pars.add(key+"[]"+"="+values.toString());
		}
	}
	
	public void put(String key,String value){
		pars.add(key+"="+value);
	}
	
	public void put(String key,int value){
		pars.add(key+"="+value);
	}
	
	public UrlMap(String url) {
		m_url = url;
		pars = new Vector<String>();
	}

	public UrlMap(String url, int id) {
		m_url = url;
		pars = new Vector<String>();
		this.put("id", id);
	}

	public UrlMap(String url, String id) {
		m_url = url;
		pars = new Vector<String>();
		this.put("id", id);
	}

	@Override
	public String toString() {
		// The first pair follows "?" and the rest follow "&". For example, path
		// "technician/storeinfo" with id=7 yields the base plus "technician/storeinfo?id=7". With
		// no pairs, the base and path come back bare.
		if (!pars.isEmpty()) {
			StringBuilder sb = new StringBuilder("http://api.example/Pedicure/");
			sb.append(m_url);
			sb.append("?" + pars.get(0));
			for (int i = 1; i < pars.size(); i++) {
				sb.append("&" + pars.get(i));
			}
			return sb.toString();
		}else{
			 return "http://api.example/Pedicure/"+m_url;
		}
		
	}
}
