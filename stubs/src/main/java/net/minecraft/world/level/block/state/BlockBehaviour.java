// Stand-in for Minecraft's BlockBehaviour (not the real class): only the members this mod calls.
package net.minecraft.world.level.block.state;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.ToIntFunction;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.tags.TagKey;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.AirBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.level.material.MapColor;
import net.minecraft.world.level.material.PushReaction;
import net.minecraft.world.level.storage.loot.LootParams;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;
import net.minecraftforge.registries.ForgeRegistries;

public abstract class BlockBehaviour {
    protected final Properties properties;

    protected BlockBehaviour(Properties properties) {
        this.properties = properties;
    }

    public float explosionResistance() {
        return properties.explosionResistance;
    }

    /** getDrops: the block's loot table rolled with the builder's parameters and this state, as the game's loot context does. */
    public List<ItemStack> m_49635_(BlockState state, LootParams.Builder builder) {
        ResourceLocation table = lootTableId();
        if (table == null) {
            return new ArrayList<>();
        }
        return builder.m_287258_().m_7654_().data().roll(table, builder.withBlockState(state).create());
    }

    /** blocks/<path> in the block's namespace, or none for a block without a loot table. */
    private ResourceLocation lootTableId() {
        ResourceLocation id = properties.noLootTable ? null : ForgeRegistries.BLOCKS.getKey((Block) this);
        return id == null ? null : new ResourceLocation(id.m_135827_(), "blocks/" + id.m_135815_());
    }

    /**
     * Minecraft divides the player's own dig speed by the hardness, then by 30 with the right tool
     * or 100 without it; this stub uses a dig speed of 1 and always 30, so hardness 1.5 gives 1 /
     * 1.5 / 30, about 0.022 per tick.
     */
    public float m_5880_(BlockState state, Player player, BlockGetter level, BlockPos pos) {
        float speed = state.m_60800_(level, pos);
        if (speed < 0.0F) return 0.0F;
        return speed == 0.0F ? 1.0F : 1.0F / speed / 30.0F;
    }

    public BlockState m_7417_(BlockState state, Direction direction, BlockState neighborState, LevelAccessor level,
            BlockPos pos, BlockPos neighborPos) {
        return state;
    }

    /** canSurvive: whether the block may stand at pos; any block may, unless it says otherwise. */
    public boolean m_7898_(BlockState state, LevelReader level, BlockPos pos) {
        return true;
    }

