/*
 * Numbers payment clearance gateways 0 to 3, with 0 for Unknown, and exposes the number through
 * getValue.
 */
package com.elnonex.models.enumerations;

public enum ClearanceGateway {
    Unknown(0),
    Paypal(1),
    WorldPay(2),
    Viva(3);

    private int gatewayTypeIndex;
    ClearanceGateway(int gatewayTypeIndex) {
        this.gatewayTypeIndex = gatewayTypeIndex;

    }

    public int getValue(){
        return gatewayTypeIndex;
    }
}
