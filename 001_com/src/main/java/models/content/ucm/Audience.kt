package models.content.ucm

/**
 * Audience targeting of a content item; nothing reads its fields.
 */
class Audience
