// Stand-in for Minecraft's ClientLanguage: the client's loaded language (a mixin target); text is laid out as the stand-in Language does.
package net.minecraft.client.resources.language;

import java.util.Map;
import net.minecraft.locale.Language;
import net.minecraft.network.chat.FormattedText;
import net.minecraft.util.FormattedCharSequence;

/**
 * No bidirectional reordering happens; Minecraft's version reorders right-to-left text.
 */
public class ClientLanguage extends Language {
    protected ClientLanguage(Map<String, String> storage) { super(storage); }

    /** getVisualOrder */
    @Override
    public FormattedCharSequence m_5536_(FormattedText text) { return super.m_5536_(text); }
}
