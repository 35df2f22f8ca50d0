/*
 * A value type for a VIP grade snapshot: grade, value, percentage, count, intro text and a list of
 * AllProgress entries. Each field has two getters that return the same thing: getCurrentX and a
 * shorter getX. copy builds a new card from six explicit values, and copy$default fills unset
 * arguments from an existing card. equals, hashCode and toString all use the six fields.
 */
package app.vip.card;

import com.callenia.module.home.my.AllProgress;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.List;

public final class VipCard {

    public final int currentGrade;

    public final long currentValue;

    public final int currentPercentage;

    public final int currentCount;

    @NotNull
    public final String currentIntro;

    @NotNull
    public final List<AllProgress> allProgress;

    /**
     * A null intro or list throws at once. The list is stored as given, not copied, so later
     * changes made through the caller's reference show up in this card.
     */
    public VipCard(int currentGrade, long currentValue, int currentPercentage, int currentCount, @NotNull String currentIntro, @NotNull List<AllProgress> allProgress) {
        Intrinsics.checkParameterIsNotNull(currentIntro, "currentIntro");
        Intrinsics.checkParameterIsNotNull(allProgress, "allProgress");
        this.currentGrade = currentGrade;
        this.currentValue = currentValue;
        this.currentPercentage = currentPercentage;
        this.currentCount = currentCount;
        this.currentIntro = currentIntro;
        this.allProgress = allProgress;
    }

    @NotNull
    public final List<AllProgress> getAllProgress() {
        return allProgress;
    }

    public final int getCurrentCount() {
        return currentCount;
    }

    public final int getCurrentGrade() {
        return currentGrade;
    }

    @NotNull
    public final String getCurrentIntro() {
        return currentIntro;
    }

    public final int getCurrentPercentage() {
        return currentPercentage;
    }

    public final long getCurrentValue() {
        return currentValue;
    }

    /**
     * Each set bit in i4 keeps a field from vipCard instead of the argument: 1 grade, 2 value, 4
     * percentage, 8 count, 16 intro, 32 progress. For example, mask 62 keeps everything except
     * grade, giving a copy with only the grade replaced by i. obj is not read.
     */
    public static VipCard copy$default(VipCard vipCard, int i, long j, int i2, int i3, String str, List list, int i4, Object obj) {
        return vipCard.copy((i4 & 1) != 0 ? vipCard.currentGrade : i, (i4 & 2) != 0 ? vipCard.currentValue : j, (i4 & 4) != 0 ? vipCard.currentPercentage : i2, (i4 & 8) != 0 ? vipCard.currentCount : i3, (i4 & 16) != 0 ? vipCard.currentIntro : str, (i4 & 32) != 0 ? vipCard.allProgress : list);
    }

    public final int getGrade() {
        return currentGrade;
    }

    public final long getValue() {
        return currentValue;
    }

    public final int getPercentage() {
        return currentPercentage;
    }

    public final int getCount() {
        return currentCount;
    }

    @NotNull
    public final String getIntro() {
        return currentIntro;
    }

    @NotNull
    public final List<AllProgress> getProgress() {
        return allProgress;
    }

    @NotNull
    public final VipCard copy(int currentGrade, long currentValue, int currentPercentage, int currentCount, @NotNull String currentIntro, @NotNull List<AllProgress> allProgress) {
        Intrinsics.checkParameterIsNotNull(currentIntro, "currentIntro");
        Intrinsics.checkParameterIsNotNull(allProgress, "allProgress");
        return new VipCard(currentGrade, currentValue, currentPercentage, currentCount, currentIntro, allProgress);
    }

    @Override
    public int hashCode() {
        // Folds the six fields in declaration order with multiplier 31, so cards that are equal
        // under equals get equal hashes.
        int result = Integer.hashCode(currentGrade);
        result = result * 31 + Long.hashCode(currentValue);
        result = result * 31 + Integer.hashCode(currentPercentage);
        result = result * 31 + Integer.hashCode(currentCount);
        String str = currentIntro;
        int hashCode = (result * 31 + (str != null ? str.hashCode() : 0)) * 31;
        List<AllProgress> list = allProgress;
        return hashCode + (list != null ? list.hashCode() : 0);
    }

    @Override
    @NotNull
    public String toString() {
        // Lists all six fields in declaration order.
        return "VipCard(currentGrade=" + currentGrade + ", currentValue=" + currentValue + ", currentPercentage=" + currentPercentage + ", currentCount=" + currentCount + ", currentIntro=" + currentIntro + ", allProgress=" + allProgress + ")";
    }

    @Override
    public boolean equals(@Nullable Object other) {
        // The same reference is equal at once. Otherwise the other object must be a VipCard whose
        // four numbers match exactly and whose intro and list are equal by equals.
        if (this != other) {
            if (other instanceof VipCard) {
                VipCard vipCard = (VipCard) other;
                if ((currentGrade == vipCard.currentGrade) && (currentValue == vipCard.currentValue) && (currentPercentage == vipCard.currentPercentage) && (currentCount == vipCard.currentCount) && Intrinsics.areEqual(currentIntro, vipCard.currentIntro) && Intrinsics.areEqual(allProgress, vipCard.allProgress)) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }
}
