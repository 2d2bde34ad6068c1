/*
 * Holds game-wide flags and the player's saved state, which it reads and writes through three
 * libGDX Preferences stores. The "pref" store keeps settings, achievements, hint values, prices
 * and special-offer timing, "ghj" keeps the list arrGHJ, and "apps" keeps the list arrLoadApps.
 * The constructor loads all three stores; if the stored isVersion flag is false, it runs
 * loadVersionData once to carry over keys from an older save layout. Each list is stored as a
 * count key plus one indexed key per entry. Changes made in memory reach disk only when the
 * matching save method is called. The zxc and wer strings hold Base64 text built from the device
 * ID followed by a number.
 */
package com.jalnoza.alchemy;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.utils.Base64Coder;
import com.jalnoza.alchemy.managers.SoundManager;

import java.util.ArrayList;

public class Data {

    public final static int ELEMENT_COUNT = 336;        //Количество Элементов
    public final static int START_OPEN = 4;             //Количество начально-открытых элементов
    public static final int GROUP_COUNT = 14;           //Количество групп
    public enum PlatformValue {ANDROID, IOS}
    public static PlatformValue CUR_PLATFORM = PlatformValue.ANDROID;
    /**
     * These flags are static, so every Data instance shares them and code can read them without
     * one; saveData does not store them.
     */
    public static boolean YOU_WIN = false;
    public static boolean GAME_OVER = false;
    public static boolean START_GAME = false;
    public static boolean PAUSE_GAME = false;
    public static boolean GAME_RESUME = false;
    /**
     * Only created by loadVersionData when the old COUNT0penElement key exists; otherwise it stays
     * null.
     */
    public ArrayList<Integer> ArrOpenElem;      //Массив открытых групп и эдементов
    public int COUNT0penElement;                //Кол-во открытых элементов групп
    /**
     * Count read from the "apps" store when loading; saveAPPS writes the list size to the store
     * but leaves this field unchanged.
     */
    public int N_APPS;
    /**
     * Count read from the "ghj" store when loading; saveGHJ writes the list size to the store but
     * leaves this field unchanged.
     */
    public int N_GHJ;
    private GameManager gm;
    private Preferences pref;                   //хранилище
    private Preferences ghj;                   //хранилище
    private Preferences apps;                   //хранилище
    public boolean isVersion = false;           //Проверяем какая версия игры была установлена
    //Данные в хранилище
    public ArrayList<Integer> arrGHJ;
    /**
     * Names checked by isLoadApp and saved by saveAPPS.
     */
    public ArrayList<String> arrLoadApps;
    public boolean isHelp = true;               //Открыт ли Help
    public int m15 = 0;
    public String zxc = "";                     //Бесплатные подсказки
    public String wer = "";

    public String costPack10 = "0.99$";          //стоимость покупки 10 подсказок
    public String costPack25 = "1.99$";          //стоимость покупки 25 подсказок
    public String costPack150 = "9.99$";         //стоимость покупки 150 подсказок
    public String costSpecialOffer = "0.99$";    //стоимость покупки подсказок в специальной выгодной сделке
    public String costRemoveAds = "0.99$";         //стоимость покупки отключения рекламы
    public String costSpecialRemoveAds = "0.99$";         //стоимость спец. покупки отключения рекламы

    public boolean isClickAppHouseAds = false;
    public boolean isShowAppHouseAds = false;
    public boolean isCloud = true;              //Сохранение облако
    public boolean isRate = false;
    public boolean ach_1 = false;
    public boolean ach_2 = false;
    public boolean ach_3 = false;
    public boolean ach_4 = false;
    public boolean ach_5 = false;
    /**
     * 60*60*1000 = 3,600,000 ms, which setSpecialOffer and setSpecialAds add to the current time.
     */
    private final int TIME_FOR_OFFER = 60*60*1000; //(60мин) время спустя которое появится спецпредложение
    public final int STEP_SPECIAL_OFFER = 11; // Какой раз приходит специальное предложение
    public final int STEP_SPECIAL_ADS = 15;
    /**
     * Both the offer and the ads share this one deadline: setting either overwrites it, and
     * resetting either sets it to 0.
     */
    public long finishTime = 0;
    public boolean isSpecialOffer = true; // приходит ли сообщение о спец предложении
    public boolean isSpecialAds = true; // приходит ли сообщение о спец предложении
    public int countSpecialOffer = STEP_SPECIAL_OFFER; // Количество раз просмотра игры до появления спец предложения
    public int countSpecialAds = STEP_SPECIAL_ADS; // Количество раз просмотра игры до появления спец предложения

