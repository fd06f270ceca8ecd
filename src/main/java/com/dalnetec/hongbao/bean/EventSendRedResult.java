/*
 * Carries no data; its class alone identifies the event.
 */
package com.dalnetec.hongbao.bean;

public class EventSendRedResult {
}
