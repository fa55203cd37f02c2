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
 * Classe para validação dinâmica do REGISTRO Y671.
 * 
 * Regra: O registro só deverá ser entregue se o campo FORMA_TRIB do registro
 * 0010 for 1, 2, 3 ou 4.
 */
public class RegraRegistroObrigatorioY671 extends ValidadorAbstrato implements IObrigatoriedade, IExibicaoArvore {

	public EnumTipoObrigatoriedadeRegistro getObrigatoriedade(Registro registroLido,
			MetadadosRegistro metadadosRegistroEsperado, Map<String, Object> parametros) {
		return obterObrigatoriedade();
	}

	/**
	 * Reads FORMA_TRIB from 0010, using the session first and persistence second.
	 */
	private EnumTipoObrigatoriedadeRegistro obterObrigatoriedade() {

		// Como não existe meios de comparar o conteúdo do registro atual, buscamos o
		// registro 0010 da sessão para realizar a obrigatoriedade
		Registro reg0010 = (Registro) sessao.getObjetoNaSessao("Registro0010");

		if (reg0010 == null) {
			// A failed query prints its stack trace and leaves reg0010 null, which produces
			// FACULTATIVO below.
			try {
				reg0010 = persistencia.getRegistroDAO()
						.selecionarRegistro(descritor.getMetadadosRegistro("0010"), new ArrayList());
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		// The record is optional only when 0010 cannot be found at all.
		if (reg0010 == null) {
			return EnumTipoObrigatoriedadeRegistro.FACULTATIVO;
		}

		Campo campo = reg0010.getCampo("FORMA_TRIB");

		// A missing FORMA_TRIB gives "", which forbids the record.
		String formaTrib = (campo != null) ? campo.getValor() : "";
		// Values 1 to 4 make the record required. Every other value, such as 5 or "", forbids it.
		// These are the opposite of the 5, 6 and 7 used for Y672 and Y673.
		if (formaTrib.equals("1") || formaTrib.equals("2") || formaTrib.equals("3") || formaTrib.equals("4")) {
			return EnumTipoObrigatoriedadeRegistro.OBRIGATORIO;
		} else {
			return EnumTipoObrigatoriedadeRegistro.NAO_DEVE_EXISTIR;
		}

	}

	/**
	 * Shown unless FORMA_TRIB forbids the record.
	 */
	@Override
	public boolean isVisivelArvore() {
		EnumTipoObrigatoriedadeRegistro obrigatoriedade = obterObrigatoriedade();

		return !obrigatoriedade.equals(EnumTipoObrigatoriedadeRegistro.NAO_DEVE_EXISTIR);
	}
}
