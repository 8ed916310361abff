package com.selnora.tuchao.modules.contract;

/**
 * A single-method contract: whatever implements ActionView runs its whole action through
 * execute().
 */
public interface ActionContract {

    interface ActionView {

        void execute();
    }

}
