package com.ixderen;

import androidx.databinding.BindingBuildInfo;

/**
 * class used to trigger BR and Binding class generation.
 */
@BindingBuildInfo
public class DataBindingTriggerClass {
}
