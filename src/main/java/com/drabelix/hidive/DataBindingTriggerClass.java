package com.drabelix.hidive;

import androidx.databinding.BindingBuildInfo;

/**
 * This is used to trigger Data Binding annotation processor on java code.
 */
@BindingBuildInfo
public class DataBindingTriggerClass {
}
