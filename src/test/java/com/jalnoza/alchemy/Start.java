package com.jalnoza.alchemy;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the program on the host: `mvn test -Dtest=Start -Dtaps="x,y x,y ..."` (screen pixels of the 1280x720
 * screen). Prints each scene it reaches from the preloader to the main menu, then the state after each tap.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void start() {
        GameHost host = new GameHost();
        String[] shown = {""};
        Runnable printScene = () -> {
            if (!host.scene().equals(shown[0])) System.out.println("scene: " + (shown[0] = host.scene()));
        };
        printScene.run();
        host.until(() -> {
            printScene.run();
            return host.policyDialog() != null;
        }, 1500);
        System.out.println("accept-policy dialog shown: accepted");
        host.startToMain();
        printScene.run();
        System.out.println("main menu: " + host.status());
        for (String tap : System.getProperty("taps", "").trim().split("\\s+")) {
            if (tap.isEmpty()) continue;
            String[] xy = tap.split(",");
            host.tap(Integer.parseInt(xy[0]), Integer.parseInt(xy[1]));
            host.frames(150);
            System.out.println("tap " + tap + ": " + host.status());
            if (host.activity.isFinishing()) {
                host.finish();
                System.out.println("the game has ended");
                return;
            }
        }
    }
}
