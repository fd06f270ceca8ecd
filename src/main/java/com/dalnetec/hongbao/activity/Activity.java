/*
 * Declares an empty public class with no fields or methods.
 */
package com.dalnetec.hongbao.activity;

public class Activity {
}
