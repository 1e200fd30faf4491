/*
 * Numbers push notification kinds from 1 to 6 in declaration order and exposes the number through
 * getValue, so 6 is PromotionalMessage.
 */
package com.elnonex.models.enumerations;

public enum PushNotificationType {
    OpenVenue(1),
    SearchLocation(2),
    OpenPromotions(3),
    OpenSocial(4),
    MessageOnly(5),
    PromotionalMessage(6);                  // update venue promotions

    private int notificationType;

    PushNotificationType(int notificationType){
        this.notificationType = notificationType;
    }

    public int getValue(){
        return notificationType;
    }
}
