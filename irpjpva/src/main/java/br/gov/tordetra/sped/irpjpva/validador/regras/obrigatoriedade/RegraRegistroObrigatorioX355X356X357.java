/*
 * Uses IND_CONTROLE of the session's X340 to make the record required or forbidden. When no X340
 * is in the session, the initial NAO_DEVE_EXISTIR is returned.
 */
package br.gov.tordetra.sped.irpjpva.validador.regras.obrigatoriedade;

import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.EnumTipoObrigatoriedadeRegistro;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.validador.controles.IObrigatoriedade;
import br.gov.tordetra.vepxml.validador.validadores.registro.ValidadorAbstrato;

import java.util.Map;

/*
 Obrigatório quando [IND_CONTROLE] do X340 não for “6” nem “11”; caso contrário, não deve existir.
 */
public class RegraRegistroObrigatorioX355X356X357 extends ValidadorAbstrato implements IObrigatoriedade {
    @Override
    public EnumTipoObrigatoriedadeRegistro getObrigatoriedade(Registro registroLido, MetadadosRegistro metadadosRegistroEsperado, Map<String, Object> parametros) {
    	EnumTipoObrigatoriedadeRegistro retorno = EnumTipoObrigatoriedadeRegistro.NAO_DEVE_EXISTIR;
    	Registro regX340 = (Registro) this.sessao.getObjetoNaSessao("RegistroX340");
    	if (regX340 == null) {
    		return retorno;
    	}
		// IND_CONTROLE is read without a null check, so the X340 must carry it.
		String indControle = regX340.getCampo("IND_CONTROLE").getValor();
		// The pattern must match the whole value: "6" and "11" forbid the record, while "1", "16"
		// or "61" do not match and make it required.
		if (indControle.matches("6|11")) {
			retorno = EnumTipoObrigatoriedadeRegistro.NAO_DEVE_EXISTIR;
		} else {
			retorno = EnumTipoObrigatoriedadeRegistro.OBRIGATORIO;
		}
		return retorno;
	}
}
