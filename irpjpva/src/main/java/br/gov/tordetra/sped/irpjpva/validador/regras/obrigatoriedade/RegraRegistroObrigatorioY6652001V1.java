/*
 * Requires this record when DIF_FCONT in the session's 0010 record is "S" and forbids it
 * otherwise. With no 0010 in the session the answer is FACULTATIVO, and no persistence lookup is
 * tried. The tree shows the record unless it is forbidden.
 */
package br.gov.tordetra.sped.irpjpva.validador.regras.obrigatoriedade;

import br.gov.tordetra.sped.irpjpva.validador.controles.IExibicaoArvore;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.EnumTipoObrigatoriedadeRegistro;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.validador.controles.IObrigatoriedade;
import br.gov.tordetra.vepxml.validador.validadores.registro.ValidadorAbstrato;

import java.util.Map;

/**
 * Classe para validação dinâmica do REGISTRO Y665.
 * 
 * Regra: Obrigatório se o campo DIF_FCONT do registro 0010 for igual a ‘S’;
 * caso contrário o registro não deve existir.
 */
public class RegraRegistroObrigatorioY6652001V1 extends ValidadorAbstrato implements IObrigatoriedade, IExibicaoArvore {

	public EnumTipoObrigatoriedadeRegistro getObrigatoriedade(Registro registroLido,
			MetadadosRegistro metadadosRegistroEsperado, Map<String, Object> parametros) {
		return obterObrigatoriedade();
	}

	private EnumTipoObrigatoriedadeRegistro obterObrigatoriedade() {

		Registro reg0010 = (Registro) sessao.getObjetoNaSessao("Registro0010");

		if (reg0010 == null) {
			return EnumTipoObrigatoriedadeRegistro.FACULTATIVO;
		}
		// The field is used without a null check, so 0010 must carry DIF_FCONT; a null value is
		// still handled by the comparison below.
		String difFcont = reg0010.getCampo("DIF_FCONT").getValor();
		// The check is case-sensitive: "S" gives OBRIGATORIO, while "s", "N" or null give
		// NAO_DEVE_EXISTIR.
		if ("S".equals(difFcont)) {
			return EnumTipoObrigatoriedadeRegistro.OBRIGATORIO;
		} else {
			return EnumTipoObrigatoriedadeRegistro.NAO_DEVE_EXISTIR;
		}

	}

	@Override
	public boolean isVisivelArvore() {
		EnumTipoObrigatoriedadeRegistro obrigatoriedade = obterObrigatoriedade();

		return !obrigatoriedade.equals(EnumTipoObrigatoriedadeRegistro.NAO_DEVE_EXISTIR);
	}
}
