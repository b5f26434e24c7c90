/*
 * Runs the photo editing screen: it decodes the photo whose path arrives in the launching intent,
 * shows it under a frame drawable, and lets the user change brightness, apply a list effect, pick
 * another photo, and add sticker and text layers to the main container. Sticker and text layers
 * are kept in the static layerViews list, and each sticker gets a random positive view id that
 * ties it to a LayerAlpha entry, which the opacity slider uses to find and redraw the selected
 * sticker. Button taps go through onClick, which toggles the tool panels or starts the gallery
 * (request 1), text (222) or share (111) screens, and onActivityResult handles each reply. Saving
 * draws the whole container into one bitmap, writes it as a JPEG in the app folder on external
 * storage and opens the share screen. Two interstitials, from the com.facebook.ads and Google
 * Mobile Ads libraries, are loaded in onCreate, shown after a gallery pick or a save when ready,
 * and reloaded after they close.
 */
package bravetor.airplanephotoeditor.Activity;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.Toast;

import bravetor.airplanephotoeditor.R;
import bravetor.airplanephotoeditor.View.HorizontalListView;
import bravetor.airplanephotoeditor.View.ImageFilters;
import bravetor.airplanephotoeditor.View.PreferenceHelper;
import bravetor.airplanephotoeditor.adapter.EffectAdapter;
import bravetor.airplanephotoeditor.adapter.StickerAdapter;
import bravetor.airplanephotoeditor.listener.EditStateTouchListener;
import bravetor.airplanephotoeditor.model.LayerAlpha;
import bravetor.airplanephotoeditor.util.AppUtils;
import bravetor.airplanephotoeditor.widget.EditStateListener;
import bravetor.airplanephotoeditor.widget.StickerView;
import bravetor.airplanephotoeditor.widget.TextStickerView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Random;

/**
 * Acts as the click listener for every toolbar button and for the main container; the static
 * fields below carry editor state between the list, slider and activity-result callbacks.
 */
public class ImageEditingActivity extends AppCompatActivity implements View.OnClickListener {


    private LinearLayout galleryButton;
    private LinearLayout opacityButton;
    private LinearLayout stickerButton;
    private LinearLayout textButton;
    private LinearLayout effectButton;
    private LinearLayout brightButton;
    private LinearLayout saveButton;
    private HorizontalListView stickerList;
    private StickerAdapter stickerAdapter;
    private LinearLayout opacityPanel;
    private InterstitialAd facebookInterstitial;
    private ImageView originalImage;
    /**
     * Drawable resource id from the FrameId extra, shown over the photo in frameImage; 0 when the
     * extra is missing.
     */
    private int frameId;
    private ImageView frameImage;
    private FrameLayout mainContainer;
    private LinearLayout brightPanel;
    private SeekBar brightSeekBar;
    private HorizontalListView effectList;
    private EffectAdapter effectAdapter;
    private com.google.android.gms.ads.InterstitialAd admobInterstitial;
    /**
     * Unfiltered photo that applyBrightness always renders from; it is replaced only when a
     * gallery pick decodes to a non-null bitmap.
     */
    private Bitmap originalBitmap;
    private String imagePath;
    /**
     * Absolute path of the file name last built by saveImageInCache, handed to the share screen.
     */
    private String finalImagePath;
    /**
     * Assigned in initOpacityControls; each sticker added later calls setProgress on it, so
     * initViews must have run first.
     */
    public static SeekBar opacitySeekBar;
    /**
     * The sticker last put into edit mode; null until the first sticker is added.
     */
    private StickerView currentStickerView;
    private TextStickerView currentTextView;
    /**
     * Static, so onDestroy clears it; the layers would otherwise outlive this activity instance.
     */
    public static ArrayList<View> layerViews = new ArrayList<>();
    /**
     * Id of the sticker the opacity slider acts on, with 0 meaning none, which releasing the
     * slider reports with a toast. Set when a sticker is added and reset by a tap on the empty
     * container or by onDestroy.
     */
    public static int selectedViewId = 0;
    /**
     * One entry per sticker ever added, pairing its view id with the last opacity set; removing a
     * sticker leaves its entry, and only onDestroy empties the list.
     */
    public static ArrayList<LayerAlpha> layerAlphas = new ArrayList<>();
    /**
     * Full-opacity bitmap of the most recently added sticker; applyOpacity always redraws from it,
     * so alpha changes don't compound across slider moves.
     */
    public static Bitmap selectedStickerBitmap;
    /**
     * Read when the text screen returns RESULT_OK for request 222 and drawn as a new text layer;
     * nothing in this class assigns it.
     */
    public static Bitmap textBitmap;
    /**
     * Ends edit mode on the current sticker and the current text layer. It runs before a sticker
     * is added, when the sticker list or text screen opens, on save and on a tap on the container,
     * and is also handed to the photo's touch listener.
     */
    EditStateListener editStateListener = new EditStateListener() {

        @Override
        public void clearEditing() {
            if (currentStickerView != null) {
                currentStickerView.setInEdit(false);
            }

            if (currentTextView != null) {
                currentTextView.setInEdit(false);
            }
        }
    };

