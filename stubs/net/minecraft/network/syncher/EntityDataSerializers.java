// Stand-in for Minecraft's EntityDataSerializers: the serializers of the synced value kinds this mod uses.
package net.minecraft.network.syncher;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.item.ItemStack;

public class EntityDataSerializers {
    /**
     * Only these seven serializers are registered, and the list offers no lookup by id; Minecraft
     * registers many more and gives each one a network id in registration order.
     */
    private static final List<EntityDataSerializer<?>> SERIALIZERS = new ArrayList<>();

    /** BYTE */ public static final EntityDataSerializer<Byte> f_135027_ = EntityDataSerializer.m_238095_((b, v) -> b.writeByte(v), FriendlyByteBuf::readByte);
    /** INT */ public static final EntityDataSerializer<Integer> f_135028_ = EntityDataSerializer.m_238095_(FriendlyByteBuf::m_130130_, FriendlyByteBuf::m_130242_);
    /** LONG */ public static final EntityDataSerializer<Long> f_244073_ = EntityDataSerializer.m_238095_(FriendlyByteBuf::m_130103_, FriendlyByteBuf::m_130258_);
    /** FLOAT */ public static final EntityDataSerializer<Float> f_135029_ = EntityDataSerializer.m_238095_(FriendlyByteBuf::writeFloat, FriendlyByteBuf::readFloat);
    /** STRING */ public static final EntityDataSerializer<String> f_135030_ = EntityDataSerializer.m_238095_(FriendlyByteBuf::m_130070_, FriendlyByteBuf::m_130277_);
    /** BOOLEAN */ public static final EntityDataSerializer<Boolean> f_135035_ = EntityDataSerializer.m_238095_(FriendlyByteBuf::writeBoolean, FriendlyByteBuf::readBoolean);
    /** ITEM_STACK */
    public static final EntityDataSerializer<ItemStack> f_135033_ = new EntityDataSerializer<>() {
        public void m_6856_(FriendlyByteBuf buf, ItemStack v) { buf.m_130055_(v); }
        public ItemStack m_6709_(FriendlyByteBuf buf) { return buf.m_130267_(); }
        public ItemStack m_7020_(ItemStack v) { return v.m_41777_(); }
    };

    static {
        for (EntityDataSerializer<?> s : List.of(f_135027_, f_135028_, f_244073_, f_135029_, f_135030_, f_135035_, f_135033_)) m_135050_(s);
    }

    /** registerSerializer */ public static void m_135050_(EntityDataSerializer<?> s) { SERIALIZERS.add(s); }
}
