/*
 * Holds the shared fonts and every localized UI string as static fields. The fonts are fixed when
 * the class loads. The strings are filled only when an instance is constructed, which reads each
 * key from Localization, so Localization must already be loaded. Until then every string except
 * the two rate-it messages is null. Other screens read these fields directly; HelpScreen and
 * LevelSelectScreen, for example, take their fonts from here.
 */
package app;

import javax.microedition.lcdui.Font;

import unnamed.Localization;

public final class Labels {

    public static final Font smallFont = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_SMALL);
    public static final Font boldFont = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_SMALL);
    public static final Font mediumBold;
    public static String[] scoreHeadings;
    public static String nameHeading;
    public static String scoreHeading;
    public static String countryHeading;
    public static String[] languageNames;
    public static String[] messageMenu;
    public static String[] optionMenu;
    public static String moveAlert;
    public static String targetAlert;
    public static String levelAlert;
    public static String winAlert;
    public static String loseAlert;
    public static String submitScoreAlert;
    public static String helpText;
    /**
     * Unlike the other strings, these two start empty rather than null before the constructor
     * runs.
     */
    public static String rateItMessage1="";
    public static String rateItMessage2="";

    static {
        mediumBold = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_MEDIUM);
    }

    /**
     * Each call builds new arrays and overwrites every static string, so constructing again
     * re-reads every key and replaces all labels at once.
     */
    public Labels() {
        rateItMessage1 = Localization.get("Alert.rateItMsg1");
        rateItMessage2 = Localization.get("Alert.rateItMsg2");

        // Array sizes match the number of keys read: 4 score headings, 3 message entries, 6
        // language names and 3 option entries. Code that indexes them must stay within these
        // sizes.
        scoreHeadings = new String[4];
        scoreHeadings[0] = Localization.get("Heading Menu.Local_Scores");
        scoreHeadings[1] = Localization.get("Heading Menu.Today_Top_Scores");
        scoreHeadings[2] = Localization.get("Heading Menu.Month_Top_Scores");
        scoreHeadings[3] = Localization.get("Heading Menu.Year_Top_Scores");
        messageMenu = new String[3];
        messageMenu[0] = Localization.get("Msg Menu.0");
        messageMenu[1] = Localization.get("Msg Menu.1");
        messageMenu[2] = Localization.get("Msg Menu.2");
        nameHeading = Localization.get("Heading Menu.Name");
        scoreHeading = Localization.get("Heading Menu.Score");
        countryHeading = Localization.get("Heading Menu.Country");
        // Language names are stored in this fixed order, from English at index 0 to Spanish at
        // index 5.
        languageNames = new String[6];
        languageNames[0] = Localization.get("Language.English");
        languageNames[1] = Localization.get("Language.French");
        languageNames[2] = Localization.get("Language.German");
        languageNames[3] = Localization.get("Language.Portuguese");
        languageNames[4] = Localization.get("Language.Russian");
        languageNames[5] = Localization.get("Language.Spanish");
        optionMenu = new String[3];
        optionMenu[0] = Localization.get("Option Menu.Language");
        optionMenu[1] = Localization.get("Option Menu.About");
        optionMenu[2] = Localization.get("Option Menu.Help");
        moveAlert = Localization.get("Alert.Move");
        targetAlert = Localization.get("Alert.Target");
        levelAlert = Localization.get("Alert.Level");
        winAlert = Localization.get("Alert.Win");
        loseAlert = Localization.get("Alert.Lose");
        submitScoreAlert = Localization.get("Alert.Submit_Score");


        // The localized help text is placed between fixed runs of spaces and '>' characters before
        // it is stored.
        helpText = "" + " >     >    " + Localization.get("help") + " >    " + " >    " + " >    " + " >    " + " >      ";
    }
}
