package com.hp.ov.activator.cr.parser.regexfragments.match;

import com.hp.ov.activator.cr.parser.regexfragments.FragmentedRegEx;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * All finds of one regex node over one input, in the order they were found.
 */
public class FragmentedRegExMatches {

    private FragmentedRegEx regex;

    private List<RegExFragmentMatch> matches;

    /**
     * Use the default constructor carefully and only from non wrapper classes.
     */
    protected FragmentedRegExMatches() {
        super();
    }

    public FragmentedRegExMatches(FragmentedRegEx regex, List<RegExFragmentMatch> matches) {
        super();
        if (regex == null) {
            throw new NullPointerException("regex can't be null.");
        }
        if (matches == null) {
            throw new NullPointerException("matches can't be null.");
        }
        this.regex = regex;
        // A copy into a fixed-size list, so later changes to the caller's list are not seen; the
        // unmodifiable wrapper makes it read-only.
        this.matches = 
            Arrays.asList(
                new RegExFragmentMatch[matches.size()]
            );

        Collections.copy(this.matches, matches);
        this.matches = Collections.unmodifiableList(this.matches);
    }

    /**
     * @return The regex expressed by this regex matches object.
     */
    public FragmentedRegEx getRegex() {
        return regex;
    }

    /**
     * @return A read-only list with the regex matches.
     */
    public List<RegExFragmentMatch> getMatches() {
        return matches;
    }


}
