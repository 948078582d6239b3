/*
 * Stand-in for the common base class of the engine's inventory model beans, which can't be had
 * here. The inventory beans of this project that the topologies handle extend it.
 */
package com.hp.ov.activator.inventory.CRModel;

import com.hp.ov.activator.inventorybuilder.data.Bean;

public abstract class CommonBean extends Bean {
}
