/*
 * Declares an empty public class with no fields, methods or constructors.
 */
package com.dalnetec.hongbao;

public class ss {}
