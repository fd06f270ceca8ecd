/*
 * Bean for a list of notices. data holds entries of the nested MsgInfo, which has title, content
 * and add_time but no author. Code that uses both classes must write MsgInfos.MsgInfo or import it
 * explicitly to tell it apart from bean.MsgInfo.
 */
package com.dalnetec.hongbao.bean;

import java.util.List;

/**
 * 系统通知列表（Note/glist）。内部的 MsgInfo 与 bean.MsgInfo 不是同一个类。
 */
public class MsgInfos {
    private List<MsgInfo> data;

    public List<MsgInfo> getData() {
        return data;
    }

    public void setData(List<MsgInfo> data) {
        this.data = data;
    }

    public static class MsgInfo {
        private String add_time;
        private String title;
        private String content;

        public String getAdd_time() {
            return add_time;
        }

        public void setAdd_time(String add_time) {
            this.add_time = add_time;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }
    }
}
