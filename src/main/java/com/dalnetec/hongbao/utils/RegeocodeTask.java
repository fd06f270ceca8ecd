/*
 * Turns a latitude and longitude into a structured address using the map SDK's reverse geocoder.
 * The constructor registers this object as the search listener, and search starts an asynchronous
 * query. The SDK later calls onRegeocodeSearched, which copies the address fields into a
 * PositionEntity and hands it to the registered OnLocationGetListener. Set that listener before
 * calling search, because a result that arrives while it is null is dropped.
 */
package com.dalnetec.hongbao.utils;

import android.content.Context;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;

public class RegeocodeTask implements GeocodeSearch.OnGeocodeSearchListener {
	private OnLocationGetListener mOnLocationGetListener;
	private GeocodeSearch mGeocodeSearch;
	//设置周边搜索范围
	private static final float SEARCH_RADIUS = 1000;

	//初始化逆地理编码监听
	public RegeocodeTask(Context context){
		mGeocodeSearch = new GeocodeSearch(context);
		mGeocodeSearch.setOnGeocodeSearchListener(this);
	}
	
	//开始进行回调   根据坐标点获取地址描述
	public void search(double latitude, double longitude){
		// The query covers SEARCH_RADIUS around the point and marks the coordinates as AMAP type;
		// the result arrives on the listener, not from this call.
		RegeocodeQuery regecodeQuery = new RegeocodeQuery(
				new LatLonPoint(latitude, longitude), SEARCH_RADIUS,
				GeocodeSearch.AMAP);
		mGeocodeSearch.getFromLocationAsyn(regecodeQuery);
	}

	/**
	 * Returns the same listener it was given, so the call can be used inline.
	 */
	public OnLocationGetListener setOnLocationGetListener(OnLocationGetListener onLocationGetListener) {
		mOnLocationGetListener = onLocationGetListener;
		return mOnLocationGetListener;
	}
	
	/**
	 * Forward geocoding is never requested here, so this callback does nothing.
	 */
	@Override
	public void onGeocodeSearched(GeocodeResult result, int rCode) {}

	@Override
	public void onRegeocodeSearched(RegeocodeResult regeocodeReult, int resultCode) {
		// Only result code 1000, with a non-null address and a registered listener, goes on;
		// anything else ends silently.
		if (resultCode == 1000 && regeocodeReult != null && regeocodeReult.getRegeocodeAddress() != null && mOnLocationGetListener != null) {
			// Any exception while reading fields, such as a null street number, is printed and the
			// listener is not called.
			try {
				String address = regeocodeReult.getRegeocodeAddress().getFormatAddress();
				String citycode = regeocodeReult.getRegeocodeAddress().getCityCode();
				// With no POI the details are empty and the address still goes to the listener.
				String details = regeocodeReult.getRegeocodeAddress().getPois().isEmpty() ? "" : regeocodeReult.getRegeocodeAddress().getPois().get(0).getTitle();

				PositionEntity entity = new PositionEntity();
				entity.address = address;
				entity.cityCode = citycode;
				entity.details = details;
				entity.province = regeocodeReult.getRegeocodeAddress().getProvince();
				entity.city = regeocodeReult.getRegeocodeAddress().getCity();
				entity.district = regeocodeReult.getRegeocodeAddress().getDistrict();
				entity.street = regeocodeReult.getRegeocodeAddress().getStreetNumber().getStreet();
				// Only onRegecodeGet is called; this class never invokes onLocationGet.
				mOnLocationGetListener.onRegecodeGet(entity);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

}
