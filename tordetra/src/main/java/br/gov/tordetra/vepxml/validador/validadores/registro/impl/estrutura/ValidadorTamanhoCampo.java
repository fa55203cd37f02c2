/*
 * Checks the length of each field read against its descriptor, pairing the two by position.
 * Numeric and date types use a digit count that also limits decimal places. Any other type, or no
 * type, uses the plain string length. Empty values are skipped, and each failing field adds one
 * error carrying the descriptor's size.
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

/** Confere o tamanho de cada campo lido com o do descritor (máximo ou fixo). */
public class ValidadorTamanhoCampo extends ValidadorAbstrato implements IValidadorEstruturaDoRegistro {

	public static final String MSG_ERRO_TAMANHO_CAMPO = "MSG_ERRO_TAMANHO_CAMPO";

	@Override
	public List<Inconsistencia> validarRegistro(Registro registro) {
		List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();
		List<MetadadosCampo> previstos = registro.getMetadadosRegistro().getMetadadosCampos();
		List<Campo> lidos = registro.getCampos();
		// Pairs only up to the shorter list, so a record with too many or too few fields does not
		// go out of bounds here, and the count mismatch is not reported by this class.
		int quantidade = Math.min(previstos.size(), lidos.size());
		for (int i = 0; i < quantidade; i++) {
			String valor = lidos.get(i).getValor();
			if (Campo.verificaVazio(valor)) {
				continue;
			}
			MetadadosCampo m = previstos.get(i);
			boolean valido;
			// The type is matched by its enum name. Any constant starting with NUMERICO, such as
			// NUMERICO_COM_SINAL, and DATA take the digit rule, while a null type falls to the
			// text rule.
			if (m.getTipo() != null && (m.getTipo().name().startsWith("NUMERICO") || m.getTipo().name().equals("DATA"))) {
				valido = validaTamanhoDataOuNumero(m.getTamanho(), m.getCasasDecimais(), m.isTamanhoFixo(), valor);
			} else {
				valido = validaTamanhoAlfanumerico(m.getTamanho(), m.isTamanhoFixo(), valor);
			}
			if (!valido) {
				inconsistencias.add(FabricaInconsistencia.getSingleton().getErro(MSG_ERRO_TAMANHO_CAMPO, registro, lidos.get(i),
						String.valueOf(m.getTamanho())));
			}
		}
		return inconsistencias;
	}

	/** Tamanho 0 ou negativo é livre; fixo exige exatamente o tamanho. */
	protected boolean validaTamanhoAlfanumerico(int tamanhoMaximo, boolean tamanhoFixo, String campoLido) {
		// A size of zero or less means unlimited, even when tamanhoFixo is set.
		if (tamanhoMaximo <= 0) {
			return true;
		}
		int tamanho = campoLido.length();
		return tamanhoFixo ? tamanho == tamanhoMaximo : tamanho <= tamanhoMaximo;
	}

	/** Conta só os algarismos (sem sinal nem vírgula); a parte decimal não pode passar de qtdDecimais. */
	protected boolean validaTamanhoDataOuNumero(int tamanhoMaximo, int qtdDecimais, boolean tamanhoFixo, String campoLido) {
		// Only one leading minus is removed, and after commas are dropped every remaining
		// character is counted. Example: "-123,45" with 2 decimals gives "123,45", 2 places after
		// the comma and 5 digits, so it is valid for a maximum of 5 and fails a fixed size of 6.
		String v = campoLido.startsWith("-") ? campoLido.substring(1) : campoLido;
		int virgula = v.indexOf(',');
		// Decimal places are tested before the size, so too many decimals fail even when the size
		// is unlimited. With 0 decimals, "12,5" fails, while "12," passes this test.
		if (virgula >= 0 && v.length() - virgula - 1 > qtdDecimais) {
			return false;
		}
		// replace removes every comma, not just the decimal one.
		int algarismos = v.replace(",", "").length();
		if (tamanhoMaximo <= 0) {
			return true;
		}
		return tamanhoFixo ? algarismos == tamanhoMaximo : algarismos <= tamanhoMaximo;
	}
}
