/*
 * Uses IND_CONTROLE of the session's X340 to decide between required and must not exist. The
 * arguments passed to getObrigatoriedade are ignored.
 */
package br.gov.tordetra.sped.irpjpva.validador.regras.obrigatoriedade;

import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.EnumTipoObrigatoriedadeRegistro;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.validador.controles.IObrigatoriedade;
import br.gov.tordetra.vepxml.validador.validadores.registro.ValidadorAbstrato;

import java.util.Map;

/*
 Obrigatório quando [IND_CONTROLE] do X340 for diferente de “6”; caso contrário, não deve existir.
 */
public class RegraRegistroObrigatorioX351X354X355X356 extends ValidadorAbstrato implements IObrigatoriedade {
    @Override
    public EnumTipoObrigatoriedadeRegistro getObrigatoriedade(Registro registroLido, MetadadosRegistro metadadosRegistroEsperado, Map<String, Object> parametros) {
    	EnumTipoObrigatoriedadeRegistro retorno = EnumTipoObrigatoriedadeRegistro.NAO_DEVE_EXISTIR;
    	Registro regX340 = (Registro) this.sessao.getObjetoNaSessao("RegistroX340");
    	// With no X340 in the session, the initial NAO_DEVE_EXISTIR is kept, so the record is
    	// forbidden rather than required.
    	if (regX340 == null) {
    		return retorno;
    	}
		String indControle = regX340.getCampo("IND_CONTROLE").getValor();
		// The comparison is exact on the string: "6" forbids the record, while "06" or " 6" fall
		// through to OBRIGATORIO. The X340 must carry IND_CONTROLE, since getValor is called on
		// the field directly.
		if (indControle.equals("6")) {
			retorno = EnumTipoObrigatoriedadeRegistro.NAO_DEVE_EXISTIR;
		} else {
			retorno = EnumTipoObrigatoriedadeRegistro.OBRIGATORIO;
		}
		return retorno;
	}
}
