/*
 * Declares COD_NAT as the referenced field, reported under the MSG_REFERENCIADO_COD_NAT key, with
 * a single referencing pair: field COD_NAT of record C170.
 */
package br.gov.tordetra.sped.fiscalpva.validador.regras.global;

import br.gov.tordetra.sped.fiscalpva.validador.mensagem.MensagensValidador;
import br.gov.tordetra.vepxml.persistencia.querydinamica.ParametroCampoValor;

public class RegraReferenciadoCodNat extends RegraReferenciadoAbstrata {

	public RegraReferenciadoCodNat() {
		super();
	}

	@Override
	public String getMensagemErro() {
		return MensagensValidador.MSG_REFERENCIADO_COD_NAT.name();
	}

	@Override
	public String getCampoReferenciado() {
		return "COD_NAT";
	}

	@Override
	public ParametroCampoValor[] getReferencias() {
		// A one-element array; the entry's id is the record code and its value is the field name.
		ParametroCampoValor referencias[] = { 
	            new ParametroCampoValor("C170", "COD_NAT")
	    };

		return referencias;
	}
}
