package com.hp.ov.activator.cr.parser.regexfragments.match;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.regex.MatchResult;

public class RegExFragmentMatch {

    private MatchResult match;

    private List<FragmentedRegExMatches> fragmentsMatches;

    /**
     * Use the default constructor carefully and only from non wrapper classes.
     */
    protected RegExFragmentMatch() {
        super();
    }

    /**
     * 
     * @param match If null, no match was possible.
     * @param fragmentsMatches If not empty, each fragment was found. If empty, no fragment matches were looked for.
     */
    public RegExFragmentMatch(MatchResult match, List<FragmentedRegExMatches> fragmentsMatches) {
        super();

        // The constructor allows two states: no match with a null fragment list, or a match with a
        // non-null fragment list, which may be empty. Any other mix throws.
        this.match = match;
        if (match == null) {
            if (fragmentsMatches == null) {
                this.fragmentsMatches = 
                    Collections.unmodifiableList(
                        Collections.<FragmentedRegExMatches>emptyList()
                    );
            }
            else {
                throw new IllegalArgumentException (
                    "Cannot specify fragment matches for a not matches regex."
                );
            }
        }
        else {
            if (fragmentsMatches == null) {
                throw new IllegalArgumentException(
                    "Fragment matches cannot be empty for a not matched regex."
                );
            }
            else {
                // Copied into a fixed-size list and wrapped read-only, so later changes to the
                // caller's list are not seen.
                this.fragmentsMatches = 
                    Arrays.asList(
                        new FragmentedRegExMatches[fragmentsMatches.size()]
                    );
                Collections.copy(this.fragmentsMatches, fragmentsMatches);
                this.fragmentsMatches = 
                    Collections.unmodifiableList(
                        this.fragmentsMatches
                    );
            }
        }
    }

    /**
     * Gets the results of match the regular expression.
     * @return The non null match result as a Java Matcher do, or null if regex doesn't match.
     */
    public MatchResult getMatchResult() {
        return this.match;
    }

    /**
     * @return Empty if there was not fragment matches, a list if the regex was matched.
     */
    public List<FragmentedRegExMatches> getFragmentsMatches() {
        return this.fragmentsMatches;
    }

}
