/*
 * Declares getter and setter pairs for a user profile: contact strings, a credit count,
 * verification and guest flags, avatars, a clearance gateway code, and lists of the imported
 * Vehicle and PaymentMethod types.
 */
package io.realm;

import com.elnonex.models.PaymentMethod;
import com.elnonex.models.Vehicle;

public interface UserProfileRealmProxyInterface {
    public Integer realmGet$id();
    public String realmGet$firstName();
    public String realmGet$lastName();
    public String realmGet$email();
    public String realmGet$mobilePhone();
    /**
     * pgCredits is an int here but a double in PaymentHistory, so copying that value in needs a
     * cast that truncates, and 12.7 becomes 12.
     */
    public int realmGet$pgCredits();
    public String realmGet$avatar();
    /**
     * These flags are primitive boolean, so each one is strictly true or false.
     */
    public boolean realmGet$isEmailVerified();
    public boolean realmGet$isPhoneVerified();
    public boolean realmGet$isGuest();
    public String realmGet$socialAvatarURL();
    public RealmList<Vehicle> realmGet$vehicles();
    public RealmList<PaymentMethod> realmGet$paymentMethods();
    public int realmGet$clearenceGateway();
    public void realmSet$id(Integer value);
    public void realmSet$firstName(String value);
    public void realmSet$lastName(String value);
    public void realmSet$email(String value);
    public void realmSet$mobilePhone(String value);
    public void realmSet$pgCredits(int value);
    public void realmSet$avatar(String value);
    public void realmSet$isEmailVerified(boolean value);
    public void realmSet$isPhoneVerified(boolean value);
    public void realmSet$isGuest(boolean value);
    public void realmSet$socialAvatarURL(String value);
    public void realmSet$vehicles(RealmList<Vehicle> value);
    public void realmSet$paymentMethods(RealmList<PaymentMethod> value);
    public void realmSet$clearenceGateway(int value);
}
