/*
 * Pairs a board Dict and a length Dict. It is built empty or from both values, and either value
 * can be changed through its setter.
 */
package cn.wl01.goods.base.entity;

import java.io.Serializable;

public class TdVhcModel implements Serializable{
 Dict board;
 Dict length;

    public TdVhcModel() {

    }
    public TdVhcModel(Dict board, Dict length) {

        this.board = board;
        this.length = length;
    }
    public Dict getBoard() {
        return board;
    }

    public void setBoard(Dict board) {
        this.board = board;
    }

    public Dict getLength() {
        return length;
    }

    public void setLength(Dict length) {
        this.length = length;
    }

}
