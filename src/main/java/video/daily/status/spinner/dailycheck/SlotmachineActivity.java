/*
 * Runs a three-reel slot machine that pays coins. onCreate gives each WheelView its own five-image
 * ReelImageAdapter. The spin button first checks the time label, then the stored "slot" count, and
 * only then scrolls all three reels for 7000 ms. Only the third reel carries wheelScrollListener.
 * When that reel stops, the listener compares the three current items, credits 10 coins for three
 * of a kind or 5 for any pair, and updates the "slot" and "slotCount" values. The spinning flag,
 * set by the same listener, makes onBackPressed ignore the back key during a spin.
 */
package video.daily.status.spinner.dailycheck;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.List;

import video.daily.status.spinner.dailycheck.LandScape_Video.ads.AdRouter;
import video.daily.status.spinner.dailycheck.LandScape_Video.ads.BannerAdLoader;
import video.daily.status.spinner.dailycheck.LandScape_Video.ads.NativeAdLoader;

public class SlotmachineActivity extends AppCompatActivity {

    private TextView slotLeftText;
    public TextView timeLeftText;
    /**
     * Set only by the third reel's scroll listener. While it is true, the back key does nothing.
     */
    private boolean spinning = false;
    public Activity activity;
    public Button spinButton;


    /**
     * Decodes each of the five drawables into a 130 x 130 bitmap when the adapter is built. The
     * bitmaps are held through SoftReference, so the garbage collector may clear them under memory
     * pressure, and getItemView decodes again when that happens. An item index maps straight to a
     * position in drawableIds.
     */
    private class ReelImageAdapter extends WheelAdapter {

        private final int[] drawableIds = new int[]{
                R.drawable.ic_layer1,
                R.drawable.ic_layer2,
                R.drawable.ic_layer3,
                R.drawable.ic_layer4,
                R.drawable.ic_layer5
        };
        private Context context;
        private List<SoftReference< Bitmap>> bitmapCache;
        /**
         * One params object is shared by every view this adapter makes. LinearLayout.LayoutParams
         * sizes are in pixels, not dp.
         */
        final LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(130, 130);


        public ReelImageAdapter(Context c) {
            context = c;
            bitmapCache = new ArrayList<SoftReference< Bitmap>>(drawableIds.length);

            for (int id : drawableIds) {
                bitmapCache.add(new SoftReference < Bitmap>(loadScaledBitmap(id)));
            }
        }

        private Bitmap loadScaledBitmap(int id) {
            Bitmap loaded = BitmapFactory.decodeResource(context.getResources(), id);
            // The decoded bitmap is scaled with filtering to the same 130-pixel size as the layout
            // params.
            Bitmap scaled = Bitmap.createScaledBitmap(loaded, 130, 130, true);
            loaded.recycle();
            return scaled;
        }

        @Override
        public int getItemsCount() {
            // There are five items, so reel indexes run from 0 to 4.
            return drawableIds.length;
        }

        @Override
        public View getItemView(int index, View cachedView, ViewGroup parent) {

            ImageView res;
            layoutParams.gravity = Gravity.CENTER;

            if (cachedView != null) {
                // The cast assumes any recycled view was made by this adapter as an ImageView.
                res = (ImageView) cachedView;
            } else {
                res = new ImageView(context);
            }
            res.setLayoutParams(layoutParams);

            // Just in case it was recycled while waiting.
            Bitmap bitmap = bitmapCache.get(index).get();
            if (bitmap == null) {
                bitmap = loadScaledBitmap(drawableIds[index]);
                // Replaces the cleared reference so later calls reuse the fresh bitmap.
                bitmapCache.set(index, new SoftReference < Bitmap>(bitmap));
            }
            res.setImageBitmap(bitmap);

            return res;
        }
    }

