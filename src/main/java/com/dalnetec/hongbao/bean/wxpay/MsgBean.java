/*
 * Holds a nested tree of plain data. The top object has a receive_packet part and a total_num
 * part. The receive part holds the user's own receipt, the packet's title, image and admin_src, a
 * list of other receivers and an untyped list named leave_words. Each class only stores values
 * through getters and setters and does no checking, so any field stays null until it is set.
 * Amounts and counts are kept as strings, so callers must parse them before doing arithmetic.
 */
package com.dalnetec.hongbao.bean.wxpay;

import java.util.List;

public class MsgBean {

    /**
     * Null until setReceive_packet is called, so callers reading nested values must check each
     * level for null.
     */
    private ReceivePacketBean receive_packet;
    private TotalNumBean total_num;

    public ReceivePacketBean getReceive_packet() {
        return receive_packet;
    }

    /**
     * The JavaBeans property name comes from the setter, so renaming a setter here can change
     * which input key fills the field.
     */
    public void setReceive_packet(ReceivePacketBean receive_packet) {
        this.receive_packet = receive_packet;
    }

    public TotalNumBean getTotal_num() {
        return total_num;
    }

    public void setTotal_num(TotalNumBean total_num) {
        this.total_num = total_num;
    }

    public static class ReceivePacketBean {

        private MyReceiveBean my_receive;
        private PacketBean packet;
        private List<OtherReceiveBean> other_receive;
        /**
         * The element type is a wildcard, so readers get Object elements and must cast them, and
         * nothing but null can be added through this type.
         */
        private List<?> leave_words;

        public MyReceiveBean getMy_receive() {
            return my_receive;
        }

        public void setMy_receive(MyReceiveBean my_receive) {
            this.my_receive = my_receive;
        }

        public PacketBean getPacket() {
            return packet;
        }

        public void setPacket(PacketBean packet) {
            this.packet = packet;
        }

        public List<OtherReceiveBean> getOther_receive() {
            return other_receive;
        }

        public void setOther_receive(List<OtherReceiveBean> other_receive) {
            this.other_receive = other_receive;
        }

        public List<?> getLeave_words() {
            return leave_words;
        }

        public void setLeave_words(List<?> leave_words) {
            this.leave_words = leave_words;
        }

        public static class MyReceiveBean {

            /**
             * Money and share count are strings, so converting them to numbers is left to the
             * caller.
             */
            private String money;
            private String share_num;

            public String getMoney() {
                return money;
            }

            public void setMoney(String money) {
                this.money = money;
            }

            public String getShare_num() {
                return share_num;
            }

            public void setShare_num(String share_num) {
                this.share_num = share_num;
            }
        }

        public static class PacketBean {

            private String title;
            private String image;
            private String admin_src;

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public String getImage() {
                return image;
            }

            public void setImage(String image) {
                this.image = image;
            }

            public String getAdmin_src() {
                return admin_src;
            }

            public void setAdmin_src(String admin_src) {
                this.admin_src = admin_src;
            }
        }

        public static class OtherReceiveBean {

            private String username;
            private String portrait;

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
        }
    }

    public static class TotalNumBean {

        /**
         * The count is kept as a string rather than an int, so a missing or non-numeric value does
         * not fail here.
         */
        private String num;

        public String getNum() {
            return num;
        }

        public void setNum(String num) {
            this.num = num;
        }
    }
}
