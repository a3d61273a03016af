// Stand-in for FML's mod loading and the game's main loop: constructs the @Mod class, registers its subscribers, fires the loading events, then runs the console, the GameTests or datagen.
package host;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

public final class Game {
    static final String MOD = "Lnet/minecraftforge/fml/common/Mod;";
    static final String SUBSCRIBER = "Lnet/minecraftforge/fml/common/Mod$EventBusSubscriber;";
    static final PrintStream OUT = System.out;
    static final List<ModScan.Found> SCAN = new ArrayList<>();

    private Game() {
    }

    public static int run(String[] args) throws Exception {
        List<String> flags = List.of(args);
        SCAN.addAll(ModScan.scan());
        loadMods();
        if (flags.contains("--gametest")) {
            return GameTests.runAll();
        }
        console(System.in);
        return 0;
    }

    /** Reads the mod ids that META-INF/mods.toml declares. */
    static List<String> declaredModIds() throws Exception {
        List<String> ids = new ArrayList<>();
        try (InputStream in = Game.class.getClassLoader().getResourceAsStream("META-INF/mods.toml")) {
            if (in == null) throw new IllegalStateException("META-INF/mods.toml is missing from the class path");
            Matcher m = Pattern.compile("(?m)^\\s*modId\\s*=\\s*\"([^\"]+)\"").matcher(new String(in.readAllBytes(), StandardCharsets.UTF_8));
            while (m.find()) ids.add(m.group(1));
        }
        return ids;
    }

    static void loadMods() throws Exception {
        List<String> modIds = declaredModIds();
        IEventBus modBus = FMLJavaModLoadingContext.get().getModEventBus();
        for (ModScan.Found found : SCAN) {
            if (!found.annotation().equals(MOD)) continue;
            if (!modIds.contains(found.value())) {
                throw new IllegalStateException("@Mod(\"" + found.value() + "\") is not declared in mods.toml " + modIds);
            }
            OUT.println("[host] constructing mod " + found.value() + " from " + found.className());
            Class.forName(found.className(), true, Game.class.getClassLoader()).getDeclaredConstructor().newInstance();
        }
        for (ModScan.Found found : SCAN) {
            if (!found.annotation().equals(SUBSCRIBER) || !(found.modid().isEmpty() || modIds.contains(found.modid()))) continue;
            Class<?> type = Class.forName(found.className(), true, Game.class.getClassLoader());
            ("MOD".equals(found.bus()) ? modBus : MinecraftForge.EVENT_BUS).register(type);
        }
    }

    static void console(InputStream input) throws Exception {
        BufferedReader reader = new BufferedReader(new InputStreamReader(input, StandardCharsets.UTF_8));
        for (String line; (line = reader.readLine()) != null; ) {
            line = line.trim();
            if (line.isEmpty()) continue;
            if (line.equals("stop")) break;
            OUT.println("[error] Unknown command: " + line);
        }
        OUT.println("[host] stopped");
    }
}
