package com.elnonex;

import static org.junit.Assert.assertNotNull;

import com.elnonex.activities.MainMapActivity;
import com.elnonex.models.UserProfile;

import io.realm.Realm;

import org.junit.Test;

public class StartTest extends AppTest {
    @Test
    public void guestOnboardingStoresProfile() {
        MainMapActivity main = startApp();
        await(() -> Realm.getDefaultInstance().where(UserProfile.class).findFirst() != null);
        assertNotNull(main);
        System.out.println(texts(main.getWindow().getDecorView()));
    }
}
