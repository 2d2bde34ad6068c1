/*
 * Runs the main play screen of an element-combining game. createElements builds fourteen pages of
 * 24 elements each, and the pages are shown in a book whose pages are chosen by Marker objects on
 * both sides. Touches reach this scene first through an InputMultiplexer, then the buttons, the
 * opened markers and the offer plate. A tapped open element goes to the Altar, whose listener
 * callbacks look up a product with checkNewElement, record it in data.arrGHJ and trigger the rate,
 * achievement, special-offer and game-over popups. The id and newId fields hold the page on screen
 * and the page being turned to; they differ only while PagePro animates, and element touches,
 * marker clicks and the hint button all require them to be equal.
 */
package com.jalnoza.alchemy.scenes;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.glutils.FrameBuffer;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.jalnoza.alchemy.Data;
import com.jalnoza.alchemy.GameManager;
import com.jalnoza.alchemy.Language;
import com.jalnoza.alchemy.Scene;
import com.jalnoza.alchemy.buttons.Button;
import com.jalnoza.alchemy.buttons.HintButton;
import com.jalnoza.alchemy.buttons.PlateButton;
import com.jalnoza.alchemy.data.AdsData;
import com.jalnoza.alchemy.data.Urls;
import com.jalnoza.alchemy.enums.ElementName;
import com.jalnoza.alchemy.enums.Str;
import com.jalnoza.alchemy.interfaces.IAdsEvent;
import com.jalnoza.alchemy.interfaces.IAnimationEndListener;
import com.jalnoza.alchemy.interfaces.IBillingEvent;
import com.jalnoza.alchemy.interfaces.IButton;
import com.jalnoza.alchemy.interfaces.IButtonListener;
import com.jalnoza.alchemy.managers.ScreenManager;
import com.jalnoza.alchemy.managers.SoundManager;
import com.jalnoza.alchemy.objects.Altar;
import com.jalnoza.alchemy.objects.Element;
import com.jalnoza.alchemy.buttons.Marker;
import com.jalnoza.alchemy.labels.PagePro;
import com.jalnoza.alchemy.plates.OfferPlate;
import com.jalnoza.alchemy.popups.AchPopup;
import com.jalnoza.alchemy.popups.EverydayPopup;
import com.jalnoza.alchemy.popups.GameOverPopup;
import com.jalnoza.alchemy.popups.HelpPopup;
import com.jalnoza.alchemy.popups.HintPopup;
import com.jalnoza.alchemy.popups.InfoPopup;
import com.jalnoza.alchemy.popups.PlusHintPopup;
import com.jalnoza.alchemy.popups.RatePopup;
import com.jalnoza.alchemy.popups.ShopPopup;
import com.jalnoza.alchemy.popups.SpecialHouseAdsPopup;
import com.jalnoza.alchemy.popups.SpecialOfferPopup;
import com.jalnoza.alchemy.popups.SpecialRemoveAdsPopup;
import com.jalnoza.alchemy.sounds.SoundName;

import java.util.ArrayList;

/**
 * Is its own InputProcessor and is added to inputMultiplexer before any button, so element presses
 * and the back key are handled here first. A handler that returns true stops the multiplexer from
 * passing the event on to later processors.
 */
public class GameScene extends Scene implements InputProcessor {
  public static final  int   FBO_SIZE          = 1024;
  public static final float MAX_BLUR          = 1f;
  /**
   * Holds one list per page, indexed by page number. The same number is the marker index and the
   * value of Element.getId() used throughout. Each inner list keeps creation order, and that order
   * decides which match checkNewElement and checkTip return first.
   */
  private             ArrayList<ArrayList<Element>> arrElements;


  /**
   * Receives the chosen elements and reports results back through the IAltarListener built in
   * createAltar. Most input handlers check its animation state before doing anything.
   */
  private Altar mAltar;


  /**
   * Holds the product of the latest successful combination. It is set in checkElement, read by
   * onNewElementArrived and cleared in onEndReaction, so it is non-null only between a match and
   * the end of that reaction.
   */
  private Element newElement = null;
  /**
   * Holds hint state. tipElement is the closed element that checkTip found, tipParent1 and
   * tipParent2 are its two open parents, and tipParentCurrent is the parent the hint is placing
   * right now. All four are reset to null in onNewElementArrived.
   */
  private Element tipElement = null;
  private Element tipParent1 = null;
  private Element tipParent2 = null;
  private Element tipParentCurrent = null;

  /**
   * Is true from accepting a hint until a new element arrives. While it is set, element touches,
   * marker clicks and the hint button are ignored, and the end of every page turn calls setTip
   * again.
   */
  private boolean isTip;

  /**
   * Count failed combinations since the last success; they are floats but only ever go up by one
   * or are reset. countNoReactions animates the hint button on every second failure in a row, and
   * countNoReactionsOffer allows a special-offer check once it reaches four.
   */
  private float countNoReactions;
  private float countNoReactionsOffer;

  /**
   * Give the draw origins of the left and right page textures. startXR also splits elements
   * between the halves in setPages: a posX greater than startXR counts as the right half.
   */
  private final float startXL;
  private final float startYL;

  private final float startXR;
  private final float startYR;

  /**
   * Is the top-left slot of the element grid on the left page. The right-page grid starts 383
   * pixels further right, both here in layout and in setNewPosition.
   */
  private final int   startX;
  private final int   startY;

  private final int   deltaX;
  private final int   deltaY;

  /**
   * batch draws the whole scene with the game camera. sb gets its own y-down projection built from
   * the constant window size.
   */
  private   SpriteBatch            batch;
  private   InputMultiplexer       inputMultiplexer;
  private   int                    width, height;
  private   Matrix4                projectionMatrix;
  public    SpriteBatch            sb;
  /**
   * Are rebuilt by setPages before each page turn. arrElementsP and arrElementsI are handed to
   * PagePro, and arrElementsLRNew is what present draws on the fixed halves while id differs from
   * newId.
   */
  private   ArrayList<Element>     arrElementsP;
  private   ArrayList<Element>     arrElementsI;
  private   ArrayList<Element>     arrElementsLRNew;
  /**
   * id is the page on screen and newId is the page requested. A marker click or a hint sets newId
   * first, and PagePro's end callback copies it into id, so id != newId means a page turn is
   * running.
   */
  private   int                    id;
  private   int                    newId;
  /**
   * Lists the buttons that present draws every frame and that activateButtons and
   * deactivateButtons toggle together. Markers are kept in arrMarker and are not part of this
   * list.
   */
  private   ArrayList<IButton>     arrButtons;
  private   IButton                button;
  private   IButton                buttonHelp;
  private   HintPopup              mHintPopup;
  private   ShopPopup              mShopPopup;
  private   InfoPopup              mInfoPopup;
  private   HelpPopup              mHelpPopup;
  private   AchPopup               mAchPopup;
  private   EverydayPopup          mEverydayPopup;
  private   PlusHintPopup          mPlusHintPopup;
  private   GameOverPopup          mGameOverPopup;
  private   RatePopup              mRatePopup;
  private   SpecialOfferPopup      mSpecialOfferPopup;
  private   SpecialRemoveAdsPopup  mSpecialRemoveAdsPopup;
  private   SpecialHouseAdsPopup   mSpecialHouseAdsPopup;
  private   PagePro                mPage;
  /**
   * Holds one marker per page in page order, so arrMarker.get(i) belongs to arrElements.get(i).
   * The marker field is only a loop temporary used in the constructor.
   */
  private   ArrayList<Marker> arrMarker;
  private   Marker            marker;
  /**
   * Are public so that other code can set them. AchPopup's close disposes whichever of them exist,
   * and resume hands blurTarget2 to the popups only when it is non-null.
   */
  public    FrameBuffer       blurTarget,blurTarget2;
  /**
   * At most one offer plate exists at a time. A non-null offerPlate means btnOffer is in
   * arrButtons and its adapter is in inputMultiplexer, and removeBtnOffer undoes all three.
   */
  private   OfferPlate        offerPlate;
  private   IButton           btnOffer;

