/* Stand-in for the 360 Torch ad SDK (com.ak.*): loads no ad and reports "no ad" to the listener. */
package com.ak.torch.core.loader.view;

public final class AdViewStyle {
    private final String name;

    public AdViewStyle(String name) {
        this.name = name;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof AdViewStyle && ((AdViewStyle) o).name.equals(name);
    }

    @Override
    public int hashCode() {
        return name.hashCode();
    }
}