    public Data(GameManager gm) {
        this.gm = gm;
        pref = Gdx.app.getPreferences("pref");
        ghj = Gdx.app.getPreferences("ghj");
        apps = Gdx.app.getPreferences("apps");
        arrGHJ =new ArrayList<Integer>();
        arrLoadApps =new ArrayList<String>();
        // loadData must run before the isVersion check because it loads that flag; loadGHJ runs
        // before the migration, which clears and refills arrGHJ.
        loadData();
        loadGHJ();
        loadAPPS();

        if (!isVersion) {
            // Set before migrating so that the saveData call inside loadVersionData stores true,
            // and the migration runs only once per install.
            isVersion = true;
            //Данные настройки старой версии игры
            loadVersionData();
        }
    }

    public void loadData(){
        SoundManager.isSoundOn = pref.getBoolean("isSoundOn", true);
        SoundManager.isMusicOn = pref.getBoolean("isMusicOn", true);
        SoundManager.isVibroOn = pref.getBoolean("isVibroOn", false);
        isRate = pref.getBoolean("isRate", false);

        ach_1 = pref.getBoolean("ach_1", false);
        ach_2 = pref.getBoolean("ach_2", false);
        ach_3 = pref.getBoolean("ach_3", false);
        ach_4 = pref.getBoolean("ach_4", false);
        ach_5 = pref.getBoolean("ach_5", false);
        isCloud = pref.getBoolean("isCloud", true);
        isHelp = pref.getBoolean("isHelp", true);

        m15 = pref.getInteger("m15", 0);
        // With no stored value this is Base64 of the device ID followed by "3", so getZxc returns
        // 3 on a fresh install.
        zxc = pref.getString("zxc", Base64Coder.encodeString(gm.platformResolver.getIdDevice() + "3"));
        // The default is Base64 of "9" alone, which can never equal the device ID followed by
        // "15", so isWer stays false until a matching value is stored.
        wer = pref.getString("wer", Base64Coder.encodeString("9"));
        costPack10 = pref.getString("costPack10", "0.99$");
        costPack25 = pref.getString("costPack25", "1.99$");
        costPack150 = pref.getString("costPack150", "9.99$");
        costSpecialOffer = pref.getString("costSpecialOffer", "0.99$");
        costRemoveAds = pref.getString("costRemoveAds", "0.99$");
        costSpecialRemoveAds = pref.getString("costSpecialRemoveAds", "0.99$");
        isVersion = pref.getBoolean("isVersion",false);
        finishTime = pref.getLong("finishTime",0);
        // The stored default is false, so on a fresh install this overwrites the field
        // initializer's true; the same holds for isSpecialAds.
        isSpecialOffer = pref.getBoolean("isSpecialOffer",false);
        isSpecialAds = pref.getBoolean("isSpecialAds",false);
        countSpecialOffer = pref.getInteger("countSpecialOffer",STEP_SPECIAL_OFFER);
        countSpecialAds = pref.getInteger("countSpecialAds",STEP_SPECIAL_ADS);
    }

    public void loadGHJ(){
        N_GHJ = ghj.getInteger("N_GHJ", 0);
        for (int i = 0; i < N_GHJ; i++) {
            // Reads exactly N_GHJ indexed keys; libGDX returns 0 for a key that is missing.
            arrGHJ.add(ghj.getInteger("arrGHJ"+i));
        }
    }
    public void loadAPPS(){
        N_APPS=apps.getInteger("N_APPS", 0);
        for (int i = 0; i <N_APPS ; i++) {
            arrLoadApps.add(apps.getString("arrLoadApps"+i));
        }
    }
    //Данные настройки старой версии игры
    public void loadVersionData() {
        //Кол-во бесплатных подсказок
        if (pref.contains("CountFreeHelp")) saveZxc(pref.getInteger("CountFreeHelp", 3));
        //Открытие массива подсказок
        if (pref.contains("tutorial")) isHelp = !pref.getBoolean("tutorial", true);
        //Массив открытых картинок
        if (pref.contains("COUNT0penElement")) {
            // The old layout stored flat pairs: group first, then element.
            ArrOpenElem = new ArrayList<Integer>();
            // Drops the values loadGHJ read so that the migrated entries replace them.
            arrGHJ.clear();
            COUNT0penElement = pref.getInteger("COUNT0penElement", 0);
            if (COUNT0penElement > 0) {
                for (int i = 0; i < COUNT0penElement; i++) {
                    ArrOpenElem.add(pref.getInteger("ArrOpenElem" + i));
                }
            }
            //Перезаписываем в новый массив 1 группа, 2 элемент
            if (ArrOpenElem.size() > 0) {
                for (int i = 0; i < ArrOpenElem.size(); i += 2) {
                    // Each pair becomes one index, group*24+element; for example, group 2 and
                    // element 5 give 2*24+5 = 53.
                    arrGHJ.add(ArrOpenElem.get(i) * 24 + ArrOpenElem.get(i + 1));
                }
            }
        }
        // Runs even when no old keys exist, which stores isVersion = true and the current lists.
        saveData();
        saveGHJ();

    }

