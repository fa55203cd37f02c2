/*
 * Supplies a COD_OBS reference rule with sixteen (record, field) pairs and the
 * MSG_REFERENCIADO_COD_OBS key.
 */
package br.gov.tordetra.sped.fiscalpva.validador.regras.global;

import br.gov.tordetra.sped.fiscalpva.validador.mensagem.MensagensValidador;
import br.gov.tordetra.vepxml.persistencia.querydinamica.ParametroCampoValor;

public class RegraReferenciadoCodObs_2011_4004 extends RegraReferenciadoAbstrata {

	public RegraReferenciadoCodObs_2011_4004() {
		super();
	}

	@Override
	public String getMensagemErro() {
		// Shares its message key with the other COD_OBS rules.
		return MensagensValidador.MSG_REFERENCIADO_COD_OBS.name();
	}

	@Override
	public String getCampoReferenciado() {
		// Matches the field name used by every pair in getReferencias.
		return "COD_OBS";
	}
	
    @Override
    public ParametroCampoValor[] getReferencias() {
        // Sixteen pairs, all naming COD_OBS. This is the RegraReferenciadoCodObsA6E1V1 list
        // without D195, or the RegraReferenciadoCodObs list with C190 added at the front. A new
        // array is returned on every call.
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
                new ParametroCampoValor("D300", "COD_OBS"),
                new ParametroCampoValor("D390", "COD_OBS"),
                new ParametroCampoValor("D590", "COD_OBS"),
                new ParametroCampoValor("D690", "COD_OBS"),
                new ParametroCampoValor("D696", "COD_OBS")
        };
        return referencias;
    }
}
