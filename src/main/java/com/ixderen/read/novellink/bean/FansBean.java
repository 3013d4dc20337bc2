package com.ixderen.read.novellink.bean;

/**
 * The fans part of the book end data; nothing of it is shown.
 */
public class FansBean {
}
