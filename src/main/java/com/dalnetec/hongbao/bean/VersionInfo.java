/*
 * Stores a version record as seven string fields, with a getter and a setter for each and no
 * parsing or checks.
 */
package com.dalnetec.hongbao.bean;

/**
 * 版本升级bean
 */
public class VersionInfo {

    private String vsn_id;
    private String vsn_name;
    /**
     * vsn_code and vsn_code_lower are strings, so a numeric comparison needs parsing; a plain
     * string compare would put "10" before "9".
     */
    private String vsn_code;
    /**
     * vsn_path is stored as text with no validation of its form.
     */
    private String vsn_path;
    /**
     * vsn_size stays a string, so it must be parsed before use as a number.
     */
    private String vsn_size;
    private String vsn_code_lower;
    /**
     * vsn_create_time is kept as text; no date parsing happens here.
     */
    private String vsn_create_time;

    public String getVsn_id() {
        return vsn_id;
    }

    public void setVsn_id(String vsn_id) {
        this.vsn_id = vsn_id;
    }

    public String getVsn_name() {
        return vsn_name;
    }

    public void setVsn_name(String vsn_name) {
        this.vsn_name = vsn_name;
    }

    public String getVsn_code() {
        return vsn_code;
    }

    public void setVsn_code(String vsn_code) {
        this.vsn_code = vsn_code;
    }

    public String getVsn_path() {
        return vsn_path;
    }

    public void setVsn_path(String vsn_path) {
        this.vsn_path = vsn_path;
    }

    public String getVsn_size() {
        return vsn_size;
    }

    public void setVsn_size(String vsn_size) {
        this.vsn_size = vsn_size;
    }

    public String getVsn_code_lower() {
        return vsn_code_lower;
    }

    public void setVsn_code_lower(String vsn_code_lower) {
        this.vsn_code_lower = vsn_code_lower;
    }

    public String getVsn_create_time() {
        return vsn_create_time;
    }

    public void setVsn_create_time(String vsn_create_time) {
        this.vsn_create_time = vsn_create_time;
    }
}
