/*
 * Flags records whose COD_INF value is referred to by none of the five listed register fields, all
 * named COD_INF. The inherited validarRegistro builds one query fragment per pair and reports each
 * unreferenced record with MSG_REFERENCIADO_COD_INF.
 */
package br.gov.tordetra.sped.fiscalpva.validador.regras.global;

import br.gov.tordetra.sped.fiscalpva.validador.mensagem.MensagensValidador;
import br.gov.tordetra.vepxml.persistencia.querydinamica.ParametroCampoValor;

@SuppressWarnings("javadoc")
public class RegraReferenciadoCodInf extends RegraReferenciadoAbstrata {

	@Override
	public String getMensagemErro() {
		return MensagensValidador.MSG_REFERENCIADO_COD_INF.name();
	}

	@Override
	public String getCampoReferenciado() {
		return "COD_INF";
	}

	@Override
	public ParametroCampoValor[] getReferencias() {
		// cardinalidade 5
		ParametroCampoValor[] referencias = new ParametroCampoValor[5]; 
		// C110 is element 0, the pair that the base class also binds on its own as REFERENCIANTE0.
		referencias[0] = new ParametroCampoValor("C110", "COD_INF");
		referencias[1] = new ParametroCampoValor("C500", "COD_INF");
		referencias[2] = new ParametroCampoValor("D100", "COD_INF");
		referencias[3] = new ParametroCampoValor("D500", "COD_INF");
		referencias[4] = new ParametroCampoValor("1500", "COD_INF");
		
		
		
		return referencias;
	}

	
}
