package com.qualavan.frame.vseven.entity;

/**
 * 刷新事件
 */
public class RefshEvent {
}
