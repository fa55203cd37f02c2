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
 * Classes para validação dinâmica do REGISTRO Y672 e Y673
 * 
 * Regra: O registro só deverá ser entregue se o campo FORMA_TRIB do registro
 * 0010 for 5, 6 ou 7.
 */
public class RegraRegistroObrigatorioY672Y673 extends ValidadorAbstrato implements IObrigatoriedade, IExibicaoArvore {

	/**
	 * One rule is shared by Y672 and Y673.
	 */
	public EnumTipoObrigatoriedadeRegistro getObrigatoriedade(Registro registroLido,
			MetadadosRegistro metadadosRegistroEsperado, Map<String, Object> parametros) {
		return obterObrigatoriedade();
	}

	private EnumTipoObrigatoriedadeRegistro obterObrigatoriedade() {

		// Como não existe meios de comparar o conteúdo do registro atual, buscamos o
		// registro 0010 da sessão para realizar a obrigatoriedade
		Registro reg0010 = (Registro) sessao.getObjetoNaSessao("Registro0010");

		if (reg0010 == null) {
			try {
				// A failed query prints its stack trace and leaves reg0010 null, which produces
				// FACULTATIVO below.
				reg0010 = persistencia.getRegistroDAO()
						.selecionarRegistro(descritor.getMetadadosRegistro("0010"), new ArrayList());
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		// Without 0010 the rule cannot decide, so the record is optional.
		if (reg0010 == null) {
			return EnumTipoObrigatoriedadeRegistro.FACULTATIVO;
		}

		Campo campo = reg0010.getCampo("FORMA_TRIB");

		// A missing FORMA_TRIB gives "", which forbids the record.
		String formaTrib = (campo != null) ? campo.getValor() : "";
		// Exactly 5, 6 or 7 makes the record required. Values such as 1 to 4 or "" forbid it.
		if (formaTrib.equals("5") ||
		formaTrib.equals("6") ||
		formaTrib.equals("7") ) {
			return EnumTipoObrigatoriedadeRegistro.OBRIGATORIO;
		} else {
			return EnumTipoObrigatoriedadeRegistro.NAO_DEVE_EXISTIR;
		}

	}

	/**
	 * Visible whenever the record is not forbidden.
	 */
	@Override
	public boolean isVisivelArvore() {
		EnumTipoObrigatoriedadeRegistro obrigatoriedade = obterObrigatoriedade();

		return !obrigatoriedade.equals(EnumTipoObrigatoriedadeRegistro.NAO_DEVE_EXISTIR);
	}
}
