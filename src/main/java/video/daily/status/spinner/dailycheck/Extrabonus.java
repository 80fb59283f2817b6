/*
 * Shows ten promoted apps and pays 50 coins once per app, after the user has opened that app's
 * store page and the app is found installed when this screen resumes. onCreate builds matching
 * icon and title lists and hands them to BonusAdapter. Clicking row N opens that row's store page.
 * If the "appN" flag in coinStore is still false, the click also stores the package name and flag
 * key in pendingPackage and pendingKey. onResume then checks those two fields, credits the coins
 * through CoinManager, adds a history entry and clears both fields, so a reward needs a click
 * followed by a return to this screen. Rewarded flags stay in coinStore, so later clicks only show
 * a notice and reopen the store page.
 */
package video.daily.status.spinner.dailycheck;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import video.daily.status.spinner.dailycheck.LandScape_Video.ads.AdRouter;
import video.daily.status.spinner.dailycheck.LandScape_Video.ads.BannerAdLoader;

public class Extrabonus extends BaseActivity {
      public RecyclerView bonusRecycler;
      BonusAdapter adapter;
    /**
     * Package name of the app whose store page was last opened while still unrewarded; onResume
     * reads it once and then clears it.
     */
    String pendingPackage = "";
    /**
     * coinStore key ("app0" to "app9") that marks the pending app as rewarded; it is always set
     * together with pendingPackage.
     */
    String pendingKey = "";
    /**
     * Drawable ids for the rows, in the same order as titles; both lists must line up with switch
     * positions 0 to 9 in the click listener.
     */
    public ArrayList<Integer> icons = new ArrayList<>();
    public ArrayList<String> titles = new ArrayList<>();
    /**
     * Reward history; onCreate replaces it with the stored list, and addItem appends to it and
     * saves the whole list again.
     */
    ArrayList<BonusItem> items = new ArrayList<>();
    /**
     * Scratch value that the click handler and onResume both overwrite with the coinStore flag for
     * the key being checked.
     */
    Boolean earned;

     CoinStore coinStore;
     /**
      * Cached coin total, re-read from CoinManager in onCreate and onResume before being raised,
      * so it follows the stored count rather than an old copy.
      */
     int coinBalance;

    {
        earned = false;
    }

    /**
     * Fills titles from ten string resources in row order; clearing first keeps a repeated call
     * from doubling the list.
     */
    private void loadTitles() {
        titles.clear();
        titles.add(getResources().getString(R.string.app1));
        titles.add(getResources().getString(R.string.app2));
        titles.add(getResources().getString(R.string.app3));
        titles.add(getResources().getString(R.string.app4));
        titles.add(getResources().getString(R.string.app5));
        titles.add(getResources().getString(R.string.app6));
        titles.add(getResources().getString(R.string.app7));
        titles.add(getResources().getString(R.string.app8));
        titles.add(getResources().getString(R.string.app9));
        titles.add(getResources().getString(R.string.app10));
    }

    /**
     * Builds an entry stamped with the current date and time joined by a space, appends it, and
     * passes the whole list to saveHistory.
     */
    public void addItem(String description, int amount) {
        BonusItem item = new BonusItem();
        item.setAmount(amount);
        item.setDescription(description);
        item.setTime(getCurrentDate() + " " + getCurrentTime());
        items.add(item);
        saveHistory(items);
    }

    @Override
    public void onBackPressed() {
        // Shows an ad through AdRouter before the normal back handling closes the screen.
        new AdRouter(this).showAd();
        super.onBackPressed();
     }

