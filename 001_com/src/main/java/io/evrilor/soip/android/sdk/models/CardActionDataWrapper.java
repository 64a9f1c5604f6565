/*
 * Bundles an Integer id with raw bytes, a list of CardBaseData entries and a map from string keys
 * to sets of EntityData, each reached through a plain getter and setter.
 */
package io.evrilor.soip.android.sdk.models;

import androidx.annotation.NonNull;

import com.fasterxml.jackson.annotation.JsonIgnore;

import java.util.List;
import java.util.Map;
import java.util.Set;

public class CardActionDataWrapper {

    /**
     * NonNull is only a tooling hint: the field starts as null and nothing here rejects a null id
     * at runtime.
     */
    @NonNull public Integer id;
    /**
     * Jackson leaves this property out when writing JSON and does not fill it when reading, so the
     * bytes must be set in code.
     */
    @JsonIgnore public byte[] data;
    public List<CardBaseData> cbdList;
    public Map<String, Set<EntityData>> cardEntities;

    @NonNull
    public Integer getId() {
        return id;
    }

    public byte[] getData() {
        return data;
    }

    public List<CardBaseData> getCbdList() {
        return cbdList;
    }

    public Map<String, Set<EntityData>> getCardEntities() {
        return cardEntities;
    }

    public void setCardEntities(Map<String, Set<EntityData>> cardEntities) {
        this.cardEntities = cardEntities;
    }

    public void setId(@NonNull Integer id) {
        this.id = id;
    }

    public void setCbdList(List<CardBaseData> cbdList) {
        this.cbdList = cbdList;
    }

    public void setData(byte[] data) {
        this.data = data;
    }

}
