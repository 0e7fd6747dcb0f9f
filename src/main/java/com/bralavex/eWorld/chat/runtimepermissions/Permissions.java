package com.bralavex.eWorld.chat.runtimepermissions;

/**
 * The three statuses a requested permission can have: granted, denied, or not found.
 */
enum Permissions {
    /**
     * Constants carry no data; reordering them changes their ordinal() values.
     */
    GRANTED, DENIED, NOT_FOUND
}