    public void saveData() {
        pref.putBoolean("isSoundOn", SoundManager.isSoundOn);
        pref.putBoolean("isMusicOn", SoundManager.isMusicOn);
        pref.putBoolean("isVibroOn", SoundManager.isVibroOn);
        pref.putBoolean("isRate", isRate);

        pref.putBoolean("ach_1",ach_1);
        pref.putBoolean("ach_2",ach_2);
        pref.putBoolean("ach_3",ach_3);
        pref.putBoolean("ach_4",ach_4);
        pref.putBoolean("ach_5",ach_5);
        pref.putBoolean("isCloud", isCloud);
        pref.putBoolean("isHelp", isHelp);

        pref.putInteger("m15", m15);
        pref.putString("zxc", zxc);
        pref.putString("wer", wer);
        pref.putString("costPack10", costPack10);
        pref.putString("costPack25", costPack25);
        pref.putString("costPack150", costPack150);
        pref.putString("costSpecialOffer", costSpecialOffer);
        pref.putString("costRemoveAds", costRemoveAds);
        pref.putString("costSpecialRemoveAds", costSpecialRemoveAds);
        pref.putBoolean("isVersion", isVersion);
        pref.putLong("finishTime",finishTime);
        pref.putBoolean("isSpecialOffer",isSpecialOffer);
        pref.putBoolean("isSpecialAds",isSpecialAds);
        pref.putInteger("countSpecialOffer",countSpecialOffer);
        pref.putInteger("countSpecialAds",countSpecialAds);

        pref.flush(); // этот метод надо запускать после записи несолкьких параметров
    }

    public void saveGHJ(){
        // Writes the count first and then the entries; entries left from a longer earlier list
        // stay in the store, but loadGHJ ignores them because it reads only N_GHJ of them.
        ghj.putInteger("N_GHJ",arrGHJ.size());
        for (int i = 0; i <arrGHJ.size(); i++) {
            ghj.putInteger("arrGHJ"+i,arrGHJ.get(i));
        }
        ghj.flush();
    }
    public void saveAPPS(){
        apps.putInteger("N_APPS",arrLoadApps.size());
        for (int i = 0; i <arrLoadApps.size(); i++) {
            apps.putString("arrLoadApps"+i,arrLoadApps.get(i));
        }
        apps.flush();
    }

    public void saveZxc(int count) {
        // Encodes the device ID joined with the decimal count; for example, ID "abc" and count 10
        // give the Base64 of "abc10". Only the field changes; saveData must be called to store it.
        zxc = Base64Coder.encodeString(gm.platformResolver.getIdDevice() + count);
    }

    public int getZxc() {
        int count = 0;
        String s = Base64Coder.decodeString(zxc);
        // Checks that the decoded text contains the device ID, then drops as many leading
        // characters as the ID has and parses the rest. "abc10" gives 10; a missing ID or text
        // that won't parse gives 0.
        if (s.indexOf(gm.platformResolver.getIdDevice()) != -1) {
            s = s.substring(gm.platformResolver.getIdDevice().length());
            try {
                count = Integer.parseInt(s);
            } catch (Exception e) {
                count = 0;
            }
        }
        return count;
    }

    public boolean isWer() {
        // True only when the decoded text is exactly the device ID followed by "15".
        return Base64Coder.decodeString(wer).equals(gm.platformResolver.getIdDevice() + 15);
    }

    public void setSpecialOffer() {
        isSpecialOffer = true;
        // The deadline is one hour after the current time.
        finishTime = System.currentTimeMillis()+ TIME_FOR_OFFER;
    }

    public void resetSpecialOffer() {
        // Also clears the deadline that setSpecialAds set, since the two share finishTime.
        finishTime = 0;
        isSpecialOffer = false;
    }

    public void setSpecialAds() {
        isSpecialAds = true;
        finishTime = System.currentTimeMillis()+ TIME_FOR_OFFER;
    }

    public void resetSpecialAds() {
        finishTime = 0;
        isSpecialAds = false;
    }
    public boolean isLoadApp(String name) {
        boolean f = false;
        // Linear scan with an exact, case-sensitive match; it returns false for an empty list.
        for (int i = 0; i <arrLoadApps.size() ; i++) {
            if (name.equals(arrLoadApps.get(i))){
                f=true;
                break;
            }
        }
        return f;
    }

}
