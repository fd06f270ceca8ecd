/*
 * Wraps one list of entries, where only share_num is typed String and the other four fields are
 * untyped Object values.
 */
package com.dalnetec.hongbao.bean;

import java.util.List;

public class ReceiveBagBean {
    /**
     * Null until setMyreceive is called, so callers should check before iterating.
     */
    private List<MyreceiveBean> myreceive;

    public List<MyreceiveBean> getMyreceive() {
        return myreceive;
    }

    public void setMyreceive(List<MyreceiveBean> myreceive) {
        this.myreceive = myreceive;
    }

    /**
     * Shares its simple name with ReceiveBagHisBean.MyreceiveBean but is a separate type, so
     * imports must name the right outer class.
     */
    public static class MyreceiveBean {
        private String share_num;
        /**
         * title, image, username and portrait are typed Object, so readers must check the runtime
         * type before casting, and toString on a null value throws.
         */
        private Object title;
        private Object image;
        private Object username;
        private Object portrait;

        public String getShare_num() {
            return share_num;
        }

        public void setShare_num(String share_num) {
            this.share_num = share_num;
        }

        public Object getTitle() {
            return title;
        }

        public void setTitle(Object title) {
            this.title = title;
        }

        public Object getImage() {
            return image;
        }

        public void setImage(Object image) {
            this.image = image;
        }

        public Object getUsername() {
            return username;
        }

        public void setUsername(Object username) {
            this.username = username;
        }

        public Object getPortrait() {
            return portrait;
        }

        public void setPortrait(Object portrait) {
            this.portrait = portrait;
        }
    }
}
