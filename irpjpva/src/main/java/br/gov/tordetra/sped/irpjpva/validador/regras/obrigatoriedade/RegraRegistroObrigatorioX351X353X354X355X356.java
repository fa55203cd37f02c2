/*
 * Reads IND_CONTROLE from the X340 kept in the session to decide whether this record is optional
 * or must not exist. The arguments passed to getObrigatoriedade are not used.
 */
package br.gov.tordetra.sped.irpjpva.validador.regras.obrigatoriedade;

import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.EnumTipoObrigatoriedadeRegistro;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.validador.controles.IObrigatoriedade;
import br.gov.tordetra.vepxml.validador.validadores.registro.ValidadorAbstrato;

import java.util.Map;

/*
 Facultativo quando [IND_CONTROLE] do X340 for diferente de “6”; caso contrário, não deve existir.
 */
public class RegraRegistroObrigatorioX351X353X354X355X356 extends ValidadorAbstrato implements IObrigatoriedade {
    @Override
    public EnumTipoObrigatoriedadeRegistro getObrigatoriedade(Registro registroLido, MetadadosRegistro metadadosRegistroEsperado, Map<String, Object> parametros) {
    	EnumTipoObrigatoriedadeRegistro retorno = EnumTipoObrigatoriedadeRegistro.NAO_DEVE_EXISTIR;
    	Registro regX340 = (Registro) this.sessao.getObjetoNaSessao("RegistroX340");
    	// With no X340 in the session, the initial NAO_DEVE_EXISTIR is returned, so the record is
    	// not allowed.
    	if (regX340 == null) {
    		return retorno;
    	}
		// IND_CONTROLE is read without a null check, so a session X340 must carry that field; for
		// example, "10" gives FACULTATIVO.
		String indControle = regX340.getCampo("IND_CONTROLE").getValor();
		if (indControle.equals("6")) {
			retorno = EnumTipoObrigatoriedadeRegistro.NAO_DEVE_EXISTIR;
		} else {
			retorno = EnumTipoObrigatoriedadeRegistro.FACULTATIVO;
		}
		return retorno;
	}
}
