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
 * Classes para validação dinâmica do REGISTRO Y672 e Y673.
 * 
 * Regra: O registro só deverá ser entregue se o campo FORMA_TRIB do registro
 * 0010 for 6, ou se for 5 ou 7 e o campo TIP_ESC_PRE for igual a L.
 */
public class RegraRegistroObrigatorioY672Y673_5001V1 extends ValidadorAbstrato implements IObrigatoriedade, IExibicaoArvore {

	public EnumTipoObrigatoriedadeRegistro getObrigatoriedade(Registro registroLido,
			MetadadosRegistro metadadosRegistroEsperado, Map<String, Object> parametros) {
		return obterObrigatoriedade();
	}

	/**
	 * Reads TIP_ESC_PRE and FORMA_TRIB from 0010, using the session first and persistence second.
	 */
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

		// Without 0010 the record is optional.
		if (reg0010 == null) {
			return EnumTipoObrigatoriedadeRegistro.FACULTATIVO;
		}

		Campo campoTipEscPre = reg0010.getCampo("TIP_ESC_PRE");
		// A missing field gives "", which never equals "L", so 5 or 7 then forbid the record.
		String tipEscPre = (campoTipEscPre != null) ? campoTipEscPre.getValor() : "";
		
		Campo campoFormaTrib = reg0010.getCampo("FORMA_TRIB");
		String formaTrib = (campoFormaTrib != null) ? campoFormaTrib.getValor() : "";
		
		// Example: FORMA_TRIB 6 is always required. FORMA_TRIB 5 with TIP_ESC_PRE "L" is required,
		// but with "C" it is forbidden. The "L" check is case-sensitive.
		if (formaTrib.equals("6") ||
		   ((formaTrib.equals("5") || formaTrib.equals("7")) && tipEscPre.equals("L"))) {
			return EnumTipoObrigatoriedadeRegistro.OBRIGATORIO;
		} else {
			return EnumTipoObrigatoriedadeRegistro.NAO_DEVE_EXISTIR;
		}

	}

	/**
	 * Visible unless the FORMA_TRIB and TIP_ESC_PRE combination forbids the record.
	 */
	@Override
	public boolean isVisivelArvore() {
		EnumTipoObrigatoriedadeRegistro obrigatoriedade = obterObrigatoriedade();

		return !obrigatoriedade.equals(EnumTipoObrigatoriedadeRegistro.NAO_DEVE_EXISTIR);
	}
}
