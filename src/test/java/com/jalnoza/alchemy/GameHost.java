package com.jalnoza.alchemy;

import android.app.AlertDialog;
import android.content.Intent;

import com.jalnoza.alchemy.enums.ElementName;
import com.jalnoza.alchemy.interfaces.IButton;
import com.jalnoza.alchemy.interfaces.IPopupResolver;
import com.jalnoza.alchemy.managers.ScreenManager;
import com.jalnoza.alchemy.objects.Element;

import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * The game's AndroidActivity on the host, with what the start command and the tests read of it: the scene, the
 * open popups, the hint count and the elements found.
 */
public class GameHost extends Host<AndroidActivity> {

    public GameHost(Intent intent) {
        super(AndroidActivity.class, intent);
    }

    public GameHost() {
        this(null);
    }

    public GameManager gm() {
        return (GameManager) activity.getApplicationListener();
    }

    public Data data() {
        return gm().getData();
    }

    public String scene() {
        return gm().getScene().getClass().getSimpleName();
    }

    /** Draws frames until the condition holds; fails after maxFrames. */
    public void until(BooleanSupplier condition, int maxFrames) {
        for (int i = 0; i < maxFrames; i++) {
            if (condition.getAsBoolean()) return;
            frame();
        }
        if (!condition.getAsBoolean()) throw new AssertionError("not reached in " + maxFrames + " frames: " + status());
    }

    /** Draws frames until the scene is the given one and the leaf has opened on it (0.5 s). */
    public void untilScene(String scene) {
        until(() -> scene.equals(scene()), 1500);
        frames(40);
    }

    /** The accept-policy dialog on screen, or null. */
    public AlertDialog policyDialog() {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    /** From the start to the main menu, accepting the policy when it is asked for. */
    public void startToMain() {
        until(() -> policyDialog() != null || "MainScene".equals(scene()), 1500);
        if (policyDialog() != null) {
            policyDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        }
        untilScene("MainScene");
    }

    /** The main menu after a start, its first house-ads popup closed. */
    public void toMain() {
        startToMain();
        closeHouseAds();
    }

    /** Taps the main menu's Play button and waits for the book. */
    public void play() {
        tapButton(buttons(gm().getScene()).get(3));
        until(() -> "GameScene".equals(scene()), 1500);
    }

    /** Into the game with the help seen and today's free hint had, unless daily; then the leaf opens. */
    public void toGame(boolean daily) {
        data().isHelp = false;
        if (!daily) data().m15 = gm().getCalendar();
        play();
        frames(40);
    }

    /** Waits until the popup has finished opening. */
    public void untilOpened(Object popup) {
        until(() -> "OPENED".equals(String.valueOf((Object) field(popup, "state"))), 400);
    }

    public static List<IButton> buttons(Object owner) {
        return field(owner, "arrButtons");
    }

    /** An element of the book. */
    public Element element(ElementName name) {
        ArrayList<ArrayList<Element>> pages = field(gm().getScene(), "arrElements");
        for (ArrayList<Element> page : pages) {
            for (Element element : page) if (element.getName() == name) return element;
        }
        throw new IllegalArgumentException(name.name());
    }

    /** Taps an element of the page shown, which sends it to the altar. */
    public void tapElement(ElementName name) {
        Element element = element(name);
        tapWorld(element.posX + element.width / 2, element.posY + 10);
        frames(3);
    }

    /** Taps a point of the game's camera (the 1024x600 world widened to the screen's aspect). */
    public void tapWorld(float x, float y) {
        tap(screenX(x), screenY(y));
    }

    /** Presses a button and lifts the finger at the top of the screen, off it, with no drag between. */
    public void liftOff(IButton button) {
        lift(screenX(button.getX() + 12), screenY(button.getY() + 12), WIDTH / 2, 0);
    }

    private static int screenX(float x) {
        return Math.round(x * ScreenManager.cameraWidth / ScreenManager.CAMERA_WIDTH);
    }

    private static int screenY(float y) {
        return Math.round((ScreenManager.CAMERA_HEIGHT - y) * ScreenManager.cameraHeight / ScreenManager.CAMERA_HEIGHT);
    }

    /** Taps a button near its lower-left corner, then draws frames for the tap and what it starts. */
    public void tapButton(IButton button) {
        tapWorld(button.getX() + 12, button.getY() + 12);
        frames(3);
    }

    /** A private field of the game's own objects, as the tests read them. */
    @SuppressWarnings("unchecked")
    public static <V> V field(Object owner, String name) {
        for (Class<?> c = owner.getClass(); c != null; c = c.getSuperclass()) {
            try {
                Field field = c.getDeclaredField(name);
                field.setAccessible(true);
                return (V) field.get(owner);
            } catch (NoSuchFieldException e) {
                // look in the superclass
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
        throw new IllegalArgumentException(name);
    }

    /** Closes the house-ads popup that the main menu shows first, by its cross. */
    public void closeHouseAds() {
        Object popup = field(gm().getPopups(), "mHouseAdsPopup");
        untilOpened(popup);
        tapWorld((float) field(popup, "xCross") + 20, (float) field(popup, "yCross") + 20);
        until(() -> !((IPopupResolver) popup).getState(), 200);
    }

    /** Names of the popups that are open (or opening or closing) over the scene. */
    public List<String> openPopups() {
        List<String> open = new ArrayList<>();
        collectPopups(gm().getScene(), open, 2);
        collectPopups(gm().getPopups(), open, 1);
        return open;
    }

    private static void collectPopups(Object owner, List<String> open, int depth) {
        for (Class<?> c = owner.getClass(); c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                if (field.getType().isPrimitive() || field.getType().getName().startsWith("java")) continue;
                field.setAccessible(true);
                Object value;
                try {
                    value = field.get(owner);
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                }
                if (value instanceof IPopupResolver) {
                    if (((IPopupResolver) value).getState()) open.add(value.getClass().getSimpleName());
                } else if (value != null && depth > 1 && value.getClass().getName().startsWith("com.jalnoza.alchemy.objects")) {
                    collectPopups(value, open, depth - 1);
                }
            }
        }
    }

    public int elementsFound() {
        return data().arrGHJ.size() + Data.START_OPEN;
    }

    public String status() {
        return "scene " + scene() + ", popups " + openPopups() + ", hints " + data().getZxc()
                + ", elements " + elementsFound();
    }
}
