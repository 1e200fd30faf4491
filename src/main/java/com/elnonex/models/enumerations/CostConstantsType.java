/*
 * Maps cost constant numbers to localized names through string resources named after each
 * constant, with UnknownDefaultCCT as the fallback. The numbers fall into three ranges: 1000000 to
 * 1000041 for the duration and pricing entries, 2000001 to 2000019 for the wash entries, and
 * 3000000 for PriceWhenClosed. getValue exposes the declared number.
 */
package com.elnonex.models.enumerations;

import android.content.Context;
import android.content.res.Resources;

public enum CostConstantsType {
    DurationAmount(1000000),
    Evening(1000001),
    Overnight(1000002),
    Flatrate(1000003),
    Event(1000004),
    Maximum(1000005),
    AdditionalHour(1000006),
    Outdoors(1000007),
    Indoors(1000008),
    Month(1000009),
    Quarter(1000010),
    Year(1000011),
    Earlybird(1000012),
    Largevehicle(1000013),
    Motorcycle(1000014),
    BankHoliday(1000015),
    Additionalday(1000016),
    Prebookedday(1000017),
    MonthUnreserved(1000018),
    MonthReserved(1000019),
    Valet(1000020),
    DisabledDriver(1000021),
    MonthSeason(1000022),
    SixMonths(1000023),
    Minimum(1000024),
    Daytime(1000025),
    Hours24(1000026),
    Hours24Peek(1000027),
    Hours24OffPeek(1000028),
    ParkandRide(1000029),
    Additionalhalfhour(1000030),
    UntilClosing(1000031),
    Additional15minutes(1000032),
    Additional120minutes(1000033),
    Additional20minutes(1000034),
    Additional40minutes(1000035),
    Additional90minutes(1000036),
    Additional180minutes(1000037),
    /**
     * The sequence skips 1000038, so that number has no constant and resolves to the fallback
     * string.
     */
    Additional10minutes(1000039),
    Additional25minutes(1000040),
    Additional50minutes(1000041),
    InOut(2000001),
    In(2000002),
    Out(2000003),
    Wax(2000004),
    TeflonSpray(2000005),
    ChassisWash(2000006),
    MachineWash(2000007),
    Generic(2000008),
    MotoWash(2000009),
    InOutSpecial(2000010),
    InSpecial(2000011),
    OutSpecial(2000012),
    WaxSpecial(2000013),
    TeflonSpraySpecial(2000014),
    ChassisWashSpecial(2000015),
    MachineWashSpecial(2000016),
    MotoWashSpecial(2000017),
    GenericSpecial(2000018),
    InOrganicCleaning(2000019),
    PriceWhenClosed(3000000);

    private int costConstantsTypeIndex;

    CostConstantsType(int costConstantsTypeIndex) {
        this.costConstantsTypeIndex = costConstantsTypeIndex;
    }

    public int getValue(){
        return costConstantsTypeIndex;
    }

    /**
     * Finds a constant by a linear scan with exact equality. For example, 1000003 reads the
     * Flatrate string, and an unknown number such as 2000020 reads UnknownDefaultCCT. When no
     * resource has the constant's name, getIdentifier returns 0 and getString then throws
     * Resources.NotFoundException.
     */
    public static String getCostConstantsTypeByIndex(Context context, int value){
        Resources res = context.getResources();

        String answer= null;
        for (CostConstantsType type:values()) {
            if(type.costConstantsTypeIndex == value) {
                int stringId = res.getIdentifier(type.name(), "string", context.getPackageName());
                answer = res.getString(stringId);
                break;
            }
        }


        if (answer == null) {
            int stringId = context.getResources().getIdentifier("UnknownDefaultCCT", "string", context.getPackageName());
            answer = context.getResources().getString(stringId);
        }
        return answer;
    }
}