  /**
   * Builds everything in a fixed order: input, layout, elements with their saved open state,
   * buttons, popups, page, altar, markers, then offer checks and platform listeners. Listener
   * bodies may name popups that are created further down, because they run only on later events.
   * The checks at the end, however, read mAchPopup, mGameOverPopup and the offer popups, so those
   * must already exist when the checks run.
   */
  public GameScene( GameManager gm ) {
    super( gm );

    isTip = false;

    countNoReactions = 0;
    countNoReactionsOffer = 0;

    // All page and grid positions are offsets from ScreenManager.PADDING_X_MAX and PADDING_Y_MAX,
    // so the whole layout moves with that padding.
    startXL = ScreenManager.PADDING_X_MAX + 138;
    startYL = ScreenManager.PADDING_Y_MAX + 53;

    startXR = ScreenManager.PADDING_X_MAX + 516;
    startYR = ScreenManager.PADDING_Y_MAX + 53;

    startX = ScreenManager.PADDING_X_MAX + 180;
    startY = ScreenManager.PADDING_Y_MAX + 400;

    deltaX = 39;
    deltaY = 30;

    batch = new SpriteBatch();
    batch.setProjectionMatrix( gm.getCamera().combined );
    inputMultiplexer = new InputMultiplexer();
    inputMultiplexer.addProcessor( this );
    // Makes the multiplexer the active input target. Processors added to it later, such as
    // buttons, opened markers and offer plates, receive events after this scene in the order they
    // were added.
    Gdx.input.setInputProcessor( inputMultiplexer );
    // Catching BACK stops Android from handling the key itself, so keyDown can turn it into a
    // return to the main scene.
    Gdx.input.setCatchKey( Input.Keys.BACK, true );

    SoundManager.playMusicMenu();

    width = ScreenManager.WIN_WIDTH_CONST;
    height = ScreenManager.WIN_HEIGHT_CONST;
    projectionMatrix = new Matrix4();
    // Sets the ortho y range from -height to 0 and then scales y by -1. A point at y = 0 lands on
    // the top edge and y = height on the bottom, which gives sb y-down coordinates in the constant
    // window size.
    projectionMatrix.setToOrtho2D( 0, -height, width, height );
    projectionMatrix.scale( 1, -1, 1 );

    sb = new SpriteBatch();
    sb.setProjectionMatrix( projectionMatrix );

    // Shows the banner here only on Android, and only while data.isWer() is false. On iOS the
    // altar's popup callbacks show and hide it later.
    if( !data.isWer() && Data.CUR_PLATFORM == Data.PlatformValue.ANDROID ){
      gm.adsResolver.setVisibleBannerAd(true);
    }

    arrElementsP = new ArrayList<Element>();
    arrElementsI = new ArrayList<Element>();
    arrElementsLRNew = new ArrayList<Element>();
    // Both start at page 0, so no page turn is running. createElements must come before
    // setStartPosition, which indexes its lists by page and slot.
    id = 0;
    newId = 0;
    createElements();

    setStartPosition();

    arrButtons = new ArrayList<IButton>();

    // Places the back button at the left, with the top of its texture 27 pixels plus
    // ScreenManager.DELTA_Y below CAMERA_HEIGHT. It does nothing while the altar animates.
    // Otherwise it turns off the altar symbol and starts the leaf transition to MAIN, and a
    // fullscreen ad follows the animation unless data.isWer() is true. keyDown repeats this path
    // for BACK and Q.
    button = new Button( res.tBtnBackGame[0], res.tBtnBackGame[1], SoundName.click_down, SoundName.click_up, ScreenManager.POS_X_BTN, ScreenManager.CAMERA_HEIGHT - res.tBtnBackGame[0].getRegionHeight() - 27 - ScreenManager.DELTA_Y, 0, 0, 0, 0, new IButtonListener() {
      @Override
      public void onTouchUp() {
        if( !mAltar.getAnim() ){
          mAltar.setOffSymbol();
          gm.getLeaf().setStartLeaf( GameManager.SceneName.MAIN, 0, new IAnimationEndListener() {
            @Override
            public void onEndAnimation() {
              if( !data.isWer() ){
                gm.mAdsManager.showFullscreenAd(AdsData.AD_FULLSCREEN_ID);
              }
            }
          });
        }
      }
    } );

    arrButtons.add( button );
    // Each button's adapter goes into the multiplexer after this scene's own processor, so a press
    // that touchDown consumes on an element never reaches a button.
    inputMultiplexer.addProcessor( button.getInputAdapter() );

    // Mirrors the back button at the right edge. A tap counts when the altar is idle or holds an
    // element, with no hint running and no page turn. Game over opens the congratulation popup, a
    // positive data.getZxc() count opens HintPopup showing that count, and a count of zero opens
    // ShopPopup with the video and shop choices.
    buttonHelp = new HintButton( res.tBtnHelp[0], res.tBtnHelp[1], res.tBulb, res.tHelpBacklight, SoundName.click_down, SoundName.click_up, ScreenManager.CAMERA_WIDTH - res.tBtnHelp[0].getRegionWidth() - ScreenManager.POS_X_BTN, ScreenManager.CAMERA_HEIGHT - res.tBtnHelp[0].getRegionHeight() - 27 - ScreenManager.DELTA_Y, 0, 0, 0, 0, new IButtonListener() {
      @Override
      public void onTouchUp() {
        if( !mAltar.getAllAnim() || mAltar.getIn() ){
          if( !isTip && id == newId ){
            if( checkGameOver() ){
              mGameOverPopup.openPopup( Language.get( Str.CONGRATULATION ) );
            }else if( data.getZxc() > 0 ) {
              mHintPopup.openPopup( Language.get( Str.NEED_HINT ), Language.get( Str.NUMBER_HINT ), data.getZxc() );
            }else{
              mShopPopup.openPopup( Language.get( Str.NO_HINTS ), Language.get( Str.VIDEO_AND_SHOP ) );
            }
          }
        }
      }
    } );

    arrButtons.add( buttonHelp );
    inputMultiplexer.addProcessor( buttonHelp.getInputAdapter() );

    mHintPopup = new HintPopup( gm, new HintPopup.IHintPopupListener() {
      @Override
      public void onYes() {
        mHintPopup.closePopup();
        // checkTip picks the first closed element in page order whose two parents are both open,
        // and stores those parents in tipParent1 and tipParent2. A null result returns with the
        // popup closed, hint mode off and the count untouched.
        tipElement = checkTip();
        if( tipElement == null ) return;
        if( mAltar.getIn() ){
          mAltar.closeElementL();
        }
        mAltar.setTip( true );
        isTip = true;
        // Prefers the parent on the page in view. If tipParent1 is elsewhere, tipParent2 is taken
        // even when it is elsewhere too, and setTip then turns to its page. Example: on page 0
        // with parents on pages 3 and 0, tipParent2 is used and no page turn happens.
        tipParentCurrent = tipParent1.getId() == id ? tipParent1 : tipParent2;
        setTip( tipParentCurrent );
        gm.mAnalyticsManager.logCustomEvent("use_hint");
        // The count is spent only after the hint has started, and the positive check keeps the
        // saved value from going below zero.
        if( data.getZxc() > 0 ){
          data.saveZxc( data.getZxc() - 1 );
        }

      }

      @Override
      public void onNo() {
        mHintPopup.closePopup();
      }
    } );

    mShopPopup = new ShopPopup( gm, new ShopPopup.IShopPopupListener() {
      @Override
      public void onVideo() {
        // Shows a rewarded video only if one is loaded, and otherwise an info popup. The reward
        // arrives later through the IAdsEvent listener set at the end of the constructor, not
        // here.
        mShopPopup.closePopup();
        if( gm.adsResolver.isRewardedVideoLoaded( AdsData.AD_REWARDED_VIDEO_ID ) ){
          gm.adsResolver.showRewardedVideo( AdsData.AD_REWARDED_VIDEO_ID );
        }else{
          mInfoPopup.openPopup( Language.get( Str.NO_VIDEO ) );
        }
      }

      @Override
      public void onShop() {
        mShopPopup.closePopup();
        // Turns off the altar symbol before leaving for the SHOP scene, as the back button does.
        mAltar.setOffSymbol();
        gm.getLeaf().setStartLeaf( GameManager.SceneName.SHOP, 1 );
      }

      @Override
      public void onCancel() {
        mShopPopup.closePopup();
      }
    } );

    mInfoPopup = new InfoPopup( gm, new InfoPopup.IInfoPopupListener() {
      @Override
      public void onClose() {

      }
    } );

    mHelpPopup = new HelpPopup( gm, new HelpPopup.IHelpPopupListener() {
      @Override
      public void onClose( int id ) {
        // Closing with id 1 clears data.isHelp, so later calls to create skip the help popup and
        // can reach the calendar branch.
        if( id == 1 ){
          data.isHelp = false;
        }
      }
    } );

    mAchPopup = new AchPopup( gm, new AchPopup.IAchPopupListener() {
      @Override
      public void onClose() {
        // Closing frees whichever blur frame buffers exist; the fields keep their references.
        if( blurTarget != null )blurTarget.dispose();
        if( blurTarget2 != null )blurTarget2.dispose();
      }
    } );

    mEverydayPopup = new EverydayPopup( gm, new EverydayPopup.IEverydayPopupListener() {
      @Override
      public void onOpen() {
        // Opens PlusHintPopup with the extra true argument. The count itself was already raised in
        // create before the everyday popup opened.
        mPlusHintPopup.openPopup( Language.get( Str.PLUS_ONE_HINT ), true );
      }

      @Override
      public void onClose() {

      }
    } );

    mPlusHintPopup = new PlusHintPopup( gm, new PlusHintPopup.IPlusHintPopupListener() {
      @Override
      public void onClose() {

      }
    } );

    mGameOverPopup = new GameOverPopup( gm, new GameOverPopup.IGameOverPopupListener() {
      @Override
      public void onYes() {
        // Both answers log the choice under GameOverPopup. Yes also opens a Urls link before the
        // popup closes.
        gm.mAnalyticsManager.logContentEvent( "GameOverPopup", "Yes" );
        gm.platformResolver.openUrl( Urls.DOODLE_ALCHEMY_ANIMALS );
        mGameOverPopup.closePopup();
      }

      @Override
      public void onNo() {
        gm.mAnalyticsManager.logContentEvent( "GameOverPopup", "No" );
        mGameOverPopup.closePopup();
      }
    } );

    mRatePopup = new RatePopup( gm, new RatePopup.IRatePopupListener() {
      @Override
      public void onYes() {
        // The three-count reward is granted in onNewElementArrived when this popup opens. Both
        // answers therefore only close and log, and Yes also opens the rating URL.
        mRatePopup.closePopup();
        gm.platformResolver.openUrl( Urls.RATE_IT_URL );
        gm.mAnalyticsManager.logContentEvent( "RatePopup", "Yes" );
      }

      @Override
      public void onNo() {
        mRatePopup.closePopup();
        gm.mAnalyticsManager.logContentEvent( "RatePopup", "No" );
      }
    } );

    mSpecialOfferPopup = new SpecialOfferPopup( gm, new SpecialOfferPopup.ISpecialOfferPopupListener() {
      @Override
      public void onYes() {
        mSpecialOfferPopup.closePopup();
        // Yes starts a purchase of the special-offer product. The offer is cleared only when the
        // billing listener reports that same product id, not on this tap.
        gm.mBillingManager.buy( "jalnoza.alchemy.specialoffer" );
        gm.mAnalyticsManager.logContentEvent( "SpecialOfferPopup", "Yes" );
      }

      @Override
      public void onClose() {
        mSpecialOfferPopup.closePopup();
        gm.mAnalyticsManager.logContentEvent( "SpecialOfferPopup", "No" );
      }
    } );

    mSpecialRemoveAdsPopup = new SpecialRemoveAdsPopup( gm, new SpecialRemoveAdsPopup.ISpecialAdsPopupListener() {
      @Override
      public void onYes() {
        mSpecialRemoveAdsPopup.closePopup();
        // Yes starts the remove-ads purchase. The flag and the plate are cleared in
        // purchaseCompleted when the billing manager reports the product, not here.
        gm.mBillingManager.buy( "jalnoza.alchemy.specialremoveads" );
        gm.mAnalyticsManager.logContentEvent( "SpecialRemoveAdsPopup", "Yes" );
      }

      @Override
      public void onClose() {
        mSpecialRemoveAdsPopup.closePopup();
        gm.mAnalyticsManager.logContentEvent( "SpecialRemoveAdsPopup", "No" );
      }
    } );

    mSpecialHouseAdsPopup = new SpecialHouseAdsPopup( gm, new SpecialHouseAdsPopup.ISpecialHouseAdsPopupListener() {
      @Override
      public void onYes() {
        // Yes adds five to the data.getZxc() count, records the promoted package in arrLoadApps,
        // opens its URL and removes the plate. Close removes the plate as well. Since
        // checkHouseAds runs only from the constructor, the plate comes back only when the scene
        // is built again.
        data.saveZxc( data.getZxc() + 5 );
        mSpecialHouseAdsPopup.closePopup();
        gm.getData().arrLoadApps.add( gm.mHouseAds.getPackageName() );
        gm.platformResolver.openUrl( gm.mHouseAds.getUrl() );
        removeBtnOffer();
        mPlusHintPopup.openPopup( Language.get( Str.PLUS_HINTS_5 ) );
        gm.mAnalyticsManager.logContentEvent( "SpecialHouseAdsPopup", "Yes" );
      }

      @Override
      public void onClose() {
        mSpecialHouseAdsPopup.closePopup();
        removeBtnOffer();
        gm.mAnalyticsManager.logContentEvent( "SpecialHouseAdsPopup", "No" );
      }
    } );

    mPage = new PagePro( res, startXL, startYL, startXR, startYR, gm.getCamera(), new IAnimationEndListener() {
      @Override
      public void onEndAnimation() {
        // Runs when the page leaf finishes. Copying newId into id ends the turn and opens input
        // again. Every element of the new page gets alpha 0 and drawName true, which undoes the
        // drawName false set in setPages. A running hint calls setTip again, which now finds the
        // parent on this page and puts it on the altar.
        id = newId;
        for( int i = 0; i < arrElements.get( id ).size(); i++ ) {
          arrElements.get( id ).get( i ).setAlpha( 0 );
          arrElements.get( id ).get( i ).drawName = true;
        }
        if( isTip ){
          setTip( tipParentCurrent );
        }
      }
    } );

    createAltar();

    arrMarker = new ArrayList<Marker>();
    // Markers 0 to 6 form the left column and 7 to 13 the right column. i / 7 * 828 picks the
    // column, and i % 7 picks the row, stepping down by the texture height plus 1. Example: i = 9
    // gives x = 853 plus padding and y = 425 - 2 * (height + 1) plus padding.
    for( int i = 0; i < Data.GROUP_COUNT; i++ ) {
      final int selectId = i;
      marker = new Marker( res.tMarker0[i], res.tMarker1[i], i / 7 * 828 + 25 + ScreenManager.PADDING_X_MAX, 425 - i % 7 * (res.tMarker0[i].getRegionHeight() + 1) + ScreenManager.PADDING_Y_MAX, 0, 0, 0, -10, false, new IButtonListener() {
        @Override
        public void onTouchUp() {
          // Accepts a click only with no page turn running, a different page, an idle altar and no
          // hint. newId changes now, while id keeps the old page until the leaf ends. The old
          // marker animates away in the direction of its column, and the new marker becomes
          // active.
          if( id == newId && (selectId != id) && !mAltar.getAnim() && !isTip ){
            newId = selectId;
            arrMarker.get( id ).setAnim( true, id >= 7 ? 1 : -1 );
            arrMarker.get( selectId ).setActive( true );
            SoundManager.play( SoundName.click );
            SoundManager.playVibration( 20 );
            setPages( arrElements.get( id ), arrElements.get( newId ), selectId );
            // Pages 7 and up turn with the right leaf and the others with the left leaf. The
            // direction depends on the target page, not on where the current page sits.
            if( selectId >= 7 ){
              mPage.setRightLeaf( arrElementsP, arrElementsI );
            }else{
              mPage.setLeftLeaf( arrElementsP, arrElementsI );
            }
          }
        }
      } );
      arrMarker.add( marker );
    }
    // Must run after arrMarker is filled. setMarker opens and enables only the markers whose page
    // already holds an open element, and then the current page's marker is marked active.
    setMarker();
    arrMarker.get( id ).setActive( true );
    // These run once at build time. A special offer already running gets its plate back, a new one
    // may open if its threshold is met, and the house-ads plate is offered only when neither
    // special flag is set.
    checkSpecialOffer();
    checkSpecialAds();
    checkHouseAds();

    // A completed rewarded video only opens PlusHintPopup here. ShopPopup.onVideo is the path that
    // starts the video.
    gm.getAdsManager().setEventListener(new IAdsEvent() {
      @Override
      public void onVideoAdRewarded(String rewardType, int amount) {
        mPlusHintPopup.openPopup(Language.get( Str.PLUS_ONE_HINT ));
      }
    });

    // Matches the product ids passed to buy in the two special popups. A completed purchase clears
    // the matching flag in data and drops the offer plate. Any other id is ignored.
    gm.getBillingManager().setEventListener(new IBillingEvent() {
      @Override
      public void purchaseCompleted(String productId) {
        if( "jalnoza.alchemy.specialremoveads".equals( productId ) ){
          data.resetSpecialAds();
          removeBtnOffer();
        }else if( "jalnoza.alchemy.specialoffer".equals( productId ) ){
          data.resetSpecialOffer();
          removeBtnOffer();
        }
      }
    });

  }

  /**
   * Adds a marker's input adapter only once the marker becomes open, and the !isOpen guard adds it
   * at most once. Markers of pages with no open element take no touches. onNewElementClosed opens
   * them later with an animation.
   */
  private void setMarker(){
    for( int i = 0; i < arrMarker.size(); i++ ) {
      if( !arrMarker.get( i ).isOpen() ){
        for( int j = 0; j < arrElements.get( i ).size(); j++ ) {
          if( arrElements.get( i ).get( j ).isOpen() ){
            arrMarker.get( i ).setOpen( true );
            inputMultiplexer.addProcessor( arrMarker.get( i ).getInputAdapter() );
            break;
          }
        }
      }
    }
  }

  /**
   * Replaces any current offer with a house-ads plate. Calling removeBtnOffer first keeps at most
   * one offer in arrButtons and in the multiplexer. This plate is built with false and no
   * listener, unlike the two special plates, whose timeIsUp listener withdraws them.
   */
  private void createBtnOfferHouseAds(){
    removeBtnOffer();
    offerPlate = new OfferPlate( gm, false, null );
    // All three offer plates share this scale, position and bounce, so whichever one exists sits
    // in the same spot.
    offerPlate.setScale( 0.79f );
    offerPlate.setPosition( ScreenManager.PADDING_X_MAX + 767, ScreenManager.PADDING_Y_MAX + 491 );
    offerPlate.addAllBounceAction( 15 );
    btnOffer = new PlateButton( offerPlate, SoundName.click_down, SoundName.click_up, 0 ,0 ,0 ,0, new IButtonListener() {
      @Override
      public void onTouchUp() {
        mSpecialHouseAdsPopup.openPopup( Language.get( Str.HOUSE_ADS_OFFER ) );
      }
    } );
    arrButtons.add( btnOffer );
    inputMultiplexer.addProcessor( btnOffer.getInputAdapter() );
  }

  /**
   * Builds the special-offer plate. When the plate reports timeIsUp, the special-offer flag is
   * reset and the plate removed; tapping it reopens SpecialOfferPopup.
   */
  private void createBtnSpecialOffer(){
    removeBtnOffer();
    offerPlate = new OfferPlate( gm, true, new OfferPlate.IOfferPlateListener() {
      @Override
      public void timeIsUp() {
        data.resetSpecialOffer();
        removeBtnOffer();
      }
    } );
    offerPlate.setScale( 0.79f );
    offerPlate.setPosition( ScreenManager.PADDING_X_MAX + 767, ScreenManager.PADDING_Y_MAX + 491 );
    offerPlate.addAllBounceAction( 15 );
    btnOffer = new PlateButton( offerPlate, SoundName.click_down, SoundName.click_up, 0 ,0 ,0 ,0, new IButtonListener() {
      @Override
      public void onTouchUp() {
        mSpecialOfferPopup.openPopup( Language.get( Str.SPECIAL_OFFER ) );
      }
    } );
    arrButtons.add( btnOffer );
    inputMultiplexer.addProcessor( btnOffer.getInputAdapter() );
  }

  /**
   * Works like createBtnSpecialOffer but for the remove-ads offer. It resets the ads flag when
   * time runs out and opens SpecialRemoveAdsPopup on tap.
   */
  private void createBtnSpecialAds(){
    removeBtnOffer();
    offerPlate = new OfferPlate( gm, true, new OfferPlate.IOfferPlateListener() {
      @Override
      public void timeIsUp() {
        data.resetSpecialAds();
        removeBtnOffer();
      }
    });
    offerPlate.setScale( 0.79f );
    offerPlate.setPosition( ScreenManager.PADDING_X_MAX + 767, ScreenManager.PADDING_Y_MAX + 491 );
    offerPlate.addAllBounceAction( 15 );
    btnOffer = new PlateButton( offerPlate, SoundName.click_down, SoundName.click_up, 0 ,0 ,0 ,0, new IButtonListener() {
      @Override
      public void onTouchUp() {
        mSpecialRemoveAdsPopup.openPopup( Language.get( Str.SPECIAL_OFFER ) );
      }
    } );
    arrButtons.add( btnOffer );
    inputMultiplexer.addProcessor( btnOffer.getInputAdapter() );
  }

  /**
   * Does nothing when no plate exists, so every create method can call it first. Nulling
   * offerPlate makes update and present skip the plate. btnOffer leaves arrButtons, and its
   * adapter leaves the multiplexer.
   */
  private void removeBtnOffer(){
    if( offerPlate != null ){
      offerPlate = null;

      arrButtons.remove( btnOffer );
      inputMultiplexer.removeProcessor( btnOffer.getInputAdapter() );
    }
  }

  /**
   * Does nothing while the achievement or game-over popup is up. A new offer starts once
   * data.arrGHJ.size() reaches countSpecialOffer and no special offer is running; the threshold
   * then moves to the current size plus STEP_SPECIAL_OFFER. Example: at size 30 with threshold 30,
   * the next threshold becomes 30 + STEP. Every call while data.isSpecialOffer holds rebuilds the
   * plate.
   */
  private void checkSpecialOffer(){
    if( !mAchPopup.getState() && !mGameOverPopup.getState() ) {
      if( data.arrGHJ.size() >= data.countSpecialOffer && !data.isSpecialOffer && !data.isSpecialAds ) {
        data.setSpecialOffer();
        data.countSpecialOffer = data.arrGHJ.size() + data.STEP_SPECIAL_OFFER;
        mSpecialOfferPopup.openPopup( Language.get( Str.SPECIAL_OFFER ) );
        createBtnSpecialOffer();
      }else if( data.isSpecialOffer ){
        createBtnSpecialOffer();
      }
    }
  }

  /**
   * Uses the same scheme with countSpecialAds and STEP_SPECIAL_ADS, but only while data.isWer() is
   * false. Both checks require that neither special flag is set, so at most one special offer
   * starts at a time.
   */
  private void checkSpecialAds(){
    if( !data.isWer() ) {
      if( !mAchPopup.getState() && !mGameOverPopup.getState() ) {
        if( data.arrGHJ.size() >= data.countSpecialAds && !data.isSpecialOffer && !data.isSpecialAds ) {
          data.setSpecialAds();
          data.countSpecialAds = data.arrGHJ.size() + data.STEP_SPECIAL_ADS;
          mSpecialRemoveAdsPopup.openPopup( Language.get( Str.SPECIAL_OFFER ) );
          createBtnSpecialAds();
        }else if( data.isSpecialAds ){
          createBtnSpecialAds();
        }
      }
    }
  }

