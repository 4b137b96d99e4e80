package net.melrobex.util;

// Mutable holder for a single value
public final class ValueHolder
{

    public ValueHolder()
    {
    }

    public ValueHolder(Object newValue)
    {
        value = newValue;
    }

    /**
     * Public and mutable; it holds null after the no-argument constructor.
     */
    public Object value;
}
