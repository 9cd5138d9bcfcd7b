/*
 * Reads game messages from the network client and applies them to the GameRoom screen.
 * registerHandlers switches the game type and control mode, registers GameRoom as screen 1 and
 * installs the single instance as NetClient's handler. From then on, handlePacket reads two
 * leading bytes of each message, drops the message unless GameScreen.accepts them, and passes it
 * by command number to one private reader. Each reader takes the rest of the body field by field
 * in a fixed order, often closes the open menu, and hands the values to GameRoom. Shared GameRoom
 * state links the readers: InformMove records targetId, which InformWinner later uses.
 */
package unnamed;

import game.GameData;

import java.io.IOException;
import java.util.Vector;

public final class PacketHandler extends Packet implements MessageHandler {
    /**
     * The one handler, made when the class loads; registerHandlers installs it.
     */
    private static PacketHandler INSTANCE = new PacketHandler();

    /**
     * 注册网络通信处理器
     *
     * Register the network communication handler
     */
    public static void registerHandlers() {
        GameScreen.gameType = 4;
        ControlMode.current = ControlMode.game;
        ScreenManager.register(1, unnamed.GameRoom.getInstance());
        NetClient.instance.handler = INSTANCE;
    }

    /**
     * The two leading bytes are read for every message, so each reader starts right after them;
     * commands without a case are dropped after this check.
     */
    public final void handlePacket(Message ngcMessage) {
        try {
            if (GameScreen.accepts(ngcMessage.reader.readByte(), ngcMessage.reader.readByte())) {
                switch (ngcMessage.command) {
                    case 20:
                        InformStartGame(ngcMessage);
                        break;
                    case 21:
                        InformMove(ngcMessage);
                        break;
                    case 49:
                        InformTurn(ngcMessage);
                        break;
                    case 51:
                        InformResults(ngcMessage);
                        break;
                    case 62:
                        InformSummary(ngcMessage);
                        break;
                    case 63:
                        InformCardUpgrade(ngcMessage);
                        break;
                    case 64:
                        InformBuySkillInfo(ngcMessage);
                        break;
                    case 65:
                        InformInfoOpenBag(ngcMessage);
                        break;
                    case 67:
                        InformClickLvlUpBtn(ngcMessage);
                        break;
                    case 68:
                        InformHeldCard(ngcMessage);
                        break;
                    case 69:
                        InformWinner(ngcMessage);
                        break;
                    case 70:
                        InformGameEnd(ngcMessage);
                        break;
                }
            }
        } catch (Exception ex) {
            // Any exception thrown while reading or applying a message is printed and ends that
            // message; changes made before the throw stay in place.
            ex.printStackTrace();
        }
    }

    /**
     * Body: a first-player index byte, 9 card bytes, then two ints. The menu is closed and
     * GameScreen prepared before GameRoom starts the game.
     */
    private void InformStartGame(Message message) throws IOException {
        byte firstIndex = message.reader.readByte();
        Vector cards = new Vector();
        for (int i = 0; i < 9; i++) {
            byte cardId = message.reader.readByte();
            cards.addElement(new Card(cardId));
        }
        int firstValue = message.reader.readInt();
        int secondValue = message.reader.readInt();

        unnamed.GameCanvas.closeMenu();
        GameScreen.prepare();
        unnamed.GameRoom.getInstance().startGame(firstIndex, cards, firstValue, secondValue);
    }

    /**
     * Body: player id, then turn time. Ids of players who are not seated are ignored entirely.
     */
    private void InformTurn(Message message) throws IOException {
        int heroId = message.reader.readInt();
        int turnTime = message.reader.readInt();

        unnamed.GameRoom room = unnamed.GameRoom.getInstance();
        if (GameScreen.indexOfPlayer(heroId) != -1) {
            room.turnTime = turnTime;

            // The hand is refreshed and actions hidden only when the turn passes to the local
            // player, not when a message repeats the local player's current turn.
            if (heroId == GameData.player.id && room.turnPlayerId != heroId) {
                room.refreshHand();
                room.showActions(false);
            }

            room.turnPlayerId = heroId;
            GameScreen.lastUpdateTime = unnamed.GameCanvas.currentTimeSeconds();
        }
    }

