/*
 * The main screen: a toolbar with a navigation drawer, and a three-tab ViewPager for live,
 * top-list and liked content. It also prepares the dialog that the back button shows. onCreate
 * picks one of two setups from AppConfig. A non-empty "end_popup_link" builds an image popup and
 * skips every ad. Otherwise showExitDialog builds the exit dialog, and when "showad" is "true" it
 * also adds a banner, may load an interstitial and starts AdActivity. The interstitial is shown
 * later from onNewIntent when the incoming intent's "adshow" extra is true. onBackPressed depends
 * on onCreate having built the dialog.
 */
package com.pellenex.baseapp.view;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.NavigationView;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.GravityCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.pellenex.baseapp.AppConfig;
import com.pellenex.baseapp.AppEvents;
import com.pellenex.baseapp.BaseActivity;
import com.pellenex.baseapp.adapter.MainPagerAdapter;
import com.pellenex.baseapp.fragment.LikeFragment;
import com.pellenex.baseapp.fragment.LiveFragment;
import com.pellenex.baseapp.fragment.TopListFragment;
import com.pellenex.baseapp.fragment.TopListPageFragment;

import java.util.ArrayList;

import sacom.livetv.brztv.R;

public class HomeActivity extends BaseActivity {
    private MainPagerAdapter pagerAdapter;
    private TabLayout tabLayout;
    private DrawerLayout drawerLayout;
    private ActionBarDrawerToggle drawerToggle;
    /**
     * Set to true by onAdLoaded, then overwritten in onNewIntent from the "adshow" extra; it is
     * read only there.
     */
    private boolean adShown;
    /**
     * Created only when "showad" is "true", no end popup is configured, and "end_ad" is null or
     * empty; otherwise it stays null.
     */
    private InterstitialAd interstitialAd;
    private AlertDialog.Builder dialogBuilder;
    /**
     * Built once in onCreate by showEndPopup or showExitDialog, but not shown until onBackPressed.
     */
    private AlertDialog dialog;
    private NavigationView navigationView;
    private ViewPager viewPager;
    private Toolbar toolbar;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        setContentView(R.layout.activity_home);
        // Paired with unregister in onDestroy.
        AppEvents.getInstance().register(this);

        viewPager = (ViewPager) findViewById(R.id.view_pager);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        tabLayout = (TabLayout) findViewById(R.id.tab_layout);
        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        navigationView = (NavigationView) findViewById(R.id.main_drawer_view);
        navigationView.inflateHeaderView(R.layout.nav_header);

