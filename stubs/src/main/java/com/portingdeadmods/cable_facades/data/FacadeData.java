// Stand-in for Cable Facades' FacadeData: only the members this mod calls.
package com.portingdeadmods.cable_facades.data;

/** The facade on one block. */
public class FacadeData {
}
