package com.torrinia.safe.views.single.acquirePerson.fromElectronicDocument.recognizeMRZ

/**
 * What unlocks the chip, read from the Machine Readable Zone (ICAO 9303): the document number
 * (fillers dropped) and the dates of birth and expiry (yyMMdd). parse takes the text an OCR engine
 * read and finds the MRZ in it: three lines of 30 characters (TD1, identity cards), two of 36
 * (TD2) or two of 44 (TD3, passports). It is accepted only when the check digits of the document
 * number, of both dates and the composite one all match, so a misread character is refused.
 */
class MRZInfoOCR(val documentNumber: String, val dateOfBirth: String, val dateOfExpiry: String) {

    companion object {
        /**
         * The weights repeat over the field: positions 0, 3, 6… weigh 7; 1, 4, 7… weigh 3; 2, 5,
         * 8… weigh 1.
         */
        private val WEIGHTS = intArrayOf(7, 3, 1)

        /** Letters OCR engines read for digits, in the fields that can hold digits only. */
        private val DIGIT_FOR = mapOf('O' to '0', 'Q' to '0', 'D' to '0', 'I' to '1', 'L' to '1',
            'Z' to '2', 'S' to '5', 'G' to '6', 'B' to '8')

        /** The MRZ of the first group of lines in text that is one, or null. */
        fun parse(text: String): MRZInfoOCR? {
            val lines = text.lines().map { clean(it) }
            for (i in lines.indices) {
                // The scan stops at the last line, because every format needs at least two lines.
                val next = lines.getOrNull(i + 1) ?: break
                val line = lines[i]
                val found = when {
                    // TD1 needs a third line of 30, but only the first two are read; the third
                    // holds the names.
                    line.length == 30 && next.length == 30 && lines.getOrNull(i + 2)?.length == 30 ->
                        parseTD1(line, next)
                    // In TD2 and TD3 everything needed is on the second line; the first is only
                    // checked for length.
                    line.length == 36 && next.length == 36 -> parseTwoLines(next, 35)
                    line.length == 44 && next.length == 44 -> parseTwoLines(next, 43)
                    else -> null
                }
                if (found != null) return found
            }
            return null
        }

        /** ICAO 9303 check digit: digits are their value, A-Z 10-35, '<' 0; weights 7, 3, 1. */
        fun checkDigit(field: String): Char {
            var sum = 0
            field.forEachIndexed { index, c ->
                val value = when (c) {
                    in '0'..'9' -> c - '0'
                    in 'A'..'Z' -> c - 'A' + 10
                    else -> 0
                }
                sum += value * WEIGHTS[index % 3]
            }
            return '0' + sum % 10
        }

        /** Upper case, no spaces; '«' is how OCR often reads "<<". */
        private fun clean(line: String) =
            line.uppercase().replace("«", "<<").filter { it in 'A'..'Z' || it in '0'..'9' || it == '<' }

        /**
         * The letter-to-digit fix is applied only to check digits and dates. Document numbers and
         * optional data may hold letters and are left as read.
         */
        private fun digits(field: String) = field.map { DIGIT_FOR[it] ?: it }.joinToString("")

        /**
         * The day is only checked to lie between 1 and 31, not against the month.
         */
        private fun isDate(field: String) = field.length == 6 && field.all { it.isDigit() } &&
                field.substring(2, 4).toInt() in 1..12 && field.substring(4, 6).toInt() in 1..31

        /**
         * Line 1: code, state, document number (5-13), its check digit (14), optional data; a
         * number longer than 9 goes on in the optional data, its check digit last, and 14 is '<'.
         * Line 2: birth (0-5) and check, sex, expiry (8-13) and check, nationality, optional data,
         * composite check (29) over line 1 from 5 on, birth, expiry and line 2's optional data.
         */
        private fun parseTD1(line1: String, line2: String): MRZInfoOCR? {
            val l1 = line1.substring(0, 14) + digits(line1.substring(14, 15)) + line1.substring(15)
            // Sex (7), nationality (15-17) and optional data (18-28) keep their letters.
            val l2 = digits(line2.substring(0, 7)) + line2[7] + digits(line2.substring(8, 15)) +
                    line2.substring(15, 29) + digits(line2.substring(29))
            val composite = l1.substring(5) + l2.substring(0, 7) + l2.substring(8, 15) + l2.substring(18, 29)
            if (checkDigit(composite) != l2[29]) return null
            var number = l1.substring(5, 14)
            var numberCheck = l1[14]
            // A '<' at 14 means the number runs on. If the optional data starts "789" followed by
            // "1<<", the number gains "789" and its check digit is '1'.
            if (numberCheck == '<') {
                val rest = l1.substring(15).substringBefore('<')
                // With nothing after 15 before a filler, the long number has no check digit and
                // the MRZ is refused.
                if (rest.isEmpty()) return null
                number += rest.dropLast(1)
                numberCheck = rest.last()
            }
            return accept(number, numberCheck, l2.substring(0, 6), l2[6], l2.substring(8, 14), l2[14])
        }

        /**
         * Line 2 of TD2 and TD3: document number (0-8) and check, nationality, birth (13-18) and
         * check, sex, expiry (21-26) and check, optional data, composite check (last) over 0-9,
         * 13-19 and 21 to the composite.
         */
        private fun parseTwoLines(line2: String, compositeAt: Int): MRZInfoOCR? {
            // Only check digits and dates get the letter-to-digit fix. Nationality (10-12), sex
            // (20) and optional data keep their letters.
            val fixed = line2.substring(0, 9) + digits(line2.substring(9, 10)) + line2.substring(10, 13) +
                    digits(line2.substring(13, 20)) + line2[20] + digits(line2.substring(21, 28)) +
                    line2.substring(28, compositeAt) + digits(line2.substring(compositeAt))
            // The composite takes 0-9, 13-19 and 21 up to the composite digit, so it spans 0 to
            // compositeAt apart from nationality and sex.
            val composite = fixed.substring(0, 10) + fixed.substring(13, 20) + fixed.substring(21, compositeAt)
            if (checkDigit(composite) != fixed[compositeAt]) return null
            return accept(fixed.substring(0, 9), fixed[9], fixed.substring(13, 19), fixed[19], fixed.substring(21, 27), fixed[27])
        }

        private fun accept(number: String, numberCheck: Char, birth: String, birthCheck: Char,
                           expiry: String, expiryCheck: Char): MRZInfoOCR? {
            if (checkDigit(number) != numberCheck || !isDate(birth) || checkDigit(birth) != birthCheck ||
                !isDate(expiry) || checkDigit(expiry) != expiryCheck) return null
            // Fillers are dropped from the number: "AB123456<" becomes "AB123456".
            val documentNumber = number.replace("<", "")
            // A number made only of fillers is refused even though its check digit matches.
            if (documentNumber.isEmpty()) return null
            return MRZInfoOCR(documentNumber, birth, expiry)
        }
    }
}
