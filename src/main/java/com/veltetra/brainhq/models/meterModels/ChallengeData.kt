/*
 * Pairs a weekly challenge type with an amount, and merges two lists of these by summing the
 * amounts that share a type.
 */
package com.veltetra.brainhq.models.meterModels

class ChallengeData (
    var type: WeeklyChallenge.WeeklyType?, var amount: Int
){
    //Combine two ChallengeData lists into a new one, summing amounts of the same type
    companion object{
        fun combineChallengeData(
            shown: List<ChallengeData>,
            notYetShown: List<ChallengeData>
        ): List<ChallengeData>{

            // Copies every shown entry into a new object, so the summing below never changes the
            // caller's objects.
            val result = ArrayList<ChallengeData>()
            shown.forEach {
                result.add(
                    ChallengeData(it.type, it.amount)
                )
            }
            notYetShown.forEach {
                var new = true
                // Adds to every result entry with an equal type, including null matching null.
                // Example: shown [(A,2)] and notYetShown [(A,3),(B,1)] give [(A,5),(B,1)].
                result.forEach { compare ->
                    if (compare.type == it.type){
                        compare.amount += it.amount
                        new = false
                    }
                }
                if (new){
                    result.add(ChallengeData(it.type, it.amount))
                }
            }
            return result
        }
    }
}
