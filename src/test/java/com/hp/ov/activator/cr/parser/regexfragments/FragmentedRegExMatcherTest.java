/*
 * Checks FragmentedRegExMatcher against JuniperCardsConfParser's cards pattern and against a
 * pattern that matches nothing. The matches form a tree: each top match holds one list of matches
 * per fragment. The two helpers walk that tree, one down to the slot line and one to the PIC lines
 * of a slot.
 */
package com.hp.ov.activator.cr.parser.regexfragments;

import static org.junit.Assert.assertEquals;

import java.util.List;

import org.junit.Test;

import com.hp.ov.activator.cr.parser.JuniperCardsConfParser;
import com.hp.ov.activator.cr.parser.regexfragments.match.FragmentedRegExMatcher;
import com.hp.ov.activator.cr.parser.regexfragments.match.FragmentedRegExMatches;
import com.hp.ov.activator.cr.parser.regexfragments.match.RegExFragmentMatch;

public class FragmentedRegExMatcherTest {

	/** JuniperCardsConfParser's cards regex: each slot line (a two-digit one too) with its PIC lines. */
	@Test
	public void matchesEachSlotWithItsOwnPicLines() {
		String text = "Slot 0   Online       E-FPC\n"
				+ "  PIC 0  Online       4x F/E, 100 BASE-TX\n"
				+ "  PIC 1  Online       4x T1, RJ48\n"
				+ "Slot 10  Online       E-FPC\n"
				+ "  PIC 3  Online       1x G/E, 1000 BASE";

		List<RegExFragmentMatch> slots = FragmentedRegExMatcher.matchRegEx(JuniperCardsConfParser.CARDS_REGEX, text).getMatches();

		assertEquals(2, slots.size());
		// group(1) of the slot line is the slot number, which here has two digits.
		assertEquals("10", slotLine(slots.get(1)).getMatchResult().group(1));
		List<RegExFragmentMatch> pics = picLines(slots.get(0));
		assertEquals(2, pics.size());
		assertEquals("1", pics.get(1).getMatchResult().group(1));
		assertEquals("4x T1, RJ48", pics.get(1).getMatchResult().group(2));
		// The PIC line of slot 10 ends the text with no newline, yet its description is still
		// captured whole.
		assertEquals("1x G/E, 1000 BASE", picLines(slots.get(1)).get(0).getMatchResult().group(2));
	}

	@Test
	public void noMatchGivesAnEmptyList() {
		FragmentedRegExMatches matches = FragmentedRegExMatcher.matchRegEx(new RegEx("^Slot"), "PIC 0");
		assertEquals(0, matches.getMatches().size());
	}

	private static RegExFragmentMatch slotLine(RegExFragmentMatch slot) {
		// Fragment 0 of a slot holds its slot line.
		return slot.getFragmentsMatches().get(0).getMatches().get(0);
	}

	private static List<RegExFragmentMatch> picLines(RegExFragmentMatch slot) {
		// Fragment 1 holds one match whose own fragment 0 lists each of the slot's PIC lines.
		return slot.getFragmentsMatches().get(1).getMatches().get(0).getFragmentsMatches().get(0).getMatches();
	}
}
