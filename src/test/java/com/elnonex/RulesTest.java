/*
 * Calls the static Utility helpers directly with hand-built models and no screens, so each
 * expected value can be worked out by hand.
 */
package com.elnonex;

import static org.junit.Assert.assertEquals;

import com.elnonex.helpers.AppConfig;
import com.elnonex.helpers.GlobalStaticVariables;
import com.elnonex.helpers.Utility;
import com.elnonex.models.FindVenueParams;
import com.elnonex.models.PaymentMethod;
import com.elnonex.models.TimeDateUserParams;
import com.elnonex.models.VenueRestrictions;

import java.util.Calendar;
import java.util.Locale;

import org.junit.Test;

/** The rules the jobs rest on: the search window, durations as the screens show them, masked cards, venue limits. */
public class RulesTest extends AppTest {

    @Test
    public void theSearchWindowStartsFromNowOrTheChosenTime() {
        long now = System.currentTimeMillis() / 1000;
        TimeDateUserParams later = new TimeDateUserParams();
        later.setDynamicStart(true);
        later.setDynamicEnd(true);
        later.setTimeFromNow(15);
        later.setDurationToEnd(60);
        FindVenueParams window = Utility.getVenueParamsTime(new FindVenueParams(), later);
        // Both ends allow a second of slack because now is read before the call computes its own
        // time: 15 minutes ahead is now plus 900 s, and 60 minutes more makes 4500 s.
        assertEquals(now + 15 * 60, window.getFrom(), 1);
        assertEquals(now + 75 * 60, window.getTo(), 1);

        // a fixed start with a length counts from that start
        TimeDateUserParams fixed = new TimeDateUserParams();
        // The static start is given in milliseconds and comes back in seconds: 1,000,000,000,000
        // ms is 1,000,000,000 s, and 120 minutes later adds 7200.
        fixed.setStaticTimeFrom(1_000_000_000_000L);
        fixed.setDynamicEnd(true);
        fixed.setDurationToEnd(120);
        window = Utility.getVenueParamsTime(new FindVenueParams(), fixed);
        assertEquals(1_000_000_000L, window.getFrom());
        assertEquals(1_000_007_200L, window.getTo());
    }

    @Test
    public void durationsReadInDaysHoursAndMinutes() {
        Calendar from = Calendar.getInstance();
        Calendar to = (Calendar) from.clone();
        // 1505 minutes is 1440 plus 60 plus 5, which gives one day, one hour and five minutes.
        to.add(Calendar.MINUTE, 1505);
        assertEquals("1 day 1 hour 5 minutes", Utility.calculateDuration(from, to, app));
        // 121 minutes splits into 2 hours and 1 minute. This form starts with a space and shortens
        // minute to min, and a negative count gives an empty string.
        assertEquals(" 2 hours 1 min", Utility.getCompleteStringFromMins(121, app));
        assertEquals("", Utility.getCompleteStringFromMins(-1, app));
    }

    @Test
    public void cardsShowOnlyTheirLastFourDigits() {
        assertEquals(" ****1111", Utility.createCardHiddenNumber("4111111111111111"));
        // A two-digit number comes back whole after the mask.
        assertEquals(" ****12", Utility.createCardHiddenNumber("12"));
        PaymentMethod card = new PaymentMethod();
        card.setCardName("Visa");
        card.setCardNumber("4111111111111111");
        // The card name is followed by the masked number, whose own leading space makes the double
        // gap.
        assertEquals("Visa  ****1111", Utility.createCardHiddenNumberPaymentMethod(card));
    }

    @Test
    public void venueLimitsInFeetCountEveryCentimetre() {
        AppConfig.getInstance().setLocationUnits(GlobalStaticVariables.loc_unit_miles);
        VenueRestrictions limits = new VenueRestrictions();
        limits.setMaxHeight(210);
        // 2.10 m is 6.89 ft
        assertEquals(String.format(Locale.getDefault(), "Max height: %.2f ft\n", 6.89), Utility.setVenueRestrictions(limits, app));
    }
}
