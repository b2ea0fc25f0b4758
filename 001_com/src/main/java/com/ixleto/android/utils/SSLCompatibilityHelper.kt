/*
 * Makes an OkHttp builder accept server chains that the system trust store rejects but that verify
 * against one bundled root certificate. It also limits hostnames to one fixed domain. The public
 * entry changes the builder only when a Context is given. It then builds a TLSv1.2 SSLContext
 * around a custom trust manager. That manager first asks the platform default manager and, only if
 * that throws, checks the chain again against a key store holding just the root loaded from a raw
 * resource. Any setup failure returns the builder as it was, and a separate method only logs
 * handshake results.
 */
package com.ixleto.android.utils

import android.content.Context
import android.util.Log
import java.security.KeyStore
import java.security.cert.CertificateFactory
import java.security.cert.X509Certificate
import javax.net.ssl.HttpsURLConnection
import javax.net.ssl.SSLContext
import javax.net.ssl.SSLException
import javax.net.ssl.TrustManager
import javax.net.ssl.TrustManagerFactory
import javax.net.ssl.X509TrustManager
import okhttp3.OkHttpClient

/**
 * Configures OkHttp to fall back to a bundled cross-signed root certificate
 * (res/raw/sectigo_cross_signed_root) when system certificate validation fails.
 */
object SSLCompatibilityHelper {
    
    private const val TAG = "SSLCompatibility"
    
    fun enhanceOkHttpClientForLegacySupport(
        context: Context?,
        clientBuilder: OkHttpClient.Builder
    ): OkHttpClient.Builder {
        
        return if (context != null) {
            enhanceWithCustomTrustManager(context, clientBuilder)
        } else {
            clientBuilder
        }
    }
    
    private fun enhanceWithCustomTrustManager(
        context: Context,
        clientBuilder: OkHttpClient.Builder
    ): OkHttpClient.Builder {
        try {
            
            val trustManager = createLegacyTrustManager(context)
            // A new context is made on each call. Null key managers mean no client certificate is
            // sent, and null randomness lets the provider use its default source.
            val sslContext = SSLContext.getInstance("TLSv1.2") 
            sslContext.init(null, arrayOf<TrustManager>(trustManager), null)
            
            // The socket factory and the trust manager are passed as a matching pair. A host
            // passes only if it is the fixed domain or one of its subdomains and the platform
            // default verifier also accepts the session.
            return clientBuilder
                .sslSocketFactory(sslContext.socketFactory, trustManager)
                .hostnameVerifier { hostname, session ->
                    (hostname.endsWith(".airline.example") || hostname == "airline.example") &&
                        HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session)
                }
        } catch (e: Exception) {
            // This is reached if the default trust manager or the TLSv1.2 context cannot be
            // created. The caller still gets the builder with whatever TLS settings it already
            // had.
            Log.e(TAG, "Failed to configure custom SSL settings, falling back to default", e)
            return clientBuilder
        }
    }
    
   
    private fun createLegacyTrustManager(context: Context): X509TrustManager {
        val baseTrustManager = getDefaultTrustManager()
        // The root is loaded once, when the manager is built, and captured by it. It is null if
        // the resource could not be read, and then every fallback check fails.
        val crossSignedRoot = loadCrossSignedRootCertificate(context)
        
        return object : X509TrustManager {
            override fun checkClientTrusted(chain: Array<out X509Certificate>, authType: String) {
                baseTrustManager.checkClientTrusted(chain, authType)
            }
            
            override fun checkServerTrusted(chain: Array<out X509Certificate>, authType: String) {
                try {
                    baseTrustManager.checkServerTrusted(chain, authType)
                    Log.d(TAG, "Certificate validated with system trust store")
                } catch (e: Exception) {
                    Log.d(TAG, "System validation failed, trying cross-signed root: ${e.message}")
                    // Any failure here throws SSLException, so the handshake is rejected only when
                    // both checks fail.
                    validateWithCrossSignedRoot(chain, authType, crossSignedRoot)
                }
            }
            
            // Only the system roots are reported here; the bundled root is never listed.
            override fun getAcceptedIssuers(): Array<X509Certificate> {
                return baseTrustManager.acceptedIssuers
            }
        }
    }
    
    private fun getDefaultTrustManager(): X509TrustManager {
        val factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm())
        factory.init(null as KeyStore?)
        // first() throws if the factory yields no X509 manager, and the caller's catch then
        // returns the builder unchanged.
        return factory.trustManagers.filterIsInstance<X509TrustManager>().first()
    }
    
    
    /**
     * The resource is looked up by name at run time. A missing name gives id 0, which makes
     * openRawResource throw, and any error returns null instead of propagating.
     */
    private fun loadCrossSignedRootCertificate(context: Context): X509Certificate? {
        return try {
            val certificateFactory = CertificateFactory.getInstance("X.509")
            val inputStream = context.resources.openRawResource(
                context.resources.getIdentifier("sectigo_cross_signed_root", "raw", context.packageName)
            )
            val certificate = certificateFactory.generateCertificate(inputStream) as X509Certificate
            inputStream.close()
            
            Log.d(TAG, "Loaded cross-signed root certificate: ${certificate.subjectDN}")
            certificate
        } catch (e: Exception) {
            Log.e(TAG, "Failed to load cross-signed root certificate", e)
            null
        }
    }
    
    private fun validateWithCrossSignedRoot(
        chain: Array<out X509Certificate>,
        authType: String,
        crossSignedRoot: X509Certificate?
    ) {
        if (crossSignedRoot == null) {
            throw SSLException("Cross-signed root certificate not available")
        }
        
        try {
            // Create a new trust store with just our cross-signed root
            val trustStore = KeyStore.getInstance(KeyStore.getDefaultType())
            // A key store must be loaded before use. Null arguments create it empty, so afterwards
            // it holds only the bundled root.
            trustStore.load(null, null)
            trustStore.setCertificateEntry("cross_signed_root", crossSignedRoot)
            
            // Create a trust manager with this trust store
            val tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm())
            tmf.init(trustStore)
            val trustManager = tmf.trustManagers.filterIsInstance<X509TrustManager>().first()
            
            // Validate the server certificate chain
            trustManager.checkServerTrusted(chain, authType)
            Log.d(TAG, "Certificate validated with cross-signed root certificate")
            
        } catch (e: Exception) {
            Log.e(TAG, "Failed to validate with cross-signed root certificate", e)
            // chain[0] is the server's own certificate, named in the message, and the first error
            // is kept as the cause.
            throw SSLException("Certificate validation failed for ${chain[0].subjectDN}", e)
        }
    }
    
 
    fun logSSLHandshakeInfo(hostname: String, success: Boolean, error: Throwable? = null) {
        if (success) {
            Log.i(TAG, "SSL handshake successful for $hostname")
        } else {
            Log.e(TAG, "SSL handshake failed for $hostname", error)
        }
    }
}
