/*
 * Marker event with no fields; its type alone signals a successful subscription.
 */
package com.ixderen.read.novellink.newreader.eventbus;

public class SubscribeSuccessEventBus {
}
