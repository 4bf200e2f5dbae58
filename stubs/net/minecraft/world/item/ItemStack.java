// Stand-in for the game's ItemStack: an item held in a hand.
package net.minecraft.world.item;

public record ItemStack(Item item) {
    public Item m_41720_() {
        return item;
    }
}
