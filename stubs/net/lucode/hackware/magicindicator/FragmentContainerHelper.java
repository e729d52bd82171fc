// Stand-in for MagicIndicator's FragmentContainerHelper: only the position lookup is called.
package net.lucode.hackware.magicindicator;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.model.PositionData;

import java.util.List;

public class FragmentContainerHelper {

    /**
     * The position data of index; an index past either end gets a box of the same width placed
     * next to the first or last title.
     */
    public static PositionData getImitativePositionData(List<PositionData> positionDataList, int index) {
        if (index >= 0 && index < positionDataList.size()) {
            return positionDataList.get(index);
        }
        PositionData result = new PositionData();
        PositionData reference = index < 0 ? positionDataList.get(0) : positionDataList.get(positionDataList.size() - 1);
        int steps = index < 0 ? index : index - positionDataList.size() + 1;
        int width = reference.width();
        result.mLeft = reference.mLeft + steps * width;
        result.mRight = reference.mRight + steps * width;
        result.mTop = reference.mTop;
        result.mBottom = reference.mBottom;
        return result;
    }
}
