/*
 * Runs one match of the lane battle game, both single-player against the computer and real-time
 * multiplayer. The constructor loads images and paints, starts the shared static worker threads
 * and resets the mine and explosion lists. After that, the framework calls update and paint once
 * per frame, and both dispatch on GameState. Touches spawn units, use potions and drive chat and
 * invitations, while fail counters, VIP results or the multiplayer timer end the match. Score,
 * units and spawn positions are kept in static fields, so nullify and resetValues must clear them
 * before the next match or the values carry over.
 */
package com.quarato.eternalstruggle;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.InputType;
import android.widget.EditText;
import android.widget.Toast;

import com.google.android.gms.games.Games;
import com.google.android.gms.games.multiplayer.realtime.RoomConfig;
import com.quarato.Menus.EndGameMenu;
import com.quarato.Menus.Lobby;
import com.quarato.Menus.MainMenuScreen;
import com.quarato.framework.Game;
import com.quarato.framework.Graphics;
import com.quarato.framework.Image;
import com.quarato.framework.Input.TouchEvent;
import com.quarato.framework.Screen;
import com.quarato.objects.Explosion;
import com.quarato.objects.Mine;
import com.quarato.objects.Objects;
import com.quarato.objects.Unit1;
import com.quarato.objects.Unit2;
import com.quarato.objects.Unit3;
import com.purplebrain.adbuddiz.sdk.AdBuddiz;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Random;

/**
 * Holds the screen-local state machine and the paints, while match data lives in static fields
 * shared with the worker threads and other classes.
 */
public class GameScreen extends Screen {
    enum GameState {
        Ready, Running, Paused, GameOver
    }
	

	/**
	 * Starts in Running, so the Ready tap-to-start state is never entered unless something else
	 * sets it.
	 */
	GameState state = GameState.Running;
    public static Image background;
    private static Background bg1;
    /**
     * hpointsw draws the spawn points in white, hpointsr and mpointsr draw the two fail counters
     * in red, and timeLimit and ilosPotion derive from mpointsr with a changed colour or
     * alignment.
     */
    Paint paint, paint2, hpointsw, hpointsr, mpointsr, timeLimit, ilosPotion;
    private static SpawnPosition spawnposition = new SpawnPosition();
    private static Movments movments = new Movments();
    private static CheckingColision checkingcolision=new CheckingColision();
    private static ArtificalInteligence artificalinteligence=new ArtificalInteligence();
    private static DelaySpawning DS = new DelaySpawning();
    /**
     * Each row is {pozY, index into Objects}; it is rebuilt every frame by CreateDrowingArray and
     * sorted by the first column.
     */
    private static int[][] DrowingArray;
    public static Animation Domel1,Domel2,Domel3;
    public static ArrayList<Mine> Minefield=new ArrayList<Mine>();
    public static ArrayList<Explosion> ExplosionsList=new ArrayList<Explosion>();



    private static Typeface plain;
    private static Paint subMenuFont,subMenuFontTap;
    /**
     * Fail counters for each side; reaching failPoints ends the match in non-VIP mode.
     */
    public static int hfail,mfail;
    /**
     * Selected unit tier, 0 to 2; it indexes human[] and picks the unit class and its point cost.
     */
    public static byte SpriteNumber=0;
    public static int Player1SpawnPositionY=150;
    public static int Player2SpawnPositionY=150;
    private static Image[] human=new Image[3];
    private static Image[] monster=new Image[3];
    /**
     * Spawn points; spawning tier n costs n + 1 points, so 10 points buy ten tier-1 units.
     */
    public static int hpoints=10;
    public static int mpoints=10;
    public static int failPoints=10;
    public static int EndGameTimeLimit=5;
    /**
     * Volatile so that writes from the screen are seen by any other thread that reads the pause
     * flag.
     */
    public static volatile boolean pauza;
    public static ArrayList<Objects> Objects = new ArrayList<Objects>();
    private static Image[] Dome1 =new Image[3];
    private static Image[] Dome2 =new Image[3];
    private static Image[] Dome3 =new Image[3];

