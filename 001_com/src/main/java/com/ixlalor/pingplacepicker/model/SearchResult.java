package com.ixlalor.pingplacepicker.model;

import java.util.List;

/** A Places search response: the places found and the request status ("OK", "ZERO_RESULTS", ...). */
public final class SearchResult {
    private final List<SimplePlace> results;
    private final String status;

    public SearchResult(List<SimplePlace> results, String status) {
        this.results = results;
        this.status = status;
    }

    public List<SimplePlace> getResults() {
        return results;
    }

    public String getStatus() {
        return status;
    }
}
