// Stand-in for the outside month/year picker library (com.whiteelephant.monthpicker), which no
// registry serves. It is an AlertDialog built in code with two android.widget.NumberPickers
// (month 0..11 shown as names, year within min/max; the month picker is hidden by showYearOnly())
// and an "OK" button that calls onDateSet(month, year) with a zero-based month. It has none of the
// library's own grid UI, theming or month/year change callbacks. Written from the app's callers only.
package com.whiteelephant.monthpicker;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import java.text.DateFormatSymbols;
import java.util.Arrays;

public class MonthPickerDialog extends AlertDialog {

    public interface OnDateSetListener {
        void onDateSet(int selectedMonth, int selectedYear);
    }

    private MonthPickerDialog(Context context, final OnDateSetListener listener, String title,
                              int minMonth, int month, int minYear, int maxYear, int year,
                              boolean yearOnly) {
        super(context);

        Context ctx = getContext();
        LinearLayout row = new LinearLayout(ctx);
        row.setOrientation(LinearLayout.HORIZONTAL);
        row.setGravity(Gravity.CENTER);

        final NumberPicker monthPicker = new NumberPicker(ctx);
        String[] allMonths = Arrays.copyOf(DateFormatSymbols.getInstance().getMonths(), 12);
        monthPicker.setDisplayedValues(null);
        monthPicker.setMinValue(minMonth);
        monthPicker.setMaxValue(11);
        monthPicker.setDisplayedValues(Arrays.copyOfRange(allMonths, minMonth, 12));
        monthPicker.setValue(month);
        monthPicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        if (yearOnly) {
            monthPicker.setVisibility(View.GONE);
        }
        row.addView(monthPicker, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        final NumberPicker yearPicker = new NumberPicker(ctx);
        yearPicker.setMinValue(minYear);
        yearPicker.setMaxValue(maxYear);
        yearPicker.setValue(year);
        yearPicker.setWrapSelectorWheel(false);
        yearPicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        row.addView(yearPicker, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        setView(row);
        if (title != null) {
            setTitle(title);
        }
        setButton(BUTTON_POSITIVE, "OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (listener != null) {
                    listener.onDateSet(monthPicker.getValue(), yearPicker.getValue());
                }
            }
        });
        setButton(BUTTON_NEGATIVE, "Cancel", (DialogInterface.OnClickListener) null);
    }

    public static class Builder {
        private final Context context;
        private final OnDateSetListener listener;
        private int activatedMonth;
        private int activatedYear;
        private int minMonth = 0;
        private int minYear;
        private int maxYear;
        private String title;
        private boolean yearOnly;

        /** year and month (zero-based) are the initially activated values. */
        public Builder(Context context, OnDateSetListener listener, int year, int month) {
            this.context = context;
            this.listener = listener;
            this.activatedYear = year;
            this.activatedMonth = month;
            this.minYear = year - 50;
            this.maxYear = year + 50;
        }

        /** Zero-based month, 0 = January. */
        public Builder setActivatedMonth(int month) {
            activatedMonth = month;
            return this;
        }

        public Builder setActivatedYear(int year) {
            activatedYear = year;
            return this;
        }

        public Builder setMinYear(int year) {
            minYear = year;
            return this;
        }

        public Builder setMaxYear(int year) {
            maxYear = year;
            return this;
        }

        /** Zero-based lowest selectable month. */
        public Builder setMinMonth(int month) {
            minMonth = month;
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        /** Hides the month picker; onDateSet still reports the activated month. */
        public Builder showYearOnly() {
            yearOnly = true;
            return this;
        }

        /**
         * This build() never rejects a value: it clamps instead. For example, setMinMonth(14)
         * gives a lowest month of 11, an activated month below the minimum is raised to it, a
         * negative min year becomes 0, and a max year below the min year is raised to the min
         * year. The library's builder throws IllegalArgumentException for such out-of-range or
         * inverted month and year values.
         */
        public MonthPickerDialog build() {
            int lowMonth = clamp(minMonth, 0, 11);
            int month = clamp(activatedMonth, lowMonth, 11);
            int low = Math.max(0, minYear);
            int high = Math.max(low, maxYear);
            int year = clamp(activatedYear, low, high);
            return new MonthPickerDialog(context, listener, title, lowMonth, month, low, high, year,
                    yearOnly);
        }

        private static int clamp(int value, int low, int high) {
            return Math.max(low, Math.min(high, value));
        }
    }
}
