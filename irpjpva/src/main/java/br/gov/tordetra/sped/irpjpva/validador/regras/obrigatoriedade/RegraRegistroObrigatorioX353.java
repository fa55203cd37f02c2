/*
 * Combines IND_CONTROLE and IND_CONSOL of the session's X340 to decide whether the record is
 * optional or must not exist. With no X340 in the session, it must not exist.
 */
package br.gov.tordetra.sped.irpjpva.validador.regras.obrigatoriedade;

import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.EnumTipoObrigatoriedadeRegistro;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.validador.controles.IObrigatoriedade;
import br.gov.tordetra.vepxml.validador.validadores.registro.ValidadorAbstrato;

import java.util.Map;

/*
 Facultativo quando [IND_CONTROLE] for diferente de “6” e [IND_CONSOL] for diferente de “N”; caso contrário, não deve existir.
 */
public class RegraRegistroObrigatorioX353 extends ValidadorAbstrato implements IObrigatoriedade {
    @Override
    public EnumTipoObrigatoriedadeRegistro getObrigatoriedade(Registro registroLido, MetadadosRegistro metadadosRegistroEsperado, Map<String, Object> parametros) {
    	EnumTipoObrigatoriedadeRegistro retorno = EnumTipoObrigatoriedadeRegistro.NAO_DEVE_EXISTIR;
    	Registro regX340 = (Registro) this.sessao.getObjetoNaSessao("RegistroX340");
    	if (regX340 == null) {
    		return retorno;
    	}
		String indControle = regX340.getCampo("IND_CONTROLE").getValor();
		// Both fields are read straight from X340 without null checks, so each must be present
		// there.
		String indConsol = regX340.getCampo("IND_CONSOL").getValor();
		// Either condition alone forbids the record: IND_CONTROLE "3" with IND_CONSOL "N" gives
		// NAO_DEVE_EXISTIR, while "3" with "S" gives FACULTATIVO.
		if (indControle.equals("6") || indConsol.equals("N")) {
			retorno = EnumTipoObrigatoriedadeRegistro.NAO_DEVE_EXISTIR;
		} else {
			retorno = EnumTipoObrigatoriedadeRegistro.FACULTATIVO;
		}
		return retorno;
	}
}