    public GameScreen(Game game) {
        super(game);
        Random random=new Random();



        try {
            // nextInt(4) gives 0 to 3, so one of background_1.png to background_4.png is loaded.
            byte RandomBackground=(byte)random.nextInt(4);
            Graphics g = game.getGraphics();
           background = g.newImage("background_"+(RandomBackground+1)+".png" , Graphics.ImageFormat.ARGB8888);
            for (int im=0;im<3;im++)
            {
                Dome1[im] = g.newImage("dome0" + (im + 1) + "_l1.png", Graphics.ImageFormat.ARGB8888);
                Dome2[im] = g.newImage("dome0" + (im + 1) + "_l2.png", Graphics.ImageFormat.ARGB8888);
                Dome3[im] = g.newImage("dome0" + (im + 1) + "_l3.png", Graphics.ImageFormat.ARGB8888);
            }
            // Each dome level becomes a three-frame animation with 100 per frame; the animations
            // are advanced in animate and drawn over shielded units in paint.
            Domel1=new Animation(); Domel2=new Animation(); Domel3=new Animation();
            for (int im=0;im<3;im++)
            {
                Domel1.addFrame(Dome1[im],100);
                Domel2.addFrame(Dome2[im],100);
                Domel3.addFrame(Dome3[im],100);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }


        // The worker threads are static and are only started when not already running, so building
        // a new GameScreen for a later match does not start a second copy.
        if(!DS.isAlive())
        {
            DS.start();
        }

        Assets.LoobyIsCurrentScrean=false;
        plain = Typeface.createFromAsset(Assets.context.getAssets(), "Font/KaushanScript-Regular.ttf");

        subMenuFont = new Paint();
        subMenuFont.setTextSize(100);
        subMenuFont.setTextAlign(Paint.Align.CENTER);
        subMenuFont.setAntiAlias(true);
        subMenuFont.setTypeface(plain);
        subMenuFont.setColor(Color.WHITE);

        // Copies the large menu font, keeping its typeface, alignment and colour, and shrinks it
        // to 30 for the tap prompt.
        subMenuFontTap=new Paint(subMenuFont);
        subMenuFontTap.setTextSize(30);


        bg1 = new Background(0, 0);

        // Human icons come from column 0 of Player1SkinSet, and monster icons from column 1 of
        // Player2SkinSet; update reloads the monster row when that skin changes.
        human[0]=Assets.pl1 [1][Assets.Player1SkinSet][0];
        human[1]=Assets.pl2 [1][Assets.Player1SkinSet][0];
        human[2]=Assets.pl3 [1][Assets.Player1SkinSet][0];
        monster[0]=Assets.pl1 [1][Assets.Player2SkinSet][1];
        monster[1]=Assets.pl2 [1][Assets.Player2SkinSet][1];
        monster[2]=Assets.pl3 [1][Assets.Player2SkinSet][1];
        if(!spawnposition.isAlive())
        {
            spawnposition.start();
        }
        if(!movments.isAlive())
        {
            movments.start();
            movments.setPriority(Thread.MIN_PRIORITY);
        }
        if(!checkingcolision.isAlive())
        {
            checkingcolision.start();
            checkingcolision.setPriority(Thread.MIN_PRIORITY);
        }
        // The computer opponent runs only in single-player; in multiplayer the other side is a
        // remote player.
        if(!artificalinteligence.isAlive() && !Assets.isMultiplayerGamplay)
        {
            artificalinteligence.start();
        }

        paint = new Paint();
        paint.setTextSize(30);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setAntiAlias(true);
        paint.setColor(Color.WHITE);

        paint2 = new Paint();
        paint2.setTextSize(100);
        paint2.setTextAlign(Paint.Align.CENTER);
        paint2.setAntiAlias(true);
        paint2.setColor(Color.WHITE);

        hpointsw=new Paint();
        hpointsw.setTextSize(30);
        hpointsw.setTextAlign(Paint.Align.LEFT);
        hpointsw.setAntiAlias(true);
        hpointsw.setColor(Color.WHITE);
        hpointsr=new Paint();
        hpointsr.setTextSize(30);
        hpointsr.setTextAlign(Paint.Align.LEFT);
        hpointsr.setAntiAlias(true);
        hpointsr.setColor(Color.RED);

        mpointsr=new Paint();
        mpointsr.setTextSize(30);
        mpointsr.setTextAlign(Paint.Align.RIGHT);
        mpointsr.setAntiAlias(true);
        mpointsr.setColor(Color.RED);

        timeLimit=new Paint(mpointsr);
        timeLimit.setColor(Color.WHITE);

        ilosPotion=new Paint(timeLimit);
        ilosPotion.setColor(Color.BLUE);
        ilosPotion.setTextAlign(Paint.Align.CENTER);
        // Mines from an earlier match are cleared even when mines mode is off.
        Minefield.clear();
        if(Assets.MinesMode)
        {
            CreateMinefield();
        }
        ExplosionsList.clear();
        pauza=false;
        if(!Assets.isMultiplayerGamplay)
        {
            // In single-player the opponent's starting points equal the difficulty value, which
            // HumanWinsSinglePlayer also uses to pick achievements.
            mpoints=Assets.dif;
        }
        Assets.mIncomingInvitationId=null;
        // Preloads a rewarded video so it can be ready by the time updateGameOver may show one.
        AdBuddiz.RewardedVideo.fetch(Assets.SP);
    }

    /**
     * Places ten mines at random, with x from 200 to 599 and y from 150 to 479, which lies inside
     * the tap area used for spawning.
     */
    private void CreateMinefield()
    {
        Minefield.clear();
        Random r=new Random();
        int tmpx,tmpy;
        for(int i=0;i<10;i++)
        {
            tmpx=r.nextInt(400)+200;
            tmpy=r.nextInt(330)+150;
            Minefield.add(new Mine(tmpx,tmpy));
        }
    }

    @Override
    public void update(float deltaTime) {
        List<TouchEvent> touchEvents = game.getInput().getTouchEvents();

        if (state == GameState.Ready)
            updateReady(touchEvents);
        if (state == GameState.Running)
            updateRunning(touchEvents, deltaTime);
        if (state == GameState.Paused)
            updatePaused(touchEvents);
        if (state == GameState.GameOver)
            updateGameOver(touchEvents);
    }

    /**
     * Any touch at all, including a touch-down, starts the match.
     */
    private void updateReady(List<TouchEvent> touchEvents) {
        if (touchEvents.size() > 0)
            state = GameState.Running;
    }

    /**
     * Handles TOUCH_UP events only, tried in order: the three unit slots, chat mute, chat message,
     * accepting an invitation, potion, then the spawn area. After the touches it checks VIP and
     * fail-point endings and the multiplayer time limit, then advances the animations.
     */
    private void updateRunning(List<TouchEvent> touchEvents, float deltaTime) {
        int len = touchEvents.size();
        TouchEvent event;
        for (int i = 0; i < len; i++) {
            event = touchEvents.get(i);
            if (event.type == TouchEvent.TOUCH_UP) {
                // The slots are 91 wide starting at 65, so the tiers sit at x 65, 156 and 247;
                // with strict bounds, the first slot takes x 66 to 154.
                if (inBounds(event, 65, 0, 91, 91)) {
                    SpriteNumber=0;
                    Assets.click.play(Assets.Volume);
                } else if (inBounds(event, 156, 0, 91, 91)) {
                    SpriteNumber=1;
                    Assets.click.play(Assets.Volume);
                } else if (inBounds(event, 247, 0, 91, 91)) {
                    SpriteNumber=2;
                    Assets.click.play(Assets.Volume);
                }else if(inBounds(event,516,0,104,104) && Assets.mGoogleApiClient.isConnected() && Assets.isMultiplayerGamplay){
                    Assets.click.play(Assets.Volume);
                    Assets.TxtMute=!Assets.TxtMute;
                }else if(inBounds(event,412,0,104,104) && Assets.mGoogleApiClient.isConnected() && Assets.isMultiplayerGamplay){
                    Assets.click.play(Assets.Volume);

                    // AlertDialog and EditText must be built on the UI thread, so the dialog is
                    // posted there from the game loop.
                    Assets.SP.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            AlertDialog.Builder builder = new AlertDialog.Builder(Assets.SP);
                            builder.setTitle(getStrings(R.string.message_title));

// Set up the input
                            final EditText input = new EditText(Assets.SP);
// Plain text input
                            input.setInputType(InputType.TYPE_CLASS_TEXT);
                            builder.setView(input);

// Set up the buttons
                            builder.setPositiveButton(getStrings(R.string.PositiveButton), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // Sends the typed text behind tag 11 and an @ separator; the
                                    // true argument is the same flag the other match-critical
                                    // messages pass.
                                    Assets.RB.sendAMessage(String.valueOf(11)+"@"+input.getText().toString(),true);
                                }
                            });
                            builder.setNegativeButton(getStrings(R.string.NegativeButton), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.cancel();
                                }
                            });

                            builder.show();
                        }
                    });

                }else if(inBounds(event,620,0,104,104)){
                    // This return exits all of update for the frame, so remaining touches,
                    // end-of-match checks, animate and the background update are skipped.
                    if(Assets.mIncomingInvitationId==null || !Assets.mGoogleApiClient.isConnected() || Assets.isMultiplayerGamplay)
                    {
                        return;
                    }
                    Assets.click.play(Assets.Volume);
                    RoomConfig.Builder roomConfigBuilder = Assets.RB.makeBasicRoomConfigBuilder();
                    // Accepts the stored invitation by joining its room, then clears the id so the
                    // scroll icon drawn in paint disappears.
                    roomConfigBuilder.setInvitationIdToAccept(Assets.mIncomingInvitationId);
                    Games.RealTimeMultiplayer.join(Assets.mGoogleApiClient,roomConfigBuilder.build());
                    Assets.mIncomingInvitationId=null;
                }else if(inBounds(event,308,0,104,104) && Assets.mGoogleApiClient.isConnected() && Assets.iloscPotionow>0){
                    Assets.click.play(Assets.Volume);
                    Assets.iloscPotionow--;
                    // In multiplayer only the host adds the potion point directly; a non-host
                    // sends message 17 instead, and both send message 20 with the player's login.
                    if (Assets.isMultiplayerGamplay) {
                        if (!Assets.imKing) {
                            Assets.RB.sendAMessage(String.valueOf(17)+"@potionUsed@",true);
                        } else {
                            hpoints++;
                        }
                        Assets.RB.sendAMessage(String.valueOf(20)+"@"+"PotionUsed"+"@"+Assets.login+"@",true);
                    } else {
                        hpoints++;
                    }
                    // Saves the reduced potion count through GooleSaves.
                    GooleSaves.saveGame();
                }else if (inBounds(event, 0, 140, 800, 340)) {
                    // The flag is cleared before the point check, so a tap with too few points
                    // still uses up the spawn permission until something sets it true again.
                    if(!Assets.CanISpawnMob){return;}
                    Assets.CanISpawnMob=false;
                    boolean sended=false;

                    if (SpriteNumber==0 && hpoints>=1) {
                        // && binds tighter than ||, so this reads (multiplayer and host) or
                        // single-player: only the host or a single player adds the unit locally
                        // and pays for it.
                        if(Assets.isMultiplayerGamplay && Assets.imKing || !Assets.isMultiplayerGamplay) {
                            Objects.add(new Unit1(32, Player1SpawnPositionY, true));
                            hpoints-=1;
                            if(!Assets.isMultiplayerGamplay)
                            {
                                submitEvent(getStrings(R.string.event_spawn_soldier_tier_1));
                            }
                        }
                        // Set even on a non-host, where nothing was spawned locally, so that the
                        // request below is sent to the host.
                        sended=true;
                    } else if(SpriteNumber==1 && hpoints>=2) {
                        if(Assets.isMultiplayerGamplay && Assets.imKing || !Assets.isMultiplayerGamplay) {
                            Objects.add(new Unit2(32, Player1SpawnPositionY, true));
                            hpoints-=2;
                            if(!Assets.isMultiplayerGamplay)
                            {
                                submitEvent(getStrings(R.string.event_spawn_soldier_tier_2));
                            }
                        }
                        sended=true;
                    }else if(SpriteNumber==2 && hpoints>=3) {
                        if(Assets.isMultiplayerGamplay && Assets.imKing || !Assets.isMultiplayerGamplay) {
                            Objects.add(new Unit3(32, Player1SpawnPositionY, true));
                            hpoints-=3;
                            if(!Assets.isMultiplayerGamplay)
                            {
                                submitEvent(getStrings(R.string.event_spawn_soldier_tier_3));
                            }
                        }
                        sended=true;
                    }
                    if(Assets.isMultiplayerGamplay && sended && !Assets.imKing)
                    {
                        // The spawn request is "10@y@1@" followed by one unit record
                        // "32#y#true#tier$", using the same x, y and side as the local
                        // constructors.
                        String ts=String.valueOf(10)+"@"+Player1SpawnPositionY+"@"+"1"+"@";
                        ts+=String.valueOf(32) + "#" + Player1SpawnPositionY + "#" + String.valueOf(true) + "#"+SpriteNumber+"$";
                        Assets.RB.sendAMessage(ts,false);
                    }
                }
            }
        }


        // In VIP mode the fail counters are ignored; EndGameVIPMode 1 means the human wins, and
        // any other positive value means the monster wins.
        if(Assets.VIPMode && Assets.EndGameVIPMode>0)
        {
            if(state == GameState.Running) {
                if (Assets.EndGameVIPMode == 1) {
                    HumanWinsSinglePlayer();

                } else {

                    MonsterWinsSinglePlayer();

                }
            }
        }
        // The human side's fail count has reached the limit, so the local player has lost.
        if ((hfail >= failPoints  )&& state == GameState.Running && !Assets.VIPMode) {
            Assets.lose.play(Assets.Volume);
            if(!Assets.isMultiplayerGamplay) {
                MonsterWinsSinglePlayer();
            }else {
                // The message carries the opponent's result, so a local loss sends "Winner" to the
                // other side.
                Assets.RB.sendAMessage(String.valueOf(18)+"@"+"Winner"+"@",true);
                if(Assets.mGoogleApiClient.isConnected())
                {
                    submitEvent(getStrings(R.string.event_play_multiplayer));
                }
                EndGameMenu.setStatusGame(R.string.Loser);

                game.setScreen(new EndGameMenu(game));

                // Drops the background reference after switching screens.
                FreeRAM();
            }

        }else if (mfail >= failPoints && state == GameState.Running && !Assets.VIPMode ){
            Assets.win.play(Assets.Volume);
            if(!Assets.isMultiplayerGamplay) {
                HumanWinsSinglePlayer();
            }else{
                Assets.RB.sendAMessage(String.valueOf(18) + "@" + "Loser" + "@", true);
                if(Assets.mGoogleApiClient.isConnected())
                {
                    submitEvent(getStrings(R.string.event_play_multiplayer));
                }
                EndGameMenu.setStatusGame(R.string.Winner);

                game.setScreen(new EndGameMenu(game));

                FreeRAM();
            }

        }
        // The host ends the match when the time left, EndGameTimeLimit minus the lobby timer's
        // minutes, reaches zero or less (for example 5 - 5 = 0). A non-host ends it once the
        // host's result string has arrived in ServerSummaring.
        if(Assets.mGoogleApiClient.isConnected() && Assets.isMultiplayerGamplay && (Assets.imKing && (EndGameTimeLimit-Lobby.LT.getMinutes())<=0 || !Assets.imKing && (Assets.ServerSummaring.equals("Winner")||Assets.ServerSummaring.equals("Loser")||Assets.ServerSummaring.equals("Draw")))){
            if(Assets.imKing) {
                String temp;
                // The host decides by fail counts and sends the opposite label to the peer. For
                // example, mfail 4 and hfail 2 give a local Winner and send "18@Loser@".
                if(mfail>hfail){
                    temp="18@"+"Loser"+"@";
                    EndGameMenu.setStatusGame(R.string.Winner);
                }else if(mfail==hfail){
                    temp="18@"+"Draw"+"@";
                    EndGameMenu.setStatusGame(R.string.Draw);
                }else{
                    temp="18@"+"Winner"+"@";
                    EndGameMenu.setStatusGame(R.string.Loser);
                }
                System.out.println(temp);
                Assets.RB.sendAMessage(temp, true);
            }else{
                if(Assets.ServerSummaring.equals("Winner")){
                    EndGameMenu.setStatusGame(R.string.Winner);
                }else if(Assets.ServerSummaring.equals("Loser")){
                    EndGameMenu.setStatusGame(R.string.Loser);
                }else if(Assets.ServerSummaring.equals("Draw")){
                    EndGameMenu.setStatusGame(R.string.Draw);
                }
            }
            if(Assets.mGoogleApiClient.isConnected())
            {
                submitEvent(getStrings(R.string.event_play_multiplayer));
            }
            game.setScreen(new EndGameMenu(game));

            FreeRAM();
        }
        // animate is called each frame while Running, so unit and explosion animations stop
        // advancing in the other states.
        animate();

        // Reloads all three monster icons when the opponent's skin set changes during the match,
        // checked against the tier-1 image only.
        if(!monster[0].equals(Assets.pl1 [1][Assets.Player2SkinSet][1])) {
            monster[0] = Assets.pl1[1][Assets.Player2SkinSet][1];
            monster[1] = Assets.pl2[1][Assets.Player2SkinSet][1];
            monster[2] = Assets.pl3[1][Assets.Player2SkinSet][1];
        }

        bg1.update();
    }

    /**
     * Difficulty values 10, 20 and 30 each add one step to their bronze, silver and gold winner
     * achievements; other values add no achievement, but the event is still submitted when
     * connected.
     */
    private void HumanWinsSinglePlayer() {
        if(Assets.mGoogleApiClient.isConnected()){
            if(Assets.dif==10) {
                Games.Achievements.increment(Assets.mGoogleApiClient, getStrings(R.string.achievement_winner__bronze), 1);
                Games.Achievements.increment(Assets.mGoogleApiClient, getStrings(R.string.achievement_winner__silver), 1);
                Games.Achievements.increment(Assets.mGoogleApiClient, getStrings(R.string.achievement_winner__gold), 1);
            }else if(Assets.dif==20){
                Games.Achievements.increment(Assets.mGoogleApiClient, getStrings(R.string.achievement_casual_winner__bronze), 1);
                Games.Achievements.increment(Assets.mGoogleApiClient, getStrings(R.string.achievement_casual_winner_silver), 1);
                Games.Achievements.increment(Assets.mGoogleApiClient, getStrings(R.string.achievement_casual_winner__gold), 1);
            }else if(Assets.dif==30){
                Games.Achievements.increment(Assets.mGoogleApiClient, getStrings(R.string.achievement_hardcore_winner__bronze), 1);
                Games.Achievements.increment(Assets.mGoogleApiClient, getStrings(R.string.achievement_hardcore_winner__silver), 1);
                Games.Achievements.increment(Assets.mGoogleApiClient, getStrings(R.string.achievement_hardcore_winner__gold), 1);
            }
            submitEvent(getStrings(R.string.event_play_single_player));
        }
        state = GameState.GameOver;
    }

    /**
     * Loss and win both end in GameOver; drawGameOverUI later chooses the text from hfail or the
     * VIP result.
     */
    private void MonsterWinsSinglePlayer() {
        if(Assets.mGoogleApiClient.isConnected()){
            submitEvent(getStrings(R.string.event_play_single_player));
                    }
        state = GameState.GameOver;
    }

    /**
     * Each call advances both players' skin animations by 20 and the dome animations by 30; the
     * dome animations are only created once their images load.
     */
    public void animate()
    {

        Assets.P1l1[Assets.Player1SkinSet].update(20);
        Assets.P1l2[Assets.Player1SkinSet].update(20);
        Assets.P1l3[Assets.Player1SkinSet].update(20);

        Assets.P2l1[Assets.Player2SkinSet].update(20);
        Assets.P2l2[Assets.Player2SkinSet].update(20);
        Assets.P2l3[Assets.Player2SkinSet].update(20);
        if(Domel1!=null){Domel1.update(30);}
        if(Domel2!=null){Domel2.update(30);}
        if(Domel3!=null){Domel3.update(30);}

        if(ExplosionsList.size()>0)
        {
            // Removes at most one finished explosion per call and breaks at once, so the shift in
            // indexes after remove never affects this loop; other finished explosions are removed
            // on later frames.
            for(int i=0;i<ExplosionsList.size();i++) {
                ExplosionsList.get(i).getAnimation().update(30);
                if(ExplosionsList.get(i).getAnimation().isAnimationEnded())
                {
                    ExplosionsList.remove(i);
                    break;
                }
            }
        }

    }


    /**
     * Both bounds are exclusive and the far edge is also reduced by one, so x must lie strictly
     * between x and x + width - 1. Example: x 65, width 91 accepts 66 to 154.
     */
    private boolean inBounds(TouchEvent event, int x, int y, int width,
                             int height) {
        if (event.x > x && event.x < x + width - 1 && event.y > y
                && event.y < y + height - 1)

            return true;
        else
            return false;
    }

    /**
     * The top half resumes the match, except the 35 by 35 corner; the bottom half leaves the
     * match.
     */
    private void updatePaused(List<TouchEvent> touchEvents) {
        int len = touchEvents.size();

        pauza=true;
        for (int i = 0; i < len; i++) {
            TouchEvent event = touchEvents.get(i);
            if (event.type == TouchEvent.TOUCH_UP) {
                if (inBounds(event, 0, 0, 800, 240) && !inBounds(event,0,0,35,35)) {
                    Assets.click.play(Assets.Volume);
                    resume();
                }
                if (inBounds(event, 0, 240, 800, 240)) {
                    Assets.click.play(Assets.Volume);
                    if(Assets.isMultiplayerGamplay){
                        if (Assets.imKing) {
                            Assets.RB.sendAMessage("18@" + "Winner" + "@", true);
                        }
                        EndGameMenu.setStatusGame(R.string.Loser);
                        // Leaving the room in multiplayer reports the local player as the loser,
                        // and the host also sends "Winner" to the peer.
                        Games.RealTimeMultiplayer.leave(Assets.mGoogleApiClient,Assets.RB,Assets.room.getRoomId());

                        if(Assets.mGoogleApiClient.isConnected())
                        {
                            GooleSaves.saveGame();
                        }
                        game.setScreen(new EndGameMenu(game));

                        FreeRAM();

                    }
                    // nullify resets the shared statics in both modes, even after multiplayer has
                    // already switched to EndGameMenu.
                    nullify();
                    if(!Assets.isMultiplayerGamplay) {
                        goToMenu();
                    }
                    return;
                }
            }
        }

    }


    /**
     * Any tap saves progress and clears the match state, may show an ad, then returns to the main
     * menu with a toast about lowering the difficulty.
     */
    private void updateGameOver(List<TouchEvent> touchEvents) {

        int len = touchEvents.size();
        byte enterCounter=0;
        pauza=true;
        for (int i = 0; i < len; i++) {
            TouchEvent event = touchEvents.get(i);
            if (event.type == TouchEvent.TOUCH_UP) {
                if (inBounds(event, 0, 0, 800, 480)) {
                    Assets.click.play(Assets.Volume);
                    Assets.LAS.Save();
                    nullify();
                    if(!Assets.noAds && enterCounter==0) {
                        Random r=new Random();
                        boolean NormalAd=r.nextBoolean();
                        // Without a games connection the choice is forced to the normal ad, so the
                        // rewarded video is only tried when connected, and only if it is ready.
                        if(!Assets.mGoogleApiClient.isConnected())
                        {
                            NormalAd=true;
                        }
                        if(NormalAd) {
                            AdBuddiz.showAd(Assets.SP);
                        }else{
                            if(AdBuddiz.RewardedVideo.isReadyToShow(Assets.SP)) {
                                AdBuddiz.RewardedVideo.show(Assets.SP);
                            }
                        }

                    }
                    goToMenu();
                    showPopUp(getStrings(R.string.decreaseDiff));
                    return;
                }
            }
        }

    }
    @Override
    public void paint(float deltaTime) {
        Graphics g = game.getGraphics();

        g.drawImage(background, bg1.getBgX(), bg1.getBgY());
        g.drawString(hpoints+"",20,40,hpointsw);

        if(Assets.isMultiplayerGamplay){
            if(Assets.imKing) {
                // The host shows the minutes left from the lobby timer; other players only see the
                // fixed limit.
                g.drawString(""+(EndGameTimeLimit-Lobby.LT.getMinutes()),770,40,timeLimit);
            }else{
                g.drawString(""+EndGameTimeLimit,770,40,timeLimit);
            }
        }

        if(!Assets.VIPMode) {
            g.drawString(""+hfail,20,80,hpointsr);
            g.drawString(""+mfail,770,80,mpointsr);
        }

        g.drawImage(Assets.UnitChoseBar,65,0);
        for(int i=0;i<3;i++)
        {
            g.drawImage(human[i],97+i*89,29);
        }
        // The selection frame steps by 89 per tier, starting at the bar's x of 65.
        g.drawImage(Assets.selection,65+SpriteNumber*89,0);

        if(Assets.mGoogleApiClient.isConnected()) {
            g.drawImage(Assets.potionB,308,-30);
            g.drawString(""+Assets.iloscPotionow,382,92,ilosPotion);
            if(Assets.isMultiplayerGamplay) {
                g.drawImage(Assets.envlope, 412, -20);
                g.drawImage(Assets.Txt, 516, -20);
                if (Assets.TxtMute)
                {
                    g.drawImage(Assets.muteTxt,516,-20);
                }
            }
            if(Assets.mIncomingInvitationId!=null && !Assets.isMultiplayerGamplay) {
                g.drawImage(Assets.scroll, 620, -20);
            }

        }


        // Objects are drawn in order of their Y position so lower ones overlap upper ones
        CreateDrowingArray();
        Arrays.sort(DrowingArray, new Comparator<int[]>() {
            public int compare(final int[] entry1, final int[] entry2) {
                return Integer.compare(entry1[0], entry2[0]);
            }
        });

        try {
            for (int i = 0; i < DrowingArray.length; i++) {
                // Each sorted row's second column picks the object, so a unit with a larger pozY
                // is drawn later and appears in front.
                g.drawImage(Objects.get(DrowingArray[i][1]).getAnimation().getImage(), Objects.get(DrowingArray[i][1]).getPozX(), Objects.get(DrowingArray[i][1]).getPozY());
                // The dome is shifted sideways by side: humans get pozX - 14 and the other side
                // pozX - 30, both 25 above pozY.
                if(Objects.get(DrowingArray[i][1]).isDomeActive())  {byte tmp;if(Objects.get(DrowingArray[i][1]).getHumans()){tmp=10;}else{tmp=-6;}
                    switch (Objects.get(DrowingArray[i][1]).getDomeLevel())  {
                        case 1: g.drawImage(Domel1.getImage(), Objects.get(DrowingArray[i][1]).getPozX()-24+tmp, Objects.get(DrowingArray[i][1]).getPozY()-25);break;
                        case 2: g.drawImage(Domel2.getImage(), Objects.get(DrowingArray[i][1]).getPozX()-24+tmp, Objects.get(DrowingArray[i][1]).getPozY()-25);break;
                        case 3: g.drawImage(Domel3.getImage(), Objects.get(DrowingArray[i][1]).getPozX()-24+tmp, Objects.get(DrowingArray[i][1]).getPozY()-25);break;
                    }

                    
                }
            }

        }catch (Exception e){}
        g.drawImage(human[SpriteNumber], 0, Player1SpawnPositionY);
        if(!Assets.isMultiplayerGamplay) {
            // In single-player the monster marker shows the tier the computer opponent last chose;
            // in multiplayer it always shows tier 0.
            g.drawImage(monster[artificalinteligence.LastSprite], 768, Player2SpawnPositionY);
        }else{
            g.drawImage(monster[0], 768, Player2SpawnPositionY);
        }

        try {
            for (int i = 0; i < ExplosionsList.size(); i++) {

                if(ExplosionsList.get(i)!=null && ExplosionsList.get(i).getAnimation()!=null) {
                    g.drawImage(ExplosionsList.get(i).getAnimation().getImage(), ExplosionsList.get(i).getPozX(), ExplosionsList.get(i).getPozY());
                }
            }
        }catch (Exception e){}




        if (state == GameState.Ready)
            drawReadyUI();
        if (state == GameState.Running)
            drawRunningUI();
        if (state == GameState.Paused)
            drawPausedUI();
        if (state == GameState.GameOver)
            drawGameOverUI();

    }
    /**
     * Builds one {pozY, index} row per object, or an empty array when there are none; the in-loop
     * size check stops reading past the end if the list shrinks while the loop runs.
     */
    public static void CreateDrowingArray() {
        try {
            if (Objects.size()<=0) {
                DrowingArray = new int[0][0];
            }else{
                DrowingArray = new int[Objects.size()][2];

                for (int z = 0; z < Objects.size(); z++) {
                    if (Objects.size() - 1 >= z) {
                        DrowingArray[z][0] = Objects.get(z).getPozY();
                        DrowingArray[z][1] = z;
                    }
                }
            }
        } catch (Exception e){e.printStackTrace();}
    }
    /**
     * Clears the screen's paint and background holder as well as the shared match statics; the
     * pause flag stays true until a new GameScreen sets it false.
     */
    private void nullify() {
        paint = null;
        bg1 = null;

        SpriteNumber=0;
        Player1SpawnPositionY=150;
        Player2SpawnPositionY=150;
        pauza=true;
        resetValues();
    }
    /**
     * Static so other classes can reset the match without a GameScreen; it also clears the host's
     * result string that ends a non-host's match.
     */
    public static void resetValues()
    {
        hfail=0;
        mfail=0;
        failPoints=10;
        Objects.clear();
        hpoints=10;
        mpoints=10;
        EndGameTimeLimit=5;
        Assets.ServerSummaring="";
    }

    private void drawReadyUI() {
        Graphics g = game.getGraphics();
        g.drawARGB(155, 0, 0, 0);
        g.drawString(getStrings(R.string.TapToS), 400, 240, paint);

    }

    private void drawRunningUI() {
        Graphics g = game.getGraphics();
    }

    /**
     * Positions match the tap halves in updatePaused: Resume in the top half, Menu in the bottom
     * half.
     */
    private void drawPausedUI() {
        Graphics g = game.getGraphics();
        // Darken the entire screen so you can display the Paused screen.
        g.drawARGB(155, 0, 0, 0);
        g.drawString(getStrings(R.string.Resume), 400, 165, subMenuFont);
        g.drawString(getStrings(R.string.Menu), 400, 360, subMenuFont);

    }

    private void drawGameOverUI() {
        Graphics g = game.getGraphics();
        g.drawRect(0, 0, 1281, 801, Color.BLACK);
        // A VIP result of 2, or a human fail count at the limit, shows the game-over text; any
        // other case shows the winner text.
        if(hfail>=failPoints || Assets.EndGameVIPMode==2){
            g.drawString(getStrings(R.string.GameOver), 400, 240, subMenuFont);
        }else if(hfail<failPoints || Assets.EndGameVIPMode==1) {
            g.drawString(getStrings(R.string.WinnerCapital), 400, 240, subMenuFont);

        }
        g.drawString(getStrings(R.string.TapToR), 400, 290, subMenuFontTap);
    }

    @Override
    public void pause() {
        if (state == GameState.Running)
            state = GameState.Paused;
    }

    @Override
    public void resume() {
        // Clearing pauza before switching to Running lets the other threads see the match is live
        // again.
        if (state == GameState.Paused) {

            pauza=false;
            state = GameState.Running;
        }

    }

    @Override
    public void dispose() {

    }



    @Override
    public void backButton() {
        pause();
    }

    private void goToMenu() {
        game.setScreen(new MainMenuScreen(game));
        FreeRAM();
    }

    /**
     * Only drops the static background image and asks for garbage collection; the other loaded
     * images stay referenced.
     */
    private void FreeRAM() {
        background=null;
        System.gc();
    }

    public static Background getBg1() {
        return bg1;
    }
    private String getStrings(int id)
    {
        return Assets.SP.getResources().getString(id);
    }
    /**
     * Toasts must be shown on the UI thread, so the message is posted there through the activity.
     */
    public static void showPopUp(final String s) {Assets.SP.runOnUiThread(new Runnable() {public void run() {Toast.makeText(Assets.SP,s, Toast.LENGTH_LONG).show();}});}
    /**
     * Increments the given event by one, and does nothing while the games client is not connected.
     */
    public void submitEvent(String eventId)
    {
        if(Assets.mGoogleApiClient.isConnected())
        {
            Games.Events.increment(Assets.mGoogleApiClient,eventId,1);
        }
    }
}
