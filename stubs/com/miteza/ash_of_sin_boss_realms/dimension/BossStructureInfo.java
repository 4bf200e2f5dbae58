// Stand-in for the BossRealms mod's BossStructureInfo: a boss structure's dimension path.
package com.miteza.ash_of_sin_boss_realms.dimension;

public class BossStructureInfo {
    public final String dimensionPath;

    public BossStructureInfo(String dimensionPath) {
        this.dimensionPath = dimensionPath;
    }
}
