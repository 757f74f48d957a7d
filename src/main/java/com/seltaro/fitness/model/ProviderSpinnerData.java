/*
 * Wraps a single trainer id string, given to the constructor and readable or writable through the
 * public field or its getter and setter.
 */
package com.seltaro.fitness.model;

public class ProviderSpinnerData {
    public String getTrainerId() {
        return TrainerId;
    }

    public void setTrainerId(String trainerId) {
        TrainerId = trainerId;
    }



    public String TrainerId;

    public ProviderSpinnerData(String TrainerId) {
        this.TrainerId = TrainerId;
    }
}