  /**
   * Offers the house-ads plate only when an ad is available, it has not been clicked, its package
   * is not reported loaded by data.isLoadApp, its offer value is positive and no special offer is
   * running.
   */
  private void checkHouseAds(){
    if( gm.mHouseAds.isAds() && !data.isClickAppHouseAds && !data.isLoadApp( gm.mHouseAds.getPackageName() ) && gm.mHouseAds.getOffer() > 0 && !data.isSpecialOffer && !data.isSpecialAds ){
      createBtnOfferHouseAds();
    }
  }

  @Override
  public void create() {
    gm.getLeaf().setEndLeaf( null );
    if( data.isHelp ){
      mHelpPopup.openPopup( Language.get( Str.HELP ) );
    }
    else if( gm.getCalendar() > data.m15 ){
      data.saveZxc( data.getZxc() + 1 );
      data.m15 = gm.getCalendar();

      mEverydayPopup.openPopup( Language.get( Str.FREE_HINT_EVERY_DAY ));

      SoundManager.play( SoundName.achieve );
    }
  }

  /**
   * Opens each element listed in data.arrGHJ by splitting the value into page (value / 24) and
   * slot (value % 24); for example, 53 is page 2, slot 5. It then lays out each page's open
   * elements in creation order, three columns by four rows per half. The column gap 39 and the row
   * gap 30 are added to the size of the first element texture.
   */
  private void setStartPosition(){
    for( int i = 0; i < data.arrGHJ.size(); i++ ) {
      arrElements.get( data.arrGHJ.get( i ) / 24 ).get( data.arrGHJ.get( i ) % 24 ).setOpen( true );
    }
    int count;
    for( int i = 0; i < Data.GROUP_COUNT; i++ ) {
      count = 0;
      for( int j = 0; j < arrElements.get( i ).size(); j++ ) {
        if( arrElements.get( i ).get( j ).isOpen() ){
          // the first 12 open elements go on the left page, the rest on the right one, 3 per row
          int x0 = count < 12 ? startX : startX + 383;
          // Example: count 13 goes to the right half, column 13 % 3 = 1, row (13 % 12) / 3 = 0, so
          // that element sits in the second slot of the top row on the right page.
          int x = (count % 3) * (res.tElements[0].getRegionWidth() + 39);
          int y = (count % 12) / 3;
          arrElements.get( i ).get( j ).posX = x0 + x;
          arrElements.get( i ).get( j ).posY = startY - y * (res.tElements[0].getRegionHeight() + 30);
          arrElements.get( i ).get( j ).updatePosition();
          count++;
        }
      }
    }
  }

  /**
   * Clears data.arrGHJ and N_GHJ, then opens every element and appends its index in page order.
   * Removing index 0 four times drops the first four values added, which come from page 0's four
   * elements built with null parents. Elements are set open but are not moved, because
   * setStartPosition is not called here.
   */
  public void openAllElements(){
    data.arrGHJ.clear();
    data.N_GHJ = 0;
    for( int i = 0; i < Data.GROUP_COUNT; i++ ) {
      for( int j = 0; j < arrElements.get( i ).size(); j++ ) {
        arrElements.get( i ).get( j ).setOpen( true );
        data.arrGHJ.add( arrElements.get( i ).get( j ).index );
      }
    }
    data.arrGHJ.remove( 0 );
    data.arrGHJ.remove( 0 );
    data.arrGHJ.remove( 0 );
    data.arrGHJ.remove( 0 );
    data.saveGHJ();
  }

  /**
   * The parameter id shadows the field, so this is the new element's page, not the page on screen.
   * The slot number is the number of elements on that page that are open at this moment, and the
   * grid math matches setStartPosition. Example: 12 open gives the right half, column 0, top row.
   */
  private void setNewPosition( int id ){
    int count = 0;
    for( int i = 0; i < arrElements.get( id ).size(); i++ ) {
      if( arrElements.get( id ).get( i ).isOpen() ){
        count++;
      }
    }
    int startXc = count < 12 ? startX : startX + 383;
    newElement.posX = startXc + (count % 3) * (res.tElements[0].getRegionWidth() + 39);
    newElement.posY = startY - (count % 12) / 3 * (res.tElements[0].getRegionHeight() + 30);
    newElement.updatePosition();
  }

  /**
   * Splits both pages' elements by side using posX > startXR. For a target below 7, the current
   * page's left half goes to arrElementsP and the new page's right half to arrElementsI. The
   * current right half and the new left half go to arrElementsLRNew, which is drawn on the fixed
   * pages; targets 7 and up swap sides. Closed elements are included, and present filters them
   * out.
   */
  private void setPages( ArrayList<Element> curArrEl, ArrayList<Element> newArrEl, int idMarker ){
    arrElementsP.clear();
    arrElementsI.clear();
    arrElementsLRNew.clear();
    if( !(idMarker >= 7) ){
      for( int i = 0; i < curArrEl.size(); i++ ) {
        if( curArrEl.get( i ).posX > startXR ){
          arrElementsLRNew.add( curArrEl.get( i ) );
        }else{
          arrElementsP.add( curArrEl.get( i ) );
        }
      }
      for( int i = 0; i < newArrEl.size(); i++ ) {
        if( newArrEl.get( i ).posX > startXR ){
          arrElementsI.add( newArrEl.get( i ) );
        }else{
          newArrEl.get( i ).drawName = false;
          // Hides names on new-page elements shown during the turn. PagePro's end callback sets
          // drawName back to true for the whole page.
          arrElementsLRNew.add( newArrEl.get( i ) );
        }
      }
    }else{
      for( int i = 0; i < curArrEl.size(); i++ ) {
        if( curArrEl.get( i ).posX > startXR ){
          arrElementsP.add( curArrEl.get( i ) );
        }else{
          arrElementsLRNew.add( curArrEl.get( i ) );
        }
      }
      for( int i = 0; i < newArrEl.size(); i++ ) {
        if( newArrEl.get( i ).posX > startXR ){
          newArrEl.get( i ).drawName = false;
          arrElementsLRNew.add( newArrEl.get( i ) );
        }else{
          arrElementsI.add( newArrEl.get( i ) );
        }
      }
    }
  }

  /**
   * Adds every button adapter back. addProcessor appends without checking for duplicates, so calls
   * should follow deactivateButtons rather than repeat. Markers and this scene are not affected.
   */
  public void activateButtons(){
    for( int i = 0; i < arrButtons.size(); i++ ) {
      inputMultiplexer.addProcessor( arrButtons.get( i ).getInputAdapter() );
    }
  }

  /**
   * Removes only the arrButtons adapters, so element touches, markers and the back key keep
   * working.
   */
  public void deactivateButtons(){
    for( int i = 0; i < arrButtons.size(); i++ ) {
      inputMultiplexer.removeProcessor( arrButtons.get( i ).getInputAdapter() );
    }
  }

  @Override
  public void update( float deltaTime ) {
    mAltar.update( deltaTime );
    for( int i = 0; i < arrMarker.size(); i++ ) {
      arrMarker.get( i ).update( deltaTime );
    }
    if( offerPlate != null )offerPlate.act( deltaTime );
  }

  @Override
  public void present( float deltaTime ) {
    update( deltaTime );

    // Passing null restores SpriteBatch's default shader in case this batch was left with a custom
    // one.
    batch.setShader( null );

    batch.begin();



    drawBg();

    // drawBg begins the max-background camera; this call sets the full camera for everything drawn
    // after it.
    ScreenManager.setFullCamera(gm.getCamera(), batch);
    for( int i = 0; i < arrButtons.size(); i++ ) {
      arrButtons.get( i ).present( batch, deltaTime );
    }
    if( offerPlate != null ){
      offerPlate.draw( batch,1 );
    }

    mAltar.presentUnderPages( batch, deltaTime );

    for( int i = 0; i < arrMarker.size(); i++ ) {
      // Markers that are open or still opening but not active are drawn before the page textures,
      // so the pages overlap them.
      if( (arrMarker.get( i ).isOpen() || arrMarker.get( i ).getAnimOpen()) && !arrMarker.get( i ).getActive() ){
        arrMarker.get( i ).present( batch, deltaTime );
      }
    }
    batch.draw( res.tPageL, startXL, startYL );
    batch.draw( res.tPageR, startXR, startYR );

    mAltar.presentTipFrames( batch, deltaTime );

    // With no page turn, the current page's open elements are drawn. During a turn the fixed
    // halves come from arrElementsLRNew, and mPage draws the turning side.
    if( id == newId ){
      for( int i = 0; i < arrElements.get( id ).size(); i++ ) {
        if( arrElements.get( id ).get( i ).isOpen() ){
          arrElements.get( id ).get( i ).present( batch, deltaTime );
        }
      }
    }else{
      for( int i = 0; i < arrElementsLRNew.size(); i++ ) {
        if( arrElementsLRNew.get( i ).isOpen() ){
          arrElementsLRNew.get( i ).present( batch, deltaTime );
        }
      }
    }
    for( int i = 0; i < arrMarker.size(); i++ ) {
      if( arrMarker.get( i ).isOpen() && arrMarker.get( i ).getActive() && !arrMarker.get( i ).getAnim() ){
        arrMarker.get( i ).present( batch, deltaTime );
      }
    }


    mPage.present( batch, deltaTime );
    for( int i = 0; i < arrMarker.size(); i++ ) {
      if( arrMarker.get( i ).isOpen() && arrMarker.get( i ).getActive() && arrMarker.get( i ).getAnim() ){
        arrMarker.get( i ).present( batch, deltaTime );
      }
    }
    mAltar.presentOverPages( batch, deltaTime );

    // Popups are drawn last and in this fixed order, so a later one covers an earlier one if both
    // are showing.
    mHelpPopup.present( batch, deltaTime );
    mHintPopup.present( batch, deltaTime );
    mShopPopup.present( batch, deltaTime );
    mInfoPopup.present( batch, deltaTime );
    mEverydayPopup.present( batch, deltaTime );
    mPlusHintPopup.present( batch, deltaTime );
    mRatePopup.present( batch, deltaTime );
    mGameOverPopup.present( batch, deltaTime );
    mAchPopup.present( batch, deltaTime );
    mSpecialOfferPopup.present( batch, deltaTime );
    mSpecialRemoveAdsPopup.present( batch, deltaTime );
    mSpecialHouseAdsPopup.present( batch, deltaTime );
    batch.end();
  }

  /**
   * Centres the background in the max window: x = (WIN_WIDTH_MAX - width) * 0.5. tMainPic[4] is
   * scaled by -1 on x about its centre, which mirrors it in place, and tMainPic[3] is shrunk to
   * 0.8 about its centre. The book's shadows are drawn before the book so that it sits on top of
   * them.
   */
  public void drawBg(){

    ScreenManager.beginMaxBg(gm.getCamera(), batch);

    batch.draw(res.tBgMain, (ScreenManager.WIN_WIDTH_MAX - res.tBgMain.getWidth())*0.5f, (ScreenManager.WIN_HEIGHT_MAX - res.tBgMain.getHeight())*0.5f);

    batch.draw(res.tMainPic[1], 981, 600);
    batch.draw(res.tMainPic[2], 150, 398);

    batch.draw(res.tMainPic[4], 1090, 199, res.tMainPic[4].getRegionWidth()*0.5f, res.tMainPic[4].getRegionHeight()*0.5f, res.tMainPic[4].getRegionWidth(), res.tMainPic[4].getRegionHeight(), -1, 1, 0);
    batch.draw(res.tMainPic[3], 50, 0, res.tMainPic[3].getRegionWidth()*0.5f, res.tMainPic[3].getRegionHeight()*0.5f, res.tMainPic[3].getRegionWidth(), res.tMainPic[3].getRegionHeight(), 0.8f, 0.8f, 0);

    batch.draw(res.tMainPic[5], 840, -17);

    batch.draw(res.tAltar, 353 , 494);

    batch.draw(res.tBookShadowBottom, 230, 57);
    batch.draw(res.tBookShadowSide, 1055, 73);

    batch.draw(res.tBook, 165, 9);
  }

  @Override
  public void pause() {

  }

  @Override
  public void resume() {
    mPage.restoreCompleted();
    mAltar.restoreCompleted();
    if( blurTarget2 != null ) {
      mAchPopup.restoreCompleted( blurTarget2 );
      mGameOverPopup.restoreCompleted( blurTarget2 );
      mSpecialOfferPopup.restoreCompleted( blurTarget2 );
      mSpecialRemoveAdsPopup.restoreCompleted( blurTarget2 );
      mSpecialHouseAdsPopup.restoreCompleted( blurTarget2 );
    }
  if( !data.isWer() ){
    gm.mAdsManager.showFullscreenAd(AdsData.AD_FULLSCREEN_ID);
  }
  }

  @Override
  public void dispose() {
    // Frees the page and both sprite batches created in the constructor.
    mPage.dispose();
    batch.dispose();
    sb.dispose();
  }

  @Override
  public boolean keyDown( int keycode ) {
    if( (keycode == Input.Keys.BACK || keycode == Input.Keys.Q) && !mAltar.getAnim() ) {
      mAltar.setOffSymbol();
      gm.getLeaf().setStartLeaf( GameManager.SceneName.MAIN, 0, new IAnimationEndListener() {
        @Override
        public void onEndAnimation() {
          if( !data.isWer() ){
            gm.mAdsManager.showFullscreenAd(AdsData.AD_FULLSCREEN_ID);
          }
        }
      });
      return true;
    }
    return false;
  }

  @Override
  public boolean keyUp( int keycode ) {
    return false;
  }

  @Override
  public boolean keyTyped( char character ) {
    return false;
  }

  @Override
  public boolean touchDown( int screenX, int screenY, int pointer, int button ) {
    int x = ScreenManager.getMaxScreenX( screenX );
    int y = ScreenManager.getMaxScreenY( screenY );
    if( id == newId ){
      for( int i = 0; i < arrElements.get( id ).size(); i++ ) {
        if( arrElements.get( id ).get( i ).isOpen() && arrElements.get( id ).get( i ).contains( x, y ) && !arrElements.get( id ).get( i ).active && !isTip ){
          arrElements.get( id ).get( i ).active = true;
          return true;
        }
      }
    }
    return false;
  }

  @Override
  public boolean touchUp( int screenX, int screenY, int pointer, int button ) {
    int x = ScreenManager.getMaxScreenX( screenX );
    int y = ScreenManager.getMaxScreenY( screenY );

    for( int i = 0; i < arrElements.get( id ).size(); i++ ) {
      if( arrElements.get( id ).get( i ).active ){
        arrElements.get( id ).get( i ).active = false;
        mAltar.setElement( arrElements.get( id ).get( i ).idTex, arrElements.get( id ).get( i ).posX, arrElements.get( id ).get( i ).posY, arrElements.get( id ).get( i ).getName(), arrElements.get( id ).get( i ).getStrName() );
        SoundManager.play( SoundName.click_element );
        SoundManager.playVibration( 20 );
        return true;
      }
    }
    if( id == newId ){
      return mAltar.touchUp( x, y );
    }
    return false;
  }

  @Override
  public boolean touchDragged( int screenX, int screenY, int pointer ) {
    int x = ScreenManager.getMaxScreenX( screenX );
    int y = ScreenManager.getMaxScreenY( screenY );
    if( id == newId ){
      for( int i = 0; i < arrElements.get( id ).size(); i++ ) {
        if( arrElements.get( id ).get( i ).isOpen() && arrElements.get( id ).get( i ).contains( x, y ) && !arrElements.get( id ).get( i ).active && !isTip ){
          arrElements.get( id ).get( i ).active = true;
          return true;
        }
        if( !arrElements.get( id ).get( i ).contains( x, y ) && arrElements.get( id ).get( i ).active ){
          arrElements.get( id ).get( i ).active = false;
          return true;
        }
      }
    }
    return false;
  }

