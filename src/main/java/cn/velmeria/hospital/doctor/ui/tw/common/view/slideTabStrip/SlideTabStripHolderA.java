/*
 * Declares an empty final class with no fields, methods or constructors.
 */
package cn.velmeria.hospital.doctor.ui.tw.common.view.slideTabStrip;

public final class SlideTabStripHolderA {
}
