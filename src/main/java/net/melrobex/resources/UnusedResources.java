package net.melrobex.resources;

// Holds no resource identifiers
public final class UnusedResources
{
}