    /**
     * Body layout: int heroId, int targetId, byte result, then one more byte only when result is not
     * -1.
     */
    private void InformMove(Message message) throws IOException {
        int heroId = message.reader.readInt();
        int targetId = message.reader.readInt();
        byte result = message.reader.readByte();
        byte index = 0;
        if (result != -1) {
            index = message.reader.readByte();
        }

        // The menu closes even when the move failed.
        GameCanvas.closeMenu();


        unnamed.GameRoom room = unnamed.GameRoom.getInstance();
        if (result == -1) {
            room.onMoveFailed();
            unnamed.GameCanvas.showAlert(unnamed.Strings.actionFailed);

            return;
        }
        // The selection is cleared only when the local player made the move.
        if (heroId == GameData.player.id) {
            room.clearSelection();
        }
        room.beginMove();
        GameScreen.lastUpdateTime = unnamed.GameCanvas.currentTimeSeconds();
        int heroIndex;
        // Nothing is animated when the target player is not seated.
        if ((heroIndex = GameScreen.indexOfPlayer(targetId)) != -1) {
            // The marker goes to the target's seat; for the local player its x is instead the
            // player's own cell, boardOrigin.x + myIndex * cellSize.
            room.marker.x = GameScreen.positions[GameScreen.seatOrder[heroIndex]].x;
            if (targetId == GameData.player.id)
                room.marker.x = room.boardOrigin.x + room.myIndex * unnamed.GameRoom.cellSize;
            if (heroId == GameData.player.id) {
                // The hand is refreshed when the selected card's level is not -1 and is at most 3.
                if (unnamed.GameRoom.levelOf(room.hands[room.selectedIndex]) != -1 && unnamed.GameRoom.levelOf(room.hands[room.selectedIndex]) <= 3)
                    room.refreshHand();

                room.updateSlots();
                room.relayout();
            }
            room.marker.y = GameScreen.positions[GameScreen.seatOrder[heroIndex]].y;
            room.movedCard = result;
            room.turnPlayerId = heroId;
            room.targetId = targetId;

            // effects and useCounts are kept per target seat, not per mover.
            room.effects[heroIndex] = index;
            room.animating = true;
            room.useCounts[heroIndex]++;
        }
    }

    /**
     * Body layout: 4 ints, 4 score ints, then bytes up to the end of the message. These bytes fill
     * a 4x11 grid row by row, and -1 starts the next row.
     */
    private void InformResults(Message message) throws IOException {
        int[] equipUpgradeData = new int[4];
        for (int i = 0; i < 4; i++) {
            equipUpgradeData[i] = message.reader.readInt();
        }

        int[] scores = new int[4];
        for (int i = 0; i < 4; i++) {
            scores[i] = message.reader.readInt();
        }

        int[][] cards = new int[4][11];
        for (int i = 0; i < 4; i++) {
            for (int j = 0; j < 11; j++) {
                cards[i][j] = -1;
            }
        }

        // -1 表示换到下一行
        int x = 0;
        int y = 0;
        while (message.reader.available() > 0) {
            byte result;
            if ((result = message.reader.readByte()) == -1) {
                // x stops at 3 and y at 10, so extra -1 bytes restart the last row and extra bytes
                // in a row overwrite its last cell. Example: 5 7 -1 9 gives row 0 = 5, 7 and row 1
                // = 9, with all other cells left at -1.
                if (x < 3) {
                    x++;
                }
                y = 0;

                continue;
            }
            cards[x][y] = result;
            if (y < 10)
                y++;
        }
        unnamed.GameCanvas.closeMenu();

        unnamed.GameRoom room = unnamed.GameRoom.getInstance();
        room.showResults(scores, cards);

    }

