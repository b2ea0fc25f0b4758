/*
 * Declares the read-only configuration an app supplies to this module: string values plus one
 * Headers object. It holds no logic, so each implementation decides where the values come from.
 */
package com.solbetix.loyaltymembership_module_android.enviroment

import models.common.Headers

interface AppConfigProvider {
	val authClientId: String
	val audience: String
	val baseUrl: String
	val appScheme: String
	val domain: String
	val environment: String
	val buildType: String
	val env: String
	val redirectUrl: String
	val fullAppVersion: String
	val appVersion: String
	val sumoLogicEndpoint: String
	val headers: Headers
	val deliveryToken: String
	val cmsApiKey: String
}
