/*
 * Declares a custom javax.inject scope annotation with no members.
 */
package com.neu.pandoctor.util;

import java.lang.annotation.Documented;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import javax.inject.Scope;

/**
 * RUNTIME retention keeps the annotation visible to injectors that read it reflectively.
 */
@Scope
@Documented
@Retention(RetentionPolicy.RUNTIME)
public @interface FragmentScoped {
}
