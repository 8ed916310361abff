package com.selnora.tuchao.modules.contract;

/**
 * A single-method contract: whatever implements ActionView renders its whole state through
 * render().
 */
public interface ActionContract {

    interface ActionView {

        void render();
    }

}
