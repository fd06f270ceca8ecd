/*
 * A plain holder for one reverse-geocoding result; every field is public, has no checks and stays
 * null until something sets it.
 */
package com.dalnetec.hongbao.utils;

/**
 * 逆地理编码结果（RegeocodeTask 填写）
 */
public class PositionEntity {
    public String address;
    public String cityCode;
    public String details;
    public String province;
    public String city;
    public String district;
    public String street;
}
