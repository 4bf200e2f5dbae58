// Stand-in for the game's HolderSet: a list of holders; Named is a tag's members.
package net.minecraft.core;

import java.util.Iterator;
import java.util.List;

public class HolderSet<T> implements Iterable<Holder<T>> {
    private final List<Holder<T>> holders;

    public HolderSet(List<Holder<T>> holders) {
        this.holders = holders;
    }

    @Override
    public Iterator<Holder<T>> iterator() {
        return holders.iterator();
    }

    public static class Named<T> extends HolderSet<T> {
        public Named(List<Holder<T>> holders) {
            super(holders);
        }
    }
}
