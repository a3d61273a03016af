// Stand-in for Minecraft's CameraType: first or third person.
package net.minecraft.client;

public enum CameraType {
    /**
     * Minecraft also has two third-person values.
     */
    FIRST_PERSON(true);

    private final boolean firstPerson;

    CameraType(boolean firstPerson) { this.firstPerson = firstPerson; }

    /** isFirstPerson */
    public boolean m_90612_() { return firstPerson; }
}
