/*
 * Builds its 33 pairs from scratch instead of calling super, so no entry from the 13001, 12001 or
 * 11001 lists is carried over automatically. Only validarRegistro is inherited, from 12001 through
 * 13001. Compared with the 32 pairs 13001 yields, 1600/COD_PART is replaced by two 1601 pairs.
 * E531 also moves from the front to sit between E240 and G130, which leaves B020 as the UNION
 * seed.
 */
package br.gov.tordetra.sped.fiscalpva.validador.regras.global;

import br.gov.tordetra.vepxml.persistencia.querydinamica.ParametroCampoValor;

public class RegraReferenciadoCodPart16001V1 extends RegraReferenciadoCodPart13001V1 {

    @Override
    public ParametroCampoValor[] getReferencias() {
        // Fixed at 33, one slot per assignment below. A slot left unassigned would be null when
        // validarRegistro reads its id.
        final ParametroCampoValor[] referencias = new ParametroCampoValor[33];// total de parâmetros

        referencias[0] = new ParametroCampoValor("B020", "COD_PART");
        referencias[1] = new ParametroCampoValor("B440", "COD_PART");

        referencias[2] = new ParametroCampoValor("C100", "COD_PART");
        referencias[3] = new ParametroCampoValor("C113", "COD_PART");
        referencias[4] = new ParametroCampoValor("C160", "COD_PART");
        referencias[5] = new ParametroCampoValor("C165", "COD_PART");
        referencias[6] = new ParametroCampoValor("C176", "COD_PART_ULT_E");
        referencias[7] = new ParametroCampoValor("C176", "COD_PART_NFE_RET");
        referencias[8] = new ParametroCampoValor("C500", "COD_PART");
        referencias[9] = new ParametroCampoValor("C510", "COD_PART");
        referencias[10] = new ParametroCampoValor("D100", "COD_PART");
        referencias[11] = new ParametroCampoValor("D130", "COD_PART_CONSG");
        referencias[12] = new ParametroCampoValor("D130", "COD_PART_RED");
        referencias[13] = new ParametroCampoValor("D140", "COD_PART_CONSG");
        referencias[14] = new ParametroCampoValor("D170", "COD_PART_CONSG");
        referencias[15] = new ParametroCampoValor("D170", "COD_PART_RED");
        referencias[16] = new ParametroCampoValor("D400", "COD_PART");
        referencias[17] = new ParametroCampoValor("D500", "COD_PART");
        referencias[18] = new ParametroCampoValor("D510", "COD_PART");
        referencias[19] = new ParametroCampoValor("E113", "COD_PART");
        referencias[20] = new ParametroCampoValor("E240", "COD_PART");
        referencias[21] = new ParametroCampoValor("E531", "COD_PART");
        referencias[22] = new ParametroCampoValor("G130", "COD_PART");
        referencias[23] = new ParametroCampoValor("H010", "COD_PART");
        referencias[24] = new ParametroCampoValor("K200", "COD_PART");
        referencias[25] = new ParametroCampoValor("K280", "COD_PART");
        referencias[26] = new ParametroCampoValor("1110", "COD_PART");
        referencias[27] = new ParametroCampoValor("1500", "COD_PART");
        referencias[28] = new ParametroCampoValor("1510", "COD_PART");

        // 1601 is listed twice, for COD_PART_IP and COD_PART_IT, because each pair carries one
        // field.
        referencias[29] = new ParametroCampoValor("1601", "COD_PART_IP");
        referencias[30] = new ParametroCampoValor("1601", "COD_PART_IT");

        referencias[31] = new ParametroCampoValor("1923", "COD_PART");
        // E313 stays last, as in 11001. In validarRegistro, order only decides which pair seeds
        // the UNION, and that is index 0.
        referencias[32] = new ParametroCampoValor("E313", "COD_PART");
        return referencias;

    }
}
