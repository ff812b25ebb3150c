/*
 * Declares a final class with no fields, constructors or methods of its own.
 */
package cn.velmeria.hospital.doctor.ui.tw.common.view;

public final class ViewHelper {

}
