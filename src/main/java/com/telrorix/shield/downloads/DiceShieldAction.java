/*
 * Argument-less action whose execute may fail by throwing DiceShieldError.
 */
package com.telrorix.shield.downloads;

import com.telrorix.shield.downloads.entity.DiceShieldError;

interface DiceShieldAction {
    void execute() throws DiceShieldError;
}
