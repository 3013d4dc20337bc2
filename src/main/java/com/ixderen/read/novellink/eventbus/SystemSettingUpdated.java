package com.ixderen.read.novellink.eventbus;

/**
 * Posted when the system setting (PopManager.mSystemSetting) has been loaded.
 */
public class SystemSettingUpdated {
}
