package com.hp.ov.activator.cr.parser.regexfragments;

import java.util.List;
import java.util.regex.Pattern;

/**
 * A regex tree: each node exposes one compiled pattern, and its fragments, if any, are the
 * sub-expressions that pattern was built from.
 */
public interface FragmentedRegEx {
    /**
     * Gets the regular express pattern.
     */
    public Pattern getPattern();

    /**
     * Gets the lists of fragments which build the pattern. May be empty or null.
     */
    public List<FragmentedRegEx> getFragments();
}
