// Stand-in for Forge's IGeneratedBlockState: a block state definition that can be written as JSON.
package net.minecraftforge.client.model.generators;

import com.google.gson.JsonObject;

public interface IGeneratedBlockState {
    JsonObject toJson();
}
