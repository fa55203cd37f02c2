/*
 * Classifies this record from two fields of the session's 0010 record. DIF_FCONT "S" makes it
 * required; otherwise FORMA_TRIB 8 or 9 makes it optional, and any other combination forbids it. A
 * 0010 absent from the session is not loaded from persistence and yields FACULTATIVO. Tree
 * visibility follows the same decision.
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
 * Regra: Obrigatório se o campo DIF_FCONT do registro 0010 for igual a ‘S’.
 * Facultativo se o campo 0010.FORMA_TRIB for 8 ou 9. Nos demais casos o
 * registro não deve existir.
 */
public class RegraRegistroObrigatorioY665 extends ValidadorAbstrato implements IObrigatoriedade, IExibicaoArvore {

	public EnumTipoObrigatoriedadeRegistro getObrigatoriedade(Registro registroLido,
			MetadadosRegistro metadadosRegistroEsperado, Map<String, Object> parametros) {
		return obterObrigatoriedade();
	}

	private EnumTipoObrigatoriedadeRegistro obterObrigatoriedade() {

		Registro reg0010 = (Registro) sessao.getObjetoNaSessao("Registro0010");

		if (reg0010 == null) {

			return EnumTipoObrigatoriedadeRegistro.FACULTATIVO;
		}

		// Both fields are used without a null check, so 0010 must carry FORMA_TRIB and DIF_FCONT
		// with values.
		String formaTrib = reg0010.getCampo("FORMA_TRIB").getValor();
		String difFcont = reg0010.getCampo("DIF_FCONT").getValor();

		// DIF_FCONT is tested first, so "S" wins even when FORMA_TRIB is 8: DIF_FCONT "S" with
		// FORMA_TRIB "8" gives OBRIGATORIO.
		if (difFcont.equals("S")) {
			return EnumTipoObrigatoriedadeRegistro.OBRIGATORIO;
		} else if (formaTrib.matches("8|9")) {
			// This branch is reached when DIF_FCONT is not "S" and FORMA_TRIB is exactly "8" or
			// "9", because matches tests the whole string. For example, "N" with "9" ends here,
			// while "89" does not match.
			return EnumTipoObrigatoriedadeRegistro.FACULTATIVO;
		} else if (!formaTrib.matches("8|9") && !difFcont.equals("S")) {
			// For example, DIF_FCONT "N" with FORMA_TRIB "1" ends here.
			return EnumTipoObrigatoriedadeRegistro.NAO_DEVE_EXISTIR;
		} else {
			return EnumTipoObrigatoriedadeRegistro.FACULTATIVO;
		}

	}

	@Override
	public boolean isVisivelArvore() {
		EnumTipoObrigatoriedadeRegistro obrigatoriedade = obterObrigatoriedade();

		return !obrigatoriedade.equals(EnumTipoObrigatoriedadeRegistro.NAO_DEVE_EXISTIR);
	}
}
