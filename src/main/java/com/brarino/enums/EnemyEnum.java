/*
 * Lists enemy kinds with integer codes, and looks a kind up by code or picks one at random.
 */
package com.brarino.enums;

import java.util.HashMap;
import java.util.Map;

public enum EnemyEnum {
    TANK(0),
    CARGOPLANE(1),
    JET(2);

    private static Map<Integer, EnemyEnum> map = new HashMap<>();
    static {
        for (EnemyEnum enemy : EnemyEnum.values()) {
            map.put(enemy.value, enemy);
        }
    }

    private int value;

    EnemyEnum(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    public static EnemyEnum valueOf(int enumNumber) {
        return map.get(enumNumber);
    }

    public static EnemyEnum randomEnemy() {
        return randomEnemy(values().length-1);
    }

    public static EnemyEnum randomEnemy(int upperBound) {
        // Math.random is in [0, 1), so the cast gives 0 up to upperBound minus one; bound 2 yields
        // only 0 or 1.
        int randomNum = (int)(Math.random()*(upperBound));
        return valueOf(randomNum);
    }
}
