/*
 * An ordered list of config items that adds no members beyond ArrayList itself.
 */
package com.ixleto.android.models.newhomepage

class NewHomepageModuleConfig : ArrayList<NewHomepageModuleConfigItem>()
