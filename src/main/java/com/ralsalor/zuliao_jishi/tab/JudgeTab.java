/*
 * Shows a list of Judge entries, each row with an image, name, rating bar, time and text. The list
 * given to the constructor is wrapped by MyAdapter in onActivityCreated, which also sets the
 * inflater that getView uses, so rows can only be built after that step. Row views are reused
 * through a ViewHolder kept in each view's tag.
 */
package com.ralsalor.zuliao_jishi.tab;

import android.annotation.SuppressLint;
import android.app.ListFragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.ralsalor.zuliao_jishi.R;
import com.ralsalor.zuliao_jishi.entity.Judge;
import com.ralsalor.zuliao_jishi.tool.Tools;

import java.util.ArrayList;
import java.util.List;

@SuppressLint({ "NewApi", "UseSparseArrays", "ValidFragment" })
public class JudgeTab extends ListFragment {
	private LayoutInflater inflater = null;
	MyAdapter adapter;// 声明MyAdapter的一个实例

	private List<Judge> list;

	public JudgeTab(List<Judge> list) {
		this.list = list;
	}

	// Used when the system recreates the fragment; the activity adds freshly filled tabs on top.
	public JudgeTab() {
		this(new ArrayList<Judge>());
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View tabLayout = inflater.inflate(R.layout.onlylist, container, false);
		return tabLayout;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// Taken from the fragment view's context; MyAdapter.getView inflates rows with it, and it
		// is null until this line runs.
		inflater = LayoutInflater.from(getView().getContext());

		adapter = new MyAdapter(list);
		setListAdapter(adapter);
	}

	private class MyAdapter extends BaseAdapter {
		private List<Judge> m_list;

		public MyAdapter(List<Judge> list) {
			m_list = list;
		}

		@Override
		public int getCount() {
			return m_list.size();
		}

		@Override
		public Object getItem(int position) {
			// Out-of-range positions return null instead of throwing.
			if (position >= 0 && position < getCount())
				return m_list.get(position);
			else
				return null;
		}

		@Override
		public long getItemId(int position) {
			// Every row reports id 0, so item ids do not distinguish rows.
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			// A new row inflates the layout and caches its child views in a holder stored as the
			// tag; a recycled row reuses that holder. Every field is rewritten below, so text left
			// over from a recycled row is replaced.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = inflater.inflate(R.layout.index_judgetabitem,
						parent, false);
				holder.image = (ImageView) convertView.findViewById(R.id.image);
				holder.name = (TextView) convertView.findViewById(R.id.name);
				holder.star = (RatingBar) convertView.findViewById(R.id.Star);
				holder.judgetime = (TextView) convertView
						.findViewById(R.id.judgetime);
				holder.content = (TextView) convertView
						.findViewById(R.id.content);
				convertView.setTag(holder);
			} else
				holder = (ViewHolder) convertView.getTag();
			Tools.setImgurl(m_list.get(position).getImage(), holder.image);
			holder.name.setText(m_list.get(position).getName());
			holder.judgetime.setText(m_list.get(position).getJudgetime());
			holder.content.setText(m_list.get(position).getContent());
			holder.star.setRating(m_list.get(position).getScore());
			return convertView;
		}

	}

	private final class ViewHolder {
		public ImageView image;
		public TextView name;
		public RatingBar star;
		public TextView judgetime;
		public TextView content;
	}
}
