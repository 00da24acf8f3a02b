package com.wellevo.collections_of_optimizations.audit;

/** A class that only the mixin audit loads; its mixin cannot apply. */
public class AuditTarget {
}
