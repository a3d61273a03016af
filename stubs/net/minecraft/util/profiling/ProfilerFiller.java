// Stand-in for Minecraft's ProfilerFiller: profiling sections (callers push and pop names).
package net.minecraft.util.profiling;

import java.util.function.Supplier;

public interface ProfilerFiller {
    /** startTick */ default void m_7242_() {}
    /** endTick */ default void m_7241_() {}
    /** push */ default void m_6180_(String name) {}
    /** push */ default void m_6521_(Supplier<String> name) {}
    /** pop */ default void m_7238_() {}
    /** popPush */ default void m_6182_(String name) {}
    /** incrementCounter */ default void m_6174_(String name) {}
}
