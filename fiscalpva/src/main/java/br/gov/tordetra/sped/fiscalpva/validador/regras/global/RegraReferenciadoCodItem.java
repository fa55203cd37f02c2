/*
 * Flags records whose COD_ITEM value is used by none of twenty register fields, all named
 * COD_ITEM, through the inherited validarRegistro. Each unreferenced record yields one
 * MSG_REFERENCIADO_COD_ITEM error that points at its own COD_ITEM field.
 */
package br.gov.tordetra.sped.fiscalpva.validador.regras.global;

import br.gov.tordetra.sped.fiscalpva.validador.mensagem.MensagensValidador;
import br.gov.tordetra.vepxml.persistencia.querydinamica.ParametroCampoValor;

@SuppressWarnings("javadoc")
public class RegraReferenciadoCodItem extends RegraReferenciadoAbstrata {

	@Override
	public String getMensagemErro() {
		return MensagensValidador.MSG_REFERENCIADO_COD_ITEM.name();
	}

	@Override
	public String getCampoReferenciado() {
		return "COD_ITEM";
	}

	/**
	 * Builds a new array on each call. The base validator reads element 0 without a length check,
	 * so this list must not be empty.
	 */
	@Override
	public ParametroCampoValor[] getReferencias() {
		
		// cardinalidade 20
		ParametroCampoValor[] referencias = new ParametroCampoValor[20]; 
		// C170 sits at index 0, the pair that the base class also binds as REFERENCIANTE0ID and
		// REFERENCIANTE0VALOR.
		referencias[0] = new ParametroCampoValor("C170", "COD_ITEM");
		referencias[1] = new ParametroCampoValor("C197", "COD_ITEM");		
		referencias[2] = new ParametroCampoValor("C321", "COD_ITEM");
		referencias[3] = new ParametroCampoValor("C370", "COD_ITEM");
		referencias[4] = new ParametroCampoValor("C425", "COD_ITEM");
		referencias[5] = new ParametroCampoValor("C470", "COD_ITEM");
		referencias[6] = new ParametroCampoValor("C495", "COD_ITEM");
		referencias[7] = new ParametroCampoValor("C510", "COD_ITEM");
		referencias[8] = new ParametroCampoValor("C610", "COD_ITEM");
		referencias[9] = new ParametroCampoValor("D110", "COD_ITEM");
		referencias[10] = new ParametroCampoValor("D510", "COD_ITEM");
		referencias[11] = new ParametroCampoValor("D610", "COD_ITEM");
		referencias[12] = new ParametroCampoValor("E113", "COD_ITEM");
		referencias[13] = new ParametroCampoValor("E240", "COD_ITEM");
		referencias[14] = new ParametroCampoValor("H010", "COD_ITEM");
		referencias[15] = new ParametroCampoValor("1105", "COD_ITEM");
		referencias[16] = new ParametroCampoValor("1300", "COD_ITEM");
		referencias[17] = new ParametroCampoValor("1370", "COD_ITEM");
		referencias[18] = new ParametroCampoValor("1400", "COD_ITEM");
		// Index 19 is the last slot. Adding a pair means growing the array size above, or the
		// store throws ArrayIndexOutOfBoundsException.
		referencias[19] = new ParametroCampoValor("1510", "COD_ITEM");
		
		
		return referencias;
	}

	
}
