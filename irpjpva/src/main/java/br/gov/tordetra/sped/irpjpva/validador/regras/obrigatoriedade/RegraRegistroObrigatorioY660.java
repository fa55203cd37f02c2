/*
 * Requires this record when SIT_ESPECIAL of the 0000 record is 2, 3, 5 or 6 and forbids it for any
 * other value, taking 0000 from the session or else from the persistence layer. The
 * tree-visibility check reuses the same decision and hides the record only when it must not exist.
 */
package br.gov.tordetra.sped.irpjpva.validador.regras.obrigatoriedade;

import br.gov.tordetra.sped.irpjpva.validador.controles.IExibicaoArvore;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.EnumTipoObrigatoriedadeRegistro;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.validador.controles.IObrigatoriedade;
import br.gov.tordetra.vepxml.validador.validadores.registro.ValidadorAbstrato;

import java.util.ArrayList;
import java.util.Map;

/**
 * Classe para validação dinâmica do REGISTRO Y660.
 * 
 * Regra: O registro deverá ser entregue somente se o campo SIT_ESPECIAL do
 * registro 0000 for 2, 3, 5 ou 6.
 */
public class RegraRegistroObrigatorioY660 extends ValidadorAbstrato implements IObrigatoriedade, IExibicaoArvore {

	public EnumTipoObrigatoriedadeRegistro getObrigatoriedade(Registro registroLido,
			MetadadosRegistro metadadosRegistroEsperado, Map<String, Object> parametros) {
		return obterObrigatoriedade();
	}

	private EnumTipoObrigatoriedadeRegistro obterObrigatoriedade() {

		Registro reg0000 = (Registro) sessao.getObjetoNaSessao("Registro0000");

		if (reg0000 == null) {
			try {
				// When the session lacks 0000, it is fetched through the DAO with the 0000
				// metadata and an empty filter list.
				reg0000 = persistencia.getRegistroDAO()
						.selecionarRegistro(descritor.getMetadadosRegistro("0000"), new ArrayList());
			} catch (Exception e) {
				// Any lookup failure is printed and swallowed, so reg0000 stays null and the rule
				// answers FACULTATIVO.
				e.printStackTrace();
			}
		}

		if (reg0000 == null) {
			return EnumTipoObrigatoriedadeRegistro.FACULTATIVO;
		}

		Campo campo = reg0000.getCampo("SIT_ESPECIAL");

		// An absent SIT_ESPECIAL field is treated as "", which matches none of the listed codes.
		String sitEspecial = (campo != null) ? campo.getValor() : "";

		// For example, "5" yields OBRIGATORIO, while "4" or "" yields NAO_DEVE_EXISTIR.
		if (sitEspecial.equals("2") || sitEspecial.equals("3") || sitEspecial.equals("5")
				|| sitEspecial.equals("6")) {
			return EnumTipoObrigatoriedadeRegistro.OBRIGATORIO;
		} else {
			return EnumTipoObrigatoriedadeRegistro.NAO_DEVE_EXISTIR;
		}
	}

	@Override
	public boolean isVisivelArvore() {
		return !obterObrigatoriedade().equals(EnumTipoObrigatoriedadeRegistro.NAO_DEVE_EXISTIR);
	}
}
