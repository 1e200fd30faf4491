package com.elnonex;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.Menu;
import android.view.View;

import com.elnonex.activities.MainMapActivity;
import com.elnonex.models.UserProfile;
import com.google.android.material.navigation.NavigationView;

import io.realm.Realm;

import java.io.FileOutputStream;
import java.io.IOException;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

/**
 * The app's start (mvn test -Pstart): the launcher activity of the manifest, under Robolectric, against the
 * replacement backend; prints what the main screen shows and draws it to target/start-screen.png.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp extends AppTest {
    @Test
    public void start() throws IOException {
        MainMapActivity main = startApp();
        await(() -> Realm.getDefaultInstance().where(UserProfile.class).findFirst() != null);
        await(() -> !texts(((NavigationView) main.findViewById(R.id.navigation_view)).getHeaderView(0)).isEmpty());
        View screen = main.getWindow().getDecorView();
        System.out.println("Screen: " + texts(screen));
        Menu drawer = ((NavigationView) main.findViewById(R.id.navigation_view)).getMenu();
        StringBuilder items = new StringBuilder();
        for (int i = 0; i < drawer.size(); i++) items.append(i == 0 ? "" : ", ").append(drawer.getItem(i).getTitle());
        System.out.println("Drawer: " + items);
        System.out.println("Drawer header: " + texts(((NavigationView) main.findViewById(R.id.navigation_view)).getHeaderView(0)));
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/start-screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Drawn: target/start-screen.png");
    }
}