    /**
     * Drawable ids indexed by list position; a click at position p decodes stickerResIds.get(p).
     */
    private ArrayList<Integer> stickerResIds = new ArrayList<>();
    private ArrayList<Integer> effectThumbIds = new ArrayList<>();


    /**
     * Returns null when the query gives no cursor, no row or no data column.
     */
    static String getRealPathFromUri(Context context, Uri contentUri) {
        String path = null;

        // Only the DATA column, the file-system path, is requested.
        String[] proj = {MediaStore.MediaColumns.DATA};
        Cursor cursor = context.getContentResolver().query(contentUri, proj, null, null, null);
        if (cursor == null) {
            return null;
        }
        // Only the first row is read; an empty cursor leaves path null.
        if (cursor.moveToFirst()) {
            int column_index = cursor.getColumnIndex(proj[0]);
            if (column_index >= 0) {
                path = cursor.getString(column_index);
            }
        }
        // Closed after the value has been copied out, whether or not a row or column was found.
        cursor.close();

        return path;
    }

    /**
     * The counter is bumped in preferences before the name is built, so the first save is
     * filePrefix + "1.jpeg", the next filePrefix + "2.jpeg", and so on. Returns false when the
     * JPEG could not be written.
     */
    private boolean saveImageInCache(Bitmap finalpic) {
        Log.v("TAG", "saveImageInCache is called");
        // The folder under the external storage root is created if missing; mkdirs' result is not
        // checked, so a failure shows up as the FileOutputStream throwing and a false return.
        File externalRootDir = Environment.getExternalStorageDirectory();
        File file = new File(externalRootDir.getAbsolutePath() + "/" + AppUtils.folderName);
        file.mkdirs();


        PreferenceHelper.putInt(getApplicationContext(), "fileCount", PreferenceHelper.getInt(getApplicationContext(),
                "fileCount", 0) + 1);
        int fileIndex = PreferenceHelper.getInt(getApplicationContext(), "fileCount", 0);

        String currentFileName = AppUtils.filePrefix + fileIndex + ".jpeg";
        File cacheFile = new File(file, currentFileName);
        cacheFile.renameTo(cacheFile);
        String photoUri = "file://" + externalRootDir.getAbsolutePath() + "/" + AppUtils.folderName + "/" + currentFileName;
        // Set before the write, so it names the new file even if writing then fails;
        // saveFinalImage only passes it on after a true return.
        finalImagePath = externalRootDir.getAbsolutePath() + "/" + AppUtils.folderName + "/" + currentFileName;
        Log.d("cache uri=", "" + photoUri);
        try {
            OutputStream fOut = new FileOutputStream(cacheFile);
            // Quality 100 is the highest JPEG setting; compress reports whether the bitmap was
            // encoded into the stream.
            boolean written = finalpic.compress(Bitmap.CompressFormat.JPEG, 100, fOut);
            fOut.flush();
            fOut.close();
            // Asks the media scanner to index the new file so gallery apps can list it.
            sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(cacheFile)));
            return written;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }

    }


    /**
     * Row-major 4x5 color matrix that starts as the identity; applyBrightness rewrites only the
     * offset column (indices 4, 9 and 14) of the red, green and blue rows, leaving alpha
     * untouched.
     */
    public float[] colorMatrix = new float[]{
            1, 0, 0, 0, 0,
            0, 1, 0, 0, 0,
            0, 0, 1, 0, 0,
            0, 0, 0, 1, 0,
    };

    private void applyBrightness(ImageView imageView, int progress) {
        // The slider passes 150 + progress, so the shift is progress - 105: progress 105 leaves
        // colors unchanged, progress 0 subtracts 105 from each of R, G and B, and progress 155
        // adds 50. Channel results are clamped to 0..255.
        float shiftValue = progress - 255;


        colorMatrix[4] = shiftValue;
        colorMatrix[9] = shiftValue;
        colorMatrix[14] = shiftValue;

        ColorMatrixColorFilter filter = new ColorMatrixColorFilter(colorMatrix);
        // Drawing from originalBitmap each time means the shown image depends only on the latest
        // slider value, not on earlier moves.
        Bitmap brightBitmap = Bitmap.createBitmap(originalBitmap.getWidth(), originalBitmap.getHeight(), originalBitmap.getConfig());
        Canvas canvas = new Canvas(brightBitmap);
        Paint paint = new Paint();
        paint.setColorFilter(filter);
        canvas.drawBitmap(originalBitmap, 0, 0, paint);

        imageView.setImageBitmap(brightBitmap);
    }

    /**
     * Moves edit mode from the previous text layer to textView, so at most one text layer is in
     * edit at a time; the sticker's edit state is left as it is.
     */
    private void selectTextView(TextStickerView textView) {
        if (currentTextView != null) {
            currentTextView.setInEdit(false);
        }

        currentTextView = textView;
        currentTextView.setInEdit(true);
    }

    /**
     * Moves edit mode from the previous sticker to stickerView, so at most one sticker is in edit;
     * the text layer's state is not touched here.
     */
    private void selectStickerView(StickerView stickerView) {
        if (currentStickerView != null) {
            currentStickerView.setInEdit(false);
        }
        currentStickerView = stickerView;
        currentStickerView.setInEdit(true);
    }

    /**
     * Must run after onCreate has read originalBitmap and frameId, since it shows both; the four
     * init helpers look up the panels that onClick shows and hides.
     */
    private void initViews() {
        mainContainer = (FrameLayout) findViewById(R.id.fl_Main_Container);
        mainContainer.setOnClickListener(this);

        originalImage = (ImageView) findViewById(R.id.iv_Original_Image);
        originalImage.setImageBitmap(originalBitmap);
        // Touches on the photo go to EditStateTouchListener, which holds editStateListener and so
        // can end edit mode on the layers.
        originalImage.setOnTouchListener(new EditStateTouchListener(editStateListener));

        frameImage = (ImageView) findViewById(R.id.iv_Frame);
        frameImage.setImageResource(frameId);

        initOpacityControls();
        initStickerList();
        initEffectList();
        initBrightnessControls();

        galleryButton = (LinearLayout) findViewById(R.id.ll_Gallery);
        galleryButton.setOnClickListener(this);

        opacityButton = (LinearLayout) findViewById(R.id.ll_Opacity);
        opacityButton.setOnClickListener(this);

        stickerButton = (LinearLayout) findViewById(R.id.ll_Sticker);
        stickerButton.setOnClickListener(this);

        textButton = (LinearLayout) findViewById(R.id.ll_Text);
        textButton.setOnClickListener(this);

        effectButton = (LinearLayout) findViewById(R.id.ll_Effect);
        effectButton.setOnClickListener(this);

        brightButton = (LinearLayout) findViewById(R.id.ll_Bright);
        brightButton.setOnClickListener(this);

        saveButton = (LinearLayout) findViewById(R.id.ll_Save);
        saveButton.setOnClickListener(this);
    }

    private void initBrightnessControls() {
        brightPanel = (LinearLayout) findViewById(R.id.ll_brightness);
        brightSeekBar = (SeekBar) findViewById(R.id.seek_Bright);
        brightSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Together with the minus 255 in applyBrightness, this 150 lift puts unchanged
                // brightness at progress 105.
                applyBrightness(originalImage, 150 + progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
    }

    /**
     * The effect at list position i is fixed by the branch below, in the order in which
     * EffectAdapter previews them; all thumbnails use the same image, so only their order ties
     * them to effects. Positions 0 to 18 each have an effect, so the list holds 19 thumbnails.
     */
    private void initEffectList() {
        effectList = (HorizontalListView) findViewById(R.id.hlv_Effect);

        for (int i = 0; i < 19; i++) {
            effectThumbIds.add(R.mipmap.effect_thumb);
        }

        effectAdapter = new EffectAdapter(this, effectThumbIds);
        effectList.setAdapter(effectAdapter);

        effectList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Marks the clicked thumbnail and redraws the list so the highlight moves to it.
                effectAdapter.setSelectedPosition(position);
                effectAdapter.notifyDataSetChanged();
                if (position == 0)
                {
                     ImageFilters.applyIdentity(originalImage);
                }else if (position == 1)
                {
                     ImageFilters.applyGrayscale(originalImage);
                }else if (position == 2)
                {
                     ImageFilters.applyGrayscaleTint(originalImage);
                }else if (position == 3)
                {
                     ImageFilters.applyCrispVintage(originalImage);
                }else if (position == 4)
                {
                     ImageFilters.applyHighContrast(originalImage);
                }else if (position == 5)
                {
                     ImageFilters.applyLowContrast(originalImage);
                }else if (position == 6)
                {
                     ImageFilters.applyOverexpose(originalImage);
                }else if (position == 7)
                {
                     ImageFilters.applyDarkenTint(originalImage);
                }else if (position == 8)
                {
                     ImageFilters.applyDeepVintage(originalImage);
                }else if (position == 9)
                {
                     ImageFilters.applyWarm(originalImage);
                }else if (position == 10)
                {
                     ImageFilters.applyWarmGray(originalImage);
                }else if (position == 11)
                {
                     ImageFilters.applyBlueVintage(originalImage);
                }else if (position == 12)
                {
                     ImageFilters.applyCoolGray(originalImage);
                }else if (position == 13)
                {
                     ImageFilters.applyCoolVintage(originalImage);
                }else if (position == 14)
                {
                     ImageFilters.applyFadeVintage(originalImage);
                }else if (position == 15)
                {
                     ImageFilters.applySoftVintage(originalImage);
                }else if (position == 16)
                {
                     ImageFilters.applyMutedVintage(originalImage);
                }else if (position == 17)
                {
                     ImageFilters.applyBrightVintage(originalImage);
                }else if (position == 18)
                {
                     ImageFilters.applyPaleVintage(originalImage);
                }
            }
        });
    }

    private void initStickerList() {
        // Cleared first so calling this again does not duplicate the 30 ids.
        stickerResIds.clear();
        stickerResIds.add(R.drawable.sticker1);
        stickerResIds.add(R.drawable.sticker2);
        stickerResIds.add(R.drawable.sticker3);
        stickerResIds.add(R.drawable.sticker4);
        stickerResIds.add(R.drawable.sticker5);
        stickerResIds.add(R.drawable.sticker6);
        stickerResIds.add(R.drawable.sticker7);
        stickerResIds.add(R.drawable.sticker8);
        stickerResIds.add(R.drawable.sticker9);
        stickerResIds.add(R.drawable.sticker10);
        stickerResIds.add(R.drawable.sticker11);
        stickerResIds.add(R.drawable.sticker12);
        stickerResIds.add(R.drawable.sticker13);
        stickerResIds.add(R.drawable.sticker14);
        stickerResIds.add(R.drawable.sticker15);
        stickerResIds.add(R.drawable.sticker16);
        stickerResIds.add(R.drawable.sticker17);
        stickerResIds.add(R.drawable.sticker18);
        stickerResIds.add(R.drawable.sticker19);
        stickerResIds.add(R.drawable.sticker20);
        stickerResIds.add(R.drawable.sticker21);
        stickerResIds.add(R.drawable.sticker22);
        stickerResIds.add(R.drawable.sticker23);
        stickerResIds.add(R.drawable.sticker24);
        stickerResIds.add(R.drawable.sticker25);
        stickerResIds.add(R.drawable.sticker26);
        stickerResIds.add(R.drawable.sticker27);
        stickerResIds.add(R.drawable.sticker28);
        stickerResIds.add(R.drawable.sticker29);
        stickerResIds.add(R.drawable.sticker30);

        stickerList = (HorizontalListView) findViewById(R.id.hlv_Sticker);
        stickerAdapter = new StickerAdapter(this, stickerResIds);
        stickerList.setAdapter(stickerAdapter);

        stickerList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Ends edit mode on existing layers so the new sticker is the only one in edit.
                editStateListener.clearEditing();

              final   StickerView stickerView = new StickerView(ImageEditingActivity.this);

                // Decoded from the resource on every click, so each added sticker has its own
                // bitmap.
                Bitmap bitmap = BitmapFactory.decodeResource(getResources(), stickerResIds.get(position));
                stickerView.setBitmap(bitmap);
                stickerView.setOperationListener(new StickerView.StickerOperationListener() {
                    @Override
                    public void onRemove() {
                        // Drops the sticker from layerViews and the container; its LayerAlpha
                        // entry stays and is later skipped by the opacity loop.
                        layerViews.remove(stickerView);
                        mainContainer.removeView(stickerView);
                    }

                    @Override
                    public void onSelect(StickerView selectedStickerView) {
                        // The tapped sticker takes edit mode from the previous one, and any text
                        // layer leaves it, so only one layer is in edit.
                        currentStickerView.setInEdit(false);
                        currentStickerView = selectedStickerView;
                        currentStickerView.setInEdit(true);

                        if (currentTextView != null) {
                            currentTextView.setInEdit(false);
                        }
                    }

                    @Override
                    public void onBringToFront(StickerView stickerView) {
                        // Moves the sticker to the end of layerViews, the front of the list's
                        // order; if it is already last, nothing changes.
                        int viewIndex = layerViews.indexOf(stickerView);

                        if (viewIndex != layerViews.size() - 1) {
                            // With [A, B, C] and B brought forward, B is removed at index 1 and
                            // appended, giving [A, C, B].
                            View currentView = layerViews.remove(viewIndex);
                            layerViews.add(layerViews.size(), currentView);
                        }
                    }
                });


                Random rand = new Random();
                // The id lets the opacity callback find this view through
                // mainContainer.findViewById and match it against selectedViewId.
                int viewId = rand.nextInt();
                Log.e("id", String.valueOf(viewId));
                // Flip a negative random id to its positive counterpart
                if (viewId < 0)
                    viewId = -viewId;

              // The new sticker becomes the slider's target, with its bitmap as the source
              // applyOpacity redraws from.
              selectedViewId = viewId;
                selectedStickerBitmap = bitmap;
                layerAlphas.add(new LayerAlpha(viewId, 255));
                // Resets the slider to full opacity for the new layer; the view is not in the
                // container yet, so if the callback fires it finds no view with this id and
                // changes nothing.
                opacitySeekBar.setProgress(255);


                // Each sticker view spans the whole container, anchored at the top; the container
                // must already be laid out for these sizes to be nonzero.
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(mainContainer.getWidth(), mainContainer.getHeight(), Gravity.TOP);
                stickerView.setLayoutParams(params);
                stickerView.setId(viewId);
                mainContainer.addView(stickerView, new FrameLayout.LayoutParams(mainContainer.getWidth(), mainContainer.getHeight(), Gravity.TOP));

                // Appended last, so a new sticker starts at the front of layerViews before taking
                // edit mode.
                layerViews.add(stickerView);
                selectStickerView(stickerView);
            }
        });
    }

    private void initOpacityControls() {
        opacityPanel = (LinearLayout) findViewById(R.id.ll_Opacity_Panel);
        opacitySeekBar = (SeekBar) findViewById(R.id.seek_Opacity);
        opacitySeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Each stored id is looked up in the container; removed stickers no longer resolve
                // and fail the instanceof check. Only the view whose id equals selectedViewId is
                // redrawn from selectedStickerBitmap at the new alpha, and its entry records that
                // value.
                for (int i = 0; i < layerAlphas.size(); i++)
                {
                    View view = mainContainer.findViewById(layerAlphas.get(i).getViewId());
                    if (view instanceof StickerView) {
                        if (view.getId() == selectedViewId) {
                            Log.i("EditingActivity", "onProgressChanged: on if ");
                            ((StickerView) view).replaceBitmap(applyOpacity(selectedStickerBitmap, progress));
                            layerAlphas.get(i).setAlpha(progress);
                        }
                    }
                }

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // With no target chosen, the progress changes above matched no view, so releasing
                // the slider only shows a toast.
                if (selectedViewId == 0)
                {
                    Toast.makeText(ImageEditingActivity.this, "Select Sticker First", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    private void pickImageFromGallery() {
        // Request code 1 comes back to onActivityResult, which decodes the chosen image.
        Intent pickIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        pickIntent.setType("image/*");
        startActivityForResult(pickIntent, 1);
    }

    private void saveFinalImage() {
        // Captures the container with the photo, frame and every layer; onClick has ended edit
        // mode just before calling this.
        Bitmap finalPic = AppUtils.rotateBitmap(captureView(mainContainer), 0);
        if (!saveImageInCache(finalPic)) {
            Toast.makeText(this, "Image Not Saved", Toast.LENGTH_SHORT).show();
            return;
        }

        // Request 111: when the share screen returns RESULT_OK, onActivityResult closes this
        // activity with RESULT_OK as well.
        Intent shareIntent = new Intent(this, ShareActivity.class);
        shareIntent.putExtra("finalImagePath", finalImagePath);
        startActivityForResult(shareIntent, 111);
        // Shown only if an ad has finished loading; otherwise the save goes ahead without one.
        showAdmobAd();
    }

    private void loadFacebookInterstitial() {
        facebookInterstitial = new InterstitialAd(this, getResources().getString(R.string.fb_interstitial));
        facebookInterstitial.setAdListener(new InterstitialAdListener() {
            @Override
            public void a(Ad ad) {

            }

            @Override
            public void onError(Ad ad, AdError adError) {

            }

            @Override
            public void b(Ad ad) {

            }

            @Override
            public void c(Ad ad) {

            }

            @Override
            public void d(Ad ad) {

            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                // Loads the next ad once this one is closed, so a later gallery pick can show
                // another.
                facebookInterstitial.loadAd();
            }
        });
        // The first load starts in onCreate; showFacebookInterstitial does nothing until
        // isAdLoaded is true.
        facebookInterstitial.loadAd();
    }

    private void showFacebookInterstitial() {
        if (facebookInterstitial != null && facebookInterstitial.isAdLoaded()) {
            facebookInterstitial.show();
        }
    }

    private com.google.android.gms.ads.InterstitialAd createAdmobInterstitial() {
        // Created once in onCreate; requestAdmobAd dereferences the field this is stored in, so
        // creation must come first.
        com.google.android.gms.ads.InterstitialAd interstitial = new com.google.android.gms.ads.InterstitialAd(this);
        interstitial.setAdUnitId(getString(R.string.interstitial_full_screen));
        interstitial.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                // Reloads after each close so the next save can show an ad.
                requestAdmobAd();
            }

            @Override
            public void b() {
            }

            @Override
            public void c() {
            }
        });

        return interstitial;
    }

    private void requestAdmobAd() {
        AdRequest adRequest = new AdRequest.Builder().build();
        admobInterstitial.loadAd(adRequest);
    }

    private void showAdmobAd() {
        if (admobInterstitial != null && admobInterstitial.isLoaded()) {
            admobInterstitial.show();
        }
    }


    /**
     * Returns a new ARGB_8888 bitmap the size of bmpOriginal with its alpha scaled by level/255:
     * level 255 keeps it, 128 roughly halves it, 0 makes it fully transparent. bmpOriginal itself
     * is left unchanged.
     */
    public Bitmap applyOpacity(Bitmap bmpOriginal, int level) {

        int width = bmpOriginal.getWidth();
        int height = bmpOriginal.getHeight();

        Bitmap bmpOpacityEffect = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvasOpacityEffect = new Canvas(bmpOpacityEffect);
        // Clears the canvas to fully transparent so pixels the source leaves uncovered stay
        // see-through.
        canvasOpacityEffect.drawARGB(0, 0, 0, 0);

        Paint paintOpacityEffect = new Paint();
        paintOpacityEffect.setAlpha(level);
        canvasOpacityEffect.drawBitmap(bmpOriginal, 0, 0, paintOpacityEffect);

        return bmpOpacityEffect;
    }


    /**
     * Renders view and its children into a new ARGB_8888 bitmap of its current size; the view must
     * be laid out, because createBitmap rejects a zero width or height.
     */
    public Bitmap captureView(View view) {
        Bitmap returnedBitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(returnedBitmap);
        view.draw(canvas);
        return returnedBitmap;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Share screen succeeded: pass RESULT_OK up to this activity's caller and close the
        // editor.
        if (resultCode == RESULT_OK && requestCode == 111) {
            setResult(RESULT_OK);
            finish();
        }
        // Text screen succeeded: textBitmap becomes a new text layer spanning the container,
        // centered, appended to layerViews and put into edit mode.
        if (resultCode == RESULT_OK && requestCode == 222) {
            final TextStickerView textView = new TextStickerView(this);
            textView.setBitmap(textBitmap);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(mainContainer.getWidth(), mainContainer.getHeight(), Gravity.CENTER);


            mainContainer.addView(textView, params);
            layerViews.add(textView);

            textView.setInEdit(true);
            selectTextView(textView);

            textView.setOperationListener(new TextStickerView.TextOperationListener() {
                @Override
                public void onRemove() {
                    // Drops the text layer from layerViews and from the container.
                    layerViews.remove(textView);
                    mainContainer.removeView(textView);
                }

                @Override
                public void onSelect(TextStickerView selectedTextView) {
                    // Mirrors the sticker listener: the tapped text layer takes edit mode and any
                    // sticker leaves it.
                    currentTextView.setInEdit(false);
                    currentTextView = selectedTextView;
                    currentTextView.setInEdit(true);

                    if (currentStickerView != null) {
                        currentStickerView.setInEdit(false);
                    }
                }

                @Override
                public void onBringToFront(TextStickerView textView) {
                    // Same reordering as for stickers: the layer moves to the end of layerViews
                    // unless it is already last.
                    int viewIndex = layerViews.indexOf(textView);

                    if (viewIndex != layerViews.size() - 1) {
                        View currentView = layerViews.remove(viewIndex);
                        layerViews.add(layerViews.size(), currentView);
                    }
                }
            });
        }


        // Gallery pick: data is the reply intent carrying the chosen image's content URI.
        if (resultCode == RESULT_OK && requestCode == 1) {
            // Null when the MediaStore query gives no path for this URI.
            imagePath = getRealPathFromUri(this, data.getData());
            // decodeFile returns null if the path is null or cannot be decoded; the current photo
            // then stays. Later brightness changes start from this new photo.
            Bitmap pickedBitmap = BitmapFactory.decodeFile(imagePath);
            if (pickedBitmap != null) {
                originalBitmap = pickedBitmap;
                originalImage.setImageBitmap(originalBitmap);
            }
            // Tried whether or not the decode worked, and shown only if an ad is loaded.
            showFacebookInterstitial();
        }
    }


    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_Gallery:
                // The panels are hidden right after the picker starts; the chosen image arrives
                // later in onActivityResult.
                pickImageFromGallery();
                stickerList.setVisibility(View.GONE);
                opacityPanel.setVisibility(View.GONE);
                effectList.setVisibility(View.GONE);
                brightPanel.setVisibility(View.GONE);
                break;
            case R.id.ll_Opacity:

                if (opacityPanel.getVisibility() == View.VISIBLE) {
                    opacityPanel.setVisibility(View.GONE);
                } else {
                    opacityPanel.setVisibility(View.VISIBLE);
                }
                stickerList.setVisibility(View.GONE);
                effectList.setVisibility(View.GONE);
                brightPanel.setVisibility(View.GONE);
                break;
            case R.id.ll_Sticker:
                editStateListener.clearEditing();

                if (stickerList.getVisibility() == View.VISIBLE) {
                    stickerList.setVisibility(View.GONE);
                } else {
                    stickerList.setVisibility(View.VISIBLE);
                }
                opacityPanel.setVisibility(View.GONE);
                effectList.setVisibility(View.GONE);
                brightPanel.setVisibility(View.GONE);
                break;
            case R.id.ll_Text:
                // Edit mode ends before leaving for the text screen; the new text layer takes it
                // on return.
                editStateListener.clearEditing();

                Intent textIntent = new Intent(this,AddtextActivity.class);
                startActivityForResult(textIntent,222);
                stickerList.setVisibility(View.GONE);
                opacityPanel.setVisibility(View.GONE);
                effectList.setVisibility(View.GONE);
                brightPanel.setVisibility(View.GONE);
                break;
            case R.id.ll_Effect:
                if (effectList.getVisibility() == View.VISIBLE) {
                    effectList.setVisibility(View.GONE);
                } else {
                    effectList.setVisibility(View.VISIBLE);
                }
                stickerList.setVisibility(View.GONE);
                opacityPanel.setVisibility(View.GONE);
                brightPanel.setVisibility(View.GONE);
                break;
            case R.id.ll_Bright:
                if (brightPanel.getVisibility() == View.VISIBLE) {
                    brightPanel.setVisibility(View.GONE);
                } else {
                    brightPanel.setVisibility(View.VISIBLE);
                }
                stickerList.setVisibility(View.GONE);
                opacityPanel.setVisibility(View.GONE);
                effectList.setVisibility(View.GONE);
                break;
            case R.id.ll_Save:
                // Ends edit mode on every layer before the container is captured.
                editStateListener.clearEditing();


                saveFinalImage();
                break;
            case R.id.fl_Main_Container:
                editStateListener.clearEditing();
               // A tap on the empty container clears the slider's target as well as edit mode.
               selectedViewId = 0;
                break;
            case R.id.icBack:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_editing);
        frameId = getIntent().getIntExtra("FrameId", 0);
        imagePath = getIntent().getStringExtra("ImagePath");
        // Null when the ImagePath extra is missing or the file cannot be decoded; the ImageView
        // then shows no photo.
        originalBitmap = BitmapFactory.decodeFile(imagePath);

        loadFacebookInterstitial();
        admobInterstitial = createAdmobInterstitial();

        requestAdmobAd();
        initViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Lets the closed editor's layers, and with them this activity and their bitmaps, go.
        layerViews.clear();
        layerAlphas.clear();
        // Resets the slider target too, so the next editor starts with no sticker chosen.
        selectedViewId = 0;
    }


}
