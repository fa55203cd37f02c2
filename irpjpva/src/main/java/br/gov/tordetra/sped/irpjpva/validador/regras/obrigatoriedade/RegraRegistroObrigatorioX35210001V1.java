/*
 * Makes the record required when the session's X340 has IND_CONTROLE 4, 6, 10 or 11. It is
 * forbidden otherwise, or when no X340 is in the session.
 */
package br.gov.tordetra.sped.irpjpva.validador.regras.obrigatoriedade;

import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.EnumTipoObrigatoriedadeRegistro;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.validador.controles.IObrigatoriedade;
import br.gov.tordetra.vepxml.validador.validadores.registro.ValidadorAbstrato;

import java.util.Map;

public class RegraRegistroObrigatorioX35210001V1 extends ValidadorAbstrato implements IObrigatoriedade {

	@Override
	public EnumTipoObrigatoriedadeRegistro getObrigatoriedade(Registro registroLido,
			MetadadosRegistro metadadosRegistroEsperado, Map<String, Object> parametros) {
		EnumTipoObrigatoriedadeRegistro retorno = EnumTipoObrigatoriedadeRegistro.NAO_DEVE_EXISTIR;
    	Registro regX340 = (Registro) this.sessao.getObjetoNaSessao("RegistroX340");
    	if (regX340 == null) {
    		return retorno;
    	}
		// IND_CONTROLE must be present on the session X340, because getValor is called on the
		// field directly.
		String indControle = regX340.getCampo("IND_CONTROLE").getValor();
		// matches tests the whole string against the alternation, so "10" matches, but "1" or
		// "100" do not and give NAO_DEVE_EXISTIR.
		if (indControle.matches("4|6|10|11")) {
			retorno = EnumTipoObrigatoriedadeRegistro.OBRIGATORIO;
		} else {
			retorno = EnumTipoObrigatoriedadeRegistro.NAO_DEVE_EXISTIR;
		}
		return retorno;
	}

}
