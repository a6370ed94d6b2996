/*
 * Checks SavedGame in two ways. Its Gson mapping uses the keys uniqueName, data and id both when
 * writing and when reading. Its equality and hash depend on uniqueName alone, so copies with
 * different data or id match, and a HashSet finds them.
 */
package com.valvofen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.util.HashSet;
import java.util.List;

import org.junit.Test;

public class SavedGameTest
{
    private final Gson gson = new Gson();

    @Test
    public void gsonUsesTheRecordKeysBothWays()
    {
        JsonObject json = gson.toJsonTree(new SavedGame("slot1", "level=3", "42")).getAsJsonObject();
        assertEquals("slot1", json.get("uniqueName").getAsString());
        assertEquals("level=3", json.get("data").getAsString());
        assertEquals("42", json.get("id").getAsString());

        SavedGame read = gson.fromJson("{\"uniqueName\":\"slot2\",\"data\":\"d\",\"id\":\"7\"}", SavedGame.class);
        assertEquals("slot2", read.getUniqueName());
        assertEquals("d", read.getData());
        assertEquals("7", read.getId());
    }

    @Test
    public void equalityIsByNameAlone()
    {
        assertEquals(new SavedGame("slot1", "a", "1"), new SavedGame("slot1", "b", "2"));
        assertTrue(new HashSet<>(List.of(new SavedGame("slot1", "a", "1"))).contains(new SavedGame("slot1", "b", "2")));
        assertNotEquals(new SavedGame("slot1", "a", "1"), new SavedGame("slot2", "a", "1"));
        // The no-argument SavedGame has a null name, and two null names are equal whatever the
        // other fields hold.
        assertEquals(new SavedGame(), new SavedGame(null, "x", "y"));
        // A null name never equals a set one, whatever the other fields are.
        assertNotEquals(new SavedGame(), new SavedGame("slot1", "nothing", null));
    }
}
