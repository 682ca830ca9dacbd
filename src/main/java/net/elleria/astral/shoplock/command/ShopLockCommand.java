/*
 * Registers the shoplock command tree on the dispatcher, and the requires check hides it from any
 * source whose entity is not a ServerPlayer, such as the console. The price branch parses the
 * amount word with ShopLock.parsePrice, reports INVALID_PRICE itself when the result is negative,
 * and otherwise passes player, position and price to ShopLockActions.setPrice. The remove branch
 * passes player and position to ShopLockActions.remove. Each branch returns 1 when the action
 * returns true and 0 otherwise.
 */
package net.elleria.astral.shoplock.command;

import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.arguments.coordinates.BlockPosArgument;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.RegisterCommandsEvent;
import net.elleria.astral.shoplock.ShopLock;
import net.elleria.astral.shoplock.ShopLockActions;
import net.elleria.astral.shoplock.ShopLockSavedData;

/**
 * Manages a shop-lock by position, for players only:
 * {@code /shoplock price <pos> <amount>} and {@code /shoplock remove <pos>}.
 * Both go through {@code ShopLockActions}.
 */
@EventBusSubscriber(modid = "astral")
public final class ShopLockCommand {
    @SubscribeEvent
    public static void register(RegisterCommandsEvent event) {
        event.getDispatcher().register(
                Commands.literal("shoplock")
                        .requires(source -> source.getEntity() instanceof ServerPlayer)
                        .then(Commands.literal("price")
                                .then(Commands.argument("pos", BlockPosArgument.blockPos())
                                        .then(Commands.argument("amount", StringArgumentType.word())
                                                .executes(ShopLockCommand::price))))
                        .then(Commands.literal("remove")
                                .then(Commands.argument("pos", BlockPosArgument.blockPos())
                                        .executes(ShopLockCommand::remove))));
    }

    private static int price(CommandContext<CommandSourceStack> c) throws CommandSyntaxException {
        ServerPlayer player = c.getSource().getPlayerOrException();
        // The amount is a word argument, so a value like 12.5 reaches parsePrice as one string,
        // and parsePrice alone decides whether it is valid.
        long price = ShopLock.parsePrice(StringArgumentType.getString(c, "amount"));
        if (price < 0) {
            c.getSource().sendFailure(Component.literal(ShopLockSavedData.Result.INVALID_PRICE.message()));
            return 0;
        }
        // getLoadedBlockPos throws a command error for a position that is not loaded, so
        // ShopLockActions is never called for one.
        return ShopLockActions.setPrice(player,
                BlockPosArgument.getLoadedBlockPos(c, "pos"), price) ? 1 : 0;
    }

    private static int remove(CommandContext<CommandSourceStack> c) throws CommandSyntaxException {
        ServerPlayer player = c.getSource().getPlayerOrException();
        return ShopLockActions.remove(player,
                BlockPosArgument.getLoadedBlockPos(c, "pos")) ? 1 : 0;
    }
}
