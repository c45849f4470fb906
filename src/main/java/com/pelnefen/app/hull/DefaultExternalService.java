package com.pelnefen.app.hull;

import com.pelnefen.app.engine.interfaces.IExternalService;

/**
 * Used when the host lends no services.
 */
public class DefaultExternalService implements IExternalService {
}
