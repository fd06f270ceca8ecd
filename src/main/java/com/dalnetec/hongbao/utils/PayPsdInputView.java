/*
 * Declares an empty class with no fields, constructors or methods of its own.
 */
package com.dalnetec.hongbao.utils;

public class PayPsdInputView {
}
