// Stand-in
package org.bukkit.event.player;

import org.bukkit.entity.Player;

/**
 * Unlike Bukkit's, neither an Event nor Cancellable.
 */
public class PlayerAnimationEvent {
    private final Player player;
    private final PlayerAnimationType type;
    private boolean cancelled;

    public PlayerAnimationEvent(Player player, PlayerAnimationType type) {
        this.player = player;
        this.type = type;
    }

    public Player getPlayer() { return player; }
    public PlayerAnimationType getAnimationType() { return type; }
    public boolean isCancelled() { return cancelled; }
    public void setCancelled(boolean cancel) { cancelled = cancel; }
}
