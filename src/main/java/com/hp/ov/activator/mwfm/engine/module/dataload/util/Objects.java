/*
 * Null-safe equality: two nulls are equal, one null is not, and otherwise equals decides.
 */
package com.hp.ov.activator.mwfm.engine.module.dataload.util;

public class Objects {

 protected Objects() {}

 public static boolean equals(Object o1, Object o2) {
  return o1 == o2 || (o1 != null && o2 != null && o1.equals(o2));
 }
}
