/*
 * Keeps a pool of enemy objects for each kind so dead ones are reused instead of built again.
 * loadEnemies fills the list for each kind with two dead enemies. retrieveEnemy hands back the
 * first dead one after calling onRestart on it, or else builds, stores and returns a new one.
 * createEnemy only builds an enemy and never touches the pool.
 */
package com.brarino.factories;

import com.badlogic.gdx.math.Vector2;
import com.brarino.GameObjects.CargoPlaneEnemy;
import com.brarino.GameObjects.JetEnemy;
import com.brarino.GameObjects.TankEnemy;
import com.brarino.GameObjects.generics.Enemy;
import com.brarino.enums.EnemyEnum;
import com.brarino.gameworld.GameWorld;
import com.brarino.screens.GameScreen;

import java.util.ArrayList;
import java.util.concurrent.ConcurrentHashMap;

public class EnemyFactory {
    private static final ConcurrentHashMap<EnemyEnum, ArrayList<Enemy>> enemiesPool = new ConcurrentHashMap<>();

    public synchronized static void loadEnemies(GameWorld gameWorld, float scaleFactor) {
        // Clearing first drops enemies from any earlier load, so the pools hold only enemies built
        // for this world and scale.
        enemiesPool.clear();
        for (EnemyEnum enemyEnum : EnemyEnum.values()) {
            ArrayList<Enemy> enemyArrayList = new ArrayList<>();
            for (int i = 0; i < 2; i++) {
                Enemy enemy = createEnemy(gameWorld, enemyEnum, scaleFactor);
                // Marked dead so retrieveEnemy treats it as free.
                enemy.setAlive(false);
                enemyArrayList.add(enemy);
            }
            enemiesPool.put(enemyEnum, enemyArrayList);
        }
    }

    public static Enemy retrieveEnemy(GameWorld gameWorld, float scaleFactor, EnemyEnum enemyEnum) {
        Enemy enemy;
        ArrayList<Enemy> enemyArrayList = enemiesPool.get(enemyEnum);
        if (enemyArrayList != null) {
            for (Enemy enemyObj : enemyArrayList) {
                // The first dead enemy in list order wins, and it gets onRestart before being
                // handed out.
                if (!enemyObj.isAlive()) {
                    enemyObj.onRestart();
                    return enemyObj;
                }
            }
            // With no free enemy the list grows by one; only loadEnemies ever empties the pool.
            enemy = createEnemy(gameWorld, enemyEnum, scaleFactor);
            enemyArrayList.add(enemy);
            return enemy;
        } else {
            enemy = createEnemy(gameWorld, enemyEnum, scaleFactor);
            // no pool yet for this enemy type: start one
            enemyArrayList = new ArrayList<>();
            enemiesPool.put(enemyEnum, enemyArrayList);
            enemyArrayList.add(enemy);
            return enemy;
        }
    }

    public static Enemy createEnemy(GameWorld gameWorld, EnemyEnum enemyEnum, float scaleFactor) {
        Enemy retEnemy;

        // Every kind starts with zero velocity and acceleration.
        Vector2 velocity = new Vector2();
        Vector2 acceleration = new Vector2();

        switch (enemyEnum) {
            case TANK:
                // Tanks and cargo planes start at x equal to the screen width and y 0, while jets
                // use the same x at the world's vertical midpoint.
                Vector2 position = new Vector2(GameScreen.getScreenWidth(), 0);
                retEnemy = new TankEnemy(gameWorld, position, velocity, acceleration, scaleFactor);
                break;
            case CARGOPLANE:
                Vector2 position1 = new Vector2(GameScreen.getScreenWidth(), 0);
                retEnemy = new CargoPlaneEnemy(gameWorld, position1, velocity, acceleration, scaleFactor);
                break;
            case JET:
            // Any kind without its own case falls through here and is built as a jet.
            default:
                Vector2 position2 = new Vector2(GameScreen.getScreenWidth(), gameWorld.getMidPointY());
                retEnemy = new JetEnemy(gameWorld, position2, velocity, acceleration, scaleFactor);
                break;
        }
        return retEnemy;
    }
}
