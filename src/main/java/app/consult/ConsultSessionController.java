/*
 * Lifecycle-managed consult object whose constructor takes a template manager and an API callback
 * but keeps neither.
 */
package app.consult;

import cn.velmeria.hospital.doctor.core.manager.imtext.FastReplayTemplateManager;

import app.lifecycle.ManagerLifecycle;

import app.http.RequestCallback;

public final class ConsultSessionController implements ManagerLifecycle {

    public ConsultSessionController(FastReplayTemplateManager imManager, RequestCallback consultApiCallback) {
    }
}
