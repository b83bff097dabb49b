// Stand-in for ISS's RecastResult (not the real class): why an open recast ended.
package io.redspace.ironsspellbooks.capabilities.magic;

public enum RecastResult {
    TIMEOUT, COUNTER_DEPLETED, USER_CANCEL
}
