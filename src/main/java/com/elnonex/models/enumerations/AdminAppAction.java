/*
 * Numbers admin app actions from 0 to 6, and getValue returns the declared number for each
 * constant, for example 3 for botharriveanddepart.
 */
package com.elnonex.models.enumerations;

public enum AdminAppAction {
    noaction(0),
    onlyarrive(1),
    onlydepart(2),
    botharriveanddepart(3),
    releaseleftearlier(4),
    releasenotgoing(5),
    notshown(6);

    private int adminAppActionIndex;

    AdminAppAction(int adminAppActionIndex) {
        this.adminAppActionIndex = adminAppActionIndex;
    }

    public int getValue() {
        return adminAppActionIndex;
    }
}
