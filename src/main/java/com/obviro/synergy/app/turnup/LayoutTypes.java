/*
 * Enumerates three layout kinds, each tied to a fixed integer value, and maps an integer back to
 * its constant through Resolver.
 */
package com.obviro.synergy.app.turnup;

import com.obviro.common.pattern.IValueEnum;

public enum LayoutTypes implements IValueEnum<Integer> {
   BLANK(0), PAGE(1), SITE(2);
   
   private final int value;

   private LayoutTypes(int value) {
      this.value = value;
   }

   @Override
   public Integer value() {
      return value;
   }
   
   public static LayoutTypes resolve(int value) {
      return Resolver.resolve(LayoutTypes.class, value);
   }
   
}