    public VoxelShape m_5940_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        return new VoxelShape(false);
    }

    public VoxelShape m_5909_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        return m_5940_(state, level, pos, context);
    }

    public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos, Player player, InteractionHand hand,
            BlockHitResult hit) {
        return InteractionResult.PASS;
    }

    public RenderShape m_7514_(BlockState state) {
        return RenderShape.MODEL;
    }

    /** onRemove: called by the level when the block at pos is replaced. */
    public void m_6810_(BlockState state, Level level, BlockPos pos, BlockState newState, boolean movedByPiston) {
    }

    public boolean m_6104_(BlockState state, BlockState adjacentState, Direction side) {
        return false;
    }

    /**
     * Minecraft gives 0.2 for a state whose collision shape is a full cube and 1.0 otherwise; this
     * stub always gives 1.0.
     */
    public float m_7749_(BlockState state, BlockGetter level, BlockPos pos) {
        return 1.0F;
    }

    /**
     * Minecraft lets skylight through a state that is not a full cube and holds no fluid; this
     * stub always says no.
     */
    public boolean m_7420_(BlockState state, BlockGetter level, BlockPos pos) {
        return false;
    }

    /** isRandomlyTicking: whether the level's random ticks reach the block (its properties say). */
    public boolean m_6724_(BlockState state) {
        return properties.randomTicks;
    }

    public void m_213898_(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {
    }

    /** tick: a block tick the block scheduled is due. */
    public void m_213897_(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {
    }

    public enum OffsetType {
        NONE, XYZ
    }

    public static class Properties {
        float destroyTime;
        float explosionResistance;
        boolean hasCollision = true;
        boolean requiresCorrectToolForDrops;
        boolean randomTicks;
        boolean noOcclusion;
        boolean instabreak;
        boolean noLootTable;
        MapColor mapColor;
        SoundType soundType;
        OffsetType offsetType = OffsetType.NONE;
        PushReaction pushReaction;
        ToIntFunction<BlockState> lightEmission = state -> 0;

        public static Properties m_284310_() {
            return new Properties();
        }

        /**
         * Minecraft's copy also carries over random ticking and occlusion; this one leaves
         * randomTicks and noOcclusion at their defaults.
         */
        public static Properties m_60926_(BlockBehaviour block) {
            Properties from = block.properties;
            Properties copy = new Properties();
            copy.destroyTime = from.destroyTime;
            copy.explosionResistance = from.explosionResistance;
            copy.hasCollision = from.hasCollision;
            copy.requiresCorrectToolForDrops = from.requiresCorrectToolForDrops;
            copy.mapColor = from.mapColor;
            copy.soundType = from.soundType;
            copy.offsetType = from.offsetType;
            copy.pushReaction = from.pushReaction;
            copy.lightEmission = from.lightEmission;
            return copy;
        }

        public Properties m_284180_(MapColor color) {
            this.mapColor = color;
            return this;
        }

        public Properties m_60913_(float destroyTime, float explosionResistance) {
            this.destroyTime = destroyTime;
            this.explosionResistance = Math.max(0.0F, explosionResistance);
            return this;
        }

        public Properties m_60978_(float strength) {
            return m_60913_(strength, strength);
        }

        public Properties m_60999_() {
            this.requiresCorrectToolForDrops = true;
            return this;
        }

        public Properties m_60918_(SoundType sound) {
            this.soundType = sound;
            return this;
        }

        public Properties m_60910_() {
            this.hasCollision = false;
            this.noOcclusion = true;
            return this;
        }

        public Properties m_60966_() {
            return m_60978_(0.0F);
        }

        public Properties m_60977_() {
            this.randomTicks = true;
            return this;
        }

        public Properties m_60955_() {
            this.noOcclusion = true;
            return this;
        }

        public Properties m_60953_(ToIntFunction<BlockState> lightEmission) {
            this.lightEmission = lightEmission;
            return this;
        }

        public Properties m_222979_(OffsetType offsetType) {
            this.offsetType = offsetType;
            return this;
        }

        public Properties m_222994_() {
            this.noLootTable = true;
            return this;
        }

        public Properties m_278166_(PushReaction pushReaction) {
            this.pushReaction = pushReaction;
            return this;
        }
    }

    public abstract static class BlockStateBase {
        private final Block owner;
        private final Map<Property<?>, Comparable<?>> values;
        private float f_60599_;

        protected BlockStateBase(Block owner, Map<Property<?>, Comparable<?>> values) {
            this.owner = owner;
            this.values = values;
            this.f_60599_ = ((BlockBehaviour) owner).properties.destroyTime;
        }

        public Block m_60734_() {
            return owner;
        }

        public boolean m_60713_(Block block) {
            return owner == block;
        }

        public boolean m_204336_(TagKey<Block> tag) {
            return tag.contains(owner);
        }

        public boolean m_60795_() {
            return owner instanceof AirBlock;
        }

        /** The host's view: whether only the right tool gets drops (the block's requiresCorrectToolForDrops property). */
        public boolean requiresCorrectToolForDrops() {
            return ((BlockBehaviour) owner).properties.requiresCorrectToolForDrops;
        }

        public float m_60800_(BlockGetter level, BlockPos pos) {
            return f_60599_;
        }

        public float m_60625_(Player player, BlockGetter level, BlockPos pos) {
            return owner.m_5880_((BlockState) this, player, level, pos);
        }

        /** getLightEmission: the light the state gives off, as its block's properties say. */
        public int m_60791_() {
            return ((BlockBehaviour) owner).properties.lightEmission.applyAsInt((BlockState) this);
        }

        /** canSurvive: whether the state may stand at pos (its block says). */
        public boolean m_60710_(LevelReader level, BlockPos pos) {
            return owner.m_7898_((BlockState) this, level, pos);
        }

        public PushReaction m_60811_() {
            return ((BlockBehaviour) owner).properties.pushReaction;
        }

        public VoxelShape m_60812_(BlockGetter level, BlockPos pos) {
            // Unlike Minecraft, this stub never asks the block for its own collision shape and
            // decides from air and hasCollision alone.
            return m_60795_() || !((BlockBehaviour) owner).properties.hasCollision ? Shapes.m_83040_() : new VoxelShape(false);
        }

        public boolean m_60838_(BlockGetter level, BlockPos pos) {
            return !m_60812_(level, pos).m_83281_();
        }

        /**
         * Minecraft checks the face's support shape for the given direction; this stub treats any
         * full collision shape as sturdy on every face.
         */
        public boolean m_60783_(BlockGetter level, BlockPos pos, Direction direction) {
            return m_60838_(level, pos);
        }

        /**
         * Only air is replaceable in this stub; in Minecraft, replaceable blocks such as water or
         * short grass count too.
         */
        public boolean m_247087_() {
            return m_60795_();
        }

        public boolean m_155947_() {
            return owner instanceof EntityBlock;
        }

        public FluidState m_60819_() {
            // Always empty in this stub, even for a waterlogged state, which gives water in
            // Minecraft.
            return FluidState.EMPTY;
        }

        public boolean m_61138_(Property<?> property) {
            return values.containsKey(property);
        }

        @SuppressWarnings("unchecked")
        public <T extends Comparable<T>> T m_61143_(Property<T> property) {
            if (!values.containsKey(property)) {
                throw new IllegalArgumentException("Cannot get property " + property + " as it does not exist in " + owner);
            }
            return (T) values.get(property);
        }

        public <T extends Comparable<T>, V extends T> BlockState m_61124_(Property<T> property, V value) {
            if (!values.containsKey(property)) {
                throw new IllegalArgumentException("Cannot set property " + property + " as it does not exist in " + owner);
            }
            Map<Property<?>, Comparable<?>> changed = new LinkedHashMap<>(values);
            changed.put(property, value);
            return owner.m_49965_().stateFor(changed);
        }

        /**
         * The host's view: this state with the named property set to the named value, as block state strings name them;
         * null when the block has no such property or value.
         */
        public BlockState withValue(String property, String value) {
            for (Property<?> key : values.keySet()) {
                if (!key.name().equals(property)) {
                    continue;
                }
                for (Comparable<?> possible : key.getPossibleValues()) {
                    if (key.nameOf(possible).equals(value)) {
                        Map<Property<?>, Comparable<?>> changed = new LinkedHashMap<>(values);
                        changed.put(key, possible);
                        return owner.m_49965_().stateFor(changed);
                    }
                }
            }
            return null;
        }

        /** The host's view: each property's name with its value's name, as block state strings write them. */
        public Map<String, String> valueNames() {
            Map<String, String> names = new LinkedHashMap<>();
            values.forEach((property, value) -> names.put(property.name(), property.nameOf(value)));
            return names;
        }

        @Override
        public String toString() {
            return owner + (values.isEmpty() ? "" : values.toString());
        }
    }
}
