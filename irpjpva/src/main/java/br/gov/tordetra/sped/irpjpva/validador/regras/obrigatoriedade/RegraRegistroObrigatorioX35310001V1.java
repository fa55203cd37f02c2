/*
 * Requires the record only when the session's X340 has IND_CONTROLE 1, 2 or 3 together with
 * IND_CONSOL "S". Otherwise, or with no X340 in the session, it must not exist.
 */
package br.gov.tordetra.sped.irpjpva.validador.regras.obrigatoriedade;

import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.EnumTipoObrigatoriedadeRegistro;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.validador.controles.IObrigatoriedade;
import br.gov.tordetra.vepxml.validador.validadores.registro.ValidadorAbstrato;

import java.util.Map;

public class RegraRegistroObrigatorioX35310001V1 extends ValidadorAbstrato implements IObrigatoriedade {

	@Override
	public EnumTipoObrigatoriedadeRegistro getObrigatoriedade(Registro registroLido,
			MetadadosRegistro metadadosRegistroEsperado, Map<String, Object> parametros) {
		EnumTipoObrigatoriedadeRegistro retorno = EnumTipoObrigatoriedadeRegistro.NAO_DEVE_EXISTIR;
    	Registro regX340 = (Registro) this.sessao.getObjetoNaSessao("RegistroX340");
    	if (regX340 == null) {
    		return retorno;
    	}
		String indControle = regX340.getCampo("IND_CONTROLE").getValor();
		// IND_CONSOL is compared case-sensitively, so "s" does not count as "S".
		String indConsol = regX340.getCampo("IND_CONSOL").getValor();
		// Both conditions must hold, and matches needs a whole-string match: "2" with "S" is
		// required, while "2" with "N" or "12" with "S" is not.
		if (indControle.matches("1|2|3") && indConsol.equals("S")) {
			retorno = EnumTipoObrigatoriedadeRegistro.OBRIGATORIO;
		} else {
			retorno = EnumTipoObrigatoriedadeRegistro.NAO_DEVE_EXISTIR;
		}
		return retorno;
	}

}