        // A configured end popup takes priority: in that branch no banner, interstitial or
        // AdActivity is set up.
        if(!AppConfig.getValue(HomeActivity.this, "end_popup_link").isEmpty()) {
            showEndPopup();
        } else {
            if (AppConfig.getValue(HomeActivity.this, "showad").equals("true")) {
                FrameLayout bannerLayout = (FrameLayout) findViewById(R.id.BannerView);
                // The banner container is made visible only when a non-empty banner key exists.
                if (AppConfig.getValue(HomeActivity.this, "ad_banner_key") != null && !AppConfig.getValue(HomeActivity.this, "ad_banner_key").isEmpty()) {
                    bannerLayout.setVisibility(View.VISIBLE);
                    AdView adView = new AdView(this);
                    AdRequest adRequest = new AdRequest.Builder().build();

                    adView.setAdUnitId(AppConfig.getValue(HomeActivity.this, "ad_banner_key"));
                    adView.setAdSize(AdSize.BANNER);
                    bannerLayout.addView(adView);
                    adView.loadAd(adRequest);
                }
                // Passing true asks the exit dialog to include a medium-rectangle ad.
                showExitDialog(true);

                if (AppConfig.getValue(HomeActivity.this, "end_ad") == null || AppConfig.getValue(HomeActivity.this, "end_ad").isEmpty()) {
                    loadInterstitialAd();
                }

                // Started on every onCreate in which ads are enabled, after the ad loading above
                // has begun.
                startActivity(new Intent(this, AdActivity.class));
            } else {
                showExitDialog(false);
            }
        }
        navigationView.setNavigationItemSelectedListener(new NavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(MenuItem item) {
                switch (item.getItemId()) {
                    case R.id.action_setting:
                        Intent intent = new Intent(HomeActivity.this, SettingActivity.class);
                        startActivity(intent);
                        return false;
                    case R.id.action_review:
                        // An exception here, such as when no app can open market URIs, is
                        // swallowed and the tap does nothing.
                        try {
                            Intent intent1 = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=sacom.livetv.brztv"));
                            startActivity(intent1);
                        } catch (Exception ex) {
                        }
                        return false;
                    // This case has no return of its own, so it falls through to default and
                    // returns false like the others; returning false leaves the item unselected.
                    case R.id.action_agree:
                        try {
                            Intent intent1 = new Intent(Intent.ACTION_VIEW, Uri.parse(AppConfig.getValue(HomeActivity.this, "privacy")));
                            startActivity(intent1);
                        } catch (Exception ex) {
                        }
                    default:
                        return false;
                }
            }
        });

        //initialize toolbar
        setSupportActionBar(toolbar);

        drawerToggle = new ActionBarDrawerToggle(
                this,
                drawerLayout,
                toolbar,
                R.string.app_name,
                R.string.app_name);
        // Registering the toggle as the drawer listener keeps its icon in step with the drawer's
        // open state.
        drawerLayout.setDrawerListener(drawerToggle);

        //get the drawer button when adding the menu drawer
        drawerToggle.syncState();

        //setup viewpager and tablayout
        ArrayList<Fragment> fragments = new ArrayList<>();

        // Insertion order sets the tab order: 0 live, 1 top list, 2 liked.
        fragments.add(LiveFragment.newInstance());

        fragments.add(TopListPageFragment.newInstance());

        fragments.add(LikeFragment.newInstance());

        pagerAdapter = new MainPagerAdapter(getSupportFragmentManager(), fragments);

        viewPager.setAdapter(pagerAdapter);
        // The limit equals the page count (3), so every page stays alive and is not rebuilt while
        // swiping.
        viewPager.setOffscreenPageLimit(fragments.size());

        // Scrollable tabs are used only beyond three pages; with the three pages added above, the
        // tabs stay in fixed mode.
        if (fragments.size() > 3) {
            tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        }
        // setupWithViewPager creates one tab per adapter page, so getTabAt(i) below returns a tab
        // for each index.
        tabLayout.setupWithViewPager(viewPager);
        //set tab titles
        for (int i = 0; i < fragments.size(); i++) {
            // Titles are chosen by fragment type, not by position; TopListPageFragment and
            // TopListFragment share the main_reair title.
            if (fragments.get(i) instanceof LiveFragment)
                tabLayout.getTabAt(i).setText(getResources().getString(R.string.main_live));
            if (fragments.get(i) instanceof TopListPageFragment)
                tabLayout.getTabAt(i).setText(getResources().getString(R.string.main_reair));
            if (fragments.get(i) instanceof TopListFragment)
                tabLayout.getTabAt(i).setText(getResources().getString(R.string.main_reair));
            if (fragments.get(i) instanceof LikeFragment)
                tabLayout.getTabAt(i).setText(getResources().getString(R.string.main_saved));
        }
    }

    private void loadInterstitialAd() {
        // Each call makes a new instance, and onAdClosed calls this again, so a fresh ad starts
        // loading after each close.
        interstitialAd = new InterstitialAd(this);

        interstitialAd.setAdUnitId(AppConfig.getValue(this, "ad_full_key"));

        AdRequest adRequest = new AdRequest.Builder().build();
        interstitialAd.loadAd(adRequest);
        interstitialAd.setAdListener(new AdListener() {

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                // Marks an ad as ready; onNewIntent may replace this value from the intent extra.
                adShown = true;
            }

            @Override
            public void onAdFailedToLoad(int i) {
                super.onAdFailedToLoad(i);
            }

            @Override
            public void onAdOpened() {
                super.onAdOpened();
            }

            @Override
            public void onAdClosed() {
                super.onAdClosed();
                loadInterstitialAd();
            }

            @Override
            public void onAdLeftApplication() {
                super.onAdLeftApplication();
            }
        });
    }

    private void showEndPopup() {
        try {
            dialogBuilder = new AlertDialog.Builder(HomeActivity.this);
            // The view is inflated with no parent, and the dialog's setView attaches it later.
            final LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            final View dialogView = inflater.inflate(R.layout.dialog_ad, null);

            ImageView adImage = (ImageView) dialogView.findViewById(R.id.ad_image);
            TextView adText = (TextView) dialogView.findViewById(R.id.ad_text);

            // The image URL comes from config and is cropped to fill the view; a 60%-size
            // thumbnail is shown while the full image loads.
            Glide.with(this)
                    .load(AppConfig.getValue(this, "end_popup_image"))
                    .thumbnail(0.6f)
                    .centerCrop()
                    .into(adImage);

            // An empty title hides the text view; otherwise the title is rendered as HTML.
            if (AppConfig.getValue(HomeActivity.this, "end_popup_title").isEmpty()) {
                adText.setVisibility(View.GONE);
            } else {
                adText.setVisibility(View.VISIBLE);
                adText.setText(Html.fromHtml(AppConfig.getValue(HomeActivity.this, "end_popup_title")));
            }

            adImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The click opens the same "end_popup_link" value that selected this popup in
                    // onCreate.
                    Uri uri = Uri.parse(AppConfig.getValue(HomeActivity.this, "end_popup_link"));
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(intent);
                }
            });

            dialogBuilder.setView(dialogView);
            dialogBuilder.setCancelable(true);
            // Exit finishes the activity, cancel only dismisses, and the neutral button opens the
            // store page, with a failure swallowed.
            dialogBuilder.setPositiveButton(getResources().getText(R.string.exit_txt), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dlg, int arg1) {
                    finish();
                }
            });

            dialogBuilder.setNegativeButton(getResources().getText(R.string.cancel_txt), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dlg, int arg1) {
                }
            });

            dialogBuilder.setNeutralButton(getResources().getText(R.string.review_txt), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    try {
                        Intent intent1 = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=sacom.livetv.brztv"));
                        startActivity(intent1);
                    } catch (Exception ex) {
                    }
                }
            });


            // The dialog is only created here, and onBackPressed shows it. Any exception in this
            // method is swallowed, so dialog is assigned only if every earlier step succeeds.
            dialog = dialogBuilder.create();
        } catch (Exception ignored) {
        }
    }

    private void showExitDialog(boolean showBanner) {
        LinearLayout adItem = (LinearLayout) ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.ad_item, null);
        // When showBanner is false the banner container keeps its visibility from the layout file.
        if (showBanner) {
            FrameLayout bannerLayout = (FrameLayout) adItem.findViewById(R.id.BannerView);

            if (AppConfig.getValue(HomeActivity.this, "ad_native_key") != null && !AppConfig.getValue(HomeActivity.this, "ad_native_key").isEmpty()) {
                bannerLayout.setVisibility(View.VISIBLE);
                AdView adView = new AdView(HomeActivity.this);
                AdRequest adRequest = new AdRequest.Builder().build();

                adView.setAdUnitId(AppConfig.getValue(HomeActivity.this, "ad_native_key"));
                // The native key is used for a standard AdView of MEDIUM_RECTANGLE size (300x250
                // dp).
                adView.setAdSize(AdSize.MEDIUM_RECTANGLE);
                bannerLayout.addView(adView);
                adView.loadAd(adRequest);
            } else {
                // Without a key the slot is hidden so the dialog shows no empty space.
                bannerLayout.setVisibility(View.GONE);
            }
        }

        dialogBuilder = new AlertDialog.Builder(HomeActivity.this);

        dialogBuilder.setView(adItem);
        dialogBuilder.setCancelable(true);
        dialogBuilder.setPositiveButton(getResources().getText(R.string.exit_txt), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dlg, int arg1) {
                finish();
            }
        });

        dialogBuilder.setNegativeButton(getResources().getText(R.string.cancel_txt), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dlg, int arg1) {
            }
        });

        dialogBuilder.setNeutralButton(getResources().getText(R.string.review_txt), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                try {
                    Intent intent1 = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=sacom.livetv.brztv"));
                    startActivity(intent1);
                } catch (Exception ex) {
                }
            }
        });


        // Replaces dialog; it is shown only from onBackPressed.
        dialog = dialogBuilder.create();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Ad handling runs only when ads are enabled; extras must be present on the intent.
        if (AppConfig.getValue(HomeActivity.this, "showad").equals("true")) {
            // getBoolean returns false when "adshow" is absent, so a plain relaunch shows no ad.
            adShown = intent.getExtras().getBoolean("adshow");
            try {
                // If interstitialAd was never created, or showing fails, the exception is caught
                // and nothing is shown.
                if (adShown)
                    interstitialAd.show();
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * Returning true without inflating anything leaves the options menu empty.
     */
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        return super.onPrepareOptionsMenu(menu);
    }

    public boolean onOptionsItemSelected(MenuItem item) {
        // Returning false leaves item handling to the framework and the drawer toggle.
        return false;
    }

    @Override
    public void onDestroy() {
        // Unregistered before super.onDestroy, matching the register in onCreate.
        AppEvents.getInstance().unregister(this);
        super.onDestroy();
    }


    @Override
    public void onBackPressed() {
        try {
            // An open drawer is closed first; the next back press shows the prepared dialog, and
            // the activity is never finished directly here.
            if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
                drawerLayout.closeDrawer(GravityCompat.START);
            } else {
                dialog.show();
            }
        } catch (Exception ignored) {
            // If checking the drawer throws, the dialog is still shown.
            dialog.show();
        }
    }
}