  @Override
  public boolean mouseMoved( int screenX, int screenY ) {
    return false;
  }

  @Override
  public boolean scrolled( float amountX, float amountY ) {
    return false;
  }

  @Override
  public InputMultiplexer getMultiplexer() {
    // Returns the multiplexer that the constructor made the active input target.
    return inputMultiplexer;
  }

  @Override
  public SpriteBatch getBatch() {
    return batch;
  }

  /**
   * The altar reports back only through this listener. State that spans callbacks lives in
   * newElement, the tip fields and the two failure counters.
   */
  private void createAltar(){
    mAltar = new Altar( gm, new Altar.IAltarListener() {
      @Override
      public void checkElement( ElementName name0, ElementName name1 ) {
        // Looks for a closed element made from the two names in either order. On success the altar
        // gets its texture, names and page, and both failure counters reset. On failure the altar
        // shows no reaction, the device vibrates for 60, every second failure in a row animates
        // the hint button, and the offer counter keeps growing. Example: VODA with OGON returns
        // PAR while PAR is closed.
        newElement = checkNewElement( name0, name1 );
        if( newElement != null ){
          mAltar.setNewElement( newElement.idTex, newElement.getName(), newElement.getStrName(), newElement.getId() );

          countNoReactions = 0;
          countNoReactionsOffer = 0;
        }else{
          mAltar.setNoReaction();
          SoundManager.playVibration( 60 );
          countNoReactions++;
          if( countNoReactions >= 2 ){
            buttonHelp.setAnim( 0, 0 );
            countNoReactions = 0;
          }
          countNoReactionsOffer++;
        }
      }

      @Override
      public void onEndCloseR() {
        // After four or more failures with at least six entries in data.arrGHJ, countSpecialOffer
        // is lowered to the current size so that checkSpecialOffer's threshold is met at once.
        // Example: at size 10 a threshold of 25 becomes 10, and an offer opens if no special offer
        // is running and no blocking popup is up.
        if( countNoReactionsOffer >= 4 && data.arrGHJ.size() >= 6 ){
          data.countSpecialOffer = data.arrGHJ.size();
          countNoReactionsOffer = 0;
          checkSpecialOffer();
        }
      }

      @Override
      public void onEndTipWait() {
        // Switches the hinted parent each time the altar's wait ends, and setTip may turn pages
        // for it. For a recipe with the same parent twice, such as DAVLENIE from ZEMLYA and
        // ZEMLYA, both fields hold one element, so that element repeats.
        if( isTip ){
          tipParentCurrent = tipParentCurrent == tipParent1 ? tipParent2 : tipParent1;
          setTip( tipParentCurrent );
        }
      }

      @Override
      public void onNewElementClosed( int page ) {
        // The marker for that page opens with an animation and starts taking touches. This
        // happens only the first time an element appears on that page.
        if( !arrMarker.get( page ).isOpen() ){
          arrMarker.get( page ).setAnimOpen( true, page >= 7 ? 1 : -1 );
          inputMultiplexer.addProcessor( arrMarker.get( page ).getInputAdapter() );
        }
      }

      @Override
      public void onNewElementArrived() {
        // Records and saves the new index, places the element on its own page, and passes
        // setAnimScale whether that page is on screen. Hint mode ends here. At five or more
        // entries the one-time rate reward adds three to the data.getZxc() count before the popup
        // opens. Game over is then checked, followed by analytics.
        data.arrGHJ.add( newElement.index );
        data.saveGHJ();
        setNewPosition( newElement.getId() );
        newElement.setAnimScale( id == newElement.getId() );
        mAltar.setTip( false );
        isTip = false;
        tipElement = tipParent1 = tipParent2 = tipParentCurrent = null;
        if( !data.isRate && data.arrGHJ.size() >= 5 ){
          data.isRate = true;
          data.saveZxc( data.getZxc() + 3 );
          mRatePopup.openPopup( Language.get( Str.THREE_HINTS ), Language.get( Str.GET_THREE_HINTS ), Language.get( Str.RATE_IT ) );
        }
        if( checkGameOver() ){
          SoundManager.play( SoundName.achieve );
          mGameOverPopup.openPopup( Language.get( Str.CONGRATULATION ) );
          gm.mAnalyticsManager.logCustomEvent("game_over");
        }
        sendElementAnalitics();
      }

      @Override
      public void onEndReaction() {
        // Clears newElement, then runs the achievement and offer checks after the reaction has
        // finished.
        newElement = null;
        checkAchievements();
        checkSpecialOffer();
        checkSpecialAds();
      }

      @Override
      public void onStartClosePopup() {
        // On iOS the banner hides when the altar's popup starts closing and shows again when one
        // starts opening. A fullscreen ad follows the close once data.arrGHJ has more than one
        // entry. None of this runs while data.isWer() is true.
        if( !data.isWer() ){
          if( Data.CUR_PLATFORM == Data.PlatformValue.IOS ) {
            gm.adsResolver.setVisibleBannerAd(false);
          }
          if(data.arrGHJ.size() > 1){
            gm.mAdsManager.showFullscreenAd(AdsData.AD_FULLSCREEN_ID);
          }
        }
      }

      @Override
      public void onStartOpenPopup() {
        if( !data.isWer() ){
          if( Data.CUR_PLATFORM == Data.PlatformValue.IOS ) {
            gm.adsResolver.setVisibleBannerAd(true);
          }
        }
      }
    });
  }

  private void sendElementAnalitics(){
    // Sends milestone events at exactly 10, 20 or 30 entries, and otherwise at any multiple of 40,
    // such as 80 or 120, under its own event name. Separately, every multiple of 10 and game over
    // log opened_elements with the count as text. Size 80 sends both events; size 50 sends only
    // the second.
    if( data.arrGHJ.size() == 10 ){
      gm.mAnalyticsManager.logCustomEvent( "opened_10_elements" );
    }else if( data.arrGHJ.size() == 20 ){
      gm.mAnalyticsManager.logCustomEvent( "opened_20_elements" );
    }else if( data.arrGHJ.size() == 30 ){
      gm.mAnalyticsManager.logCustomEvent( "opened_30_elements" );
    }else if( data.arrGHJ.size() % 40 == 0 ){
      gm.mAnalyticsManager.logCustomEvent( "opened_" + data.arrGHJ.size() + "_elements" );
    }
    if( data.arrGHJ.size() % 10 == 0 || checkGameOver() ){
      gm.mAnalyticsManager.logCustomEvent( "opened_elements", new String[]{ "elements_count", data.arrGHJ.size() + "" } );
    }
  }

    /**
     * Tiers sit at 4, 50, 100, 200 and 300 entries and are checked from the top down. Only the
     * highest tier reached is looked at per call, so a jump from 3 to 60 entries sets ach_2 but
     * not ach_1. Once a flag is set, its unlock and popup do not repeat.
     */
    private void checkAchievements(){
    if( data.arrGHJ.size() >= 300 ){
      if( !data.ach_5 ){
        data.ach_5 = true;
        gm.gameServicesResolver.unlockAchievement("YOUR_ACHIEVEMENT_ID_5");
        mAchPopup.openPopup( 5 );
      }
    }else if( data.arrGHJ.size() >= 200 ){
      if( !data.ach_4 ){
        data.ach_4 = true;
        gm.gameServicesResolver.unlockAchievement("YOUR_ACHIEVEMENT_ID_4");
        mAchPopup.openPopup( 4 );
      }
    }else if( data.arrGHJ.size() >= 100 ){
      if( !data.ach_3 ){
        data.ach_3 = true;
        gm.gameServicesResolver.unlockAchievement("YOUR_ACHIEVEMENT_ID_3");
        mAchPopup.openPopup( 3 );
      }
    }else if( data.arrGHJ.size() >= 50 ){
      if( !data.ach_2 ){
        data.ach_2 = true;
        gm.gameServicesResolver.unlockAchievement("YOUR_ACHIEVEMENT_ID_2");
        mAchPopup.openPopup( 2 );
      }
    }else if( data.arrGHJ.size() >= 4 ){
      if( !data.ach_1 ){
        data.ach_1 = true;
        gm.gameServicesResolver.unlockAchievement("YOUR_ACHIEVEMENT_ID_1");
        mAchPopup.openPopup( 1 );
      }
    }
  }

  /**
   * Searches all pages in order and returns the first element with that enum name, or null when
   * none has it.
   */
  private Element checkElementName( ElementName name ){
    for( int i = 0; i < Data.GROUP_COUNT; i++ ) {
      for( int j = 0; j < arrElements.get( i ).size(); j++ ) {
        if( arrElements.get( i ).get( j ).getName() == name ){
          return arrElements.get( i ).get( j ) ;
        }
      }
    }
    return null;
  }

  /**
   * Scans closed elements in page order and returns the first whose two parents both exist and are
   * open. tipParent1 and tipParent2 are left holding the last pair examined; on success that is
   * the returned element's parents.
   */
  private Element checkTip(){
    for( int i = 0; i < Data.GROUP_COUNT; i++ ) {
      for( int j = 0; j < arrElements.get( i ).size(); j++ ) {
        if( !arrElements.get( i ).get( j ).isOpen() ){
          tipParent1 = checkElementName( arrElements.get( i ).get( j ).getParentName1() );
          tipParent2 = checkElementName( arrElements.get( i ).get( j ).getParentName2() );
          if( tipParent1 != null && tipParent1.isOpen() && tipParent2 != null && tipParent2.isOpen() ){
            return arrElements.get( i ).get( j );
          }
        }
      }
    }
    return null;
  }

  /**
   * Scans backwards for a closed element that can be made now and has the given element as a
   * parent. It overwrites tipParent1 and tipParent2 along the way, so calling it changes the hint
   * fields.
   */
  public boolean checkTipRe( Element element ){
    for( int i = Data.GROUP_COUNT - 1; i >= 0; i-- ) {
      for( int j = arrElements.get( i ).size() - 1; j >= 0; j-- ) {
        if( !arrElements.get( i ).get( j ).isOpen() ){
          tipParent1 = checkElementName( arrElements.get( i ).get( j ).getParentName1() );
          tipParent2 = checkElementName( arrElements.get( i ).get( j ).getParentName2() );
          if( tipParent1 != null && tipParent1.isOpen() && tipParent2 != null && tipParent2.isOpen() && (tipParent1 == element || tipParent2 == element) ){
            return true;
          }
        }
      }
    }
    return false;
  }

  /**
   * When the parent is on another page, this starts the same page turn a marker click would, but
   * without a sound, and the turn's end callback calls setTip again. On the current page it puts
   * the parent on the altar as a tap would. Example: on page 2 with the parent on page 8, the
   * right leaf turns to page 8.
   */
  private void setTip( Element element ){
    if( id != element.getId() ){
      newId = element.getId();
      arrMarker.get( id ).setAnim( true, id >= 7 ? 1 : -1 );
      arrMarker.get( element.getId() ).setActive( true );
      setPages( arrElements.get( id ), arrElements.get( newId ), element.getId() );
      if( element.getId() >= 7 ){
        mPage.setRightLeaf( arrElementsP, arrElementsI );
      }else{
        mPage.setLeftLeaf( arrElementsP, arrElementsI );
      }
    }else{
      mAltar.setElement( element.idTex, element.posX, element.posY, element.getName(), element.getStrName() );
      SoundManager.play( SoundName.click_element );
    }
  }

  /**
   * Both parent orders match, so combining is symmetric. Open elements are skipped, so making a
   * known element again returns null and counts as a failure. When two closed elements share a
   * recipe, the first in page order wins.
   */
  private Element checkNewElement( ElementName name0, ElementName name1 ){
    for( int i = 0; i < Data.GROUP_COUNT; i++ ) {
      for( int j = 0; j < arrElements.get( i ).size(); j++ ) {
        if( !arrElements.get( i ).get( j ).isOpen() ){
          if( (arrElements.get( i ).get( j ).getParentName1() == name0 && arrElements.get( i ).get( j ).getParentName2() == name1) || (arrElements.get( i ).get( j ).getParentName2() == name0 && arrElements.get( i ).get( j ).getParentName1() == name1)){
            return arrElements.get( i ).get( j );
          }
        }
      }
    }
    return null;
  }

  private boolean checkGameOver(){
    // Reports game over once data.arrGHJ plus Data.START_OPEN reaches the page count times 24;
    // with 14 pages that is 336.
    return data.arrGHJ.size() + Data.START_OPEN >= arrElements.size() * 24;
  }


