/*
 * Array-backed set of ints in which the array is replaced by a new one whenever it grows or
 * shrinks. add appends only values not already present, while set and resize grow the array with
 * zero fill. parse replaces the whole content from text in the form asString produces. The
 * constructor's array starts filled with arraySize zeros.
 */
package com.evvelin.geometryx;

import java.util.Arrays;

public class IntSet {
    private int[] values;

    IntSet(int arraySize) {
        values = new int[arraySize];
    }

    public void add(int value) {
        // Grows by exactly one slot per new value; a duplicate leaves the array untouched.
        if (!this.contains(value)) {
            int[] biggerArray = new int[size() + 1];
            System.arraycopy(values, 0, biggerArray, 0, values.length);
            biggerArray[size()] = value;
            values = biggerArray;
        }
    }

    public boolean contains(int searchItem) {
        for (int element : values) {
            if (element == searchItem) {
                return true;
            }
        }
        return false;
    }

    public int indexOf(int searchItem) {
        for (int i = 0; i < values.length; i++) {
            if (values[i] == searchItem) {
                return i;
            }
        }
        return -1;
    }

    public int[] parse(String arrayString) {
        // Strips brackets and whitespace, then splits on commas; elements that Integer.parseInt
        // rejects stay 0. Example: "[4, x, 7]" gives [4, 0, 7], and an empty string gives one
        // element, 0.
        arrayString = arrayString.replaceAll("\\[", "");
        arrayString = arrayString.replaceAll("]", "");
        arrayString = arrayString.replaceAll("\\s", "");
        String[] arrayElements = arrayString.split(",");
        int[] results = new int[arrayElements.length];
        for (int i = 0; i < arrayElements.length; i++) {
            try {
                results[i] = Integer.parseInt(arrayElements[i]);
            } catch (NumberFormatException nfe) {
            }
        }
        values = results;
        return results;
    }

    public String asString() {
        // Output such as "[1, 2]" is in the form parse reads back.
        return Arrays.toString(this.getValues());
    }

    public void remove(int searchItem) {
        // Builds an array one shorter; at the match's index it shifts the rest left by one and
        // stops. Removing 5 from [3, 5, 8] copies 3, then 8, giving [3, 8].
        int[] newArray = new int[this.size() - 1];
        for (int i = 0; i < newArray.length; i++) {
            if (i == this.indexOf(searchItem)) {
                System.arraycopy(values, i + 1, newArray, i, newArray.length - i);
                values = newArray;
                return;
            }
            newArray[i] = values[i];
        }
        values = newArray;
    }

    protected void resize(int newSize) {
        // All current values are copied, so a newSize below size() makes arraycopy throw.
        int[] biggerArray = new int[newSize];
        System.arraycopy(values, 0, biggerArray, 0, values.length);
        values = biggerArray;
    }

    public int[] getValues() {
        // Returns the internal array itself, so writes through it change the set.
        return values;
    }

    public void set(int index, int value) {

        if (index < 0)
            throw new ArrayIndexOutOfBoundsException("idnex = " + index);

        // An index past the end grows the array to index + 1 with zeros in the gap: set(5, 7) on
        // [1, 2] gives [1, 2, 0, 0, 0, 7].
        if (index >= values.length) {
            this.resize(index + 1);
            values[index] = value;
        } else {
            values[index] = value;
        }
    }

    public int size() {
        return values.length;
    }

}
