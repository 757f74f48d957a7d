/*
 * Pairs a trainer's ID value with its text value; the constructor fixes both, and setters can
 * replace either one later.
 */
package com.seltaro.fitness.model;

public class TrainerItem {

    private String IDValueTrainer;

    public String getIDValueTrainer() {
        return IDValueTrainer;
    }

    public void setIDValueTrainer(String IDValueTrainer) {
        this.IDValueTrainer = IDValueTrainer;
    }

    public String getTextValueTrainer() {
        return TextValueTrainer;
    }

    public void setTextValueTrainer(String textValueTrainer) {
        TextValueTrainer = textValueTrainer;
    }

    private String TextValueTrainer;

    /**
     * Takes the ID first and the text second. Both are Strings, so passing them in reverse order
     * still compiles.
     */
    public TrainerItem(String IDValueTrainer, String textValueTrainer)
    {
        this.IDValueTrainer=IDValueTrainer;
        this.TextValueTrainer=textValueTrainer;
    }
}
