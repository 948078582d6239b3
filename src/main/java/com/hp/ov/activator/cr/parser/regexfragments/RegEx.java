package com.hp.ov.activator.cr.parser.regexfragments;

import java.util.Collections;
import java.util.List;
import java.util.regex.Pattern;

/**
 * Plain FragmentedRegEx that provides it's pattern, without fragments.
 */
public class RegEx
     implements FragmentedRegEx {

    /**
     * Pattern for this regular expression.
     */
    private Pattern pattern;

    /**
     * Use the default constructor carefully and only from non wrapper classes.
     */
    protected RegEx() {
        super();
    }

    /**
     * Create a regular expression with a pattern for it.
     * @param pattern The pattern.
     */
    public RegEx(Pattern pattern) {
        if (pattern == null) {
            throw new NullPointerException("pattern can't be null.");
        }
        this.pattern = pattern;
    }

    /**
     * Creates a regular expression with a regex.
     * This regex will be compiled to construct the pattern.
     * @param regex The regex to generate a pattern.
     */
    public RegEx(String regex) {
        // A malformed regex throws PatternSyntaxException when the object is built, not when it is
        // used.
        this(Pattern.compile(regex));
    }

    /**
     * {@inheritDoc}
     */
    public Pattern getPattern() {
        return this.pattern;
    }

    /**
     * {@inheritDoc}
     */
    public List<FragmentedRegEx> getFragments() {
        // A leaf node, so this is always empty; the matcher recursion stops here.
        return Collections.unmodifiableList(
            Collections.<FragmentedRegEx>emptyList()
        );
    }
}
