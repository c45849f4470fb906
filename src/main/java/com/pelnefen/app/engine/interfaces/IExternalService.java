package com.pelnefen.app.engine.interfaces;

/**
 * Services the host can lend the engine; the engine asks nothing of them yet.
 */
public interface IExternalService {
}
