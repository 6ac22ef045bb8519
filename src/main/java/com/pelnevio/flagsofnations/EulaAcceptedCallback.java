package com.pelnevio.flagsofnations;

/**
 * Callback interface that must be implemented by the class needing the EULA.
 */
interface EulaAcceptedCallback {
    
    /**
     * Called when the EULA has been accepted.
     */
    void onEulaAccepted();
}