  private void createElements(){
    arrElements = new ArrayList<ArrayList<Element>>();
    // Exactly 14 pages are created. The index decoding in setStartPosition, the 24-per-page count
    // in checkGameOver and the GROUP_COUNT loops all depend on this count and on each page
    // holding 24 elements.
    for( int i = 0; i < Data.GROUP_COUNT; i++ ) {
      arrElements.add( new ArrayList<Element>() );
    }
    // Every element shares this one style: element font 0 and a fixed dark brown colour.
    Label.LabelStyle styleLabel = new Label.LabelStyle(gm.getFontElement(0), new Color( 0.212f, 0.122f, 0.106f, 1 ));
    // running index over all pages: page * 24 + position on the page
    int i = 0;
    {
      // These four have null parent names and a final true argument. openAllElements removes their
      // indices, which are the first four it adds.
      arrElements.get( 0 ).add( new Element( res, 3, 0, i++, styleLabel, ElementName.VOZDUKH, null, null, true ) );
      arrElements.get( 0 ).add( new Element( res, 2, 0, i++, styleLabel, ElementName.ZEMLYA, null, null, true ) );
      arrElements.get( 0 ).add( new Element( res, 1, 0, i++, styleLabel, ElementName.OGON, null, null, true ) );
      arrElements.get( 0 ).add( new Element( res, 0, 0, i++, styleLabel, ElementName.VODA, null, null, true ) );

      // Order within a page is slot order. setStartPosition lays out open elements in this order,
      // and the running i stores page * 24 + slot, so inserting or reordering entries changes what
      // the saved values in data.arrGHJ refer to.
      arrElements.get( 0 ).add( new Element( res, 4, 0, i++, styleLabel, ElementName.PAR, ElementName.VODA, ElementName.OGON, false ) );
      arrElements.get( 0 ).add( new Element( res, 5, 0, i++, styleLabel, ElementName.ENERGIYA, ElementName.VOZDUKH, ElementName.OGON, false ) );
      // Parents can be on any page; ZHIZN needs ENERGIYA from this page and BOLOTO from page 1,
      // because recipes are matched by name only.
      arrElements.get( 0 ).add( new Element( res, 19, 0, i++, styleLabel, ElementName.ZHIZN, ElementName.ENERGIYA, ElementName.BOLOTO, false ) );
      arrElements.get( 0 ).add( new Element( res, 129, 0, i++, styleLabel, ElementName.FILOSOFSKIY_KAMEN, ElementName.FILOSOF, ElementName.KAMEN, false ) );
      arrElements.get( 0 ).add( new Element( res, 140, 0, i++, styleLabel, ElementName.VREMYA, ElementName.ZHIZN, ElementName.PESOCHNYE_CHASY, false ) );
      arrElements.get( 0 ).add( new Element( res, 141, 0, i++, styleLabel, ElementName.IDEYA, ElementName.CHELOVEK, ElementName.LAMPOCHKA, false ) );
      arrElements.get( 0 ).add( new Element( res, 142, 0, i++, styleLabel, ElementName.LED, ElementName.VODA, ElementName.KHOLOD, false ) );
      arrElements.get( 0 ).add( new Element( res, 143, 0, i++, styleLabel, ElementName.SVET, ElementName.ELEKTRICHESTVO, ElementName.LAMPOCHKA, false ) );
      arrElements.get( 0 ).add( new Element( res, 144, 0, i++, styleLabel, ElementName.ZVUK, ElementName.METALL, ElementName.VETER, false ) );
      arrElements.get( 0 ).add( new Element( res, 145, 0, i++, styleLabel, ElementName.MUZYKA, ElementName.ZVUK, ElementName.IDEYA, false ) );
      // PLANETA lists KONTINENT twice. checkNewElement therefore needs both names to be KONTINENT,
      // and a hint for it makes tipParent1 and tipParent2 the same element.
      arrElements.get( 0 ).add( new Element( res, 146, 0, i++, styleLabel, ElementName.PLANETA, ElementName.KONTINENT, ElementName.KONTINENT, false ) );
      arrElements.get( 0 ).add( new Element( res, 147, 0, i++, styleLabel, ElementName.SOLNTSE, ElementName.NEBO, ElementName.KOLESNITSA, false ) );
      arrElements.get( 0 ).add( new Element( res, 148, 0, i++, styleLabel, ElementName.DAVLENIE, ElementName.ZEMLYA, ElementName.ZEMLYA, false ) );
      arrElements.get( 0 ).add( new Element( res, 149, 0, i++, styleLabel, ElementName.PESOCHNYE_CHASY, ElementName.STEKLO, ElementName.PESOK, false ) );
      arrElements.get( 0 ).add( new Element( res, 288, 0, i++, styleLabel, ElementName.VZRYV, ElementName.BENZIN, ElementName.OGON, false ) );
      arrElements.get( 0 ).add( new Element( res, 289, 0, i++, styleLabel, ElementName.DENGI, ElementName.MONETA, ElementName.BUMAGA, false ) );
      arrElements.get( 0 ).add( new Element( res, 290, 0, i++, styleLabel, ElementName.ZVEZDA, ElementName.SOLNTSE, ElementName.UCHENYY, false ) );
      arrElements.get( 0 ).add( new Element( res, 291, 0, i++, styleLabel, ElementName.MONETA, ElementName.SEREBRO, ElementName.DAVLENIE, false ) );
      arrElements.get( 0 ).add( new Element( res, 292, 0, i++, styleLabel, ElementName.KHOLOD, ElementName.VETER, ElementName.OBLAKO, false ) );
      arrElements.get( 0 ).add( new Element( res, 293, 0, i++, styleLabel, ElementName.KOSMOS, ElementName.ZVEZDA, ElementName.NEBO, false ) );
    }
    {
      // Page 1 is below 7, so its marker is in the left column and turning to it uses the left
      // leaf. Its marker opens the first time one of these elements is made.
      arrElements.get( 1 ).add( new Element( res, 6, 1, i++, styleLabel, ElementName.LAVA, ElementName.ZEMLYA, ElementName.OGON, false ) );
      arrElements.get( 1 ).add( new Element( res, 7, 1, i++, styleLabel, ElementName.PYL, ElementName.VOZDUKH, ElementName.ZEMLYA, false ) );
      arrElements.get( 1 ).add( new Element( res, 8, 1, i++, styleLabel, ElementName.BOLOTO, ElementName.VODA, ElementName.ZEMLYA, false ) );
      arrElements.get( 1 ).add( new Element( res, 9, 1, i++, styleLabel, ElementName.KAMEN, ElementName.LAVA, ElementName.VODA, false ) );
      arrElements.get( 1 ).add( new Element( res, 10, 1, i++, styleLabel, ElementName.OZERO, ElementName.VODA, ElementName.VODA, false ) );
      arrElements.get( 1 ).add( new Element( res, 11, 1, i++, styleLabel, ElementName.PESOK, ElementName.KAMEN, ElementName.VOZDUKH, false ) );

      arrElements.get( 1 ).add( new Element( res, 15, 1, i++, styleLabel, ElementName.GLINA, ElementName.PESOK, ElementName.BOLOTO, false ) );
      arrElements.get( 1 ).add( new Element( res, 17, 1, i++, styleLabel, ElementName.BURYA, ElementName.VOZDUKH, ElementName.ENERGIYA, false ) );
      arrElements.get( 1 ).add( new Element( res, 28, 1, i++, styleLabel, ElementName.MORE, ElementName.OZERO, ElementName.SOL, false ) );
      arrElements.get( 1 ).add( new Element( res, 29, 1, i++, styleLabel, ElementName.OKEAN, ElementName.MORE, ElementName.MORE, false ) );
      arrElements.get( 1 ).add( new Element( res, 30, 1, i++, styleLabel, ElementName.RAKUSHKA, ElementName.PLANKTON, ElementName.KAMEN, false ) );
      arrElements.get( 1 ).add( new Element( res, 54, 1, i++, styleLabel, ElementName.GROM, ElementName.BURYA, ElementName.ZVUK, false ) );
      arrElements.get( 1 ).add( new Element( res, 80, 1, i++, styleLabel, ElementName.DEREVO, ElementName.ZEMLYA, ElementName.SEMENA, false ) );
      arrElements.get( 1 ).add( new Element( res, 81, 1, i++, styleLabel, ElementName.ROSHCHA, ElementName.DEREVO, ElementName.DEREVO, false ) );
      arrElements.get( 1 ).add( new Element( res, 150, 1, i++, styleLabel, ElementName.LES, ElementName.ROSHCHA, ElementName.ROSHCHA, false ) );
      arrElements.get( 1 ).add( new Element( res, 151, 1, i++, styleLabel, ElementName.RADUGA, ElementName.VODA, ElementName.SVET, false ) );
      arrElements.get( 1 ).add( new Element( res, 152, 1, i++, styleLabel, ElementName.VETER, ElementName.VOZDUKH, ElementName.VOZDUKH, false ) );
      arrElements.get( 1 ).add( new Element( res, 153, 1, i++, styleLabel, ElementName.GRYAZ, ElementName.PYL, ElementName.VODA, false ) );
      arrElements.get( 1 ).add( new Element( res, 154, 1, i++, styleLabel, ElementName.PUSTYNYA, ElementName.PESOK, ElementName.PESOK, false ) );
      arrElements.get( 1 ).add( new Element( res, 155, 1, i++, styleLabel, ElementName.VULKAN, ElementName.DAVLENIE, ElementName.LAVA, false ) );
      arrElements.get( 1 ).add( new Element( res, 156, 1, i++, styleLabel, ElementName.LUNA, ElementName.NEBO, ElementName.SYR, false ) );
      arrElements.get( 1 ).add( new Element( res, 157, 1, i++, styleLabel, ElementName.OBLAKO, ElementName.VOZDUKH, ElementName.PAR, false ) );

      arrElements.get( 1 ).add( new Element( res, 158, 1, i++, styleLabel, ElementName.NEBO, ElementName.VOZDUKH, ElementName.OBLAKO, false ) );
      arrElements.get( 1 ).add( new Element( res, 159, 1, i++, styleLabel, ElementName.GEYZER, ElementName.PAR, ElementName.ZEMLYA, false ) );
    }
    {
      // Page 2 starts with i at 48, so SPIRT is saved as 48 and decodes back to page 2, slot 0.
      arrElements.get( 2 ).add( new Element( res, 12, 2, i++, styleLabel, ElementName.SPIRT, ElementName.VODA, ElementName.ENERGIYA, false ) );
      arrElements.get( 2 ).add( new Element( res, 71, 2, i++, styleLabel, ElementName.VODKA, ElementName.SPIRT, ElementName.VODA, false ) );
      arrElements.get( 2 ).add( new Element( res, 79, 2, i++, styleLabel, ElementName.YAD, ElementName.SKORPION, ElementName.INSTRUMENT, false ) );
      arrElements.get( 2 ).add( new Element( res, 124, 2, i++, styleLabel, ElementName.PIVO, ElementName.SPIRT, ElementName.KHLEB, false ) );

      arrElements.get( 2 ).add( new Element( res, 160, 2, i++, styleLabel, ElementName.VINO, ElementName.BAKTERIYA, ElementName.VINOGRAD, false ) );
      arrElements.get( 2 ).add( new Element( res, 161, 2, i++, styleLabel, ElementName.GAZIROVKA, ElementName.VODA, ElementName.UGLEKISLYY_GAZ, false ) );
      arrElements.get( 2 ).add( new Element( res, 162, 2, i++, styleLabel, ElementName.KEFIR, ElementName.BAKTERIYA, ElementName.MOLOKO, false ) );
      arrElements.get( 2 ).add( new Element( res, 163, 2, i++, styleLabel, ElementName.KOKA_KOLA, ElementName.GAZIROVKA, ElementName.KARMIN, false ) );
      arrElements.get( 2 ).add( new Element( res, 164, 2, i++, styleLabel, ElementName.MOLOKO, ElementName.CHELOVEK, ElementName.DOMASHNIY_SKOT, false ) );
      arrElements.get( 2 ).add( new Element( res, 165, 2, i++, styleLabel, ElementName.SOK, ElementName.FRUKT, ElementName.DAVLENIE, false ) );
      arrElements.get( 2 ).add( new Element( res, 166, 2, i++, styleLabel, ElementName.UKSUS, ElementName.SPIRT, ElementName.KISLOROD, false ) );
      arrElements.get( 2 ).add( new Element( res, 167, 2, i++, styleLabel, ElementName.SHAMPANSKOE, ElementName.VINO, ElementName.UGLEKISLYY_GAZ, false ) );
      arrElements.get( 2 ).add( new Element( res, 168, 2, i++, styleLabel, ElementName.VISKI, ElementName.PSHENITSA, ElementName.SPIRT, false ) );
      arrElements.get( 2 ).add( new Element( res, 169, 2, i++, styleLabel, ElementName.TEKILA, ElementName.SPIRT, ElementName.CHERV, false ) );
      arrElements.get( 2 ).add( new Element( res, 294, 2, i++, styleLabel, ElementName.SLADKAYA_VODA, ElementName.SAKHAR, ElementName.VODA, false ) );
      arrElements.get( 2 ).add( new Element( res, 295, 2, i++, styleLabel, ElementName.SOLENAYA_VODA, ElementName.SOL, ElementName.VODA, false ) );
      arrElements.get( 2 ).add( new Element( res, 296, 2, i++, styleLabel, ElementName.KOKTEYL, ElementName.VODKA, ElementName.SOK, false ) );
      arrElements.get( 2 ).add( new Element( res, 297, 2, i++, styleLabel, ElementName.CHAY, ElementName.INDIYA, ElementName.KUST, false ) );
      arrElements.get( 2 ).add( new Element( res, 298, 2, i++, styleLabel, ElementName.PODSOLNECHNOE_MASLO, ElementName.PODSOLNUKH, ElementName.DAVLENIE, false ) );
      arrElements.get( 2 ).add( new Element( res, 299, 2, i++, styleLabel, ElementName.SAMOGON, ElementName.VODA, ElementName.DROZHZHI, false ) );
      arrElements.get( 2 ).add( new Element( res, 300, 2, i++, styleLabel, ElementName.ROM, ElementName.PIRAT, ElementName.SPIRT, false ) );
      arrElements.get( 2 ).add( new Element( res, 301, 2, i++, styleLabel, ElementName.PINA_KOLADA, ElementName.ROM, ElementName.MOLOKO, false ) );
      arrElements.get( 2 ).add( new Element( res, 302, 2, i++, styleLabel, ElementName.LIKER, ElementName.SPIRT, ElementName.YAGODA, false ) );
      arrElements.get( 2 ).add( new Element( res, 303, 2, i++, styleLabel, ElementName.EL, ElementName.PIVO, ElementName.VELIKOBRITANIYA, false ) );
    }
    {
      // The second arguments on this page run out of order (13, 136, 24 and so on). Only the
      // running i ties each entry to saved data, so the listing order must stay fixed.
      arrElements.get( 3 ).add( new Element( res, 13, 3, i++, styleLabel, ElementName.METALL, ElementName.OGON, ElementName.KAMEN, false ) );
      arrElements.get( 3 ).add( new Element( res, 136, 3, i++, styleLabel, ElementName.ZOLOTO, ElementName.ALYUMINIY, ElementName.FILOSOFSKIY_KAMEN, false ) );
      arrElements.get( 3 ).add( new Element( res, 24, 3, i++, styleLabel, ElementName.SERA, ElementName.BAKTERIYA, ElementName.BOLOTO, false ) );
      arrElements.get( 3 ).add( new Element( res, 26, 3, i++, styleLabel, ElementName.KISLOTA, ElementName.OGON, ElementName.SERA, false ) );
      arrElements.get( 3 ).add( new Element( res, 27, 3, i++, styleLabel, ElementName.SOL, ElementName.METALL, ElementName.KISLOTA, false ) );
      arrElements.get( 3 ).add( new Element( res, 84, 3, i++, styleLabel, ElementName.CHUGUN, ElementName.METALL, ElementName.UGOL, false ) );
      arrElements.get( 3 ).add( new Element( res, 132, 3, i++, styleLabel, ElementName.ALYUMINIY, ElementName.METALL, ElementName.SAMOLET, false ) );
      arrElements.get( 3 ).add( new Element( res, 110, 3, i++, styleLabel, ElementName.PERO, ElementName.PTITSA, ElementName.OKHOTNIK, false ) );
      arrElements.get( 3 ).add( new Element( res, 104, 3, i++, styleLabel, ElementName.SELITRA, ElementName.IZVESTNYAK, ElementName.NAVOZ, false ) );
      arrElements.get( 3 ).add( new Element( res, 105, 3, i++, styleLabel, ElementName.POROKH, ElementName.SERA, ElementName.SELITRA, false ) );

      arrElements.get( 3 ).add( new Element( res, 170, 3, i++, styleLabel, ElementName.BRILLIANT, ElementName.ALMAZ, ElementName.INSTRUMENT, false ) );
      arrElements.get( 3 ).add( new Element( res, 171, 3, i++, styleLabel, ElementName.VODOROD, ElementName.VODA, ElementName.ELEKTRICHESTVO, false ) );
      arrElements.get( 3 ).add( new Element( res, 172, 3, i++, styleLabel, ElementName.GREMUCHIY_GAZ, ElementName.KISLOROD, ElementName.VODOROD, false ) );
      arrElements.get( 3 ).add( new Element( res, 173, 3, i++, styleLabel, ElementName.YOD, ElementName.VODOROSLI, ElementName.OGON, false ) );
      arrElements.get( 3 ).add( new Element( res, 174, 3, i++, styleLabel, ElementName.KISLOROD, ElementName.SVET, ElementName.TSVETOK, false ) );
      arrElements.get( 3 ).add( new Element( res, 175, 3, i++, styleLabel, ElementName.KREMNIY, ElementName.DAVLENIE, ElementName.PESOK, false ) );
      arrElements.get( 3 ).add( new Element( res, 176, 3, i++, styleLabel, ElementName.MAGNIT, ElementName.METALL, ElementName.ELEKTRICHESTVO, false ) );
      arrElements.get( 3 ).add( new Element( res, 177, 3, i++, styleLabel, ElementName.OZON, ElementName.KISLOROD, ElementName.ELEKTRICHESTVO, false ) );
      arrElements.get( 3 ).add( new Element( res, 178, 3, i++, styleLabel, ElementName.SEREBRO, ElementName.LUNA, ElementName.METALL, false ) );
      arrElements.get( 3 ).add( new Element( res, 179, 3, i++, styleLabel, ElementName.UGLEKISLYY_GAZ, ElementName.KISLOROD, ElementName.CHELOVEK, false ) );
      arrElements.get( 3 ).add( new Element( res, 180, 3, i++, styleLabel, ElementName.ALMAZ, ElementName.UGOL, ElementName.DAVLENIE, false ) );
      arrElements.get( 3 ).add( new Element( res, 181, 3, i++, styleLabel, ElementName.ZHEMCHUG, ElementName.PESOK, ElementName.RAKUSHKA, false ) );
      arrElements.get( 3 ).add( new Element( res, 304, 3, i++, styleLabel, ElementName.UGLEROD, ElementName.OGON, ElementName.DREVESINA, false ) );
      arrElements.get( 3 ).add( new Element( res, 305, 3, i++, styleLabel, ElementName.URAN, ElementName.RADIATSIYA, ElementName.METALL, false ) );
    }
    {
      // RADIATSIYA needs ATOMNAYA_BOMBA from page 10, which itself needs BOMBA. checkTip still
      // offers only elements whose two parents are already open.
      arrElements.get( 4 ).add( new Element( res, 14, 4, i++, styleLabel, ElementName.PEPEL, ElementName.OGON, ElementName.PYL, false ) );
      arrElements.get( 4 ).add( new Element( res, 16, 4, i++, styleLabel, ElementName.KIRPICH, ElementName.GLINA, ElementName.OGON, false ) );
      arrElements.get( 4 ).add( new Element( res, 18, 4, i++, styleLabel, ElementName.STEKLO, ElementName.OGON, ElementName.PESOK, false ) );

      arrElements.get( 4 ).add( new Element( res, 31, 4, i++, styleLabel, ElementName.IZVESTNYAK, ElementName.KAMEN, ElementName.RAKUSHKA, false ) );
      arrElements.get( 4 ).add( new Element( res, 58, 4, i++, styleLabel, ElementName.BUMAGA, ElementName.TROSTNIK, ElementName.INSTRUMENT, false ) );
      arrElements.get( 4 ).add( new Element( res, 61, 4, i++, styleLabel, ElementName.TSEMENT, ElementName.GLINA, ElementName.IZVESTNYAK, false ) );
      arrElements.get( 4 ).add( new Element( res, 62, 4, i++, styleLabel, ElementName.BETON, ElementName.VODA, ElementName.TSEMENT, false ) );
      arrElements.get( 4 ).add( new Element( res, 75, 4, i++, styleLabel, ElementName.NAVOZ, ElementName.TRAVA, ElementName.DOMASHNIY_SKOT, false ) );
      arrElements.get( 4 ).add( new Element( res, 76, 4, i++, styleLabel, ElementName.SHERST, ElementName.INSTRUMENT, ElementName.DOMASHNIY_SKOT, false ) );
      arrElements.get( 4 ).add( new Element( res, 131, 4, i++, styleLabel, ElementName.ELEKTRICHESTVO, ElementName.ENERGIYA, ElementName.METALL, false ) );
      arrElements.get( 4 ).add( new Element( res, 82, 4, i++, styleLabel, ElementName.UGOL, ElementName.OGON, ElementName.DEREVO, false ) );
      arrElements.get( 4 ).add( new Element( res, 86, 4, i++, styleLabel, ElementName.DREVESINA, ElementName.INSTRUMENT, ElementName.DEREVO, false ) );
      arrElements.get( 4 ).add( new Element( res, 87, 4, i++, styleLabel, ElementName.TKAN, ElementName.INSTRUMENT, ElementName.SHERST, false ) );
      arrElements.get( 4 ).add( new Element( res, 135, 4, i++, styleLabel, ElementName.RADIATSIYA, ElementName.ATOMNAYA_BOMBA, ElementName.ZEMLYA, false ) );
      arrElements.get( 4 ).add( new Element( res, 89, 4, i++, styleLabel, ElementName.KERAMIKA, ElementName.GLINA, ElementName.CHELOVEK, false ) );
      arrElements.get( 4 ).add( new Element( res, 139, 4, i++, styleLabel, ElementName.LEKARSTVO, ElementName.SHAMAN, ElementName.YAD, false ) );
      arrElements.get( 4 ).add( new Element( res, 182, 4, i++, styleLabel, ElementName.BENZIN, ElementName.DAVLENIE, ElementName.NEFT, false ) );

      arrElements.get( 4 ).add( new Element( res, 183, 4, i++, styleLabel, ElementName.NEFT, ElementName.TORF, ElementName.DAVLENIE, false ) );
      arrElements.get( 4 ).add( new Element( res, 184, 4, i++, styleLabel, ElementName.KARMIN, ElementName.KOSHENIL, ElementName.OGON, false ) );
      arrElements.get( 4 ).add( new Element( res, 185, 4, i++, styleLabel, ElementName.KROV, ElementName.ZVER, ElementName.VOIN, false ) );
      arrElements.get( 4 ).add( new Element( res, 186, 4, i++, styleLabel, ElementName.PENITSILLIN, ElementName.PLESEN, ElementName.UCHENYY, false ) );
      arrElements.get( 4 ).add( new Element( res, 187, 4, i++, styleLabel, ElementName.DYM, ElementName.OGON, ElementName.TABAK, false ) );
      arrElements.get( 4 ).add( new Element( res, 188, 4, i++, styleLabel, ElementName.ZHIR, ElementName.CHELOVEK, ElementName.SVINYA, false ) );
      arrElements.get( 4 ).add( new Element( res, 306, 4, i++, styleLabel, ElementName.DROZHZHI, ElementName.KHLEB, ElementName.BAKTERIYA, false ) );
    }
    {
      // KLETKI is made from BAKTERIYA twice, another same-parent recipe for which the onEndTipWait
      // alternation keeps offering the one element.
      arrElements.get( 5 ).add( new Element( res, 20, 5, i++, styleLabel, ElementName.BAKTERIYA, ElementName.ZHIZN, ElementName.BOLOTO, false ) );
      arrElements.get( 5 ).add( new Element( res, 21, 5, i++, styleLabel, ElementName.VODOROSLI, ElementName.ZHIZN, ElementName.VODA, false ) );
      arrElements.get( 5 ).add( new Element( res, 22, 5, i++, styleLabel, ElementName.PLANKTON, ElementName.BAKTERIYA, ElementName.VODA, false ) );
      arrElements.get( 5 ).add( new Element( res, 189, 5, i++, styleLabel, ElementName.LISHAYNIK, ElementName.GRIB, ElementName.BAKTERIYA, false ) );
      arrElements.get( 5 ).add( new Element( res, 190, 5, i++, styleLabel, ElementName.IKRA, ElementName.RYBA, ElementName.RYBA, false ) );
      arrElements.get( 5 ).add( new Element( res, 191, 5, i++, styleLabel, ElementName.KLESHCH, ElementName.ZHIZN, ElementName.PYL, false ) );
      arrElements.get( 5 ).add( new Element( res, 192, 5, i++, styleLabel, ElementName.KOSHENIL, ElementName.KAKTUS, ElementName.ZHUK, false ) );
      arrElements.get( 5 ).add( new Element( res, 193, 5, i++, styleLabel, ElementName.PLESEN, ElementName.GRIB, ElementName.GRYAZ, false ) );
      arrElements.get( 5 ).add( new Element( res, 194, 5, i++, styleLabel, ElementName.GRIPP, ElementName.VOZDUKH, ElementName.BAKTERIYA, false ) );
      arrElements.get( 5 ).add( new Element( res, 307, 5, i++, styleLabel, ElementName.MEDUZA, ElementName.VODA, ElementName.PLANKTON, false ) );
      arrElements.get( 5 ).add( new Element( res, 308, 5, i++, styleLabel, ElementName.MORSKAYA_ZVEZDA, ElementName.PESOK, ElementName.PLANKTON, false ) );
      arrElements.get( 5 ).add( new Element( res, 309, 5, i++, styleLabel, ElementName.MOLLYUSKI, ElementName.BOLOTO, ElementName.PLANKTON, false ) );
      arrElements.get( 5 ).add( new Element( res, 310, 5, i++, styleLabel, ElementName.SLIZNI, ElementName.BOLOTO, ElementName.MOLLYUSKI, false ) );
      arrElements.get( 5 ).add( new Element( res, 311, 5, i++, styleLabel, ElementName.MIDII, ElementName.PESOK, ElementName.MOLLYUSKI, false ) );
      arrElements.get( 5 ).add( new Element( res, 312, 5, i++, styleLabel, ElementName.GOLOVONOGIE, ElementName.VODA, ElementName.MOLLYUSKI, false ) );
      arrElements.get( 5 ).add( new Element( res, 313, 5, i++, styleLabel, ElementName.OSMINOG, ElementName.VODA, ElementName.GOLOVONOGIE, false ) );
      arrElements.get( 5 ).add( new Element( res, 314, 5, i++, styleLabel, ElementName.AMMONITY, ElementName.PESOK, ElementName.GOLOVONOGIE, false ) );
      arrElements.get( 5 ).add( new Element( res, 315, 5, i++, styleLabel, ElementName.KLETKI, ElementName.BAKTERIYA, ElementName.BAKTERIYA, false ) );
      arrElements.get( 5 ).add( new Element( res, 316, 5, i++, styleLabel, ElementName.NASEKOMYE, ElementName.VOZDUKH, ElementName.ZHUK, false ) );
      arrElements.get( 5 ).add( new Element( res, 317, 5, i++, styleLabel, ElementName.MURAVI, ElementName.ZEMLYA, ElementName.NASEKOMYE, false ) );
      arrElements.get( 5 ).add( new Element( res, 318, 5, i++, styleLabel, ElementName.STREKOZA, ElementName.VODA, ElementName.NASEKOMYE, false ) );
      arrElements.get( 5 ).add( new Element( res, 319, 5, i++, styleLabel, ElementName.TERMITY, ElementName.DREVESINA, ElementName.MURAVI, false ) );
      arrElements.get( 5 ).add( new Element( res, 320, 5, i++, styleLabel, ElementName.CHLENISTONOGIE, ElementName.ZEMLYA, ElementName.PLANKTON, false ) );
      arrElements.get( 5 ).add( new Element( res, 321, 5, i++, styleLabel, ElementName.PAUK, ElementName.KAMEN, ElementName.CHLENISTONOGIE, false ) );
    }
    {
      // Pages 0 to 6 use the left leaf and the left marker column; from page 7 on, both switch to
      // the right.
      arrElements.get( 6 ).add( new Element( res, 23, 6, i++, styleLabel, ElementName.RYBA, ElementName.BAKTERIYA, ElementName.PLANKTON, false ) );
      arrElements.get( 6 ).add( new Element( res, 25, 6, i++, styleLabel, ElementName.CHERV, ElementName.BAKTERIYA, ElementName.ZEMLYA, false ) );
      arrElements.get( 6 ).add( new Element( res, 32, 6, i++, styleLabel, ElementName.BABOCHKA, ElementName.VOZDUKH, ElementName.CHERV, false ) );
      arrElements.get( 6 ).add( new Element( res, 33, 6, i++, styleLabel, ElementName.ZHUK, ElementName.ZEMLYA, ElementName.CHERV, false ) );
      arrElements.get( 6 ).add( new Element( res, 34, 6, i++, styleLabel, ElementName.SKORPION, ElementName.ZHUK, ElementName.PESOK, false ) );
      arrElements.get( 6 ).add( new Element( res, 35, 6, i++, styleLabel, ElementName.ZMEYA, ElementName.BOLOTO, ElementName.CHERV, false ) );
      arrElements.get( 6 ).add( new Element( res, 36, 6, i++, styleLabel, ElementName.YAYTSO, ElementName.KAMEN, ElementName.ZHIZN, false ) );
      arrElements.get( 6 ).add( new Element( res, 37, 6, i++, styleLabel, ElementName.PTITSA, ElementName.VOZDUKH, ElementName.YAYTSO, false ) );
      arrElements.get( 6 ).add( new Element( res, 38, 6, i++, styleLabel, ElementName.YASHCHERITSA, ElementName.BOLOTO, ElementName.YAYTSO, false ) );
      arrElements.get( 6 ).add( new Element( res, 39, 6, i++, styleLabel, ElementName.CHEREPAKHA, ElementName.PESOK, ElementName.YAYTSO, false ) );
      arrElements.get( 6 ).add( new Element( res, 40, 6, i++, styleLabel, ElementName.DINOZAVR, ElementName.ZEMLYA, ElementName.YAYTSO, false ) );
      arrElements.get( 6 ).add( new Element( res, 41, 6, i++, styleLabel, ElementName.ZVER, ElementName.ZEMLYA, ElementName.YASHCHERITSA, false ) );
      arrElements.get( 6 ).add( new Element( res, 42, 6, i++, styleLabel, ElementName.MEDVED, ElementName.ZVER, ElementName.LES, false ) );
      arrElements.get( 6 ).add( new Element( res, 44, 6, i++, styleLabel, ElementName.KIT, ElementName.VODA, ElementName.ZVER, false ) );
      arrElements.get( 6 ).add( new Element( res, 53, 6, i++, styleLabel, ElementName.DRAKON, ElementName.OGON, ElementName.DINOZAVR, false ) );
      arrElements.get( 6 ).add( new Element( res, 55, 6, i++, styleLabel, ElementName.FENIKS, ElementName.OGON, ElementName.PTITSA, false ) );
      arrElements.get( 6 ).add( new Element( res, 74, 6, i++, styleLabel, ElementName.DOMASHNIY_SKOT, ElementName.ZVER, ElementName.CHELOVEK, false ) );
      arrElements.get( 6 ).add( new Element( res, 77, 6, i++, styleLabel, ElementName.OBEZYANA, ElementName.CHELOVEK, ElementName.SHERST, false ) );
      arrElements.get( 6 ).add( new Element( res, 195, 6, i++, styleLabel, ElementName.KENGURU, ElementName.LYAGUSHKA, ElementName.ZVER, false ) );
      arrElements.get( 6 ).add( new Element( res, 196, 6, i++, styleLabel, ElementName.LYAGUSHKA, ElementName.YASHCHERITSA, ElementName.BOLOTO, false ) );
      arrElements.get( 6 ).add( new Element( res, 197, 6, i++, styleLabel, ElementName.KURITSA, ElementName.YAYTSO, ElementName.ZHIZN, false ) );
      arrElements.get( 6 ).add( new Element( res, 198, 6, i++, styleLabel, ElementName.SVINYA, ElementName.GRYAZ, ElementName.DOMASHNIY_SKOT, false ) );
      arrElements.get( 6 ).add( new Element( res, 199, 6, i++, styleLabel, ElementName.PCHELA, ElementName.TSVETOK, ElementName.ZHUK, false ) );
      arrElements.get( 6 ).add( new Element( res, 200, 6, i++, styleLabel, ElementName.VERBLYUD, ElementName.PUSTYNYA, ElementName.ZVER, false ) );
    }
    {
      // First page of the right column: marker index 7 sits at column 1, row 0 by the i / 7 and i
      // % 7 math in the constructor.
      arrElements.get( 7 ).add( new Element( res, 43, 7, i++, styleLabel, ElementName.CHELOVEK, ElementName.ZHIZN, ElementName.ZVER, false ) );
      arrElements.get( 7 ).add( new Element( res, 52, 7, i++, styleLabel, ElementName.PRIZRAK, ElementName.PEPEL, ElementName.ZHIZN, false ) );
      arrElements.get( 7 ).add( new Element( res, 59, 7, i++, styleLabel, ElementName.SEKS, ElementName.CHELOVEK, ElementName.CHELOVEK, false ) );
      arrElements.get( 7 ).add( new Element( res, 68, 7, i++, styleLabel, ElementName.OKHOTNIK, ElementName.CHELOVEK, ElementName.ORUZHIE, false ) );
      arrElements.get( 7 ).add( new Element( res, 69, 7, i++, styleLabel, ElementName.VOIN, ElementName.ORUZHIE, ElementName.OKHOTNIK, false ) );
      arrElements.get( 7 ).add( new Element( res, 70, 7, i++, styleLabel, ElementName.SHAMAN, ElementName.CHELOVEK, ElementName.GRIB, false ) );
      arrElements.get( 7 ).add( new Element( res, 117, 7, i++, styleLabel, ElementName.KOLUMB, ElementName.PARUSNIK, ElementName.GEROY, false ) );
      arrElements.get( 7 ).add( new Element( res, 73, 7, i++, styleLabel, ElementName.ALKOGOLIK, ElementName.SPIRT, ElementName.CHELOVEK, false ) );
      arrElements.get( 7 ).add( new Element( res, 134, 7, i++, styleLabel, ElementName.PILOT, ElementName.SAMOLET, ElementName.CHELOVEK, false ) );
      arrElements.get( 7 ).add( new Element( res, 85, 7, i++, styleLabel, ElementName.ZOMBI, ElementName.ZHIZN, ElementName.TRUP, false ) );
      arrElements.get( 7 ).add( new Element( res, 107, 7, i++, styleLabel, ElementName.PIRAT, ElementName.PARUSNIK, ElementName.UBIYTSA, false ) );
      arrElements.get( 7 ).add( new Element( res, 111, 7, i++, styleLabel, ElementName.GEROY, ElementName.DRAKON, ElementName.VOIN, false ) );
      arrElements.get( 7 ).add( new Element( res, 103, 7, i++, styleLabel, ElementName.UBIYTSA, ElementName.CHELOVEK, ElementName.OGNESTRELNOE_ORUZHIE, false ) );
      arrElements.get( 7 ).add( new Element( res, 125, 7, i++, styleLabel, ElementName.DOKTOR, ElementName.BOLNOY, ElementName.UCHENYY, false ) );
      arrElements.get( 7 ).add( new Element( res, 126, 7, i++, styleLabel, ElementName.UCHENYY, ElementName.BIBLIOTEKA, ElementName.CHELOVEK, false ) );
      arrElements.get( 7 ).add( new Element( res, 128, 7, i++, styleLabel, ElementName.FILOSOF, ElementName.KNIGA, ElementName.UCHENYY, false ) );
      arrElements.get( 7 ).add( new Element( res, 138, 7, i++, styleLabel, ElementName.TRUP, ElementName.CHELOVEK, ElementName.YAD, false ) );
      arrElements.get( 7 ).add( new Element( res, 201, 7, i++, styleLabel, ElementName.BOLNOY, ElementName.GRIPP, ElementName.CHELOVEK, false ) );
      arrElements.get( 7 ).add( new Element( res, 202, 7, i++, styleLabel, ElementName.VAMPIR, ElementName.KROV, ElementName.CHELOVEK, false ) );
      arrElements.get( 7 ).add( new Element( res, 203, 7, i++, styleLabel, ElementName.MUMIYA, ElementName.TKAN, ElementName.TRUP, false ) );
      arrElements.get( 7 ).add( new Element( res, 204, 7, i++, styleLabel, ElementName.ROBIN_GUD, ElementName.LES, ElementName.GEROY, false ) );
      arrElements.get( 7 ).add( new Element( res, 205, 7, i++, styleLabel, ElementName.GLADIATOR, ElementName.VOIN, ElementName.KOLESNITSA, false ) );
      arrElements.get( 7 ).add( new Element( res, 206, 7, i++, styleLabel, ElementName.POZHARNIK, ElementName.VOIN, ElementName.OGON, false ) );
      arrElements.get( 7 ).add( new Element( res, 207, 7, i++, styleLabel, ElementName.RYBAK, ElementName.OKHOTNIK, ElementName.RYBA, false ) );
    }
    {
      // Each page block adds exactly 24 entries. A block with 23 or 25 would shift every later
      // running index and break the value / 24 decoding in setStartPosition.
      arrElements.get( 8 ).add( new Element( res, 45, 8, i++, styleLabel, ElementName.MOKH, ElementName.BOLOTO, ElementName.VODOROSLI, false ) );
      arrElements.get( 8 ).add( new Element( res, 46, 8, i++, styleLabel, ElementName.GRIB, ElementName.ZEMLYA, ElementName.VODOROSLI, false ) );
      arrElements.get( 8 ).add( new Element( res, 47, 8, i++, styleLabel, ElementName.PAPOROTNIK, ElementName.BOLOTO, ElementName.MOKH, false ) );
      arrElements.get( 8 ).add( new Element( res, 48, 8, i++, styleLabel, ElementName.TRAVA, ElementName.ZEMLYA, ElementName.MOKH, false ) );
      arrElements.get( 8 ).add( new Element( res, 49, 8, i++, styleLabel, ElementName.SEMENA, ElementName.ZHIZN, ElementName.ZEMLYA, false ) );
      arrElements.get( 8 ).add( new Element( res, 50, 8, i++, styleLabel, ElementName.TROSTNIK, ElementName.TRAVA, ElementName.BOLOTO, false ) );
      arrElements.get( 8 ).add( new Element( res, 51, 8, i++, styleLabel, ElementName.TABAK, ElementName.OGON, ElementName.TRAVA, false ) );
      arrElements.get( 8 ).add( new Element( res, 208, 8, i++, styleLabel, ElementName.KAKAO, ElementName.MEKSIKA, ElementName.SEMENA, false ) );
      arrElements.get( 8 ).add( new Element( res, 209, 8, i++, styleLabel, ElementName.TORF, ElementName.BOLOTO, ElementName.DEREVO, false ) );
      arrElements.get( 8 ).add( new Element( res, 210, 8, i++, styleLabel, ElementName.KAKTUS, ElementName.PUSTYNYA, ElementName.DEREVO, false ) );
      arrElements.get( 8 ).add( new Element( res, 211, 8, i++, styleLabel, ElementName.NOVOGODNYAYA_ELKA, ElementName.DEREVO, ElementName.LAMPOCHKA, false ) );
      arrElements.get( 8 ).add( new Element( res, 212, 8, i++, styleLabel, ElementName.TSVETOK, ElementName.VODA, ElementName.SEMENA, false ) );
      arrElements.get( 8 ).add( new Element( res, 213, 8, i++, styleLabel, ElementName.VINOGRAD, ElementName.ZEMLYA, ElementName.DREVESINA, false ) );
      arrElements.get( 8 ).add( new Element( res, 214, 8, i++, styleLabel, ElementName.SVEKLA, ElementName.UCHENYY, ElementName.TROSTNIK, false ) );
      arrElements.get( 8 ).add( new Element( res, 215, 8, i++, styleLabel, ElementName.YAGODA, ElementName.KUST, ElementName.FRUKT, false ) );
      arrElements.get( 8 ).add( new Element( res, 216, 8, i++, styleLabel, ElementName.FRUKT, ElementName.TSVETOK, ElementName.DEREVO, false ) );
      arrElements.get( 8 ).add( new Element( res, 217, 8, i++, styleLabel, ElementName.PODSOLNUKH, ElementName.SOLNTSE, ElementName.TSVETOK, false ) );
      arrElements.get( 8 ).add( new Element( res, 322, 8, i++, styleLabel, ElementName.BANAN, ElementName.TRAVA, ElementName.FRUKT, false ) );
      arrElements.get( 8 ).add( new Element( res, 323, 8, i++, styleLabel, ElementName.BAMBUK, ElementName.ZEMLYA, ElementName.TRAVA, false ) );
      arrElements.get( 8 ).add( new Element( res, 324, 8, i++, styleLabel, ElementName.LIANA, ElementName.TRAVA, ElementName.DEREVO, false ) );
      arrElements.get( 8 ).add( new Element( res, 325, 8, i++, styleLabel, ElementName.PALMA, ElementName.PESOK, ElementName.PAPOROTNIK, false ) );
      arrElements.get( 8 ).add( new Element( res, 326, 8, i++, styleLabel, ElementName.KUST, ElementName.ZEMLYA, ElementName.PAPOROTNIK, false ) );
      arrElements.get( 8 ).add( new Element( res, 327, 8, i++, styleLabel, ElementName.KAMYSH, ElementName.VODA, ElementName.TRAVA, false ) );
      arrElements.get( 8 ).add( new Element( res, 328, 8, i++, styleLabel, ElementName.LEN, ElementName.TSVETOK, ElementName.PASHNYA, false ) );
    }
    {
      // VELOSIPED is made from KOLESO twice, and KOLESO is defined on page 10, so recipes can
      // point forward across pages.
      arrElements.get( 9 ).add( new Element( res, 56, 9, i++, styleLabel, ElementName.PAROVOY_KOTEL, ElementName.PAR, ElementName.METALL, false ) );
      arrElements.get( 9 ).add( new Element( res, 78, 9, i++, styleLabel, ElementName.SUBMARINA, ElementName.METALL, ElementName.KIT, false ) );
      arrElements.get( 9 ).add( new Element( res, 91, 9, i++, styleLabel, ElementName.PAROVOY_DVIGATEL, ElementName.PAROVOY_KOTEL, ElementName.UGOL, false ) );
      arrElements.get( 9 ).add( new Element( res, 92, 9, i++, styleLabel, ElementName.TRAKTOR, ElementName.PAROVOY_DVIGATEL, ElementName.ZEMLYA, false ) );
      arrElements.get( 9 ).add( new Element( res, 94, 9, i++, styleLabel, ElementName.LODKA, ElementName.VODA, ElementName.DREVESINA, false ) );
      arrElements.get( 9 ).add( new Element( res, 95, 9, i++, styleLabel, ElementName.DEREVYANNYY_KORABL, ElementName.DREVESINA, ElementName.LODKA, false ) );
      arrElements.get( 9 ).add( new Element( res, 96, 9, i++, styleLabel, ElementName.PARUSNIK, ElementName.TKAN, ElementName.DEREVYANNYY_KORABL, false ) );
      arrElements.get( 9 ).add( new Element( res, 97, 9, i++, styleLabel, ElementName.PARUSNAYA_LODKA, ElementName.LODKA, ElementName.TKAN, false ) );
      arrElements.get( 9 ).add( new Element( res, 98, 9, i++, styleLabel, ElementName.PAROKHOD, ElementName.PAROVOY_DVIGATEL, ElementName.DEREVYANNYY_KORABL, false ) );
      arrElements.get( 9 ).add( new Element( res, 99, 9, i++, styleLabel, ElementName.TELEGA, ElementName.KOLESO, ElementName.DREVESINA, false ) );
      arrElements.get( 9 ).add( new Element( res, 100, 9, i++, styleLabel, ElementName.UPRYAZHKA, ElementName.ZVER, ElementName.TELEGA, false ) );
      arrElements.get( 9 ).add( new Element( res, 101, 9, i++, styleLabel, ElementName.PAROVOZ, ElementName.TELEGA, ElementName.PAROVOY_DVIGATEL, false ) );
      arrElements.get( 9 ).add( new Element( res, 133, 9, i++, styleLabel, ElementName.SAMOLET, ElementName.PTITSA, ElementName.METALL, false ) );
      arrElements.get( 9 ).add( new Element( res, 218, 9, i++, styleLabel, ElementName.VELOSIPED, ElementName.KOLESO, ElementName.KOLESO, false ) );
      arrElements.get( 9 ).add( new Element( res, 219, 9, i++, styleLabel, ElementName.MOTOR, ElementName.PAROVOY_DVIGATEL, ElementName.BENZIN, false ) );
      arrElements.get( 9 ).add( new Element( res, 220, 9, i++, styleLabel, ElementName.KATER, ElementName.LODKA, ElementName.MOTOR, false ) );
      arrElements.get( 9 ).add( new Element( res, 221, 9, i++, styleLabel, ElementName.KOLESNITSA, ElementName.VOIN, ElementName.TELEGA, false ) );
      arrElements.get( 9 ).add( new Element( res, 222, 9, i++, styleLabel, ElementName.MASHINA, ElementName.TELEGA, ElementName.MOTOR, false ) );
      arrElements.get( 9 ).add( new Element( res, 223, 9, i++, styleLabel, ElementName.MOTOTSIKL, ElementName.VELOSIPED, ElementName.MOTOR, false ) );
      arrElements.get( 9 ).add( new Element( res, 224, 9, i++, styleLabel, ElementName.SKORAYA_POMOSHCH, ElementName.BOLNITSA, ElementName.MASHINA, false ) );
      arrElements.get( 9 ).add( new Element( res, 225, 9, i++, styleLabel, ElementName.FOLKSVAGEN_ZHUK, ElementName.MASHINA, ElementName.ZHUK, false ) );
      arrElements.get( 9 ).add( new Element( res, 226, 9, i++, styleLabel, ElementName.GAZONOKOSILKA, ElementName.TRAVA, ElementName.INSTRUMENT, false ) );
      arrElements.get( 9 ).add( new Element( res, 329, 9, i++, styleLabel, ElementName.GIDROPLAN, ElementName.SAMOLET, ElementName.VODA, false ) );
      arrElements.get( 9 ).add( new Element( res, 330, 9, i++, styleLabel, ElementName.SHATL, ElementName.SAMOLET, ElementName.KOSMOS, false ) );
    }
    {
      // ATOMNAYA_BOMBA lists BOMBA, which is defined two entries later on this page. Lookup by
      // name in checkElementName makes listing order irrelevant to whether a recipe works.
      arrElements.get( 10 ).add( new Element( res, 57, 10, i++, styleLabel, ElementName.INSTRUMENT, ElementName.METALL, ElementName.CHELOVEK, false ) );
      arrElements.get( 10 ).add( new Element( res, 60, 10, i++, styleLabel, ElementName.KHIZHINA, ElementName.CHELOVEK, ElementName.KAMEN, false ) );
      arrElements.get( 10 ).add( new Element( res, 63, 10, i++, styleLabel, ElementName.KIRPICHNYY_DOM, ElementName.KIRPICH, ElementName.BETON, false ) );
      arrElements.get( 10 ).add( new Element( res, 64, 10, i++, styleLabel, ElementName.NEBOSKREB, ElementName.KIRPICHNYY_DOM, ElementName.STEKLO, false ) );
      arrElements.get( 10 ).add( new Element( res, 65, 10, i++, styleLabel, ElementName.GOROD, ElementName.NEBOSKREB, ElementName.NEBOSKREB, false ) );
      arrElements.get( 10 ).add( new Element( res, 67, 10, i++, styleLabel, ElementName.ORUZHIE, ElementName.METALL, ElementName.INSTRUMENT, false ) );
      arrElements.get( 10 ).add( new Element( res, 116, 10, i++, styleLabel, ElementName.KNIGA, ElementName.PERO, ElementName.BUMAGA, false ) );
      arrElements.get( 10 ).add( new Element( res, 93, 10, i++, styleLabel, ElementName.PASHNYA, ElementName.ZEMLYA, ElementName.TRAKTOR, false ) );
      arrElements.get( 10 ).add( new Element( res, 102, 10, i++, styleLabel, ElementName.OTRAVLENNOE_ORUZHIE, ElementName.ORUZHIE, ElementName.YAD, false ) );
      arrElements.get( 10 ).add( new Element( res, 90, 10, i++, styleLabel, ElementName.KOLESO, ElementName.INSTRUMENT, ElementName.DREVESINA, false ) );
      arrElements.get( 10 ).add( new Element( res, 83, 10, i++, styleLabel, ElementName.AKVARIUM, ElementName.STEKLO, ElementName.RYBA, false ) );
      arrElements.get( 10 ).add( new Element( res, 127, 10, i++, styleLabel, ElementName.ATOMNAYA_BOMBA, ElementName.BOMBA, ElementName.UCHENYY, false ) );
      arrElements.get( 10 ).add( new Element( res, 112, 10, i++, styleLabel, ElementName.BOMBA, ElementName.METALL, ElementName.POROKH, false ) );
      arrElements.get( 10 ).add( new Element( res, 88, 10, i++, styleLabel, ElementName.ODEZHDA, ElementName.CHELOVEK, ElementName.TKAN, false ) );
      arrElements.get( 10 ).add( new Element( res, 130, 10, i++, styleLabel, ElementName.ROBOT, ElementName.UCHENYY, ElementName.METALL, false ) );
      arrElements.get( 10 ).add( new Element( res, 106, 10, i++, styleLabel, ElementName.OGNESTRELNOE_ORUZHIE, ElementName.ORUZHIE, ElementName.POROKH, false ) );
      arrElements.get( 10 ).add( new Element( res, 227, 10, i++, styleLabel, ElementName.LAMPOCHKA, ElementName.ELEKTRICHESTVO, ElementName.STEKLO, false ) );
      arrElements.get( 10 ).add( new Element( res, 228, 10, i++, styleLabel, ElementName.BIBLIOTEKA, ElementName.KNIGA, ElementName.KNIGA, false ) );
      arrElements.get( 10 ).add( new Element( res, 229, 10, i++, styleLabel, ElementName.CHASY, ElementName.VREMYA, ElementName.INSTRUMENT, false ) );
      arrElements.get( 10 ).add( new Element( res, 230, 10, i++, styleLabel, ElementName.BOLNITSA, ElementName.KIRPICHNYY_DOM, ElementName.BOLNOY, false ) );
      arrElements.get( 10 ).add( new Element( res, 231, 10, i++, styleLabel, ElementName.KAMASUTRA, ElementName.KNIGA, ElementName.SEKS, false ) );
      arrElements.get( 10 ).add( new Element( res, 232, 10, i++, styleLabel, ElementName.SAUNA, ElementName.PAR, ElementName.KHIZHINA, false ) );
      arrElements.get( 10 ).add( new Element( res, 233, 10, i++, styleLabel, ElementName.PLOTINA, ElementName.VODA, ElementName.KIRPICH, false ) );
      arrElements.get( 10 ).add( new Element( res, 234, 10, i++, styleLabel, ElementName.DUKHI, ElementName.TSVETOK, ElementName.SPIRT, false ) );
    }
    {
      // TVOROG needs KEFIR and OGON, and SYR needs TVOROG and OGON, so a hint can reach SYR only
      // after TVOROG is open.
      arrElements.get( 11 ).add( new Element( res, 113, 11, i++, styleLabel, ElementName.GOROKH, ElementName.SEMENA, ElementName.PASHNYA, false ) );
      arrElements.get( 11 ).add( new Element( res, 114, 11, i++, styleLabel, ElementName.PSHENITSA, ElementName.PASHNYA, ElementName.TRAVA, false ) );
      arrElements.get( 11 ).add( new Element( res, 115, 11, i++, styleLabel, ElementName.RIS, ElementName.TROSTNIK, ElementName.PASHNYA, false ) );
      arrElements.get( 11 ).add( new Element( res, 119, 11, i++, styleLabel, ElementName.KARTOFEL, ElementName.TRAKTOR, ElementName.PASHNYA, false ) );
      arrElements.get( 11 ).add( new Element( res, 121, 11, i++, styleLabel, ElementName.MUKA, ElementName.KAMEN, ElementName.PSHENITSA, false ) );
      arrElements.get( 11 ).add( new Element( res, 122, 11, i++, styleLabel, ElementName.TESTO, ElementName.MUKA, ElementName.VODA, false ) );
      arrElements.get( 11 ).add( new Element( res, 123, 11, i++, styleLabel, ElementName.KHLEB, ElementName.OGON, ElementName.TESTO, false ) );
      arrElements.get( 11 ).add( new Element( res, 108, 11, i++, styleLabel, ElementName.YAICHNITSA, ElementName.OGON, ElementName.YAYTSO, false ) );
      arrElements.get( 11 ).add( new Element( res, 109, 11, i++, styleLabel, ElementName.SIGARETY, ElementName.TABAK, ElementName.BUMAGA, false ) );
      arrElements.get( 11 ).add( new Element( res, 235, 11, i++, styleLabel, ElementName.PITSTSA, ElementName.SYR, ElementName.TESTO, false ) );
      arrElements.get( 11 ).add( new Element( res, 236, 11, i++, styleLabel, ElementName.SYR, ElementName.TVOROG, ElementName.OGON, false ) );
      arrElements.get( 11 ).add( new Element( res, 237, 11, i++, styleLabel, ElementName.TVOROG, ElementName.KEFIR, ElementName.OGON, false ) );
      arrElements.get( 11 ).add( new Element( res, 238, 11, i++, styleLabel, ElementName.SALO, ElementName.OKHOTNIK, ElementName.SVINYA, false ) );
      arrElements.get( 11 ).add( new Element( res, 239, 11, i++, styleLabel, ElementName.SHOKOLAD, ElementName.KAKAO, ElementName.SAKHAR, false ) );
      arrElements.get( 11 ).add( new Element( res, 240, 11, i++, styleLabel, ElementName.SAKHAR, ElementName.DAVLENIE, ElementName.TROSTNIK, false ) );
      arrElements.get( 11 ).add( new Element( res, 241, 11, i++, styleLabel, ElementName.SUSHI, ElementName.RYBA, ElementName.VODOROSLI, false ) );
      arrElements.get( 11 ).add( new Element( res, 242, 11, i++, styleLabel, ElementName.BEKON, ElementName.OGON, ElementName.SVINYA, false ) );
      arrElements.get( 11 ).add( new Element( res, 243, 11, i++, styleLabel, ElementName.BORSHCH, ElementName.SVEKLA, ElementName.OGON, false ) );
      arrElements.get( 11 ).add( new Element( res, 244, 11, i++, styleLabel, ElementName.GRENKI, ElementName.OGON, ElementName.KHLEB, false ) );
      arrElements.get( 11 ).add( new Element( res, 245, 11, i++, styleLabel, ElementName.KARAMEL, ElementName.SAKHAR, ElementName.OGON, false ) );
      arrElements.get( 11 ).add( new Element( res, 246, 11, i++, styleLabel, ElementName.KURITSA_GRIL, ElementName.KURITSA, ElementName.OGON, false ) );
      arrElements.get( 11 ).add( new Element( res, 247, 11, i++, styleLabel, ElementName.MYASO, ElementName.ZVER, ElementName.OKHOTNIK, false ) );
      arrElements.get( 11 ).add( new Element( res, 248, 11, i++, styleLabel, ElementName.MED, ElementName.PCHELA, ElementName.TSVETOK, false ) );
      arrElements.get( 11 ).add( new Element( res, 249, 11, i++, styleLabel, ElementName.SENDVICH, ElementName.MYASO, ElementName.KHLEB, false ) );
    }
    {
      // STRANA comes from GOROD twice and KONTINENT from STRANA twice. Most other entries here
      // pair STRANA with one more element.
      arrElements.get( 12 ).add( new Element( res, 120, 12, i++, styleLabel, ElementName.BELARUS, ElementName.KARTOFEL, ElementName.STRANA, false ) );
      arrElements.get( 12 ).add( new Element( res, 118, 12, i++, styleLabel, ElementName.AMERIKA, ElementName.KOLUMB, ElementName.KONTINENT, false ) );
      arrElements.get( 12 ).add( new Element( res, 66, 12, i++, styleLabel, ElementName.STRANA, ElementName.GOROD, ElementName.GOROD, false ) );
      arrElements.get( 12 ).add( new Element( res, 137, 12, i++, styleLabel, ElementName.YAPONIYA, ElementName.SUSHI, ElementName.STRANA, false ) );
      arrElements.get( 12 ).add( new Element( res, 72, 12, i++, styleLabel, ElementName.ROSSIYA, ElementName.STRANA, ElementName.MEDVED, false ) );
      arrElements.get( 12 ).add( new Element( res, 250, 12, i++, styleLabel, ElementName.AVSTRALIYA, ElementName.KENGURU, ElementName.STRANA, false ) );
      arrElements.get( 12 ).add( new Element( res, 251, 12, i++, styleLabel, ElementName.VELIKOBRITANIYA, ElementName.ROBIN_GUD, ElementName.STRANA, false ) );
      arrElements.get( 12 ).add( new Element( res, 252, 12, i++, styleLabel, ElementName.GERMANIYA, ElementName.FOLKSVAGEN_ZHUK, ElementName.STRANA, false ) );
      arrElements.get( 12 ).add( new Element( res, 253, 12, i++, styleLabel, ElementName.EGIPET, ElementName.MUMIYA, ElementName.STRANA, false ) );
      arrElements.get( 12 ).add( new Element( res, 254, 12, i++, styleLabel, ElementName.INDIYA, ElementName.KAMASUTRA, ElementName.STRANA, false ) );
      arrElements.get( 12 ).add( new Element( res, 255, 12, i++, styleLabel, ElementName.ISLANDIYA, ElementName.VULKAN, ElementName.STRANA, false ) );
      arrElements.get( 12 ).add( new Element( res, 256, 12, i++, styleLabel, ElementName.ITALIYA, ElementName.PITSTSA, ElementName.STRANA, false ) );
      arrElements.get( 12 ).add( new Element( res, 257, 12, i++, styleLabel, ElementName.KITAY, ElementName.DRAKON, ElementName.STRANA, false ) );
      arrElements.get( 12 ).add( new Element( res, 258, 12, i++, styleLabel, ElementName.MEKSIKA, ElementName.TEKILA, ElementName.STRANA, false ) );
      arrElements.get( 12 ).add( new Element( res, 259, 12, i++, styleLabel, ElementName.RUMYNIYA, ElementName.STRANA, ElementName.TRANSILVANIYA, false ) );
      arrElements.get( 12 ).add( new Element( res, 260, 12, i++, styleLabel, ElementName.SAUDOVSKAYA_ARAVIYA, ElementName.NEFT, ElementName.STRANA, false ) );
      arrElements.get( 12 ).add( new Element( res, 261, 12, i++, styleLabel, ElementName.UKRAINA, ElementName.SALO, ElementName.STRANA, false ) );
      arrElements.get( 12 ).add( new Element( res, 262, 12, i++, styleLabel, ElementName.FINLYANDIYA, ElementName.SAUNA, ElementName.STRANA, false ) );
      arrElements.get( 12 ).add( new Element( res, 263, 12, i++, styleLabel, ElementName.FRANTSIYA, ElementName.SHAMPANSKOE, ElementName.STRANA, false ) );
      arrElements.get( 12 ).add( new Element( res, 264, 12, i++, styleLabel, ElementName.SHVEYTSARIYA, ElementName.CHASY, ElementName.STRANA, false ) );
      arrElements.get( 12 ).add( new Element( res, 265, 12, i++, styleLabel, ElementName.TRANSILVANIYA, ElementName.VAMPIR, ElementName.STRANA, false ) );
      arrElements.get( 12 ).add( new Element( res, 266, 12, i++, styleLabel, ElementName.KONTINENT, ElementName.STRANA, ElementName.STRANA, false ) );
      arrElements.get( 12 ).add( new Element( res, 331, 12, i++, styleLabel, ElementName.KANADA, ElementName.DEREVO, ElementName.STRANA, false ) );
      // This is the 24th entry of page 12, which leaves the running i at 13 * 24 = 312 for page
      // 13.
      arrElements.get( 12 ).add( new Element( res, 332, 12, i++, styleLabel, ElementName.GRENLANDIYA, ElementName.STRANA, ElementName.KHOLOD, false ) );
    }
    {
      // Page 13 is the last. After it, i equals 14 * 24 = 336, the total that checkGameOver
      // compares against.
      arrElements.get( 13 ).add( new Element( res, 267, 13, i++, styleLabel, ElementName.BOBER, ElementName.PLOTINA, ElementName.ZVER, false ) );
      arrElements.get( 13 ).add( new Element( res, 268, 13, i++, styleLabel, ElementName.GRIF, ElementName.KROV, ElementName.PTITSA, false ) );
      arrElements.get( 13 ).add( new Element( res, 269, 13, i++, styleLabel, ElementName.LETUCHAYA_MYSH, ElementName.MYSH, ElementName.PTITSA, false ) );
      arrElements.get( 13 ).add( new Element( res, 270, 13, i++, styleLabel, ElementName.LOBSTER, ElementName.SKORPION, ElementName.VODA, false ) );
      arrElements.get( 13 ).add( new Element( res, 271, 13, i++, styleLabel, ElementName.MYSH, ElementName.SYR, ElementName.ZVER, false ) );
      arrElements.get( 13 ).add( new Element( res, 272, 13, i++, styleLabel, ElementName.PANDA, ElementName.DEREVO, ElementName.ZVER, false ) );
      arrElements.get( 13 ).add( new Element( res, 273, 13, i++, styleLabel, ElementName.PIYAVKA, ElementName.KROV, ElementName.CHERV, false ) );
      arrElements.get( 13 ).add( new Element( res, 274, 13, i++, styleLabel, ElementName.PTERODAKTIL, ElementName.VOZDUKH, ElementName.DINOZAVR, false ) );
      arrElements.get( 13 ).add( new Element( res, 275, 13, i++, styleLabel, ElementName.SALOMANDRA, ElementName.OGON, ElementName.YASHCHERITSA, false ) );
      arrElements.get( 13 ).add( new Element( res, 276, 13, i++, styleLabel, ElementName.SVETLYACHOK, ElementName.SVET, ElementName.ZHUK, false ) );
      arrElements.get( 13 ).add( new Element( res, 277, 13, i++, styleLabel, ElementName.SKARABEY, ElementName.ZHUK, ElementName.NAVOZ, false ) );
      arrElements.get( 13 ).add( new Element( res, 278, 13, i++, styleLabel, ElementName.SOBAKA, ElementName.VOLK, ElementName.CHELOVEK, false ) );
      arrElements.get( 13 ).add( new Element( res, 279, 13, i++, styleLabel, ElementName.ULITKA, ElementName.RAKUSHKA, ElementName.CHERV, false ) );
      arrElements.get( 13 ).add( new Element( res, 280, 13, i++, styleLabel, ElementName.FUGU, ElementName.RYBA, ElementName.YAD, false ) );
      arrElements.get( 13 ).add( new Element( res, 281, 13, i++, styleLabel, ElementName.ELEKTRICHESKIY_SKAT, ElementName.RYBA, ElementName.ELEKTRICHESTVO, false ) );
      arrElements.get( 13 ).add( new Element( res, 282, 13, i++, styleLabel, ElementName.ELEKTRICHESKIY_UGOR, ElementName.ELEKTRICHESTVO, ElementName.ZMEYA, false ) );
      arrElements.get( 13 ).add( new Element( res, 283, 13, i++, styleLabel, ElementName.KOT, ElementName.MYSH, ElementName.OKHOTNIK, false ) );
      arrElements.get( 13 ).add( new Element( res, 284, 13, i++, styleLabel, ElementName.KOTOPES, ElementName.KOT, ElementName.SOBAKA, false ) );
      arrElements.get( 13 ).add( new Element( res, 285, 13, i++, styleLabel, ElementName.PINGVIN, ElementName.PTITSA, ElementName.LED, false ) );
      arrElements.get( 13 ).add( new Element( res, 286, 13, i++, styleLabel, ElementName.SLON, ElementName.INDIYA, ElementName.ZVER, false ) );
      // VOLK comes after SOBAKA, which lists it as a parent. Order within a page affects only
      // layout and search order, not whether a recipe can be made.
      arrElements.get( 13 ).add( new Element( res, 287, 13, i++, styleLabel, ElementName.VOLK, ElementName.LUNA, ElementName.ZVER, false ) );

      // These last three entries complete page 13's 24, which keeps the slot arithmetic the same
      // as on every other page.
      arrElements.get( 13 ).add( new Element( res, 333, 13, i++, styleLabel, ElementName.POPUGAY, ElementName.PTITSA, ElementName.RADUGA, false ) );
      arrElements.get( 13 ).add( new Element( res, 334, 13, i++, styleLabel, ElementName.DYATEL, ElementName.PTITSA, ElementName.DREVESINA, false ) );
      arrElements.get( 13 ).add( new Element( res, 335, 13, i++, styleLabel, ElementName.KOLIBRI, ElementName.PTITSA, ElementName.TSVETOK, false ) );
    }
  }

}
