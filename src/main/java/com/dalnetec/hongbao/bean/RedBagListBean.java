/*
 * Bean for the map's packet list reply: a list of DataBean entries and one UserBean. Every field,
 * coordinates and flags included, is kept as a String. Callers therefore compare flags with equals
 * and must parse numeric values such as lat, lng and packet_num themselves, handling null.
 */
package com.dalnetec.hongbao.bean;

import java.util.List;

/**
 * 地图上的红包（Package/glist）：data 是红包，user.packet_num 是系统红包上限
 */
public class RedBagListBean {
    private List<DataBean> data;
    private UserBean user;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public UserBean getUser() {
        return user;
    }

    public void setUser(UserBean user) {
        this.user = user;
    }

    /**
     * is_pass "1" 有密码；packet_type "u" 用户 / "s" 系统；city "all" 全国
     */
    public static class DataBean {
        private String is_pass;
        private String packet_type;
        /**
         * Latitude and longitude are kept as text. No parsing happens here, so a null or
         * non-numeric value is passed on as it arrived.
         */
        private String lat;
        private String lng;
        private String packet_id;
        private String username;
        private String portrait;
        private String city;

        public String getIs_pass() {
            return is_pass;
        }

        public void setIs_pass(String is_pass) {
            this.is_pass = is_pass;
        }

        public String getPacket_type() {
            return packet_type;
        }

        public void setPacket_type(String packet_type) {
            this.packet_type = packet_type;
        }

        public String getLat() {
            return lat;
        }

        public void setLat(String lat) {
            this.lat = lat;
        }

        public String getLng() {
            return lng;
        }

        public void setLng(String lng) {
            this.lng = lng;
        }

        public String getPacket_id() {
            return packet_id;
        }

        public void setPacket_id(String packet_id) {
            this.packet_id = packet_id;
        }

        public String getUsername() {
            return username;
        }

        public void setUsername(String username) {
            this.username = username;
        }

        public String getPortrait() {
            return portrait;
        }

        public void setPortrait(String portrait) {
            this.portrait = portrait;
        }

        public String getCity() {
            return city;
        }

        public void setCity(String city) {
            this.city = city;
        }
    }

    public static class UserBean {
        /**
         * Text like every other field. A caller that needs the limit as a number must parse it and
         * handle a missing value.
         */
        private String packet_num;

        public String getPacket_num() {
            return packet_num;
        }

        public void setPacket_num(String packet_num) {
            this.packet_num = packet_num;
        }
    }
}
