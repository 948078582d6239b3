package com.hp.ov.activator.cr.parser.regexfragments.match;

import com.hp.ov.activator.cr.parser.regexfragments.FragmentedRegEx;

import java.io.PrintStream;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;
import java.util.regex.MatchResult;
import java.util.regex.Matcher;

/**
 * Matches a regex tree: every find of the top pattern is matched again, fragment by fragment,
 * against only the text it covered.
 */
public class FragmentedRegExMatcher {

    /**
     * Do not instance this object.
     */
    protected FragmentedRegExMatcher() {
        super();
    }

    /**
     * Tries to match a match with a sequence of chars according to the parameter regex. 
     * @param regex The regex to match.
     * @param csq The sequence to be matched.
     * @return The result of the match. 
     */
    public static FragmentedRegExMatches matchRegEx (FragmentedRegEx regex, CharSequence csq) {
        if (regex == null) {
            throw new NullPointerException("regex Can't be null.");
        }

        List<RegExFragmentMatch> matches = new LinkedList<RegExFragmentMatch>();

        // A null csq is passed straight to Pattern.matcher.
        Matcher regexPatternMatcher = regex.getPattern().matcher(csq);

        // Each fragment is searched with find across the whole covered span, so a fragment can
        // match several times or at places other than its own part of the sequence.
        while(regexPatternMatcher.find()) {
            MatchResult matchResult = regexPatternMatcher.toMatchResult();

            // A fixed-size list with one slot per fragment, filled in fragment order.
            List<FragmentedRegExMatches> fragmentMatches =
                Arrays.asList(new FragmentedRegExMatches[regex.getFragments().size()]);

            int i = 0;
            for (FragmentedRegEx fragment : regex.getFragments()) {
                fragmentMatches.set(
                    i++, 
                    matchRegEx (
                        fragment, 
                        csq.subSequence(matchResult.start(), matchResult.end())
                    )
                );
            }

            matches.add(
                new RegExFragmentMatch (
                    matchResult, 
                     fragmentMatches
                )
            );
        }

        // If nothing was found, the result holds an empty match list, not null.
        FragmentedRegExMatches regexMatch = 
            new FragmentedRegExMatches (
                regex, 
                matches
            );

        return regexMatch;
    }

    /**
     * For debug purposes.
     * For each nested groups index left padding with leftRegExIndex, and rightGroupsIndex.
     * @param matches The regex matches to trace.
     * @param out The output to trace the matches.
     * @param leftRegExIndex The first prefix string for first group indexes.
     * @param rightGroupsIndex The second prefix string to other groups indexes.
     */
    public static void trace(
        FragmentedRegExMatches matches, 
        PrintStream out, 
        String leftRegExIndex,
        String rightGroupsIndex
    ) {
        // Each level of nesting adds rightGroupsIndex once more to the prefix, so deeper fragment
        // matches print further indented.
        for (RegExFragmentMatch match : matches.getMatches()) {

            out.print("groups: ");
            // Group 0, the whole match, is not printed; a pattern with no capturing groups prints
            // only "groups: ".
            for (int i = 1 ; i <= match.getMatchResult().groupCount() ; ++i) {
                out.print((i == 1) ?
                    leftRegExIndex :
                    rightGroupsIndex);
                out.print("[" + i + "]=" + "\"" + match.getMatchResult().group(i) + "\"" + "; ");
            }
            out.println();

            for (FragmentedRegExMatches fragment : match.getFragmentsMatches()) {
                trace(
                    fragment,
                    out,
                    leftRegExIndex + rightGroupsIndex,
                    rightGroupsIndex
                );
            }
        }
    }

}
