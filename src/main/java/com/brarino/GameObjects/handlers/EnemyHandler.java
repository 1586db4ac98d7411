/*
 * Spawns, advances and retires the enemies of a run, taking each spawn's kind, position and speed
 * from the GameWorld difficulty. update removes dead enemies from the inherited list, scoring one
 * point for each while the bird lives. It then starts a new wave whenever the list is empty or
 * more than eight seconds have passed since the last wave. Each wave raises the difficulty, which
 * speeds up the velocity of every later wave and lets jets appear from level six. onRestart resets
 * the round counter, wave timer and batch bound but does not touch the difficulty.
 */
package com.brarino.GameObjects.handlers;

import com.badlogic.gdx.math.Vector2;
import com.brarino.GameObjects.CargoPlaneEnemy;
import com.brarino.GameObjects.generics.Enemy;
import com.brarino.GameObjects.generics.GameObject;
import com.brarino.enums.EnemyEnum;
import com.brarino.factories.EnemyFactory;
import com.brarino.gameworld.GameWorld;

import java.util.Iterator;

public class EnemyHandler extends GameObjectHandler {

	private static final float INITIAL_VELOCITY_X = -100f;
	private static final int STARTING_CARGO_PLANE_LEVEL = 4;
	private static final int STARTING_DINO_LEVEL = 0;
	private static final int STARTING_JET_LEVEL = 6;
	private final float enemyScaleFactor;

	private boolean throwFlag;

	// Upper bound for EnemyEnum
	private int enemyBatchBoundingNum;

	/**
	 * Seconds accumulated since the last wave; a value above 8 forces a new wave even while
	 * enemies remain.
	 */
	private float deltaSinceLastEnemy;
	/**
	 * Counts waves from 1; its remainders modulo 6 and 101 select the special single-enemy waves.
	 */
	private int numRounds;

	public EnemyHandler(GameWorld gameWorld) {
		super(gameWorld);
		enemyScaleFactor = 0.5f;
		throwFlag = false;
		enemyBatchBoundingNum = 1;
		deltaSinceLastEnemy = 0;
		numRounds = 1;
		EnemyFactory.loadEnemies(gameWorld, enemyScaleFactor);
	}

	@Override
	public synchronized void update(float delta) {

		Iterator<GameObject> iter = gameObjectList.iterator();

		// Taken before numRounds++ below, so round 6 (or 12, 18…) with difficulty at least 6
		// yields a lone jet, and round 101 takes the branch checked before all others.
		int spawnJetIndicator = numRounds % 6;
		int spawnSpartansIndicator = numRounds % 101;
		deltaSinceLastEnemy += delta;

		while (iter.hasNext()) {
			GameObject enemy = iter.next();
			if (!enemy.isAlive()) {
				// Enemies that die after the bird do not add to the score.
				if (gameWorld.getBird().isAlive()) {
					gameWorld.addScore(1);
				}
				iter.remove();
			} else {
				enemy.update(delta);
			}
		}

		if (!throwFlag) {
			throwFlag = true;
		}

		// Branch order matters: the round-101 check wins over the jet check, and the cargo plane
		// branch fires only while difficulty equals exactly 4.
		if ((gameObjectList.size() == 0) || (deltaSinceLastEnemy > 8.0f)) {
			if (spawnSpartansIndicator == 0)
				this.generateSpartans();
			else if (spawnJetIndicator == 0 && gameWorld.getDifficultyLevel() >= STARTING_JET_LEVEL) {
				this.generateJetEnemy();
			} else if (gameWorld.getDifficultyLevel() == STARTING_CARGO_PLANE_LEVEL) {
				this.generateCargoPlaneEnemy(); // Generates CargoPlane at level
												// 4
				enemyBatchBoundingNum++;
			} else {
				this.generateEnemyBatch(enemyBatchBoundingNum);
			}
			gameWorld.increaseDifficultyLevel();
			numRounds++;
			deltaSinceLastEnemy = 0.0f;
		}

	}


