// Stand-in for the Ximalaya open SDK's model.PlayableModel: something the player can play, equal by id.
package com.ximalaya.ting.android.opensdk.model;

public class PlayableModel {

    private long dataId;

    public long getDataId() {
        return dataId;
    }

    public void setDataId(long dataId) {
        this.dataId = dataId;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof PlayableModel && o.getClass() == getClass() && ((PlayableModel) o).dataId == dataId;
    }

    @Override
    public int hashCode() {
        return (int) (dataId ^ (dataId >>> 32));
    }
}
