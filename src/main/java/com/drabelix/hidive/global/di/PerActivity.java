package com.drabelix.hidive.global.di;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import javax.inject.Scope;

// Scope for dependencies that live as long as an activity
@Scope
@Retention(RetentionPolicy.RUNTIME)
public @interface PerActivity {

}
