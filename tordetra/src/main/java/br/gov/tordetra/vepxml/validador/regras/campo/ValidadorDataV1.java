/*
 * Checks a field value as an eight-digit day, month and year date that exists in the calendar.
 * Values that Campo.verificaVazio reports as empty pass at once. Otherwise validar calls valida,
 * which sets the isAnoZerado flag, and then reads that flag to choose the message id, so valida
 * must run before the flag is read.
 */
package br.gov.tordetra.vepxml.validador.regras.campo;

import java.time.DateTimeException;
import java.time.LocalDate;

import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.validador.resultado.FabricaInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Resultado;
import br.gov.tordetra.vepxml.validador.resultado.Sucesso;
import br.gov.tordetra.vepxml.validador.validadores.campo.IValidadorCampoConteudo;
import br.gov.tordetra.vepxml.validador.validadores.registro.ValidadorAbstrato;

/** Data no formato do SPED, ddmmaaaa, que exista no calendário. Vazio é aceito. */
public class ValidadorDataV1 extends ValidadorAbstrato implements IValidadorCampoConteudo {

	public static final String MSG_VALIDA_DATA = "MSG_VALIDA_DATA";
	public static final String MSG_DATA_VALIDA_ANO_ZERADO = "MSG_DATA_VALIDA_ANO_ZERADO";

	/** Posto por valida: a última data examinada tinha o ano 0000. */
	protected boolean isAnoZerado;

	public ValidadorDataV1() {
	}

	@Override
	public Resultado validar(Campo campo, Registro registro) {
		String valor = campo == null ? null : campo.getValor();
		if (Campo.verificaVazio(valor) || valida(valor)) {
			return new Sucesso();
		}
		String idMsg = isAnoZerado ? MSG_DATA_VALIDA_ANO_ZERADO : MSG_VALIDA_DATA;
		return FabricaInconsistencia.getSingleton().getErro(idMsg, registro, campo, null);
	}

	public boolean valida(String data) {
		isAnoZerado = false;
		// The pattern rejects signs, spaces and any length other than eight, so the parseInt calls
		// below cannot fail; for example "3102202", with seven digits, returns false here.
		if (data == null || !data.matches("[0-9]{8}")) {
			return false;
		}
		int dia = Integer.parseInt(data.substring(0, 2));
		int mes = Integer.parseInt(data.substring(2, 4));
		int ano = Integer.parseInt(data.substring(4, 8));
		// Year 0000 is caught before LocalDate, which accepts year 0, so that the separate
		// year-zero message can be chosen.
		if (ano == 0) {
			isAnoZerado = true;
			return false;
		}
		try {
			// LocalDate.of throws DateTimeException for an impossible month or day, so "31042020"
			// fails while the leap day "29022020" passes.
			LocalDate.of(ano, mes, dia);
			return true;
		} catch (DateTimeException e) {
			return false;
		}
	}
}
