/*
 * Topology helpers that find neighbouring network elements across links, filter them by their ROLE
 * attribute and trace chains of same-role elements. Elements are compared by ID, not by reference,
 * through sameTO. oppositeNE resolves the far end of a termination point's link. linkedNEsByRole
 * collects the distinct role-matching neighbours of one element, and ringMembersByRole calls it
 * repeatedly to walk from element to element.
 */
package com.hp.ov.activator.mwfm.engine.module.dataload.util;

import com.hp.ov.activator.mwfm.engine.module.dataload.topology.InvalidAttributeTopologyException;
import com.hp.ov.activator.mwfm.engine.module.dataload.topology.Link;
import com.hp.ov.activator.mwfm.engine.module.dataload.topology.Network;
import com.hp.ov.activator.mwfm.engine.module.dataload.topology.NetworkElement;
import com.hp.ov.activator.mwfm.engine.module.dataload.topology.TerminationPoint;
import com.hp.ov.activator.mwfm.engine.module.dataload.topology.TopologyException;
import com.hp.ov.activator.mwfm.engine.module.dataload.topology.TopologyObject;

import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

public class PostProcessorUtil {

  public static boolean isNERole(NetworkElement ne, String roleToSearch)
  throws InvalidAttributeTopologyException, TopologyException {
    if (ne == null || roleToSearch == null) return false;
    // The match is case-sensitive, and a null ROLE value gives false.
    return roleToSearch.equals((String) ne.getAttribute("ROLE"));
  }

  /** Finds the network elements having the role roleToSearch directly connected to the network element ne. */
  public static List<NetworkElement> linkedNEsByRole(NetworkElement ne, String roleToSearch,
                                                     NetworkElement neExcluded) throws TopologyException {
    Vector<NetworkElement> rv = new Vector<NetworkElement>();
    // Holds the IDs already added, so an element reached through several termination points
    // appears once.
    HashSet<Object> hsNEsToExcludeRepeatedIDs = new HashSet<Object>();
    Iterator<TerminationPoint> itTerminationPoints = ne.getTerminationPoints();
    while (itTerminationPoints.hasNext()) {
      NetworkElement neToAdd = oppositeNE(itTerminationPoints.next());
      // Skips termination points with no link or far end, neighbours with another role, the
      // excluded element, and repeats.
      if (neToAdd == null || !isNERole(neToAdd, roleToSearch) ||
                             (neExcluded != null && sameNE(neToAdd, neExcluded)) ||
                             hsNEsToExcludeRepeatedIDs.contains(neToAdd.getID())) continue;
      hsNEsToExcludeRepeatedIDs.add(neToAdd.getID()); rv.add(neToAdd);
    }
    return rv;
  }

  public static NetworkElement oppositeNE(TerminationPoint tp) throws TopologyException {
    NetworkElement rv = null;
    Link link = tp.getLink();
    if (link != null) {
      Iterator<TerminationPoint> itOwnerTPs = link.getOwnerTerminationPoints();
      while (itOwnerTPs.hasNext()) {
        TerminationPoint tpNEToAdd = itOwnerTPs.next();
        // Returns the owner of the first link endpoint whose ID differs from tp's. If the link has
        // no other endpoint, the result is null.
        if (!tpNEToAdd.getID().equals(tp.getID())) { rv = tpNEToAdd.getOwnerNetworkElement(); break; }
      }
    }
    return rv;
  }

  public static boolean sameNE(NetworkElement ne1, NetworkElement ne2) { return sameTO(ne1, ne2); }
  
  public static boolean sameNetwork(Network nw1, Network nw2) { return sameTO(nw1, nw2); }
  
  // Private class methods.
  private static boolean sameTO(TopologyObject to1, TopologyObject to2) {
    // Two nulls count as the same; a single null does not.
    if (to1 == null) return to2 == null;
    if (to2 == null) return false;
    return to1.getID().equals(to2.getID());
  }
  
  /**
   * Walks a chain of same-role neighbours starting at neFirst, stepping away from the previous
   * element each time; with several candidates only the first is followed. The walk stops on
   * reaching an element already visited.
   */
  public static List<NetworkElement> ringMembersByRole(NetworkElement neFirst, String roleRing)
                                                                                throws TopologyException {
    Vector<NetworkElement> rv = new Vector<NetworkElement>();
    HashSet<Object> hsVisitedIDs = new HashSet<Object>();
    // The start element is recorded as visited first, so a chain that loops back to it ends there;
    // neFirst must not be null.
    NetworkElement lastNE, ne = neFirst; rv.add(ne); hsVisitedIDs.add(ne.getID());
    Iterator<NetworkElement> itLinkedNEs = linkedNEsByRole(ne, roleRing, null).iterator();
    while (itLinkedNEs.hasNext()) {
      NetworkElement neNext = itLinkedNEs.next();
      // Set.add returns false for an ID already seen, which ends the walk. Example, ring A-B-C-A
      // from A: B is taken, then C (excluding A); from C the only candidate besides B is A,
      // already visited, so the result is A, B, C.
      if (!hsVisitedIDs.add(neNext.getID())) break;
      lastNE = ne; rv.add(ne = neNext);
      // The iterator is replaced, so only the new element's neighbours count; if it has none
      // besides lastNE, the loop ends with an open chain.
      itLinkedNEs = linkedNEsByRole(ne, roleRing, lastNE).iterator();
    }
    return rv;
  }
  
}
