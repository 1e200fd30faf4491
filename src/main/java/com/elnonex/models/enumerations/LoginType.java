/*
 * Numbers sign-in methods from 0 for Unknown to 4, and getValue returns the number.
 */
package com.elnonex.models.enumerations;

public enum LoginType {
    Unknown(0),
    Phone(1),
    Email(2),
    Facebook(3),
    Google(4);

    private int loginType;

    LoginType (int loginType){
        this.loginType=loginType;
    }

    public int getValue(){
        return loginType;
    }

}
