/*
 * Holds one saved-game record that Gson maps to and from JSON under the keys uniqueName, data and
 * id. Records are identified by unique name alone, which is also the text toString returns, so
 * hash sets and maps treat two saves with the same name as one.
 */
package com.valvofen;

public class SavedGame
{
    @com.google.gson.annotations.SerializedName("uniqueName")
    private String mUniqueName;

    @com.google.gson.annotations.SerializedName("data")
    private String mData;

    @com.google.gson.annotations.SerializedName("id")
    private String mId;


    /**
     * The no-argument form leaves name and id null and gives data a non-null placeholder.
     */
    public SavedGame()
    {
        mData = "nothing";
    }

    /**
     * The setters are final, so a subclass cannot change what this constructor assigns.
     */
    public SavedGame(String uniqueName, String data, String id)
    {
        this.setUniqueName(uniqueName);
        this.setData(data);
        this.setId(id);
    }

    @Override
    public String toString()
    {
        // Returns null when no name was set.
        return getUniqueName();
    }

    public String getUniqueName() {
        return mUniqueName;
    }

    public final void setUniqueName(String uniqueName) {
        mUniqueName = uniqueName;
    }

    public String getData() {
        return mData;
    }

    public final void setData(String data) {
        mData = data;
    }

    public String getId() {
        return mId;
    }
    public final void setId(String id) {
        mId = id;
    }

    /**
     * Equality compares only the unique name and ignores data and id. Two null names count as
     * equal. hashCode follows the same name.
     */
    @Override
    public boolean equals(Object o) {
        if (!(o instanceof SavedGame)) {
            return false;
        }
        String otherName = ((SavedGame) o).mUniqueName;
        return mUniqueName == null ? otherName == null : mUniqueName.equals(otherName);
    }

    @Override
    public int hashCode() {
        return mUniqueName == null ? 0 : mUniqueName.hashCode();
    }
}
