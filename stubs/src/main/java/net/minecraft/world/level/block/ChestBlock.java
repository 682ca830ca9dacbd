// Stand-in for Minecraft 1.21.1's net.minecraft.world.level.block.ChestBlock, written from Astral's callers for the test host.
package net.minecraft.world.level.block;

import java.util.LinkedHashMap;
import java.util.Map;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.CompoundContainer;
import net.minecraft.world.Container;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.ChestBlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.ChestType;
import net.minecraft.world.level.block.state.properties.DirectionProperty;
import net.minecraft.world.level.block.state.properties.EnumProperty;
import net.minecraft.world.level.block.state.properties.Property;

public class ChestBlock extends Block implements EntityBlock {
	public static final DirectionProperty FACING = BlockStateProperties.HORIZONTAL_FACING;
	public static final EnumProperty<ChestType> TYPE = BlockStateProperties.CHEST_TYPE;

	public ChestBlock(BlockBehaviour.Properties properties) {
		super(properties);
		Map<Property<?>, Comparable<?>> values = new LinkedHashMap<>();
		values.put(FACING, Direction.NORTH);
		values.put(TYPE, ChestType.SINGLE);
		registerDefaultState(new BlockState(this, values));
	}

	@Override
	public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
		return new ChestBlockEntity(pos, state);
	}

	@Override
	public BlockState updateShape(BlockState state, Direction direction, BlockState neighborState, Level level,
			BlockPos pos, BlockPos neighborPos) {
		if (direction.getAxis() == Direction.Axis.Y) return state;
		ChestType type = state.getValue(TYPE);
		// Stays double only if the neighbour is the matching opposite half with the same facing;
		// Minecraft keeps the link while that neighbour is any state of this block.
		if (type != ChestType.SINGLE && getConnectedDirection(state) == direction) {
			boolean partner = neighborState.is(this) && neighborState.getValue(TYPE) == type.getOpposite()
				&& neighborState.getValue(FACING) == state.getValue(FACING);
			return partner ? state : state.setValue(TYPE, ChestType.SINGLE);
		}
		if (type == ChestType.SINGLE && neighborState.is(this) && neighborState.getValue(TYPE) != ChestType.SINGLE
				&& neighborState.getValue(FACING) == state.getValue(FACING)
				&& getConnectedDirection(neighborState) == direction.getOpposite()) {
			return state.setValue(TYPE, neighborState.getValue(TYPE).getOpposite());
		}
		return state;
	}

	public static Direction getConnectedDirection(BlockState state) {
		Direction facing = state.getValue(FACING);
		return state.getValue(TYPE) == ChestType.LEFT ? facing.getClockWise() : facing.getCounterClockWise();
	}

	@Nullable
	public static Container getContainer(ChestBlock block, BlockState state, Level level, BlockPos pos, boolean ignoreBlocked) {
		// ignoreBlocked is never read, so a blocked chest still yields a container; Minecraft
		// gives null then unless the flag is set.
		if (!(level.getBlockEntity(pos) instanceof ChestBlockEntity self)) return null;
		if (!state.hasProperty(TYPE) || state.getValue(TYPE) == ChestType.SINGLE) return self;
		BlockPos partnerPos = pos.relative(getConnectedDirection(state));
		BlockState partner = level.getBlockState(partnerPos);
		if (!partner.is(block) || partner.getValue(TYPE) != state.getValue(TYPE).getOpposite()
				|| partner.getValue(FACING) != state.getValue(FACING)
				|| !(level.getBlockEntity(partnerPos) instanceof ChestBlockEntity other)) {
			return self;
		}
		return state.getValue(TYPE) == ChestType.RIGHT ? new CompoundContainer(self, other) : new CompoundContainer(other, self);
	}
}
