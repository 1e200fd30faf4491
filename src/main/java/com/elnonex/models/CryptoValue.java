/*
 * Pairs an int timeKey with a float value; unlike the other models it has no Gson annotations and
 * no no-argument constructor, so both values come in through the constructor.
 */
package com.elnonex.models;

public class CryptoValue {
    private int timeKey;
    private float cryptoValue;

    public CryptoValue(int timeKey, float cryptoValue) {
        this.timeKey = timeKey;
        this.cryptoValue = cryptoValue;
    }

    public int getTimeKey() {
        return timeKey;
    }

    public void setTimeKey(int timeKey) {
        this.timeKey = timeKey;
    }

    public float getCryptoValue() {
        return cryptoValue;
    }

    public void setCryptoValue(float cryptoValue) {
        this.cryptoValue = cryptoValue;
    }
}
