/*
 * Base view contract that supplies the hosting FragmentActivity to callers.
 */
package cn.velmeria.hospital.doctor.mvp;

import androidx.fragment.app.FragmentActivity;

/**
 * <p>
 * 抽象View接口
 */
public interface IView {

    FragmentActivity context();
}
