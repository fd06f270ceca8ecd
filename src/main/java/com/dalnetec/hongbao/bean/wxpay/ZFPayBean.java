package com.dalnetec.hongbao.bean.wxpay;

/**
 * Has no fields or methods, so an instance carries no data.
 */
public class ZFPayBean {
}
