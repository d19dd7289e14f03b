/* Stand-in for the NetView platform's marker of a SOAP service class (not served). */
package com.obviro.nvcore.extensions;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface SoapService {
}
