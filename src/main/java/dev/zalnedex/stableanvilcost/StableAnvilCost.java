/*
 * Declares the mod entry class and MOD_ID shared by AnvilEvent's subscriber.
 */
package dev.zalnedex.stableanvilcost;

import net.minecraftforge.fml.common.Mod;

@Mod(StableAnvilCost.MOD_ID)
public class StableAnvilCost {

    public static final String MOD_ID = "stable_anvil_cost";
    public StableAnvilCost() { }
}
