/*
 * Lists the defect parts the face-defect screen can show; each constant carries the title text
 * shown on its indicator tab and logged by PartAnalytics, plus a position number.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plusassistant.report.facedefect;

/**
 * 瑕疵部位
 */
public enum DefectPartPosition {
    ACE("痘痘/痘印", 0),
    BLACK_HEAD("黑头", 1),
    BLACK_EYE("黑眼圈", 2),
    WRINKLE("皱纹", 3),
    SKIN_ORIGINAL("肤质原图", 5),
    FLECK("色斑", 6);

    private String name;
    private int defectPosition;

    DefectPartPosition(String name, int defectPosition) {
        this.name = name;
        this.defectPosition = defectPosition;
    }

    public int getDefectPosition(){
        return defectPosition;
    }

    public String getName() {
        return name;
    }
}
