// Stand-in for Minecraft's Vec3Argument: "x y z" where each part may be ~ or ~offset relative to the source (whole numbers are block centres on x and z).
package net.minecraft.commands.arguments.coordinates;

import com.mojang.brigadier.LiteralMessage;
import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.exceptions.SimpleCommandExceptionType;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.world.phys.Vec3;

public class Vec3Argument implements ArgumentType<Coordinates> {
    private static final SimpleCommandExceptionType INCOMPLETE = new SimpleCommandExceptionType(new LiteralMessage("Incomplete (expected 3 coordinates)"));

    /** vec3 */
    public static Vec3Argument m_120841_() { return new Vec3Argument(); }

    /** getVec3 */
    public static Vec3 m_120844_(CommandContext<CommandSourceStack> context, String name) {
        return context.getArgument(name, Coordinates.class).m_6955_(context.getSource());
    }

    @Override
    public Coordinates parse(StringReader reader) throws CommandSyntaxException {
        double[] value = new double[3];
        boolean[] relative = new boolean[3];
        for (int i = 0; i < 3; i++) {
            if (i > 0) {
                if (!reader.canRead() || reader.peek() != ' ') throw INCOMPLETE.createWithContext(reader);
                reader.skip();
            }
            if (!reader.canRead()) throw INCOMPLETE.createWithContext(reader);
            // Only absolute parts and parts starting with ~ are read. Minecraft also takes ^ local
            // coordinates, which turn with the source's facing. Here a ^ fails in readDouble as a
            // missing number.
            relative[i] = reader.peek() == '~';
            if (relative[i]) reader.skip();
            boolean number = reader.canRead() && reader.peek() != ' ';
            value[i] = number ? reader.readDouble() : 0;
            String text = reader.getRead();
            if (!relative[i] && i != 1 && !text.substring(text.lastIndexOf(' ') + 1).contains(".")) value[i] += 0.5;
        }
        return source -> {
            Vec3 at = source.m_81371_();
            return new Vec3(relative[0] ? at.f_82479_ + value[0] : value[0], relative[1] ? at.f_82480_ + value[1] : value[1],
                    relative[2] ? at.f_82481_ + value[2] : value[2]);
        };
    }
}
