/*
 * Makes this record required only when the Y640 stored in the session has COND_DECL equal to "1",
 * and forbids it in every other case, including when the session holds no Y640.
 */
package br.gov.tordetra.sped.irpjpva.validador.regras.obrigatoriedade;

import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.EnumTipoObrigatoriedadeRegistro;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.validador.controles.IObrigatoriedade;
import br.gov.tordetra.vepxml.validador.validadores.registro.ValidadorAbstrato;

import java.util.Map;

/**
 * Y650. Regra: O registro só deve ser preenchido se o campo COND_DECL do
 * registro Y640 for 1
 */
public class RegraRegistroObrigatorioY650 extends ValidadorAbstrato implements IObrigatoriedade {

	@Override
	public EnumTipoObrigatoriedadeRegistro getObrigatoriedade(Registro registroLido, MetadadosRegistro metadadosRegistroEsperado, Map<String, Object> parametros) {
		Registro regY640 = (Registro) sessao.getObjetoNaSessao("RegistroY640");
		if (regY640 == null) {
			return EnumTipoObrigatoriedadeRegistro.NAO_DEVE_EXISTIR;
		}
		// The field and its value are used without a null check, so a Y640 in the session must
		// carry COND_DECL; for example, "2" or "01" both lead to NAO_DEVE_EXISTIR.
		if (regY640.getCampo("COND_DECL").getValor().equals("1")
				)
			return EnumTipoObrigatoriedadeRegistro.OBRIGATORIO;
		return EnumTipoObrigatoriedadeRegistro.NAO_DEVE_EXISTIR;
	}

}
