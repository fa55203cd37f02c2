/*
 * Configures a COD_ITEM reference rule by overriding three hooks of RegraReferenciadoAbstrata: a
 * message key, the referenced field name and twenty-two register/field pairs. Unlike the other
 * rules here, it does not override validarRegistro. Validation therefore follows the inherited
 * implementation, which receives these values only through the overrides.
 */
package br.gov.tordetra.sped.fiscalpva.validador.regras.global;

import br.gov.tordetra.sped.fiscalpva.validador.mensagem.MensagensValidador;
import br.gov.tordetra.vepxml.persistencia.querydinamica.ParametroCampoValor;

/**
 * Os códigos do itens de mercadoria/serviço/...(COD_ITEM), utilizados nos
 * registros C170, C197, C321, C370, C425, C470, C495, C510, C610, D110, D510,
 * D610, E113, E240, G140, H010, 1105, 1300, 1370, 1400, 1510, 1923 devem estar
 * contidos entre os valores do identificador de item (COD_ITEM), constante do
 * registro 0200.
 * 
 * 
 */
public class RegraReferenciadoCodItemAto004 extends RegraReferenciadoAbstrata {

	@Override
	public String getMensagemErro() {
		return MensagensValidador.MSG_REFERENCIADO_COD_ITEM.name();
	}

	@Override
	public String getCampoReferenciado() {
		return "COD_ITEM";
	}

	/**
	 * The list includes C495 and G140 but not D197, and every pair uses COD_ITEM. A new array is
	 * returned on each call, in the order shown.
	 */
	@Override
	public ParametroCampoValor[] getReferencias() {
		ParametroCampoValor[] pcvs = new ParametroCampoValor[22];
		pcvs[0] = new ParametroCampoValor("C170", "COD_ITEM");
		pcvs[1] = new ParametroCampoValor("C197", "COD_ITEM");
		pcvs[2] = new ParametroCampoValor("C321", "COD_ITEM");
		pcvs[3] = new ParametroCampoValor("C370", "COD_ITEM");
		pcvs[4] = new ParametroCampoValor("C425", "COD_ITEM");
		pcvs[5] = new ParametroCampoValor("C470", "COD_ITEM");
		pcvs[6] = new ParametroCampoValor("C495", "COD_ITEM");
		pcvs[7] = new ParametroCampoValor("C510", "COD_ITEM");
		pcvs[8] = new ParametroCampoValor("C610", "COD_ITEM");
		pcvs[9] = new ParametroCampoValor("D110", "COD_ITEM");
		pcvs[10] = new ParametroCampoValor("D510", "COD_ITEM");
		pcvs[11] = new ParametroCampoValor("D610", "COD_ITEM");
		pcvs[12] = new ParametroCampoValor("E113", "COD_ITEM");
		pcvs[13] = new ParametroCampoValor("E240", "COD_ITEM");
		pcvs[14] = new ParametroCampoValor("G140", "COD_ITEM");
		pcvs[15] = new ParametroCampoValor("H010", "COD_ITEM");
		pcvs[16] = new ParametroCampoValor("1105", "COD_ITEM");
		pcvs[17] = new ParametroCampoValor("1300", "COD_ITEM");
		pcvs[18] = new ParametroCampoValor("1370", "COD_ITEM");
		pcvs[19] = new ParametroCampoValor("1400", "COD_ITEM");
		pcvs[20] = new ParametroCampoValor("1510", "COD_ITEM");
		pcvs[21] = new ParametroCampoValor("1923", "COD_ITEM");
		return pcvs;
	}

}
