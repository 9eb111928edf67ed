package com.welvitro.ready.license.annotation;

import com.welvitro.ready.license.protection.LicensedModule;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * A method that runs only with a valid license of one of the modules (see
 * LicenseAnnotationMethodInterceptor).
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface RequiresLicense
{
	LicensedModule[] modules() default { LicensedModule.SoapUIPro };

	boolean promptForValidLicense() default false;

	boolean showMessageIfValidLicenseMissing() default false;
}
