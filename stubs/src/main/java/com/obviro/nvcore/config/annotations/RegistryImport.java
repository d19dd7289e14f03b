/* Stand-in for the NetView platform's marker of a plug-in's registry importer (not served). */
package com.obviro.nvcore.config.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface RegistryImport {
}
