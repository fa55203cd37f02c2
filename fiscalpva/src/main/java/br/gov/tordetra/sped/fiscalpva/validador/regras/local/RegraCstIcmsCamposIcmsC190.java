/*
 * Checks ICMS value and rate in a C190 record against its CST when the parent C100 has IND_OPER
 * "1" and the period in 0000 starts on or after 01/04/2023. The last two CST digits choose the
 * test. Endings 02 and 15 require a zero value and a positive rate, 53 requires a positive rate,
 * and 61 requires both to be zero. Each failure is one warning on CST_ICMS. The message id is a
 * field that validarRegistro may switch for ending 02 and that getInconsistencia reads.
 */
package br.gov.tordetra.sped.fiscalpva.validador.regras.local;

import br.gov.tordetra.sped.fiscalpva.relatorios.ato002.comun.RelatorioLogger;
import br.gov.tordetra.sped.fiscalpva.validador.mensagem.MensagensValidador;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.validador.resultado.FabricaInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Inconsistencia;
import br.gov.tordetra.vepxml.validador.validadores.registro.IValidadorAoLerRegistro;
import br.gov.tordetra.vepxml.validador.validadores.registro.ValidadorAbstrato;

import java.math.BigDecimal;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.logging.Logger;

public class RegraCstIcmsCamposIcmsC190 extends ValidadorAbstrato implements IValidadorAoLerRegistro {

	private static Logger LOGGER = RelatorioLogger.getLogger(RegraCstIcmsCamposIcmsC190.class.getName());

	/**
	 * Changed to the ending-02 message during a call, so validarRegistro restores it first each
	 * time.
	 */
	String idMsg = MensagensValidador.MSG_CST_ICMS_CAMPOS_ICMS_C190.name();

	private String campoCorrespondente = "CST_ICMS";

	@Override
	public List<Inconsistencia> validarRegistro(final Registro registro) {

		List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();
		// Without this reset, a record after a CST ending in 02 would keep the ending-02 message.
		idMsg = MensagensValidador.MSG_CST_ICMS_CAMPOS_ICMS_C190.name();

		/* Obtendo a data inicial do registro 0000 para comparar com 01/04/2023 */
		Date primeiroAbril2023_dt = new Date();
		Date dtIni0000_dt = new Date();
		Registro registro0000 = (Registro) sessao.getObjetoNaSessao("Registro0000");
		String dtIni0000 = registro0000.getCampo("DT_INI").getValor();
		String primeirAbril2023_st = "01042023";
		DateFormat formatador = new SimpleDateFormat("ddMMyyyy");
		// verifica se a data inicial é anterior a 01/04/2023
		try {
			primeiroAbril2023_dt = formatador.parse(primeirAbril2023_st);
			// Both dates use the ddMMyyyy format, so "31032023" is before "01042023" and ends the
			// rule with no inconsistency.
			dtIni0000_dt = formatador.parse(dtIni0000);
			if (dtIni0000_dt.compareTo(primeiroAbril2023_dt) < 0) {
				return inconsistencias;

			}
		} catch (ParseException e) {
			// If DT_INI cannot be parsed, the exception skips the date comparison, and validation
			// continues as if the period qualified.
			LOGGER.fine("Erro parser RegraValidaCSTALIQSTC170" + e.getMessage());
		}

		Registro registroC100 = (Registro) sessao.getObjetoNaSessao("RegistroC100");
		boolean isIndOperC100IgualUm = registroC100.getCampo("IND_OPER").getValor().equals("1");
		String vlIcms = registro.getCampo("VL_ICMS").getValor();
		String aliqIcms = registro.getCampo("ALIQ_ICMS").getValor();
		String cstIcms = registro.getCampo("CST_ICMS").getValor();

		if (Campo.verificaVazio(cstIcms) || Campo.verificaVazio(vlIcms)) {
			return inconsistencias;
		}

		// A decimal comma is turned into a point, so "12,50" becomes 12.50.
		BigDecimal bdVlIcms = vlIcms.contains(",") ? new BigDecimal(vlIcms.replace(',', '.')) : new BigDecimal(vlIcms);
		BigDecimal bdAliqIcms;

		if (!Campo.verificaVazio(aliqIcms)) {
			bdAliqIcms = aliqIcms.contains(",") ? new BigDecimal(aliqIcms.replace(',', '.'))
					: new BigDecimal(aliqIcms);
		} else {
			// An empty rate counts as zero, so CST endings 02, 15 and 53 are then reported.
			bdAliqIcms = BigDecimal.ZERO;
		}

		// Keeps the last two characters, for example "102" becomes "02". The CST must have at
		// least two characters.
		cstIcms = cstIcms.substring(cstIcms.length() - 2, cstIcms.length());

		if (isIndOperC100IgualUm) {
			if (cstIcms.matches("02|15")) {
				// compareTo ignores scale, so "0,00" counts as zero. For example, value 0 with
				// rate 12 passes, and value 5 or rate 0 is reported.
				if (bdVlIcms.compareTo(BigDecimal.ZERO) != 0 || bdAliqIcms.compareTo(BigDecimal.ZERO) <= 0) {

					if (cstIcms.matches("02")) {
						idMsg = MensagensValidador.MSG_CST_ICMS_CAMPOS_ICMS_C190_CST_FINAL_2_PEDIDO_DESCONSIDERAR
								.name();
					}
					inconsistencias.add(getInconsistencia(registro));
				}

			} else if (cstIcms.matches("53")) {
				if (bdAliqIcms.compareTo(BigDecimal.ZERO) <= 0) {
					inconsistencias.add(getInconsistencia(registro));
				}

			} else if (cstIcms.matches("61")) {
				// Any non-zero value or rate under ending 61 is reported. For example, value 0
				// with rate 0 passes.
				if (bdVlIcms.compareTo(BigDecimal.ZERO) != 0 || bdAliqIcms.compareTo(BigDecimal.ZERO) != 0) {
					inconsistencias.add(getInconsistencia(registro));
				}
			}

		}

		return inconsistencias;
	}

	public Inconsistencia getInconsistencia(final Registro registro) {
		Campo campo = registro.getCampo(campoCorrespondente);
		return FabricaInconsistencia.getSingleton().getAdvertencia(idMsg, registro, campo, null);
	}

	@Override
	public String[] getOutrosCamposMsg() {
		// Supplies a single empty extra field for the message.
		String[] outrosCampos = { "" };
		return outrosCampos;
	}    
}
