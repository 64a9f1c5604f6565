package com.calrorix;

import android.content.Context;

import java.util.List;

/**
 * Loads the express company names that the express bubble parser looks for
 * ("express_companies.txt").
 */
public class ResourceInitializer {
    public static final String EXPRESS_COMPANIES = "express_companies.txt";
    public static ResourceInitializer instance;

    public static synchronized ResourceInitializer getInstance() {
        if (instance == null) {
            instance = new ResourceInitializer();
        }
        return instance;
    }

    /**
     * Each call reads the file again and replaces the whole list.
     */
    public void init(Context context) {
        List<String> companies = ParserAssetManager.readLines(context, EXPRESS_COMPANIES);
        // A missing file gives the parser an empty company list.
        ExpressBubbleParser.getInstance().setCompanies(companies);
    }
}
