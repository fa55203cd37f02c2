/*
 * Checks each field read, by position, whose descriptor carries a list of valid values, adding one
 * error per value not in the list. Empty values are skipped, as are descriptors with no
 * valid-value entry or with a null list. An empty list accepts any value. The message id comes
 * from getMensagem, which an override can replace.
 */
package br.gov.tordetra.vepxml.validador.validadores.registro.impl.estrutura;

import java.util.ArrayList;
import java.util.List;

import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosCampo;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.validador.resultado.FabricaInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Inconsistencia;
import br.gov.tordetra.vepxml.validador.validadores.registro.IValidadorEstruturaDoRegistro;
import br.gov.tordetra.vepxml.validador.validadores.registro.ValidadorAbstrato;

import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosValorValido;

/** Confere os campos com lista de valores válidos no descritor. */
public class ValidadorValoresValidosCampo extends ValidadorAbstrato implements IValidadorEstruturaDoRegistro {

	@Override
	public List<Inconsistencia> validarRegistro(Registro registro) {
		List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();
		List<MetadadosCampo> previstos = registro.getMetadadosRegistro().getMetadadosCampos();
		List<Campo> lidos = registro.getCampos();
		int quantidade = Math.min(previstos.size(), lidos.size());
		for (int i = 0; i < quantidade; i++) {
			String valor = lidos.get(i).getValor();
			MetadadosValorValido valores = previstos.get(i).getMetadadosValorValido();
			// Empty values are never compared with the list, so this check does not make a field
			// mandatory.
			if (Campo.verificaVazio(valor) || valores == null || valores.getValores() == null) {
				continue;
			}
			if (!validaValoresValidos(valores.getValores(), valor)) {
				inconsistencias.add(FabricaInconsistencia.getSingleton().getErro(getMensagem(), registro, lidos.get(i), null));
			}
		}
		return inconsistencias;
	}

	/** O valor está na lista (uma lista vazia aceita tudo). */
	protected boolean validaValoresValidos(String[] valoresValidos, String valor) {
		if (valoresValidos == null || valoresValidos.length == 0) {
			return true;
		}
		for (String v : valoresValidos) {
			// The comparison is exact and case-sensitive with no trimming. For the list {"0","1"},
			// "1" passes, but " 1" and "01" fail. Null entries in the list are ignored.
			if (v != null && v.equals(valor)) {
				return true;
			}
		}
		return false;
	}

	/** O id da mensagem de valor fora da lista. */
	protected String getMensagem() {
		return "MSG_VALORES_VALIDOS_INVALIDO";
	}
}
