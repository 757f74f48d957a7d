/*
 * Pairs a main text string with a list of DetailGraph entries; it is a plain holder whose values
 * come from the constructor or setters and are read back through the getters.
 */
package com.seltaro.fitness.model;

import java.util.List;

public class GraphMain {
    private String MainText;
    /**
     * Holds the caller's list reference itself, not a copy, so later changes to that list show
     * through getDetailGraph; it may also be null.
     */
    private List<DetailGraph> DetailGraph = null;

    public GraphMain(String mainText, List<com.seltaro.fitness.model.DetailGraph> detailGraph) {
        MainText = mainText;
        DetailGraph = detailGraph;
    }

    public String getMainText() {
        return MainText;
    }

    public void setMainText(String mainText) {
        MainText = mainText;
    }

    public List<com.seltaro.fitness.model.DetailGraph> getDetailGraph() {
        return DetailGraph;
    }

    public void setDetailGraph(List<com.seltaro.fitness.model.DetailGraph> detailGraph) {
        DetailGraph = detailGraph;
    }

}