	private synchronized void generateEnemyBatch(int maxEnemyEnumNum) {

		Vector2 velocity = this.calculateEnemyVelocity();

		EnemyEnum enemyEnum1 = EnemyEnum.randomEnemy(maxEnemyEnumNum);
		EnemyEnum enemyEnum2 = EnemyEnum.randomEnemy(maxEnemyEnumNum);

		Enemy enemy1 = EnemyFactory.retrieveEnemy(gameWorld, enemyScaleFactor, enemyEnum1);
		Enemy enemy2 = EnemyFactory.retrieveEnemy(gameWorld, enemyScaleFactor, enemyEnum2);

		// Modifies the y position of the Jets to be broader than
		// the other enemies
		if (enemyEnum1 == EnemyEnum.JET) {
			// Jets get a random y from 0 up to groundY minus width plus one, replacing the y the
			// factory gave them.
			Vector2 position = new Vector2(enemy1.getX(),
					(float) (Math.random() * (gameWorld.getGroundY() - enemy1.getWidth() + 1)));
			enemy1.setPosition(position);
		}
		if (enemyEnum2 == EnemyEnum.JET) {
			Vector2 position = new Vector2(enemy2.getX(),
					(float) (Math.random() * (gameWorld.getGroundY() - enemy2.getWidth() + 1)));
			enemy2.setPosition(position);
		}

		// Two enemies of the same class would otherwise overlap, so the second is moved behind the
		// first along x, keeping its own y; enemy1 at x 800 with width 60 puts enemy2 at 920, or
		// at 980 for a cargo plane above difficulty 10.
		if (enemy1.getClass().equals(enemy2.getClass())) {
			Vector2 position = new Vector2();

			// For limiting the number of CargoPlanes being generated at a time
			if (enemy2 instanceof CargoPlaneEnemy
					&& (gameWorld.getDifficultyLevel() > 34)) {
				// The second cargo plane is marked dead and replaced by a tank, which is then
				// spaced like any other second enemy.
				enemy2.setAlive(false);
				enemy2 = EnemyFactory.retrieveEnemy(gameWorld, enemyScaleFactor, EnemyEnum.TANK);
			}

			// If there is a CargoPlane, leave a wider gap behind it
			if ((enemy1 instanceof CargoPlaneEnemy) && (gameWorld.getDifficultyLevel() > 10)) {
				position.set(enemy1.getX() + (enemy1.getWidth() * 3), enemy2.getY());

			} else {

				position.set(enemy1.getX() + (enemy1.getWidth() * 2), enemy2.getY());
			}

			enemy2.setPosition(position);
		}
		// Both enemies receive the same velocity object as their current and initial velocity.
		enemy1.setVelocity(velocity);
		enemy2.setVelocity(velocity);
		enemy1.setInitVelocity(velocity);
		enemy2.setInitVelocity(velocity);

		gameObjectList.add(enemy1);
		gameObjectList.add(enemy2);

	}

	private synchronized void generateCargoPlaneEnemy() {

		Enemy enemy = EnemyFactory.retrieveEnemy(gameWorld, enemyScaleFactor, EnemyEnum.CARGOPLANE);

		Vector2 velocity = this.calculateEnemyVelocity();

		enemy.setVelocity(velocity);
		enemy.setInitVelocity(velocity);

		gameObjectList.add(enemy);
	}

	private synchronized void generateJetEnemy() {

		Enemy enemy = EnemyFactory.retrieveEnemy(gameWorld, enemyScaleFactor, EnemyEnum.JET);

		Vector2 velocity = this.calculateEnemyVelocity();
		Vector2 position = new Vector2(enemy.getX(),
				(float) (Math.random() * (gameWorld.getGroundY() - enemy.getWidth() + 1)));

		enemy.setPosition(position);
		enemy.setVelocity(velocity);
		enemy.setInitVelocity(velocity);

		gameObjectList.add(enemy);
	}

	/**
	 * Adds one jet at the position the factory gives and the current difficulty's speed, without
	 * the random y used on the other jet paths.
	 */
	private synchronized void generateSpartans() {

		Enemy enemy = EnemyFactory.retrieveEnemy(gameWorld, enemyScaleFactor, EnemyEnum.JET);

		Vector2 velocity = this.calculateEnemyVelocity();

		enemy.setVelocity(velocity);
		enemy.setInitVelocity(velocity);

		gameObjectList.add(enemy);
	}

	@Override
	public synchronized void onRestart() {
		gameObjectList.clear();
		deltaSinceLastEnemy = 0;
		enemyBatchBoundingNum = 1;
		numRounds = 1;
	}

	/**
	 * Speed grows linearly with difficulty: -100 + (level + 4) * 2 * -100 / 10, so level 0 gives
	 * -180 and level 6 gives -300 along x.
	 */
	private Vector2 calculateEnemyVelocity() {
		float calculatedVelocityX = INITIAL_VELOCITY_X + (((gameWorld.getDifficultyLevel() + 4) * 2) * INITIAL_VELOCITY_X / 10);
		Vector2 velocity = new Vector2(calculatedVelocityX, 0.00f);

		return velocity;

	}
}
