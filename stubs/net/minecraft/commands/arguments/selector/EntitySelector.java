// Stand-in for Minecraft's EntitySelector: a parsed @s/@p/@a/@r/@e selector (type, name, limit, distance options), a player name or a UUID, resolved against a source.
package net.minecraft.commands.arguments.selector;

import com.mojang.brigadier.LiteralMessage;
import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.exceptions.DynamicCommandExceptionType;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.UUID;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.registries.ForgeRegistries;

public class EntitySelector {
    static final DynamicCommandExceptionType ERROR = new DynamicCommandExceptionType(m -> new LiteralMessage(String.valueOf(m)));
    private char kind;
    private String playerName;
    private UUID uuid;
    private ResourceLocation type;
    private boolean typeInverse;
    private String name;
    private int limit = Integer.MAX_VALUE;
    private double minDistance = 0;
    private double maxDistance = Double.MAX_VALUE;

    /** Reads "@x[key=value,...]", a player name or a UUID. */
    public static EntitySelector parse(StringReader reader) throws CommandSyntaxException {
        EntitySelector selector = new EntitySelector();
        int start = reader.getCursor();
        if (reader.canRead() && reader.peek() == '@') {
            reader.skip();
            if (!reader.canRead() || "spare".indexOf(reader.peek()) < 0) throw ERROR.createWithContext(reader, "Unknown selector type");
            selector.kind = reader.read();
            if (selector.kind == 's' || selector.kind == 'p' || selector.kind == 'r') selector.limit = 1;
            if (reader.canRead() && reader.peek() == '[') {
                reader.skip();
                while (reader.canRead() && reader.peek() != ']') {
                    reader.skipWhitespace();
                    String key = reader.readUnquotedString();
                    reader.skipWhitespace();
                    reader.expect('=');
                    reader.skipWhitespace();
                    boolean inverse = reader.canRead() && reader.peek() == '!';
                    if (inverse) reader.skip();
                    int valueStart = reader.getCursor();
                    String value = reader.canRead() && StringReader.isQuotedStringStart(reader.peek()) ? reader.readQuotedString() : readValue(reader);
                    // Only type, name, limit and distance are known here. Minecraft accepts many
                    // more options, such as sort, tag, team, scores and x/y/z, which this parser
                    // rejects as unknown.
                    switch (key) {
                        // The value goes straight to an id lookup, so an entity type tag written
                        // with # is not read as a tag, which Minecraft supports.
                        case "type" -> {
                            selector.type = ResourceLocation.m_135820_(value);
                            selector.typeInverse = inverse;
                        }
                        case "name" -> selector.name = value;
                        // A non-number throws NumberFormatException here, where Minecraft reports
                        // a command syntax error. A limit of zero or below is also accepted here,
                        // though Minecraft rejects any limit under 1.
                        case "limit" -> selector.limit = Integer.parseInt(value);
                        case "distance" -> {
                            int dots = value.indexOf("..");
                            if (dots < 0) selector.minDistance = selector.maxDistance = Double.parseDouble(value);
                            else {
                                if (dots > 0) selector.minDistance = Double.parseDouble(value.substring(0, dots));
                                if (dots + 2 < value.length()) selector.maxDistance = Double.parseDouble(value.substring(dots + 2));
                            }
                        }
                        default -> {
                            reader.setCursor(valueStart);
                            throw ERROR.createWithContext(reader, "Unknown option '" + key + "'");
                        }
                    }
                    reader.skipWhitespace();
                    if (reader.canRead() && reader.peek() == ',') reader.skip();
                }
                reader.expect(']');
            }
        } else {
            String text = readValue(reader);
            if (text.isEmpty()) {
                reader.setCursor(start);
                throw ERROR.createWithContext(reader, "Invalid name or UUID");
            }
            try {
                selector.uuid = UUID.fromString(text);
            } catch (IllegalArgumentException notUuid) {
                selector.playerName = text;
            }
            selector.limit = 1;
        }
        return selector;
    }

    private static String readValue(StringReader reader) {
        int start = reader.getCursor();
        while (reader.canRead() && reader.peek() != ' ' && reader.peek() != ',' && reader.peek() != ']') reader.skip();
        return reader.getString().substring(start, reader.getCursor());
    }

    /** The selector can give more than one entity. */
    public boolean allowsMany() {
        return limit > 1;
    }

    /** The selector can give entities other than players. */
    public boolean includesEntities() {
        return kind == 'e' || kind == 's' || uuid != null;
    }

    /** isSelfSelector: @s, which a players-only argument still takes. */
    public boolean isSelfSelector() {
        return kind == 's';
    }

    /** findEntities */
    public List<? extends Entity> m_121160_(CommandSourceStack source) {
        // No permission check is made before searching, while Minecraft refuses @ selectors to a
        // source below permission level 2.
        List<Entity> found = new ArrayList<>();
        if (kind == 's') {
            if (source.m_81373_() != null) found.add(source.m_81373_());
        } else if (kind == 'e' || uuid != null) {
            for (ServerLevel level : source.m_81377_().m_129785_()) {
                for (Entity entity : level.m_8583_()) {
                    if (entity.m_6084_() && (uuid == null || uuid.equals(entity.m_20148_()))) found.add(entity);
                }
            }
        } else {
            for (ServerPlayer player : source.m_81377_().m_6846_().m_11314_()) {
                // The name compares with case, while Minecraft finds a player by name ignoring
                // case.
                if (playerName == null || player.m_7755_().getString().equals(playerName)) found.add(player);
            }
        }
        Vec3 origin = source.m_81371_();
        found.removeIf(e -> type != null && typeInverse == type.equals(ForgeRegistries.ENTITY_TYPES.getKey(e.m_6095_()))
                || name != null && !name.equals(e.m_7755_().getString())
                || (minDistance > 0 || maxDistance < Double.MAX_VALUE) && (e.m_9236_() != source.m_81372_()
                || e.m_20182_().m_82554_(origin) < minDistance || e.m_20182_().m_82554_(origin) > maxDistance));
        if (kind == 'p') found.sort(Comparator.comparingDouble(e -> e.m_20182_().m_82557_(origin)));
        if (kind == 'r') java.util.Collections.shuffle(found);
        return found.size() > limit ? found.subList(0, limit) : found;
    }

    /** findPlayers */
    public List<ServerPlayer> m_121166_(CommandSourceStack source) {
        List<ServerPlayer> players = new ArrayList<>();
        for (Entity entity : m_121160_(source)) if (entity instanceof ServerPlayer player) players.add(player);
        return players;
    }
}
