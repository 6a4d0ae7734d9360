// Stand-in for the equalizer library's dialog (not served by any registry): a small working
// equalizer on android.media.audiofx, its views built in code.
package unnamed;

import android.content.Context;
import android.content.res.ColorStateList;
import android.media.audiofx.BassBoost;
import android.media.audiofx.Equalizer;
import android.media.audiofx.Virtualizer;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

/**
 * The equalizer dialog for one audio session: a switch, a slider per band of an Equalizer, and
 * sliders for a BassBoost and a Virtualizer on the same session. Built by {@link #I()}.
 * <p>
 * The four values (model xv, getter/setter; shared copy in bw):
 * <ul>
 * <li>a/e, bw.f: the effects are on (the switch turns all three on or off);</li>
 * <li>b/g, bw.d: the band levels in millibels, one per Equalizer band; null or another band count
 * means none fit, and the dialog starts from the Equalizer's current levels;</li>
 * <li>c/h, bw.e: the bass-boost strength, 0..1000;</li>
 * <li>d/i, bw.c: the virtualizer strength, 0..1000.</li>
 * </ul>
 * The flags: bw.a says that bw.c..f hold a state to start from, which the dialog applies to the
 * effects (else it reads the effects' own state into them); bw.b keeps the effects running after
 * the dialog closes, so the sound stays as set (else they are released on close). Every change
 * goes into bw.c..f and into the model bw.g, which the app saves.
 */
public class vv extends DialogFragment {
    /** The effects on the session last opened. */
    public static Equalizer equalizer;
    public static BassBoost bassBoost;
    public static Virtualizer virtualizer;
    private static int effectSession;

    public static Builder I() {
        return new Builder();
    }

    /** Sets up the dialog: audio session, title and colours. */
    public static class Builder {
        private final Bundle args = new Bundle();

        public Builder e(int audioSessionId) {
            args.putInt("session", audioSessionId);
            return this;
        }

        public Builder h(int titleRes) {
            args.putInt("title", titleRes);
            return this;
        }

        /** Title bar colour. */
        public Builder g(int color) {
            args.putInt("titleBar", color);
            return this;
        }

        /** Text colour. */
        public Builder f(int color) {
            args.putInt("text", color);
            return this;
        }

        /** Background colour. */
        public Builder a(int color) {
            args.putInt("background", color);
            return this;
        }

        /** Slider track colour. */
        public Builder c(int color) {
            args.putInt("track", color);
            return this;
        }

        /** Slider progress and thumb colour. */
        public Builder d(int color) {
            args.putInt("accent", color);
            return this;
        }

        public vv b() {
            vv dialog = new vv();
            dialog.setArguments(args);
            return dialog;
        }
    }

    public void p(FragmentManager manager, String tag) {
        show(manager, tag);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle args = requireArguments();
        openEffects(args.getInt("session"));
        Context context = requireContext();
        int text = args.getInt("text");
        float density = getResources().getDisplayMetrics().density;
        int pad = (int) (16 * density);

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(args.getInt("background"));
        root.setMinimumWidth((int) (300 * density));
        TextView title = new TextView(context);
        title.setText(args.getInt("title"));
        title.setTextSize(20);
        title.setTextColor(text);
        title.setBackgroundColor(args.getInt("titleBar"));
        title.setPadding(pad, pad, pad, pad);
        root.addView(title);

        LinearLayout list = new LinearLayout(context);
        list.setOrientation(LinearLayout.VERTICAL);
        list.setPadding(pad, pad / 2, pad, pad);
        Switch power = new Switch(context);
        power.setText("On");
        power.setTextColor(text);
        power.setChecked(bw.f);
        power.setOnCheckedChangeListener((button, checked) -> {
            bw.f = checked;
            applyEnabled();
            store();
        });
        list.addView(power);

        short[] range = equalizer.getBandLevelRange();
        short min = range[0];
        for (short band = 0; band < bw.d.length; band++) {
            final short b = band;
            int hz = equalizer.getCenterFreq(band) / 1000;
            addSlider(list, args, hz < 1000 ? hz + " Hz" : hz / 1000 + " kHz", range[1] - min, bw.d[band] - min, progress -> {
                bw.d[b] = min + progress;
                equalizer.setBandLevel(b, (short) bw.d[b]);
            });
        }
        addSlider(list, args, "Bass boost", 1000, bw.e, progress -> {
            bw.e = progress;
            bassBoost.setStrength((short) progress);
        });
        addSlider(list, args, "Virtualizer", 1000, bw.c, progress -> {
            bw.c = progress;
            virtualizer.setStrength((short) progress);
        });
        ScrollView scroll = new ScrollView(context);
        scroll.addView(list);
        root.addView(scroll);
        return root;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (!bw.b) {
            releaseEffects();
        }
    }

    /** Takes the effects on this session (new ones for another session) and brings them to the state. */
    private static void openEffects(int session) {
        if (equalizer == null || effectSession != session) {
            releaseEffects();
            equalizer = new Equalizer(0, session);
            bassBoost = new BassBoost(0, session);
            virtualizer = new Virtualizer(0, session);
            effectSession = session;
        }
        short bands = equalizer.getNumberOfBands();
        if (!bw.a) {
            bw.f = equalizer.getEnabled();
            bw.e = bassBoost.getRoundedStrength();
            bw.c = virtualizer.getRoundedStrength();
            bw.a = true;
            bw.d = null;
        }
        if (bw.d == null || bw.d.length != bands) {
            bw.d = new int[bands];
            for (short band = 0; band < bands; band++) {
                bw.d[band] = equalizer.getBandLevel(band);
            }
        }
        if (bw.g == null) {
            bw.g = new xv();
        }
        applyEnabled();
        for (short band = 0; band < bands; band++) {
            equalizer.setBandLevel(band, (short) bw.d[band]);
        }
        bassBoost.setStrength((short) bw.e);
        virtualizer.setStrength((short) bw.c);
        store();
    }

    private static void applyEnabled() {
        equalizer.setEnabled(bw.f);
        bassBoost.setEnabled(bw.f);
        virtualizer.setEnabled(bw.f);
    }

    private static void releaseEffects() {
        if (equalizer != null) {
            equalizer.release();
            bassBoost.release();
            virtualizer.release();
            equalizer = null;
            bassBoost = null;
            virtualizer = null;
        }
    }

    /** Copies bw.c..f into the model bw.g. */
    private static void store() {
        bw.g.e(bw.f);
        bw.g.g(bw.d);
        bw.g.h(bw.e);
        bw.g.i(bw.c);
    }

    private interface SliderListener {
        void moved(int progress);
    }

    /** Adds a label and a slider from 0 to max; each move goes to the listener, then to the model. */
    private static void addSlider(LinearLayout list, Bundle args, String label, int max, int progress, SliderListener listener) {
        TextView name = new TextView(list.getContext());
        name.setText(label);
        name.setTextColor(args.getInt("text"));
        list.addView(name);
        SeekBar slider = new SeekBar(list.getContext());
        slider.setMax(max);
        slider.setProgress(progress);
        slider.setProgressBackgroundTintList(ColorStateList.valueOf(args.getInt("track")));
        slider.setProgressTintList(ColorStateList.valueOf(args.getInt("accent")));
        slider.setThumbTintList(ColorStateList.valueOf(args.getInt("accent")));
        slider.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int value, boolean fromUser) {
                listener.moved(value);
                store();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        list.addView(slider);
    }
}
