package com.qualavan.frame.vseven.entity;

/**
 * Posted when the saved videos have changed.
 */
public class DbUpdate {
}
