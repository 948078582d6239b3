package com.hp.ov.activator.cr.parser.regexfragments;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.regex.Pattern;

/**
 * Sequence regex, composed by another FragmentedRegExs.
 */
public class LRegEx
     implements FragmentedRegEx {

    /**
     * The sequence regular expressions
     */
    private List<FragmentedRegEx> regexs;

    /**
     * THe pattern obtained from juxtaposition of subregxs.
     */
    private Pattern patternsJuxtaposition;

    /**
     * Use the default constructor carefully and only from non wrapper classes.
     */
    protected LRegEx() {
        super();
    }

   /**
    * Creates a sequence regex.
    * @param regexs The list of sequent regexs.
    * @throws NullPointerException if regexs is null or empty, or any of it's elements is null.
    */
    public LRegEx(FragmentedRegEx... regexs) {
        if (regexs == null) {
            throw new NullPointerException("regexs can't be null");
        }
        if (regexs.length == 0) {
            throw new NullPointerException("regexs can't be empty");
        }

        // The varargs array is wrapped, not copied, so the caller's array is still behind this
        // view.
        this.regexs = Collections.unmodifiableList(Arrays.asList(regexs));

        int patternLength = 0;

        // The null check sits in the loop, so a null element fails only after earlier elements
        // have had getPattern called.
        for (FragmentedRegEx regex : this.regexs) {
            if (regex == null) {
                throw new NullPointerException("Regex can't be null");
            }
            patternLength += regex.getPattern().pattern().length();
        }

        // Presized to the summed lengths, so appending never grows the buffer.
        StringBuffer pattern = new StringBuffer(patternLength);
        for (FragmentedRegEx regex : this.regexs) {
            pattern.append(regex.getPattern().pattern());
        }

        // Plain concatenation with no grouping: "a|b" followed by "c" gives "a|bc", so an
        // alternation fragment should be wrapped first.
        this.patternsJuxtaposition = Pattern.compile(pattern.toString());
    }

    /**
     * {@inheritDoc}
     */
    public Pattern getPattern() {
        return this.patternsJuxtaposition;
    }

    /**
     * {@inheritDoc}
     */
    public List<FragmentedRegEx> getFragments() {
        return this.regexs;
    }

}
