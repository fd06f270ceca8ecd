/*
 * Callback for location results: one method receives a position, the other a position filled in by
 * reverse geocoding, as RegeocodeTask delivers it.
 */
package com.dalnetec.hongbao.utils;

public interface OnLocationGetListener {
	//地址信息
	void onLocationGet(PositionEntity positionEntity);

	//详细的地理信息，如：广东省广州市天河区体育西路XX号
	void onRegecodeGet(PositionEntity positionEntity);
}
