// Stand-in for Minecraft's CriterionProgress: when (if at all) one criterion was obtained.
package net.minecraft.advancements;

import java.util.Date;
import javax.annotation.Nullable;

public class CriterionProgress {
    @Nullable private Date obtained;

    /** isDone */
    public boolean m_8193_() { return obtained != null; }
    /** grant */
    public void m_8196_() { obtained = new Date(); }
}
