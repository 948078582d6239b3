/*
 * Regex helpers that try patterns in order and return the first one that matches the whole text.
 */
package com.hp.ov.activator.mwfm.engine.module.dataload.util;

import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Patterns {
 
 public static Matcher matchFirstPattern(String text, String... patterns) { 
  return matchFirstPattern(Arrays.asList(patterns), text);
 }
 
 public static Matcher matchFirstPattern(List<String> patternList, String text) {
  if (text == null) return null;
  Matcher lastMatcher = null;
  boolean matched = false;
  // The update clause runs matches() after each compile, and the loop test stops at the first
  // success. With an empty list, or null text, the result is null.
  for (Iterator<String> it = patternList.iterator();
                                         !matched && it.hasNext(); matched = lastMatcher.matches())
   lastMatcher = Pattern.compile(it.next()).matcher(text);
  return matched ? lastMatcher : null;
 }
 
 public static String extractFirstPattern(String text, String... patterns) {
  Matcher matcher = matchFirstPattern(Arrays.asList(patterns), text);
  // group(1) needs the matching pattern to have a capturing group, else it throws
  // IndexOutOfBoundsException.
  return matcher != null ? matcher.group(1) : null;
 }
}
