/*
 * Turns a tapped row of a flag list into a drawable id and its label, and stores both on the
 * activity. The row index picks a case, and each listed case writes flagResId and copies
 * labels[item] into statusText. Nothing is saved here. SaveFlagListener later writes flagResId
 * under "flag" and toasts statusText, so a pick only lasts if this listener runs before that one.
 */
package com.pelnevio.flagsofnations;

import android.content.DialogInterface;

/**
 * Holds only its two references, so one instance can serve any number of taps.
 */
class FlagChoiceListener implements DialogInterface.OnClickListener {

    /**
     * Activity whose flagResId and statusText this listener overwrites. SaveFlagListener reads the
     * same two fields afterwards.
     */
    final flags activity;
    /**
     * Labels in the same order as the cases below: the label at index i must belong to the
     * drawable of case i, or the saved flag and the toast text disagree.
     */
    private final CharSequence[] labels;

    /**
     * Stores the array reference without copying it, so later changes to the array show up in
     * statusText.
     */
    FlagChoiceListener(flags activity, CharSequence[] labels) {
        this.activity = activity;
        this.labels = labels;
    }

    /**
     * Every call overwrites both fields, so only the most recent pick before saving reaches
     * SaveFlagListener.
     */
    @Override
    public void onClick(DialogInterface dialog, int item) {

        // item is the zero-based row index and is used directly to index labels, so it must lie
        // inside that array. Example: tapping row 5 stores R.drawable.flag_br together with
        // labels[5].
        switch (item) {

        case 0: {
            activity.flagResId = R.drawable.flag_af;
            // The cast needs each label to be a String. Any other CharSequence type would throw
            // ClassCastException here.
            activity.statusText = (String) labels[item];
            break;
        }
        case 1: {
            activity.flagResId = R.drawable.flag_ar;
            activity.statusText = (String) labels[item];
            break;
        }
        case 2: {
            activity.flagResId = R.drawable.flag_au;
            activity.statusText = (String) labels[item];
            break;
        }
        case 3: {
            // The order follows the label list, not the drawable names: flag_at comes after
            // flag_au. Inserting a row means shifting every later case by one.
            activity.flagResId = R.drawable.flag_at;
            activity.statusText = (String) labels[item];
            break;
        }
        case 4: {
            activity.flagResId = R.drawable.flag_be;
            activity.statusText = (String) labels[item];
            break;
        }
        case 5: {
            activity.flagResId = R.drawable.flag_br;
            activity.statusText = (String) labels[item];
            break;
        }
        case 6: {
            activity.flagResId = R.drawable.flag_bg;
            activity.statusText = (String) labels[item];
            break;
        }
        case 7: {
            activity.flagResId = R.drawable.flag_ca;
            activity.statusText = (String) labels[item];
            break;
        }
        case 8: {
            activity.flagResId = R.drawable.flag_cl;
            activity.statusText = (String) labels[item];
            break;
        }
        case 9: {
            activity.flagResId = R.drawable.flag_cn;
            activity.statusText = (String) labels[item];
            break;
        }
        case 10: {
            // flag_hr sits between flag_cn and flag_cu because index 10 of labels must hold its
            // label. It is not placed by name.
            activity.flagResId = R.drawable.flag_hr;
            activity.statusText = (String) labels[item];
            break;
        }
        case 11: {
            activity.flagResId = R.drawable.flag_cu;
            activity.statusText = (String) labels[item];
            break;
        }
        case 12: {
            activity.flagResId = R.drawable.flag_cz;
            activity.statusText = (String) labels[item];
            break;
        }
        case 13: {
            activity.flagResId = R.drawable.flag_dk;
            activity.statusText = (String) labels[item];
            break;
        }
        case 14: {
            activity.flagResId = R.drawable.flag_eg;
            activity.statusText = (String) labels[item];
            break;
        }
        case 15: {
            activity.flagResId = R.drawable.flag_ee;
            activity.statusText = (String) labels[item];
            break;
        }
        case 16: {
            activity.flagResId = R.drawable.flag_fi;
            activity.statusText = (String) labels[item];
            break;
        }
        case 17: {
            activity.flagResId = R.drawable.flag_fr;
            activity.statusText = (String) labels[item];
            break;
        }
        case 18: {
            activity.flagResId = R.drawable.flag_de;
            activity.statusText = (String) labels[item];
            break;
        }
        case 19: {
            activity.flagResId = R.drawable.flag_gr;
            activity.statusText = (String) labels[item];
            break;
        }
        case 20: {
            // Checkpoint at index 20: labels[20] must be the label for flag_hu. A mismatch here
            // means the list and the switch have drifted apart.
            activity.flagResId = R.drawable.flag_hu;
            activity.statusText = (String) labels[item];
            break;
        }
        case 21: {
            activity.flagResId = R.drawable.flag_in;
            activity.statusText = (String) labels[item];
            break;
        }
        case 22: {
            activity.flagResId = R.drawable.flag_id;
            activity.statusText = (String) labels[item];
            break;
        }
        case 23: {
            activity.flagResId = R.drawable.flag_iq;
            activity.statusText = (String) labels[item];
            break;
        }
        case 24: {
            activity.flagResId = R.drawable.flag_ir;
            activity.statusText = (String) labels[item];
            break;
        }
        case 25: {
            activity.flagResId = R.drawable.flag_ie;
            activity.statusText = (String) labels[item];
            break;
        }
        case 26: {
            activity.flagResId = R.drawable.flag_il;
            activity.statusText = (String) labels[item];
            break;
        }
        case 27: {
            activity.flagResId = R.drawable.flag_it;
            activity.statusText = (String) labels[item];
            break;
        }
        case 28: {
            activity.flagResId = R.drawable.flag_jp;
            activity.statusText = (String) labels[item];
            break;
        }
        case 29: {
            activity.flagResId = R.drawable.flag_kz;
            activity.statusText = (String) labels[item];
            break;
        }
        case 30: {
            activity.flagResId = R.drawable.flag_la;
            activity.statusText = (String) labels[item];
            break;
        }
        case 31: {
            activity.flagResId = R.drawable.flag_lv;
            activity.statusText = (String) labels[item];
            break;
        }
        case 32: {
            activity.flagResId = R.drawable.flag_lb;
            activity.statusText = (String) labels[item];
            break;
        }
        case 33: {
            activity.flagResId = R.drawable.flag_lt;
            activity.statusText = (String) labels[item];
            break;
        }
        case 34: {
            activity.flagResId = R.drawable.flag_lu;
            activity.statusText = (String) labels[item];
            break;
        }
        case 35: {
            activity.flagResId = R.drawable.flag_my;
            activity.statusText = (String) labels[item];
            break;
        }
        case 36: {
            activity.flagResId = R.drawable.flag_mx;
            activity.statusText = (String) labels[item];
            break;
        }
        case 37: {
            activity.flagResId = R.drawable.flag_mc;
            activity.statusText = (String) labels[item];
            break;
        }
        case 38: {
            activity.flagResId = R.drawable.flag_nl;
            activity.statusText = (String) labels[item];
            break;
        }
        case 39: {
            activity.flagResId = R.drawable.flag_nz;
            activity.statusText = (String) labels[item];
            break;
        }
        case 40: {
            // Checkpoint at index 40: labels[40] must belong to flag_ng. If a label above this
            // point is removed, every row from there on shows the wrong flag.
            activity.flagResId = R.drawable.flag_ng;
            activity.statusText = (String) labels[item];
            break;
        }
        case 41: {
            activity.flagResId = R.drawable.flag_kp;
            activity.statusText = (String) labels[item];
            break;
        }
        case 42: {
            activity.flagResId = R.drawable.flag_no;
            activity.statusText = (String) labels[item];
            break;
        }
        case 43: {
            activity.flagResId = R.drawable.flag_pk;
            activity.statusText = (String) labels[item];
            break;
        }
        case 44: {
            activity.flagResId = R.drawable.flag_ps;
            activity.statusText = (String) labels[item];
            break;
        }
        case 45: {
            activity.flagResId = R.drawable.flag_ph;
            activity.statusText = (String) labels[item];
            break;
        }
        case 46: {
            activity.flagResId = R.drawable.flag_pl;
            activity.statusText = (String) labels[item];
            break;
        }
        case 47: {
            activity.flagResId = R.drawable.flag_pt;
            activity.statusText = (String) labels[item];
            break;
        }
        case 48: {
            activity.flagResId = R.drawable.flag_pr;
            activity.statusText = (String) labels[item];
            break;
        }
        case 49: {
            activity.flagResId = R.drawable.flag_py;
            activity.statusText = (String) labels[item];
            break;
        }
        case 50: {
            // Checkpoint at index 50: labels[50] must belong to flag_ro.
            activity.flagResId = R.drawable.flag_ro;
            activity.statusText = (String) labels[item];
            break;
        }
        case 51: {
            activity.flagResId = R.drawable.flag_ru;
            activity.statusText = (String) labels[item];
            break;
        }
        case 52: {
            activity.flagResId = R.drawable.flag_sa;
            activity.statusText = (String) labels[item];
            break;
        }
        case 53: {
            activity.flagResId = R.drawable.flag_rs;
            activity.statusText = (String) labels[item];
            break;
        }
        case 54: {
            activity.flagResId = R.drawable.flag_sg;
            activity.statusText = (String) labels[item];
            break;
        }
        case 55: {
            activity.flagResId = R.drawable.flag_sk;
            activity.statusText = (String) labels[item];
            break;
        }
        case 56: {
            activity.flagResId = R.drawable.flag_si;
            activity.statusText = (String) labels[item];
            break;
        }
        case 57: {
            activity.flagResId = R.drawable.flag_za;
            activity.statusText = (String) labels[item];
            break;
        }
        case 58: {
            activity.flagResId = R.drawable.flag_kr;
            activity.statusText = (String) labels[item];
            break;
        }
        case 59: {
            activity.flagResId = R.drawable.flag_es;
            activity.statusText = (String) labels[item];
            break;
        }
        case 60: {
            // Checkpoint at index 60: labels[60] must belong to flag_se.
            activity.flagResId = R.drawable.flag_se;
            activity.statusText = (String) labels[item];
            break;
        }
        case 61: {
            activity.flagResId = R.drawable.flag_sz;
            activity.statusText = (String) labels[item];
            break;
        }
        case 62: {
            activity.flagResId = R.drawable.flag_ch;
            activity.statusText = (String) labels[item];
            break;
        }
        case 63: {
            activity.flagResId = R.drawable.flag_tw;
            activity.statusText = (String) labels[item];
            break;
        }
        case 64: {
            activity.flagResId = R.drawable.flag_th;
            activity.statusText = (String) labels[item];
            break;
        }
        case 65: {
            activity.flagResId = R.drawable.flag_tr;
            activity.statusText = (String) labels[item];
            break;
        }
        case 66: {
            activity.flagResId = R.drawable.flag_ua;
            activity.statusText = (String) labels[item];
            break;
        }
        case 67: {
            activity.flagResId = R.drawable.flag_uk;
            activity.statusText = (String) labels[item];
            break;
        }
        case 68: {
            // flag_us is also the drawable that the default branch below chooses.
            activity.flagResId = R.drawable.flag_us;
            activity.statusText = (String) labels[item];
            break;
        }
        case 69: {
            activity.flagResId = R.drawable.flag_uy;
            activity.statusText = (String) labels[item];
            break;
        }
        case 70: {
            activity.flagResId = R.drawable.flag_ve;
            activity.statusText = (String) labels[item];
            break;
        }
        // Last explicit row. A label appended after index 71 needs its own case 72, or taps on it
        // fall through to default.
        case 71: {
            activity.flagResId = R.drawable.flag_vn;
            activity.statusText = (String) labels[item];
            break;
        }
        // Any item outside 0 to 71 lands here. It picks flag_us and leaves statusText untouched,
        // so statusText keeps whatever value it held before.
        default: {
            activity.flagResId = R.drawable.flag_us;
            break;
        }
        }
    }
}