    /**
     * Body: skin id byte, ints for cost, duration and required level, then up to 3 part bytes per
     * player, then slot bytes to the end.
     */
    private void InformSummary(Message message) throws IOException {
        byte skinId = message.reader.readByte();
        int cost = message.reader.readInt();
        int duration = message.reader.readInt();
        int requiredLevel = message.reader.readInt();

        int[][] skinSlots = new int[4][4];
        int[][] skinParts = new int[4][3];
        for (int z = 0; z < 4; z++) {
            for (int y = 0; y < 4; y++) {
                skinSlots[z][y] = -1;
                if (y < 3)
                    skinParts[z][y] = -1;
            }
        }
        int x = 0;
        int y = 0;
        // Each player's part list stops after 3 bytes or at a -1 or -2, which is consumed: 4 -2
        // gives parts 4, -1, -1, while three parts are followed by no end byte.
        for (int z = 0; z < 4; z++) {
            byte result;
            for (int part = 0; part < 3 && (result = message.reader.readByte()) != -2 && result != -1; part++) {
                skinParts[z][part] = result;
            }
        }
        while (message.reader.available() > 0) {
            byte result;
            // Unlike InformResults, a -1 met on the last row is stored as a slot value instead of
            // starting a row; y stops at 3, so extra bytes overwrite the row's last cell.
            if ((result = message.reader.readByte()) == -1 && x < 3) {
                x++;
                y = 0;

                continue;
            }
            skinSlots[x][y] = result;
            if (y < 3)
                y++;
        }

        unnamed.GameRoom room = unnamed.GameRoom.getInstance();
        room.showSummary(skinId, cost, duration, skinSlots, skinParts, requiredLevel);
    }

    /**
     * Body: one skin id byte.
     */
    private void InformCardUpgrade(Message message) throws IOException {
        byte skinId = message.reader.readByte();

        unnamed.GameCanvas.closeMenu();

        unnamed.GameRoom room = unnamed.GameRoom.getInstance();
        room.onUpgrade(skinId);

    }

    /**
     * Body: skill id, a success flag, a slot byte only on success, then a part byte in every case;
     * slot is 0 on failure.
     */
    private void InformBuySkillInfo(Message message) throws IOException {
        int skillId = message.reader.readInt();
        boolean result = message.reader.readBoolean();
        byte slot = 0;
        if (result) {
            slot = message.reader.readByte();
        }

        byte part = message.reader.readByte();

        GameCanvas.closeMenu();

        GameRoom room = GameRoom.getInstance();
        room.onBuyResult(result, slot, skillId, part);
    }

    /**
     * Body: player id, a success flag, a second flag, then on success 4 ints and reward bytes up
     * to the end.
     */
    private void InformInfoOpenBag(Message message) throws IOException {
        int heroId = message.reader.readInt();
        boolean result = message.reader.readBoolean();
        boolean b = message.reader.readBoolean();
        int[] forgeSuccessTimes = new int[4];

        int[] forgeRewards = new int[12];
        // On failure forgeRewards stays all 0 rather than -1.
        if (result) {
            for (int i = 0; i < 4; i++) {
                forgeSuccessTimes[i] = message.reader.readInt();
            }


            for (int i = 0; i < 12; i++)
                forgeRewards[i] = -1;
            int rewardIndex = 0;
            // Up to 12 reward bytes fit and unused entries stay -1; a 13th byte would throw,
            // ending the message before the menu closes.
            while (message.reader.available() > 0) {
                forgeRewards[rewardIndex] = message.reader.readByte();
                rewardIndex++;
            }
        }

        GameCanvas.closeMenu();
        unnamed.GameRoom.getInstance().onOpenResult(result, forgeRewards, b, heroId);
    }

