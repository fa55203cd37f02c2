/*
 * Flags records whose COD_IND_BEM value is referred to neither by G125.COD_IND_BEM nor by
 * 0300.COD_PRNC, reusing the inherited query-building validator and reporting
 * MSG_REFERENCIADO_COD_IND_BEM.
 */
package br.gov.tordetra.sped.fiscalpva.validador.regras.global;

import br.gov.tordetra.sped.fiscalpva.validador.mensagem.MensagensValidador;
import br.gov.tordetra.vepxml.persistencia.querydinamica.ParametroCampoValor;

@SuppressWarnings("javadoc")
public class RegraReferenciadoCodIndBem extends RegraReferenciadoAbstrata {

	@Override
	public String getMensagemErro() {
		return MensagensValidador.MSG_REFERENCIADO_COD_IND_BEM.name();
	}

	@Override
	public String getCampoReferenciado() {
		return "COD_IND_BEM";
	}

	@Override
	public ParametroCampoValor[] getReferencias() {
		// cardinalidade 2
		ParametroCampoValor[] referencias = new ParametroCampoValor[2]; 
		// Each pair is (referencing register, its field); the base class also binds element 0 on
		// its own as REFERENCIANTE0.
		referencias[0] = new ParametroCampoValor("G125", "COD_IND_BEM");
		referencias[1] = new ParametroCampoValor("0300", "COD_PRNC");
		
		
		
		return referencias;
	}

	

}