    @Override
      protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                  WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_extra_bonus);

          CoinManager.setScreenTitle(this, getResources().getString(R.string.title9));

          // banner ad
          LinearLayout linearLayout = (LinearLayout) findViewById(R.id.ad_view);
          new BannerAdLoader(this, linearLayout);
          // coin manager

          coinStore= new CoinStore (this);
          // parseInt throws NumberFormatException if the stored coin string is not a whole number.
          coinBalance = Integer.parseInt(CoinManager.getCoins());

          // Loading the stored history here means later addItem calls add to it instead of
          // starting from an empty list.
          items = loadHistory();

          bonusRecycler = (RecyclerView) findViewById(R.id.extrabonusrecycler);

          String shareLink = "https://play.google.com/store/apps/details?id=" + getPackageName();

        com.facebook.CallbackManager.Factory.create();
        // Icons and titles must be filled before the adapter is built, because the adapter is
        // given these same list objects.
        loadIcons();
        loadTitles();
        bonusRecycler.setLayoutManager(new LinearLayoutManager(this,
                  LinearLayoutManager.VERTICAL, false));
          adapter = new BonusAdapter(this, icons, titles);
        bonusRecycler.setAdapter(adapter);
          // View.setOnScrollChangeListener exists only from API 23 (M), so on older devices the
          // adapter never gets scroll callbacks.
          if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
              bonusRecycler.setOnScrollChangeListener(new View.OnScrollChangeListener() {
                  // on scroll of recycler view

                  @Override
                  public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                      // Forwards every scroll change of the list to the adapter.
                      adapter.handleScroll();
                  }
              });
          }
        adapter.setItemClickListener(new ItemClickListener() {
              @Override
              public void onItemClick(int position, Boolean clicked) {
                  final Intent i = new Intent(Intent.ACTION_VIEW);

                  // Every case follows one pattern: position N reads flag "appN". If unrewarded,
                  // it records the package and key as pending and opens the store; otherwise it
                  // shows a notice and still opens the store. A position outside 0 to 9 does
                  // nothing.
                  switch (position) {
                      case 0:
                          earned = coinStore.getBoolean("app0");

                          // The pending fields are set before startActivity, so onResume sees them
                          // when the user comes back from the store.
                          if (!earned) {
                              pendingPackage = "random.videocall.livevideo.videochat";
                              pendingKey = "app0";
                              i.setData(Uri.parse("market://details?id=random.videocall.livevideo.videochat"));
                              startActivity(i);
                          } else {
                              // Already rewarded: the pending fields stay untouched, so coming
                              // back from this store visit credits nothing.
                              Toast.makeText(Extrabonus.this, "You Already Earn Coin", Toast.LENGTH_SHORT).show();
                              i.setData(Uri.parse("market://details?id=random.videocall.livevideo.videochat"));
                              startActivity(i);
                          }
                          break;
                      case 1:
                          // For example, tapping the second row reads "app1". While it is false,
                          // that row's package becomes pending under key "app1".
                          earned = coinStore.getBoolean("app1");

                          if (!earned) {
                              pendingPackage = "mrbit.musically.partically";
                              pendingKey = "app1";
                              i.setData(Uri.parse("market://details?id=mrbit.musically.partically"));
                              startActivity(i);
                          } else {
                              Toast.makeText(Extrabonus.this, "You Already Earn Coin", Toast.LENGTH_SHORT).show();
                              i.setData(Uri.parse("market://details?id=mrbit.musically.partically"));
                              startActivity(i);
                          }
                          break;
                      case 2:
                          earned = coinStore.getBoolean("app2");

                          if (!earned) {
                              pendingPackage = "com.palmistry.predict.horoscope";
                              pendingKey = "app2";
                              i.setData(Uri.parse("market://details?id=com.palmistry.predict.horoscope"));
                              startActivity(i);
                          } else {
                              Toast.makeText(Extrabonus.this, "You Already Earn Coin", Toast.LENGTH_SHORT).show();
                              i.setData(Uri.parse("market://details?id=com.palmistry.predict.horoscope"));
                              startActivity(i);
                          }
                          break;
                      case 3:
                          earned = coinStore.getBoolean("app3");

                          if (!earned) {
                              pendingPackage = "com.videochat.chatguru.hdcall";
                              pendingKey = "app3";
                              i.setData(Uri.parse("market://details?id=com.videochat.chatguru.hdcall"));
                              startActivity(i);
                          } else {
                              Toast.makeText(Extrabonus.this, "You Already Earn Coin", Toast.LENGTH_SHORT).show();
                              i.setData(Uri.parse("market://details?id=com.videochat.chatguru.hdcall"));
                              startActivity(i);
                          }
                          break;
                      case 4:
                          earned = coinStore.getBoolean("app4");

                          if (!earned) {
                              pendingPackage = "com.rto.drivinglicence.licenceinfo";
                              pendingKey = "app4";
                              i.setData(Uri.parse("market://details?id=com.rto.drivinglicence.licenceinfo"));
                              startActivity(i);
                          } else {
                              Toast.makeText(Extrabonus.this, "You Already Earn Coin", Toast.LENGTH_SHORT).show();
                              i.setData(Uri.parse("market://details?id=com.rto.drivinglicence.licenceinfo"));
                              startActivity(i);
                          }
                          break;

                      // Cases 5 to 9 repeat the same steps for the remaining rows.
                      case 5:
                          earned = coinStore.getBoolean("app5");

                          if (!earned) {
                              pendingPackage = "com.hd.video.player.saxvideoplayer";
                              pendingKey = "app5";
                              i.setData(Uri.parse("market://details?id=com.hd.video.player.saxvideoplayer"));
                              startActivity(i);
                          } else {
                              Toast.makeText(Extrabonus.this, "You Already Earn Coin", Toast.LENGTH_SHORT).show();
                              i.setData(Uri.parse("market://details?id=com.hd.video.player.saxvideoplayer"));
                              startActivity(i);
                          }
                          break;

                      case 6:
                          earned = coinStore.getBoolean("app6");

                          if (!earned) {
                              pendingPackage = "woop.photo.video.effectmaster.statusmaker";
                              pendingKey = "app6";
                              i.setData(Uri.parse("market://details?id=woop.photo.video.effectmaster.statusmaker"));
                              startActivity(i);
                          } else {
                              Toast.makeText(Extrabonus.this, "You Already Earn Coin", Toast.LENGTH_SHORT).show();
                              i.setData(Uri.parse("market://details?id=woop.photo.video.effectmaster.statusmaker"));
                              startActivity(i);
                          }
                          break;
                      case 7:
                          earned = coinStore.getBoolean("app7");

                          if (!earned) {
                              pendingPackage = "com.livemarket.socialnetwork.socialchat";
                              pendingKey = "app7";
                              i.setData(Uri.parse("market://details?id=com.livemarket.socialnetwork.socialchat"));
                              startActivity(i);
                          } else {
                              Toast.makeText(Extrabonus.this, "You Already Earn Coin", Toast.LENGTH_SHORT).show();
                              i.setData(Uri.parse("market://details?id=com.livemarket.socialnetwork.socialchat"));
                              startActivity(i);
                          }
                          break;
                      case 8:
                          earned = coinStore.getBoolean("app8");

                          if (!earned) {
                              pendingPackage = "com.videochat.girlfriend.livevideochat";
                              pendingKey = "app8";
                              i.setData(Uri.parse("market://details?id=com.videochat.girlfriend.livevideochat"));
                              startActivity(i);
                          } else {
                              Toast.makeText(Extrabonus.this, "You Already Earn Coin", Toast.LENGTH_SHORT).show();
                              i.setData(Uri.parse("market://details?id=com.videochat.girlfriend.livevideochat"));
                              startActivity(i);
                          }
                          break;
                      case 9:
                          earned = coinStore.getBoolean("app9");

                          if (!earned) {
                              pendingPackage = "com.chat.stranger.livestreaming";
                              pendingKey = "app9";
                              i.setData(Uri.parse("market://details?id=com.chat.stranger.livestreaming"));
                              startActivity(i);
                          } else {
                              Toast.makeText(Extrabonus.this, "You Already Earn Coin", Toast.LENGTH_SHORT).show();
                              i.setData(Uri.parse("market://details?id=com.chat.stranger.livestreaming"));
                              startActivity(i);
                          }
                          break;
                  }
              }
        });
    }

    @Override
    // on Resume
    protected void onResume() {

        // coin manager
          coinBalance = Integer.parseInt(CoinManager.getCoins());

          // Re-reads the flag, so a key that was already rewarded is not paid again even if its
          // package is still installed.
          earned = coinStore.getBoolean(pendingKey);

          // reward once the promoted app has been installed
          if (isInstalled(pendingPackage) && !earned) {
              coinStore.putBoolean(pendingKey, true);
              coinBalance = coinBalance + 50;
              CoinManager.setCoins(coinBalance);
              addItem(pendingPackage, 50);
              Toast.makeText(this, "You Earn 50 Coin", Toast.LENGTH_SHORT).show();
          }

          // Clearing makes each store visit count once; if the install has not finished on return,
          // the row must be tapped again to get another check.
          pendingPackage = "";
          pendingKey = "";

          // Sets the title again on every resume, matching what onCreate set.
          CoinManager.setScreenTitle(this, getResources().getString(R.string.title9));
        super.onResume();
    }

    /**
     * Fills icons from ten drawables in the same row order as loadTitles.
     */
    public void loadIcons() {
        icons.clear();
        icons.add(R.drawable.app1);
        icons.add(R.drawable.app2);
        icons.add(R.drawable.app3);
        icons.add(R.drawable.app4);
        icons.add(R.drawable.app5);
        icons.add(R.drawable.app6);
        icons.add(R.drawable.app7);
        icons.add(R.drawable.app8);
        icons.add(R.drawable.app9);
        icons.add(R.drawable.app10);
    }

     /**
      * The argument is used as a package name. getPackageInfo throws NameNotFoundException when no
      * such package is on the device, and that is the only path that returns false.
      */
     private boolean isInstalled(String uri) {
          PackageManager pm = getPackageManager();
          boolean application = true;
          try {
              pm.getPackageInfo(uri, PackageManager.GET_ACTIVITIES);
          } catch (PackageManager.NameNotFoundException e) {
              application = false;
          }
          return application;
     }

}
