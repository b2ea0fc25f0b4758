package com.ixleto.android.viewmodel.sso

/**
 * Holds the JWT provider that the token repositories and VolleyServiceManager ask for the user's
 * token. Bound once in Koin with the app's provider (OktaAuth0JwtProvider).
 */
class JwtProviderManager(val jwtProvider: JwtProvider)