    /**
     * Body: a flag, then a notification byte only when the flag is true; otherwise -1 is passed
     * on.
     */
    private void InformClickLvlUpBtn(Message message) throws IOException {
        boolean b1 = message.reader.readBoolean();
        byte notificationType = -1;
        if (b1) {
            notificationType = message.reader.readByte();
        }
        GameCanvas.closeMenu();

        unnamed.GameRoom room = unnamed.GameRoom.getInstance();
        room.onLevelUpResult(b1, notificationType);
    }

    /**
     * Body: one result byte, 0 meaning the held card was accepted; the branches below depend on
     * pendingSlot being -1 or being 0 and up.
     */
    private void InformHeldCard(Message message) throws IOException {
        byte result = message.reader.readByte();

        unnamed.GameCanvas.closeMenu();
        GameRoom instance = GameRoom.getInstance();

        instance.clearSelection();

        // waitingReply is cleared whatever the result.
        instance.waitingReply = false;
        if (result == 0) {
            if (instance.pendingSlot == -1) {
                // Accepted with pendingSlot -1: the held card goes into the local player's slot
                // with value 0, and the hand gets an empty card (-1). Layout is redone only if the
                // card came from another slot.
                instance.slots[instance.myIndex] = instance.heldItem;
                instance.slots[instance.myIndex].value = 0;
                instance.heldItem = new Card((byte) -1, true);
                if (instance.heldFromIndex != instance.myIndex) {
                    instance.updateSlots();
                    instance.relayout();
                }

                instance.heldFromIndex = -1;
            } else if (instance.pendingSlot >= 0) {
                // Accepted with pendingSlot 0 or more: the held card is dropped, and the local
                // slot's value is zeroed only when the card came from another slot.
                instance.heldItem = new Card((byte) -1, true);
                if (instance.heldFromIndex != instance.myIndex) {
                    instance.slots[instance.myIndex].value = 0;
                    instance.updateSlots();
                    instance.relayout();
                }
            }
        } else if (instance.pendingSlot == -1) {
            // Rejected: the item returns to the local slot; with pendingSlot 0 or more, the source
            // slot's value is also set back to pendingSlot.
            instance.returnItem(instance.myIndex);
            instance.refreshSlots();
        } else {
            if (instance.pendingSlot >= 0) {
                instance.returnItem(instance.myIndex);

                instance.refreshSlots();
                instance.slots[instance.heldFromIndex].value = (byte) instance.pendingSlot;
            }
        }
        // -2 marks that no held-card request is pending; a result that arrives while it is -2
        // changes only the menu, the selection, waitingReply and the actions.
        instance.pendingSlot = -2;
        instance.showActions(false);
    }

    /**
     * Body: winner id, then 4 ints.
     */
    private void InformWinner(Message message) throws IOException {
        int resultHeroId = message.reader.readInt();
        int[] result = new int[4];
        for (int i2 = 0; i2 < 4; i2++)
            result[i2] = message.reader.readInt();

        GameRoom room;
        (room = GameRoom.getInstance()).gameOver = true;
        room.endGame();

        room.winner = resultHeroId;
        room.showWinner = true;
        GameScreen.showPlayerMessage(room.winner, unnamed.Strings.winText);
        // The loser is the last target recorded by InformMove.
        GameScreen.showPlayerMessage(room.targetId, unnamed.Strings.loseText);
    }

    /**
     * Body: one int.
     */
    private void InformGameEnd(Message message) throws IOException {
        message.reader.readInt();

        GameRoom room;
        (room = GameRoom.getInstance()).gameOver = true;
        room.endGame();
        // Unless suppressed, the player at selectedIndex is announced; an index outside players
        // makes elementAt throw, and gameEnded is then not set.
        if (!GameScreen.suppressResult) {
            // Here winner holds a player index, while in InformWinner it holds a player id.
            room.winner = room.selectedIndex;

            int heroId = ((Hero) GameScreen.players.elementAt(room.winner)).id;
            GameScreen.showPlayerMessage(heroId, unnamed.Strings.gameOverText);
        }
        GameScreen.gameEnded = true;
    }

}
