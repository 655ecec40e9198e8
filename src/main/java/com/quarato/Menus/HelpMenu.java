/*
 * Shows a sequence of 19 full-screen help pages, moving one page forward per tap and returning to
 * the main menu after the last page. The constructor builds the fonts and loads the starting page.
 * update reads taps and moves HelpCounter forward through LoadMenuAssets, which loads the next
 * page image and drops the previous one. paint draws the current page and lays text lines from
 * string-array resources over it, at positions set for each page. HelpCounter and HelpScreens are
 * static, so every HelpMenu and any caller of setHelpCounter share them, and paint relies on the
 * slot at HelpCounter having been loaded.
 */
package com.quarato.Menus;

import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.widget.Toast;

import com.quarato.eternalstruggle.Assets;
import com.quarato.eternalstruggle.Background;
import com.quarato.eternalstruggle.R;
import com.quarato.framework.Game;
import com.quarato.framework.Graphics;
import com.quarato.framework.Image;
import com.quarato.framework.Input;
import com.quarato.framework.Screen;

import java.util.List;

public class HelpMenu extends Screen {
    /**
     * Index of the page on screen, from 0 to 18; the switch in paint and LoadMenuAssets both key
     * on it.
     */
    private static int HelpCounter = 0;
    private static Paint fontB;
    private static Paint fontW;
    private static Typeface plain;
    private static Background bg1;
    private static Paint fontButton;
    /**
     * One slot per page; stepping forward leaves only the current slot filled, and leaving the
     * screen sets the whole array to null.
     */
    public static Image HelpScreens[];

    public HelpMenu(Game game, int HelpCou) {
        super(game);
        // The array length fixes the page count, and update stops advancing at index length - 1 =
        // 18.
        HelpScreens = new Image[19];
        bg1 = new Background(0, 0);

        plain = Typeface.createFromAsset(Assets.context.getAssets(), "Font/KaushanScript-Regular.ttf");

        fontW = new Paint();
        fontW.setTextSize(40);
        fontW.setTextAlign(Paint.Align.CENTER);
        fontW.setAntiAlias(true);
        fontW.setTypeface(plain);
        fontW.setColor(Color.WHITE);

        // Copy of fontW at size 30; drawHelpText draws all page text with it and changes its
        // alignment on each call.
        fontButton = new Paint(fontW);
        fontButton.setTextSize(30);

        fontB = new Paint(fontW);
        fontB.setColor(Color.BLACK);

        // The starting page comes from the caller, so the menu can open partway through the pages.
        HelpCounter = HelpCou;
        LoadMenuAssets(HelpCounter);
    }

    @Override
    public void update(float deltaTime) {
        List<Input.TouchEvent> touchEvents = game.getInput().getTouchEvents();
        try {
            int len = touchEvents.size();
            for (int i = 0; i < len; i++) {
                Input.TouchEvent event = touchEvents.get(i);
                if (event.type == Input.TouchEvent.TOUCH_UP) {
                    // The box covers the whole 800x480 screen, so any tap advances, but inBounds
                    // excludes the edges, so x must be 1 to 798.
                    if (inBounds(event, 0, 0, 800, 480)) {
                        Assets.click.play(Assets.Volume);
                        // HelpCounter + 1 is passed explicitly because LoadMenuAssets works on its
                        // parameter, not the field; on page index 4 it loads Help6.png into slot 5
                        // and clears slot 4, and then the counter becomes 5.
                        if (HelpCounter < HelpScreens.length - 1) {
                            LoadMenuAssets(HelpCounter + 1);
                            HelpCounter++;
                        } else {
                            // On the last page the shared counter goes back to 0, and the image
                            // array is dropped before the return so its memory can be reclaimed.
                            HelpCounter = 0;
                            game.setScreen(new MainMenuScreen(game));
                            HelpScreens = null;
                            System.gc();
                            // The pages are gone, so later touches in this batch are not read.
                            return;
                        }
                    }
                }
            }
        } catch (IndexOutOfBoundsException ex) {
            // An index error from the touch list is printed, and the rest of this batch is
            // skipped.
            ex.printStackTrace();
        }
    }

    /**
     * The parameter shadows the static field. Index N loads file Help/Help(N+1).png, so index 0
     * gives Help1.png. When N > 0 it clears slot N-1 and requests collection, so only the newly
     * loaded page stays referenced. Indexes of 19 or more do nothing.
     */
    private void LoadMenuAssets(int HelpCounter) {
        Graphics g = game.getGraphics();
        if (HelpCounter < HelpScreens.length) {
            HelpScreens[HelpCounter] = g.newImage("Help/Help" + (HelpCounter + 1) + ".png", Graphics.ImageFormat.ARGB8888);
            if (HelpCounter > 0) {
                HelpScreens[HelpCounter - 1] = null;
                System.gc();
            }
        }
    }

