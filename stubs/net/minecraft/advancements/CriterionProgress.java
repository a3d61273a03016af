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
    /** revoke */
    public void m_8197_() { obtained = null; }
    /** getObtained */
    @Nullable public Date m_8198_() { return obtained; }
}
