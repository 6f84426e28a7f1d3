// Stand-in for the Baidu map SDK's BaiduMap: keeps the map state and shows markers and the popup as child views
// of the MapView, placed by their offset from the centre in a plain linear projection.
package com.baidu.mapapi.map;

import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class BaiduMap {
	public interface OnMarkerClickListener {
		boolean onMarkerClick(Marker marker);
	}

	private final MapView view;
	private final List<Marker> markers = new ArrayList<Marker>();
	private MapStatus status = new MapStatus(null, 12f);
	private OnMarkerClickListener markerClickListener;
	private InfoWindow infoWindow;

	BaiduMap(MapView view) {
		this.view = view;
	}

	public void setMapStatus(MapStatusUpdate update) {
		status = update.applyTo(status);
		layout();
	}

	public void animateMapStatus(MapStatusUpdate update) {
		// Moves at once with no animation, unlike Baidu's map, which animates the change.
		setMapStatus(update);
	}

	public Overlay addOverlay(OverlayOptions options) {
		// Only marker options are handled: any other overlay options fail this cast, and the
		// marker's zIndex is not applied.
		MarkerOptions o = (MarkerOptions) options;
		final Marker marker = new Marker(o.position);
		ImageView icon = new ImageView(view.getContext());
		icon.setImageResource(o.icon.resourceId);
		icon.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (markerClickListener != null)
					markerClickListener.onMarkerClick(marker);
			}
		});
		marker.view = icon;
		markers.add(marker);
		view.addView(icon, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
		place(icon, o.position, 0);
		return marker;
	}

	public void setOnMarkerClickListener(OnMarkerClickListener listener) {
		markerClickListener = listener;
	}

	public void showInfoWindow(InfoWindow window) {
		hideInfoWindow();
		infoWindow = window;
		view.addView(window.view, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
		place(window.view, window.position, window.yOffset);
	}

	public void hideInfoWindow() {
		if (infoWindow != null)
			view.removeView(infoWindow.view);
		infoWindow = null;
	}

	/**
	 * The location layer is not drawn, so these three calls do nothing here, unlike Baidu's map.
	 */
	public void setMyLocationEnabled(boolean enabled) {
	}

	public void setMyLocationData(MyLocationData data) {
	}

	public void setMyLocationConfigeration(MyLocationConfiguration configuration) {
	}

	private void layout() {
		for (Marker m : markers)
			place(m.view, m.getPosition(), 0);
		if (infoWindow != null)
			place(infoWindow.view, infoWindow.position, infoWindow.yOffset);
	}

	/** Pixels per degree: 256 px for the whole world at zoom 0, doubling with each level. */
	private void place(View v, LatLng p, int yOffset) {
		double scale = 256 * Math.pow(2, status.zoom) / 360 * view.getResources().getDisplayMetrics().density;
		LatLng c = status.target;
		v.setTranslationX(c == null ? 0 : (float) ((p.longitude - c.longitude) * scale));
		v.setTranslationY((c == null ? 0 : (float) ((c.latitude - p.latitude) * scale)) + yOffset);
	}
}