    @Override
    public void paint(float deltaTime) {
        Graphics g = game.getGraphics();
        // Draws the slot at HelpCounter, which LoadMenuAssets must have filled.
        g.drawImage(HelpScreens[HelpCounter], bg1.getBgX(), bg1.getBgY());

        // Each page has one to three text blocks; every call passes a string-array resource, an
        // anchor point and an alignment that match the artwork of that page.
        switch (HelpCounter) {
            case 0:
                drawHelpText(R.array.Help1a, HelpCounter, g, 510, 100, Paint.Align.LEFT);
                drawHelpText(R.array.Help1b, HelpCounter, g, 290, 180, Paint.Align.CENTER);
                break;
            case 1:
                drawHelpText(R.array.Help2a, HelpCounter, g, 170, 250, Paint.Align.LEFT);
                drawHelpText(R.array.Help2b, HelpCounter, g, 575, 155, Paint.Align.RIGHT);
                break;
            case 2:
                drawHelpText(R.array.Help3, HelpCounter, g, 370, 230, Paint.Align.CENTER);
                break;
            case 3:
                drawHelpText(R.array.Help4a, HelpCounter, g, 230, 190, Paint.Align.LEFT);
                drawHelpText(R.array.Help4b, HelpCounter, g, 590, 334, Paint.Align.RIGHT);
                break;
            case 4:
                drawHelpText(R.array.HelpVIPa, HelpCounter, g, 520, 65, Paint.Align.LEFT);
                drawHelpText(R.array.HelpVIPb, HelpCounter, g, 580, 360, Paint.Align.RIGHT);
                break;
            case 5:
                drawHelpText(R.array.Help5a, HelpCounter, g, 50, 50, Paint.Align.LEFT);
                drawHelpText(R.array.Help5b, HelpCounter, g, 50, 275, Paint.Align.LEFT);
                break;
            case 6:
                drawHelpText(R.array.Help6, HelpCounter, g, 50, 50, Paint.Align.LEFT);
                break;
            case 7:
                drawHelpText(R.array.Help7a, HelpCounter, g, 20, 290, Paint.Align.LEFT);
                drawHelpText(R.array.Help7b, HelpCounter, g, 206, 290, Paint.Align.LEFT);
                drawHelpText(R.array.Help7c, HelpCounter, g, 515, 75, Paint.Align.LEFT);
                break;
            case 8:
                drawHelpText(R.array.Help8, HelpCounter, g, 350, 290, Paint.Align.CENTER);
                break;
            case 9:
                drawHelpText(R.array.Help9, HelpCounter, g, 440, 290, Paint.Align.CENTER);
                break;
            case 10:
                drawHelpText(R.array.Help10, HelpCounter, g, 534, 290, Paint.Align.CENTER);
                break;
            case 11:
                drawHelpText(R.array.Help11, HelpCounter, g, 624, 290, Paint.Align.CENTER);
                break;
            case 12:
                drawHelpText(R.array.Help12, HelpCounter, g, 20, 377, Paint.Align.LEFT);
                break;
            case 13:
                drawHelpText(R.array.Help13, HelpCounter, g, 420, 88, Paint.Align.CENTER);
                break;
            case 14:
                drawHelpText(R.array.Help14, HelpCounter, g, 340, 133, Paint.Align.CENTER);
                break;
            case 15:
                drawHelpText(R.array.Help15, HelpCounter, g, 430, 240, Paint.Align.CENTER);
                break;
            case 16:
                drawHelpText(R.array.Help16, HelpCounter, g, 400, 90, Paint.Align.CENTER);
                break;
            case 17:
                drawHelpText(R.array.Help17, HelpCounter, g, 400, 30, Paint.Align.CENTER);
                break;
            case 18:
                drawHelpText(R.array.Help18, HelpCounter, g, 400, 30, Paint.Align.CENTER);
                break;
        }

    }

    public void setHelpCounter(int hc) {
        HelpCounter = hc;
    }

    /**
     * Draws each array element as its own line, 40 pixels below the one before; a three-line array
     * anchored at Y=290 puts its lines at 290, 330 and 370. The alignment is set on the shared
     * fontButton on every call, so each block sets its own.
     */
    private void drawHelpText(int help, int helpCounter, Graphics g, int X, int Y, Paint.Align alignNew) {
        String tmpString[] = Assets.SP.getResources().getStringArray(help);
        fontButton.setTextAlign(alignNew);
        for (int i = 0; i < tmpString.length; i++) {
            g.drawString(tmpString[i], X, Y + 40 * i, fontButton);
        }
    }

    @Override
    public void pause() {
    }

    @Override
    public void resume() {
    }

    @Override
    public void dispose() {
    }

    @Override
    public void backButton() {
        // Back leaves straight away for the main menu and drops the page images; unlike the
        // last-page tap, it leaves HelpCounter unchanged.
        game.setScreen(new MainMenuScreen(game));
        HelpScreens = null;
        System.gc();
    }

    private static String getStrings(int id) {
        return Assets.SP.getResources().getString(id);
    }

    /**
     * Strict bounds on both axes: a box at x with width w accepts only x+1 through x+w-2.
     */
    private boolean inBounds(Input.TouchEvent event, int x, int y, int width,
                             int height) {
        if (event.x > x && event.x < x + width - 1 && event.y > y
                && event.y < y + height - 1)
            return true;
        else
            return false;
    }

    /**
     * Posts the toast to the activity's UI thread through runOnUiThread, so callers on other
     * threads can use it.
     */
    public static void showPopUp(final String text) {
        Assets.SP.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                Toast.makeText(Assets.SP, text, Toast.LENGTH_SHORT).show();
            }
        });
    }

}
