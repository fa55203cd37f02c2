/*
 * Allows the record, as optional, only when the session's X340 has IND_CONTROLE "6". In every
 * other case, including when no X340 is in the session, it must not exist.
 */
package br.gov.tordetra.sped.irpjpva.validador.regras.obrigatoriedade;

import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.EnumTipoObrigatoriedadeRegistro;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.validador.controles.IObrigatoriedade;
import br.gov.tordetra.vepxml.validador.validadores.registro.ValidadorAbstrato;

import java.util.Map;

/*
 X352	[IND_CONTROLE] = “6”, preencher este registro.
 */
public class RegraRegistroObrigatorioX352 extends ValidadorAbstrato implements IObrigatoriedade {
    @Override
    public EnumTipoObrigatoriedadeRegistro getObrigatoriedade(Registro registroLido, MetadadosRegistro metadadosRegistroEsperado, Map<String, Object> parametros) {
    	EnumTipoObrigatoriedadeRegistro retorno = EnumTipoObrigatoriedadeRegistro.NAO_DEVE_EXISTIR;
    	Registro regX340 = (Registro) this.sessao.getObjetoNaSessao("RegistroX340");
    	// Without an X340 there is no IND_CONTROLE to test, so the default stands.
    	if (regX340 == null) {
    		return retorno;
    	}
		String indControle = regX340.getCampo("IND_CONTROLE").getValor();
		// The branches are the reverse of the X351 rules: "6" gives FACULTATIVO here, and any
		// other value gives NAO_DEVE_EXISTIR.
		if (!indControle.equals("6")) {
			retorno = EnumTipoObrigatoriedadeRegistro.NAO_DEVE_EXISTIR;
		} else {
			retorno = EnumTipoObrigatoriedadeRegistro.FACULTATIVO;
		}
		return retorno;
	}
}
