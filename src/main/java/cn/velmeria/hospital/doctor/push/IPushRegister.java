/*
 * Contract for starting one vendor's push registration with the application.
 */
package cn.velmeria.hospital.doctor.push;

import android.app.Application;

public interface IPushRegister {

    void register(Application application);

}