    /**
     * Attached to the third reel only, so its start and finish stand for the whole spin.
     */
    WheelScrollListener wheelScrollListener = new WheelScrollListener() {
        @Override
        public void onScrollingStarted(WheelView wheel) {
            spinning = true;
            CoinManager.playSound(R.raw.slot_machine);
        }

        @Override
        public void onScrollingFinished(WheelView wheel) {
            spinning = false;
            spinButton.setEnabled(true);
            // Each value is an index into drawableIds, so equal indexes mean the same picture.
            int result1 = getWheel(R.id.wheelView1).getCurrentItem();
            int result2 = getWheel(R.id.wheelView2).getCurrentItem();
            int result3 = getWheel(R.id.wheelView3).getCurrentItem();

            // Reels (2,2,2) pay 10. Both (2,2,4) and (2,4,2) pay 5 through the first pair test,
            // and (1,3,3) pays 5 through the reel 2–3 test. Reels (0,1,2) pay nothing.
            if (result1 == result2 && result1 == result3) {
                CoinManager.addCoins(10);
                AppController.getSlotWinSound().start();

                showMessageDialog(activity, "Congratulations", "You got 10 points!");
            } else if (result1 == result2 || result1 == result3) {
                CoinManager.addCoins(5);
                AppController.getSlotWinSound().start();
                showMessageDialog(activity, "Congratulations", "You got 5 points!");
            } else if (result2 == result3) {
                CoinManager.addCoins(5);
                AppController.getSlotWinSound().start();
                showMessageDialog(activity, "Congratulations", "You got 5 points!");
            } else {
                // A loss uses CoinManager.showDialog, not this class's dialog with its native ad
                // and AdRouter.
                CoinManager.showDialog(activity, "Ooops", "Better luck next time!");
            }

            // The counters change after every spin, win or lose. For example, "5" and "12" become
            // "4" and "13".
            int slotCount = Integer.parseInt(CoinManager.getSlotCount());
            int slotLeft = Integer.parseInt(CoinManager.getSlotLeft());
            --slotLeft;
            ++slotCount;
            CoinManager.saveValue("slot", String.valueOf(slotLeft));
            CoinManager.saveValue("slotCount", String.valueOf(slotCount));
            slotLeftText.setText("Slot Left : " + CoinManager.getSlotLeft());
            CoinManager.setScreenTitle(activity, getResources().getString(R.string.slotMachine));

            // In this listener the label only ever turns red. Only the out-of-spin dialog's watch
            // button turns it back to gray.
            if (CoinManager.getSlotLeft().equals("0")) {
                slotLeftText.getBackground().setColorFilter(getResources().getColor(R.color.red), PorterDuff.Mode.SRC_ATOP);
                slotLeftText.setTextColor(getResources().getColor(R.color.white));
            }
        }
    };

    private WheelView getWheel(int id) {
        return (WheelView) findViewById(id);
    }

    public WheelChangeListener wheelChangeListener = new WheelChangeListener() {
        @Override
        public void onChanged(WheelView wheel, int oldIndex, int newIndex) {
        }
    };

    /**
     * Each reel gets its own adapter, so fifteen bitmaps are decoded in all. Its starting item is
     * a random int from 0 to 9, and five items are visible at once.
     */
    private void setupWheel(int id) {
        WheelView wheel = getWheel(id);
        wheel.setViewAdapter(new ReelImageAdapter(this));
        wheel.setCurrentItem((int) (Math.random() * 10));
        wheel.addChangingListener(wheelChangeListener);
        // Only the last reel reports the end of a spin
        if (id == R.id.wheelView3)
            wheel.addScrollingListener(wheelScrollListener);
        wheel.setCyclic(true);
        wheel.setEnabled(false);
        wheel.setVisibleItems(5);
    }

    private void spinWheel(int id) {
        WheelView wheel = getWheel(id);
        // scroll runs from 0 to 49, so each reel moves -350 to -301 items over 7000 ms. For
        // example, a draw of 0.2 gives 10 - 350 = -340. Each reel draws its own random value, so
        // the reels stop apart.
        int scroll = (int) (Math.random() * 50);
        wheel.scroll(scroll - 50 * 7, 7000);
    }


