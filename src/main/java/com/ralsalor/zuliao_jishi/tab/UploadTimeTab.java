/*
 * Lets the technician pick working slots for the next day from a grid of 24 half-hour slots
 * starting at 9:00 and upload them. The selected slot indexes live in timeflag, which is the same
 * Set instance the adapter reads, so toggling it and calling notifyDataSetChanged redraws the
 * grid. onResume rebuilds the set from the stored worktimeFlag string. Uploading encodes the set
 * as a 24-character string of '0' and '1'. On success flag 1 that string is saved back to the user
 * info and a dialog is shown; doCallBack then switches MainActivity to tab 0.
 */
package com.ralsalor.zuliao_jishi.tab;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralsalor.zuliao_jishi.R;
import com.ralsalor.zuliao_jishi.activity.MainActivity;
import com.ralsalor.zuliao_jishi.support.BaseFragment;
import com.ralsalor.zuliao_jishi.support.MyApp;
import com.ralsalor.zuliao_jishi.support.UrlMap;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import org.json.JSONObject;

@SuppressLint("NewApi")
public class UploadTimeTab extends BaseFragment{
	/**
	 * Selected slot indexes 0 to 23. initViews creates it, so it is only usable after
	 * onActivityCreated.
	 */
	private Set<Integer> timeflag=null;
	private LayoutInflater inflater=null;
	/**
	 * Keeps the exact string sent by UploadTime so that dataCallBack can store the same value
	 * locally.
	 */
	private String worktimeflagStr;
	private MyAdapter adapter=null;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View tabLayout = inflater.inflate(R.layout.uploadtime, container, false);
		return tabLayout;
	}
	@Override 
	public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setTitleInfo("上传时间");
        initViews();    
	}
	
	private void UploadTime(){
		 // An empty selection only shows a prompt and sends no request.
		 if(!timeflag.isEmpty()){
			char []worktime=new char[24];
			for(int i=0;i<24;i++){
		    	worktime[i]='0';
		    }
		 	Iterator<Integer> itime=timeflag.iterator();
		 	while(itime.hasNext()){
		 		// Marks each selected slot. For example, the set {0, 3} gives "1001" followed by
		 		// twenty '0' characters, 24 in total. The indexes come only from grid ids or the
		 		// onResume loop, so they stay within 0 to 23.
		 		worktime[itime.next()]='1';
		 	}
		 	worktimeflagStr=String.valueOf(worktime);
		 	L(worktimeflagStr.length()+"=="+worktimeflagStr);
		 	UrlMap url=new UrlMap("technician/uploadtomorrowtime");
		    url.put("worktimeflag",worktimeflagStr);
		    LoadingGet(url.toString(), 1);
		 }else{
			 SayLong("请选择时间");
		 }
	}
	
	@Override
	public void doCallBack(){
		((MainActivity)getActivity()).setTabSelection(0);
	}
	
	@Override
	public void dataCallBack(int successFlag, JSONObject data){
		// Any flag other than 1 leaves the stored worktimeFlag and the screen unchanged.
		if(successFlag==1){
			MyApp myapp=getApp();
			// Saves the uploaded string so that the next onResume shows the same selection.
			myapp.getMyinfo().setWorktimeFlag(worktimeflagStr);
			ShowSureDlgCallBack("提示", "时间上传成功");
		}
	}
	
    @Override 
    public void onResume(){
    	super.onResume();
    	// 登录超时时MainActivity已清除数据并关闭, 无需刷新
    	if(!getApp().isLogin())return;
    	String worktime=getApp().getMyinfo().getWorktimeFlag();
        // The stored string must be non-null and hold at least 24 characters, or this loop throws.
        char[]worktimeflag=worktime.toCharArray();
        // Clearing drops any toggles that were not uploaded, so the grid always reflects the
        // stored string.
        timeflag.clear();
        for(int i=0;i<24;i++){
        	// Any character other than '0' counts as a selected slot.
        	if(worktimeflag[i]!='0'){
        		timeflag.add(i);
        	}
        }
		adapter.notifyDataSetChanged();
    }
	void initViews() {
		inflater=LayoutInflater.from(getActivity());
		timeflag=new HashSet<Integer>();
		GridView gridview1=(GridView)getView().findViewById(R.id.GridView1);
		adapter=new MyAdapter(timeflag);
		gridview1.setAdapter(adapter);
	    gridview1.setOnItemClickListener(new AdapterView.OnItemClickListener(){
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int index, long pos) {
				 // The id equals the position (see getItemId). It is boxed to Integer so it
				 // matches the set's element type.
				 Integer position=(int)pos;
				 if(timeflag.contains(position)){
					 timeflag.remove(position);
				 }else{
			     timeflag.add(position);
				 }
				 // Redraws every cell so the toggled slot changes colour and check mark.
				 adapter.notifyDataSetChanged();				
			}	    	
	    });
	    Button uploadtime=(Button)getView().findViewById(R.id.uploadtime);
	    uploadtime.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				UploadTime();			
			}
	    	
	    });
}
// 内嵌适配器类   
 private final class MyAdapter extends BaseAdapter{
	    private Set<Integer> m_list=null; 
	    MyAdapter(Set<Integer> list){
	    	m_list=list;
	    } 
	    @Override
		public int getCount(){
			// The slot count is fixed at 24 no matter how many slots are selected.
			return 24;
	     }
	    @Override
		public Object getItem(int position) {
		    return null;
		}
	    @Override
	    public long getItemId(int position) {  
	    	// The click handler relies on the id being the position.
	    	return position;
	    }
	    @SuppressLint("ResourceAsColor")
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {  
			ViewHolder holder=null;
	        // Inflates and caches child lookups only for a new cell; recycled cells reuse the
	        // holder from their tag.
	        if(convertView==null){  	          
	            holder=new ViewHolder();    
                convertView=inflater.inflate(R.layout.updatetimeitem,parent,false);
                holder.ItemTime=(TextView)convertView.findViewById(R.id.ItemTime);
                holder.background=convertView.findViewById(R.id.background);
                holder.ItemCheckImage=(ImageView)convertView.findViewById(R.id.ItemCheckImage);
                convertView.setTag(holder);
            }else{
                holder=(ViewHolder)convertView.getTag();
            }
	      
	        // Two slots per hour from 9:00. Position 5 gives 9+2=11 and, being odd, "11:30";
	        // position 23 gives "20:30".
	        if(position%2==0){ 
	        	holder.ItemTime.setText(9+(position/2)+":00"); 
	        }else{ 
	        	holder.ItemTime.setText(9+(position/2)+":30"); 
	        } 
	        // Selected cells get the white background and a visible check; the others get gray
	        // with the check removed from layout.
	        if(m_list.contains(position)){
	        	holder.background.setBackgroundResource(R.drawable.whitebutton);
	        	holder.ItemCheckImage.setVisibility(View.VISIBLE);
	        }else{
	        	 holder.background.setBackgroundResource(R.drawable.graybutton);
	        	 holder.ItemCheckImage.setVisibility(View.GONE);
	        }   
			return convertView;
		}
		   
	}
	  private final class ViewHolder{  
          public TextView ItemTime;
          public ImageView ItemCheckImage;
          public View  background;
    }
}
