package com.qualavan.frame.vseven.entity;

/**
 * Posted to close the file browser.
 */
public class Acfinish {
}