    /**
     * Works like the scratch screen's dialog, with the same ad container, no cancelling and
     * AdRouter on OK. Here the builder uses the activity passed in.
     */
    public void showMessageDialog(final Activity activity, String title, String message) {
        try {
            CoinManager.playSound(R.raw.dialog);

            final View layout = LayoutInflater.from(activity).inflate(R.layout.layout_dialog_common, (ViewGroup) activity.findViewById(android.R.id.content), false);
            AlertDialog.Builder alert = new AlertDialog.Builder(activity);

            alert.setView(layout);
            final LinearLayout adContainer = (LinearLayout) layout.findViewById(R.id.ad_view);

            new NativeAdLoader(this, adContainer);


            final AlertDialog dialog = alert.create();
            dialog.setCancelable(false);
            dialog.show();
            final TextView tvTitle = (TextView) layout.findViewById(R.id.tvTitle);
            final TextView tvDescription = (TextView) layout.findViewById(R.id.tvDescription);
            final TextView btnOk = (TextView) layout.findViewById(R.id.btnOk);

            tvTitle.setText(title);
            tvDescription.setText(message);

            btnOk.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    CoinManager.animateClick(btnOk);

                    new AdRouter(SlotmachineActivity.this, null);

                    dialog.dismiss();
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    @Override
    public void onBackPressed() {
        // Back presses during a spin are dropped, so the finish listener never runs against a
        // screen the user has already left.
        if (!spinning) {
            new AdRouter(this).showAd();
            super.onBackPressed();
            overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_slot_machine);

        activity = SlotmachineActivity.this;
        CoinManager.setScreenTitle(activity, getResources().getString(R.string.slotMachine));
        final LinearLayout adContainer = findViewById(R.id.ad_view);

        new BannerAdLoader(this, adContainer);

        slotLeftText = (TextView) findViewById(R.id.tvSlotLeft);
        timeLeftText = (TextView) findViewById(R.id.tvTimeLeft);
        spinButton = (Button) findViewById(R.id.btnSpin);

        slotLeftText.setText("Slot Left : " + CoinManager.getSlotLeft());
        timeLeftText.setText("Time Left : 00");

        if (CoinManager.getSlotLeft().equals("0")) {
            slotLeftText.getBackground().setColorFilter(getResources().getColor(R.color.red), PorterDuff.Mode.SRC_ATOP);

            slotLeftText.setTextColor(getResources().getColor(R.color.white));
        } else {
            slotLeftText.getBackground().setColorFilter(getResources().getColor(R.color.lightGray), PorterDuff.Mode.SRC_ATOP);

            slotLeftText.setTextColor(getResources().getColor(R.color.black));
        }

        setupWheel(R.id.wheelView1);
        setupWheel(R.id.wheelView2);
        setupWheel(R.id.wheelView3);

        spinButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String timeLeftStr = timeLeftText.getText().toString();
                // String.matches needs the whole text to fit the pattern. This class only ever
                // sets "Time Left : 00", so the wait dialog appears only if other code changes the
                // public timeLeftText.
                if (!timeLeftStr.matches("Time Left : 00"))
                    CoinManager.showDialog(activity, "Wait", "Please wait until 30 seconds to finish.");

                else if (CoinManager.getSlotLeft().equals("0")){
                    // Shown when no spins are left. It offers a refill and a dismiss, and it
                    // cannot be cancelled.
                    final View layout = LayoutInflater.from(activity).inflate(R.layout.layout_dialog_out_of_spin, (ViewGroup) activity.findViewById(android.R.id.content), false);

                    AlertDialog.Builder alert = new AlertDialog.Builder(activity, R.style.PopupDialog);

                    alert.setView(layout);
                    final AlertDialog dialog = alert.create();
                    dialog.setCancelable(false);
                    dialog.show();
                    final Button btnWatch = (Button) layout.findViewById(R.id.btnWatch);
                    final Button btnLetter = (Button) layout.findViewById(R.id.btnLetter);

                    btnWatch.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Refills the count to CoinManager.DEFAULT_SLOT_VALUE and restores the
                            // gray label. No AdRouter is created on this path.
                            CoinManager.saveValue("slot", CoinManager.DEFAULT_SLOT_VALUE);
                            slotLeftText.setText("Slot Left : " + CoinManager.getSlotLeft());
                            slotLeftText.getBackground().setColorFilter(getResources().getColor(R.color.lightGray), PorterDuff.Mode.SRC_ATOP);
                            slotLeftText.setTextColor(getResources().getColor(R.color.black));
                            dialog.dismiss();
                        }
                    });

                    btnLetter.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });
                }
                else {
                    // The button stays disabled until the third reel's finish handler enables it
                    // again.
                    spinButton.setEnabled(false);
                    spinWheel(R.id.wheelView1);
                    spinWheel(R.id.wheelView2);
                    spinWheel(R.id.wheelView3);
                }
            }
        });
    }


}
