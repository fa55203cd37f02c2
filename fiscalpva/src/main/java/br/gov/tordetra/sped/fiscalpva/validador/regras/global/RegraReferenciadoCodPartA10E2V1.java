/*
 * Declares the COD_PART reference list directly on RegraReferenciadoAbstrata, not on the 11001
 * chain, so the temporary-table validarRegistro of 12001 is not inherited. Its 26 pairs are those
 * of A9E1V1 plus K200/COD_PART. Compared with 11001 it has no C176/COD_PART_NFE_RET, K280 or E313
 * pair.
 */
package br.gov.tordetra.sped.fiscalpva.validador.regras.global;

import br.gov.tordetra.sped.fiscalpva.validador.mensagem.MensagensValidador;
import br.gov.tordetra.vepxml.persistencia.querydinamica.ParametroCampoValor;

public class RegraReferenciadoCodPartA10E2V1 extends RegraReferenciadoAbstrata {

	@Override
	public String getMensagemErro() {
		// Same key as the other COD_PART rules, so all of them report under one message.
		return MensagensValidador.MSG_REFERENCIADO_COD_PART.name();
	}

	@Override
	public String getCampoReferenciado() {
		return "COD_PART";
	}

	 @Override
     public ParametroCampoValor[] getReferencias() {
         // 26 is the count of assignments below, and the indexes must run from 0 to 25 without
         // gaps.
         final ParametroCampoValor[] referencias = new ParametroCampoValor[26];// total de parâmetros

         referencias[0]  = new ParametroCampoValor("C100", "COD_PART");
         referencias[1]  = new ParametroCampoValor("C113", "COD_PART");
         referencias[2]  = new ParametroCampoValor("C160", "COD_PART");
         referencias[3]  = new ParametroCampoValor("C165", "COD_PART");
         // C176 is listed only for COD_PART_ULT_E here.
         referencias[4]  = new ParametroCampoValor("C176", "COD_PART_ULT_E");
         referencias[5]  = new ParametroCampoValor("C500", "COD_PART");
         referencias[6]  = new ParametroCampoValor("C510", "COD_PART");
         referencias[7]  = new ParametroCampoValor("D100", "COD_PART");
         referencias[8]  = new ParametroCampoValor("D130", "COD_PART_CONSG");
         referencias[9] = new ParametroCampoValor("D130", "COD_PART_RED");
         referencias[10] = new ParametroCampoValor("D140", "COD_PART_CONSG");
         referencias[11] = new ParametroCampoValor("D170", "COD_PART_CONSG");
         referencias[12] = new ParametroCampoValor("D170", "COD_PART_RED");
         referencias[13] = new ParametroCampoValor("D400", "COD_PART");
         referencias[14] = new ParametroCampoValor("D500", "COD_PART");
         referencias[15] = new ParametroCampoValor("D510", "COD_PART");
         
         referencias[16] = new ParametroCampoValor("E113", "COD_PART");

         referencias[17] = new ParametroCampoValor("E240", "COD_PART");

         referencias[18] = new ParametroCampoValor("G130", "COD_PART");
         referencias[19] = new ParametroCampoValor("H010", "COD_PART");

          // K200 is the one pair not present in A9E1V1 or Ato004.
          referencias[20] = new ParametroCampoValor("K200", "COD_PART");

          referencias[21] = new ParametroCampoValor("1110", "COD_PART");
         referencias[22] = new ParametroCampoValor("1500", "COD_PART");
          referencias[23] = new ParametroCampoValor("1510", "COD_PART");
         // 1600 carries plain COD_PART here, whereas 16001 uses 1601 with two fields.
         referencias[24] = new ParametroCampoValor("1600", "COD_PART");

         referencias[25] = new ParametroCampoValor("1923", "COD_PART");

         return referencias;

     }
 }
