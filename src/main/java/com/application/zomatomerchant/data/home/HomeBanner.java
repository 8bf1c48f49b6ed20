/*
 * Models a home-screen banner that can be parsed as a plain object and also stored in a local
 * SQLite table. CREATE_BANNER defines the table, contentValues() turns a banner into a row, and
 * MAPPER turns a cursor row back into a banner. All three use the same column constants, so a
 * column must be renamed in the constant, not in one place only. Only five text fields make that
 * round trip. The color, code and icon fields live in memory only and are resolved to ints through
 * parseColorString.
 */
package com.application.zomatomerchant.data.home;

import android.content.ContentValues;
import android.database.Cursor;
import android.graphics.Color;

import com.application.zomatomerchant.AppUtils;
import com.application.zomatomerchant.data2.ContentValuesSource;
import com.application.zomatomerchant.data2.CursorHelper;

import java.io.Serializable;

import rx.functions.Func1;

public class HomeBanner implements ContentValuesSource<HomeBanner>, Serializable {

    /**
     * Table and column names are shared by the schema, the mapper and contentValues(). Changing
     * any one constant changes all three consistently.
     */
    public static final String TABLE = "HomeBanner";

    public static final String ID = "id";

    public static final String TITLE = "title";

    public static final String DESCRIPTION = "description";

    public static final String TARGET = "target";
    public static final String BACKGROUND_IMAGE = "backgroundImage";
    public static final String LABEL_TEXT = "labelText";

    /**
     * The id column is AUTOINCREMENT and contentValues() never writes it, so SQLite assigns it on
     * insert. Title is the only NOT NULL column, so inserting a banner whose title is null
     * violates that constraint.
     */
    public static final String CREATE_BANNER = "CREATE TABLE " + TABLE + "("
            + ID + " INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT,"
            + TITLE + " TEXT NOT NULL,"
            + TARGET + " TEXT,"
            + DESCRIPTION + " TEXT,"
            + BACKGROUND_IMAGE + " TEXT,"
            + LABEL_TEXT + " TEXT)";

    /**
     * Reads the five stored columns by name. It never reads id, and it leaves backgroundColor,
     * backgroundColorSecond, code, icon and textColor null. For a banner loaded from the table,
     * every getParsed method therefore returns its fallback.
     */
    public static final Func1<? super Cursor, HomeBanner> MAPPER = cursor -> {
        HomeBanner homeBanner = new HomeBanner();
        homeBanner.setTitle(CursorHelper.getColumnString(cursor, TITLE));
        homeBanner.setDescription(CursorHelper.getColumnString(cursor, DESCRIPTION));
        homeBanner.setTarget(CursorHelper.getColumnString(cursor, TARGET));
        homeBanner.setBackgroundImage(CursorHelper.getColumnString(cursor, BACKGROUND_IMAGE));
        homeBanner.setLabelText(CursorHelper.getColumnString(cursor, LABEL_TEXT));
        return homeBanner;
    };

    private String title;

    private String description;

    private String target;

    /**
     * This and the next four fields have no column in the table, so they are lost when a banner is
     * saved and read back.
     */
    private String backgroundColor;

    private String backgroundColorSecond;

    private String code;

    private String icon;

    private String textColor;

    private String backgroundImage;

    private String labelText;

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getBackgroundColor() {
        return backgroundColor;
    }

    /**
     * Returns the parsed ARGB int, or the fallback when the string is null, empty or not a color
     * Android can parse.
     */
    public int getParsedBackgroundColor(int fallback) {
        return parseColorString(backgroundColor, fallback);
    }

    public void setBackgroundColor(String backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    public String getBackgroundColorSecond() {
        return backgroundColorSecond;
    }

    public int getParsedBackgroundColorSecond(int fallback) {
        return parseColorString(backgroundColorSecond, fallback);
    }

    public void setBackgroundColorSecond(String backgroundColorSecond) {
        this.backgroundColorSecond = backgroundColorSecond;
    }

    public String getTextColor() {
        return textColor;
    }

    public int getParsedTextColor(int fallback) {
        return parseColorString(textColor, fallback);
    }

    public void setTextColor(String textColor) {
        this.textColor = textColor;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getTarget() {
        return target;
    }

    public void setTarget(String target) {
        this.target = target;
    }

    /**
     * Null and empty strings skip parsing and return the fallback directly. Other values go to
     * Color.parseColor: for example "#FF0000" gives 0xFFFF0000, because a six-digit form gets full
     * alpha. An unparseable value such as "blue-ish" throws IllegalArgumentException, which is
     * logged and then replaced by the fallback, so callers never see the exception.
     */
    private int parseColorString(String color, int fallback) {
        if (color != null && !color.equals("")) {
            try {
                return Color.parseColor(color);
            } catch (IllegalArgumentException exception) {
                AppUtils.logException(exception);
            }
        }
        return fallback;
    }

    public String getBackgroundImage() {
        return backgroundImage;
    }

    public void setBackgroundImage(String backgroundImage) {
        this.backgroundImage = backgroundImage;
    }

    public void setLabelText(String labelText) {
        this.labelText = labelText;
    }

    public String getLabelText() {
        return labelText;
    }

    @Override
    public String toString() {
        // Lists only the five persisted fields; the color, code and icon values do not appear in
        // the output.
        return "HomeBanner{" +
                "title='" + title + '\'' +
                ", description='" + description + '\'' +
                ", target='" + target + '\'' +
                ", backgroundImage='" + backgroundImage + '\'' +
                ", labelText='" + labelText + '\'' +
                '}';
    }

    /**
     * Returns the single shared static mapper rather than a new one. The mapper builds a fresh
     * HomeBanner on every call and ignores this instance.
     */
    public Func1<? super Cursor, HomeBanner> cursorMapper() {
        return MAPPER;
    }

    @Override
    public ContentValues contentValues() {
        // Writes exactly the columns MAPPER reads back, with null values put as SQL NULL. A new
        // persisted field needs a column in CREATE_BANNER, a put here and a read in MAPPER.
        ContentValues values = new ContentValues();
        values.put(TITLE, this.title);
        values.put(DESCRIPTION, this.description);
        values.put(TARGET, this.target);
        values.put(BACKGROUND_IMAGE, this.backgroundImage);
        values.put(LABEL_TEXT, this.labelText);
        return values;
    }

    public String createQuery() {
        return CREATE_BANNER;
    }
}
