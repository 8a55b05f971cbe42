package com.mobile.common.util;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.NumberPicker;

import java.util.ArrayList;
import java.util.List;

/**
 * A wheel that picks one item of a list (years, months, days of the advanced search). The items
 * come from an ArrayWheelAdapter; every listener added with addChangingListener hears each
 * change of the selected index.
 */
public class SeniorSearchDateWheelView extends NumberPicker {

    private final List<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();
    private ArrayWheelAdapter<?> adapter;

    public SeniorSearchDateWheelView(Context context) {
        this(context, null);
    }

    public SeniorSearchDateWheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);
        setWrapSelectorWheel(false);
        setOnValueChangedListener(new OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                for (OnWheelChangedListener listener : new ArrayList<OnWheelChangedListener>(changingListeners)) {
                    listener.onChanged(SeniorSearchDateWheelView.this, oldVal, newVal);
                }
            }
        });
    }

    /**
     * Shows the adapter's items; the selected index is kept, or moved to the last item when the
     * new list is shorter.
     */
    public void setViewAdapter(ArrayWheelAdapter<?> adapter) {
        this.adapter = adapter;
        int count = adapter == null ? 0 : adapter.getItemsCount();
        String[] texts = new String[Math.max(1, count)];
        for (int i = 0; i < count; i++) {
            texts[i] = adapter.getItemText(i);
        }
        if (count == 0) {
            texts[0] = "";
        }
        int current = getValue();
        setDisplayedValues(null);
        setMinValue(0);
        setMaxValue(texts.length - 1);
        setWrapSelectorWheel(false);
        setDisplayedValues(texts);
        setValue(Math.min(current, texts.length - 1));
    }

    public ArrayWheelAdapter<?> getViewAdapter() {
        return adapter;
    }

    public int getCurrentItem() {
        return getValue();
    }

    /**
     * Selects the item at index (clamped to the list); listeners are not told.
     */
    public void setCurrentItem(int index) {
        setValue(Math.max(getMinValue(), Math.min(index, getMaxValue())));
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        if (listener != null && !changingListeners.contains(listener)) {
            changingListeners.add(listener);
        }
    }

    /**
     * Heard on each change of the selected index.
     */
    public interface OnWheelChangedListener {
        void onChanged(SeniorSearchDateWheelView wheel, int oldValue, int newValue);
    }

    /**
     * The wheel's items, shown by their toString.
     */
    public class ArrayWheelAdapter<T> {
        private final T[] items;

        public ArrayWheelAdapter(Context context, T[] items) {
            this.items = items;
        }

        public int getItemsCount() {
            return items == null ? 0 : items.length;
        }

        public String getItemText(int index) {
            if (items == null || index < 0 || index >= items.length || items[index] == null) {
                return "";
            }
            return items[index].toString();
        }
    }
}
