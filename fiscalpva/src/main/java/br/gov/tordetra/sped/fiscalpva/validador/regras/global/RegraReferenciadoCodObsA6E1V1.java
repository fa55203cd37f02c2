/*
 * Supplies the COD_OBS reference list that RegraReferenciadoCodObs13001V1 and its subclasses
 * extend: the MSG_REFERENCIADO_COD_OBS key, COD_OBS as the referenced field and seventeen (record,
 * field) pairs.
 */
package br.gov.tordetra.sped.fiscalpva.validador.regras.global;

import br.gov.tordetra.sped.fiscalpva.validador.mensagem.MensagensValidador;
import br.gov.tordetra.vepxml.persistencia.querydinamica.ParametroCampoValor;

public class RegraReferenciadoCodObsA6E1V1 extends RegraReferenciadoAbstrata {

	public RegraReferenciadoCodObsA6E1V1() {
		super();
	}

	@Override
	public String getMensagemErro() {
		// The other COD_OBS rules return this same key, so their reports share one message.
		return MensagensValidador.MSG_REFERENCIADO_COD_OBS.name();
	}

	@Override
	public String getCampoReferenciado() {
		return "COD_OBS";
	}
	
    @Override
    public ParametroCampoValor[] getReferencias() {
        // Seventeen pairs, each naming COD_OBS. This is the RegraReferenciadoCodObs list plus C190
        // at the front and D195 after D190. Subclasses keep this order and insert their own
        // entries before it.
        ParametroCampoValor referencias[] = {
        		new ParametroCampoValor("C190", "COD_OBS"),
                new ParametroCampoValor("C195", "COD_OBS"),
                new ParametroCampoValor("C320", "COD_OBS"),
                new ParametroCampoValor("C390", "COD_OBS"),
                new ParametroCampoValor("C490", "COD_OBS"),
                new ParametroCampoValor("C590", "COD_OBS"),
                new ParametroCampoValor("C690", "COD_OBS"),
                new ParametroCampoValor("C790", "COD_OBS"),
                new ParametroCampoValor("C850", "COD_OBS"),
                new ParametroCampoValor("C890", "COD_OBS"),
                new ParametroCampoValor("D190", "COD_OBS"),
                new ParametroCampoValor("D195", "COD_OBS"),
                new ParametroCampoValor("D300", "COD_OBS"),
                new ParametroCampoValor("D390", "COD_OBS"),
                new ParametroCampoValor("D590", "COD_OBS"),
                new ParametroCampoValor("D690", "COD_OBS"),
                new ParametroCampoValor("D696", "COD_OBS")
        };
        return referencias;
    }
}
