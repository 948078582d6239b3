package com.hp.ov.activator.cr.parser.regexfragments;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.regex.Pattern;

/**
 * Wrapper of a regular expression specifying if it's mandatory or optional.
 */
public class QRegEx
     implements FragmentedRegEx {

    /**
     * The operand of the quantifier.
     */
    private FragmentedRegEx quantifiedFragment;

    /**
     * The binary quantifier string (?,*,+, etc.)
     */
    private String quantifier;

    /**
     * The pattern with the operand quantified.
     */
    private Pattern quantifiedPattern;

    /**
     * Use the default constructor carefully and only from non wrapper classes.
     */
    protected QRegEx() {
        super();
    }

    /**
     * Creates a semantic wrapper specifying if the wrapped regex is mandatory or not.
     * @param operandRegEx The wrapped regex
     * @param quantifier The binary boolean quantifier (?,*,+, etc.).
     */
    public QRegEx(FragmentedRegEx operandRegEx, String quantifier) {
        if (operandRegEx == null) {
            throw new NullPointerException("operandRegEx can't be null.");
        }

        this.quantifiedFragment = operandRegEx;
        // An empty quantifier counts as none, so "" and null behave the same.
        this.quantifier = ((quantifier != null) && (!quantifier.isEmpty())) ? quantifier : null;

        // With no quantifier the operand's pattern is reused as is; otherwise the operand is put
        // in a non-capturing group so the quantifier covers all of it, e.g. "ab" with "?" gives
        // "(?:ab)?".
        this.quantifiedPattern = 
            (this.quantifier == null) ? 
                operandRegEx.getPattern()
                :
                Pattern.compile(
                    "(?:" + operandRegEx.getPattern().pattern() + ")" + quantifier
                );
    }

    /**
     * Creates a wrapper with a single regex as a unique fragment of the pattern, 
     * quantified according to the quantifier parameter.
     * @param operandPattern The wrapped pattern
     * @param quantifier The quantifier string (?,*,+, etc.), or null for none.
     */
    public QRegEx(String operandPattern, String quantifier) {
        // The operand string is compiled twice, once here and once inside the wrapped pattern.
        this(new RegEx(operandPattern), quantifier);
    }

    /**
     * Creates a mandatory wrapper with a single regex as a unique fragment of the pattern.
     * @param operandRegEx The wrapped pattern.
     */
    public QRegEx(String operandRegEx) {
        this(operandRegEx, null);
    }

    /**
     * Creates a mandatory wrapper where regex is a unique fragment.
     * @param operandRegEx The regex of the wrapper.
     */
    public QRegEx(FragmentedRegEx operandRegEx) {
        this(operandRegEx, null);
    }
    
    /**
     * Gets the operand of the quantifier.
     */
    public FragmentedRegEx getQuantifiedFragment() {
        return this.quantifiedFragment;
    }

    /**
     * Gets the binary quantifier string (?,*,+, etc.).
     * @return The quantifier.
     */
    public String getQuantifier() {
        return this.quantifier;
    }

    /**
     * Gets the pattern with the operand quantified.
     */
    public Pattern getQuantifiedPattern() {
        return this.quantifiedPattern;
    }

    /**
     * {@inheritDoc}
     */
    public Pattern getPattern() {
        return this.quantifiedPattern;
    }

    /**
     * {@inheritDoc}
     */
    public List<FragmentedRegEx> getFragments() {
        // Always exactly one fragment, even when no quantifier was given.
        return Collections.unmodifiableList(
            Arrays.asList(this.quantifiedFragment)
        );
    }

}
