/*
 * Supplies a display text and a separate value for one picker entry.
 */
package com.app.bussiness.changecity.interfaces;

public interface IPickerViewData {
    String getPickerViewText();
    String getPickerViewValue();
}
