// Stand-in for Forge's runData: posts GatherDataEvent on the mod bus and runs the providers the listeners added, writing under src/generated/resources.
package host;

import java.nio.file.Path;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CompletableFuture;
import net.minecraft.core.HolderLookup;
import net.minecraft.data.DataGenerator;
import net.minecraftforge.common.data.ExistingFileHelper;
import net.minecraftforge.data.event.GatherDataEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

final class DataGen {
    private DataGen() {
    }

    static int run() throws Exception {
        // The output folder is fixed here, whereas Forge's runData takes it from the --output
        // argument.
        Path output = Path.of("src/generated/resources").toAbsolutePath();
        DataGenerator generator = new DataGenerator(output, true);
        ExistingFileHelper existing = new ExistingFileHelper(List.of(Path.of("src/main/resources").toAbsolutePath()),
                Set.of(), true, null, null);
        FMLJavaModLoadingContext.get().getModEventBus().post(new GatherDataEvent(generator, existing,
                CompletableFuture.completedFuture(HolderLookup.Fixed.builtIn()), true, true));
        generator.m_123917_();
        Game.OUT.println("[data] generated into " + output);
        return 0;
    }
}
