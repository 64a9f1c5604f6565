/*
 * Mutable result for one classified message: category, subcategory, mssid, an entity map, the
 * source SMS and classification details. Fluent setters return this for chaining. asJSON
 * serializes a fixed subset through the shared Global mapper, and mml() exposes the same data
 * through an MML view that reads fields when called.
 */
package io.evrilor.soip.android.sdk.impl;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.core.JsonProcessingException;

import io.evrilor.soip.android.sdk.MML;
import io.evrilor.soip.android.sdk.SMS;
import io.evrilor.soip.android.sdk.StructuredMessage;
import io.evrilor.soip.android.sdk.models.TemplateData;

import java.util.HashMap;
import java.util.Map;

public class DefaultStructuredMessage implements StructuredMessage {

    /**
     * Skipped by Jackson when this object itself is serialized; asJSON leaves it out as well.
     */
    @JsonIgnore
    public boolean byTemplate;
    public String category;
    public String subcategory;
    public String mssid;
    public String classifyMethod;
    public String cardType;
    public SMS sms;

    public DefaultStructuredMessage() {
    }

    /**
     * Stored by reference as given, so later changes to the caller's map show in asJSON and mml().
     */
    public Map<String, String> entities;

    /**
     * Stays null until mml() creates it or setMML replaces it.
     */
    public MML mml;

    public void setByTemplate(boolean byTemplate) {
        this.byTemplate = byTemplate;
    }

    public DefaultStructuredMessage createEntitiesWithAction(String entityType, Map<String, String> entities, TemplateData tempData) {
        this.entities = entities;
        return this;
    }

    @Override
    public String category() {
        return category;
    }

    public DefaultStructuredMessage setCategory(String category) {
        this.category = category;
        return this;
    }

    public DefaultStructuredMessage setSubcategory(String subcategory) {
        this.subcategory = subcategory;
        return this;
    }

    @Override
    public String asJSON() {
        try {
            // Only these four keys are written; sms, cardType, classifyMethod and byTemplate are
            // left out.
            Map response = new HashMap();
            response.put("category", category());
            response.put("subCategory", subCategory());
            response.put("mssid", mssid());
            response.put("entities", entities);
            return Global.mapper.writeValueAsString(response);
        } catch (JsonProcessingException e) {
            // On failure the trace is printed and null is returned, so callers must handle a null
            // string.
            e.printStackTrace();
            return null;
        }
    }

    public Map<String, String> getEntities() {
        return entities;
    }

    public void setEntities(Map<String, String> entities) {
        this.entities = entities;
    }

    @Override
    public MML mml() {
        // Built once and cached; its methods read this object's fields at call time, so later
        // setter calls show through. If setMML ran first, that other view is kept instead.
        if (this.mml == null) {
            mml = new MML() {
                @Override
                public Map<String, String> entities() {
                    return entities;
                }

                @Override
                public String getCategory() {
                    return category;
                }

                @Override
                public String getMssid() {
                    return mssid;
                }

                @Override
                public String getSubCategory() {
                    return subcategory;
                }
            };
        }
        return mml;
    }

    /**
     * @param structuredMessage
     * @return create a new mml for current structured message
     */
    public DefaultStructuredMessage setMML(StructuredMessage structuredMessage) {
        // Replaces any cached view with one that reads the given message on every call. entities()
        // casts it to DefaultStructuredMessage, so any other StructuredMessage implementation
        // throws ClassCastException when entities() is called.
        this.mml = new MML() {
            @Override
            public Map<String, String> entities() {
                return ((DefaultStructuredMessage) structuredMessage).entities;
            }

            @Override
            public String getCategory() {
                return structuredMessage.category();
            }

            @Override
            public String getMssid() {
                return structuredMessage.mssid();
            }

            @Override
            public String getSubCategory() {
                return structuredMessage.subCategory();
            }
        };
        return this;
    }

    @Override
    public String mssid() {
        return mssid;
    }

    public DefaultStructuredMessage setMssid(String mssid) {
        this.mssid = mssid;
        return this;
    }

    @Override
    public SMS sms() {
        return this.sms;
    }

    public DefaultStructuredMessage setSms(SMS sms) {
        this.sms = sms;
        return this;
    }

    @Override
    public String subCategory() {
        return this.subcategory;
    }

    public boolean isByTemplate() {
        return this.byTemplate;
    }

    public String getClassifyMethod() {
        return classifyMethod;
    }

    /**
     * Unlike the fluent setters, this and setCardType return void and cannot be chained.
     */
    public void setClassifyMethod(String classifyMethod) {
        this.classifyMethod = classifyMethod;
    }

    public String getCardType() {
        return cardType;
    }

    public void setCardType(String cardType) {
        this.cardType = cardType;
    }
}
