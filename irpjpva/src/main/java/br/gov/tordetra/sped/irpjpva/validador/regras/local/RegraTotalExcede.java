/*
 * Warns when the subtotal scaled by five thirds, plus the FUNRES amount, exceeds twenty percent of
 * the calculation base. The check runs only when VL_SUBTOTAL and VL_LIQ_INCEN_FUNRES are both
 * filled, and an empty BASE_CALC counts as zero. On a hit, getInconsistencia also records the
 * occurrence through a 9100 record builder before returning a warning attached to VL_TOTAL.
 */
package br.gov.tordetra.sped.irpjpva.validador.regras.local;

import br.gov.tordetra.sped.irpj.validador.builder.Registro9100Builder;
import br.gov.tordetra.sped.irpjpva.validador.ValidadorAbstratoEcf;
import br.gov.tordetra.sped.irpjpva.validador.mensagens.MensagensValidador;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.nucleo.excecao.ExcecaoRegistroCorrompido;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;
import br.gov.tordetra.vepxml.validador.resultado.FabricaInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Inconsistencia;
import br.gov.tordetra.vepxml.validador.validadores.registro.IValidadorAoLerRegistro;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.List;

public class RegraTotalExcede extends ValidadorAbstratoEcf implements IValidadorAoLerRegistro {

	@Override
	public List<Inconsistencia> validarRegistro(Registro registro) {
		List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();

		String baseCalc = registro.getCampo("BASE_CALC").getValor();
		String vlLiqIncenFunres = registro.getCampo("VL_LIQ_INCEN_FUNRES").getValor();
		String vlSubtotal = registro.getCampo("VL_SUBTOTAL").getValor();

		if (!Campo.verificaVazio(vlSubtotal)) {
			if (!Campo.verificaVazio(vlLiqIncenFunres)) {

				if (Campo.verificaVazio(baseCalc)) {
					baseCalc = "0";
				}

				BigDecimal valorBaseCalc = new BigDecimal(baseCalc.replace(",", "."));
				BigDecimal valorSubtotal = new BigDecimal(vlSubtotal.replace(",", "."));
				BigDecimal valorLiqIncenFunres = new BigDecimal(vlLiqIncenFunres.replace(",", "."));

				// Five thirds is rounded to nine decimals, 1.666666667, before multiplying; for
				// example subtotal 30 and FUNRES 20 give 70.00000001, which exceeds about 60 for a
				// base of 300, so a warning is added.
				BigDecimal valorParcial1 = valorSubtotal.multiply(new BigDecimal(5).divide(new BigDecimal(3),
						9, RoundingMode.HALF_EVEN)).add(valorLiqIncenFunres);
				BigDecimal valorParcial2 = valorBaseCalc.multiply(new BigDecimal(0.2));

				if (valorParcial1.compareTo(valorParcial2) > 0) {
					inconsistencias.add(getInconsistencia(registro));
				}
			}
		}

		return inconsistencias;
	}

	public Inconsistencia getInconsistencia(Registro registro) {
		Inconsistencia inconsistencia = null;
		String idMsg = MensagensValidador.MSG_TOTAL_EXCEDE.name();
		Campo campo = registro.getCampo("VL_TOTAL");

		try {
			// The builder step needs all four inherited references; when any of them is null, only
			// the warning is produced. The parent record, looked up by parent metadata and parent
			// id, supplies PER_APUR as the period.
			if (persistencia != null && descritor != null && sessao != null && controleOcorrencia != null) {

				Registro regN030 = persistencia.getRegistroDAO().selecionarRegistro(
						registro.getMetadadosRegistro().getMetadadosRegistroPai(),
						registro.getIdPai());

				Registro9100Builder builder = new Registro9100Builder(descritor, registro);

				builder
						.addCampo(campo)
						.addMensagemRegra(idMsg, null)
						.addNomeRegra("REGRA_TOTAL_EXCEDE")
						.addPeriodoApuracao(regN030.getCampo("PER_APUR").getValor())
						.build(sessao, controleOcorrencia);
			}

		} catch (ExcecaoRegistroCorrompido | NumberFormatException | ExcecaoAcessoPersistencia e1) {
			// Failures while loading the parent or building the record are only printed; the
			// warning below is still returned.
			e1.printStackTrace();
		}

		inconsistencia = FabricaInconsistencia.getSingleton().getAdvertencia(idMsg, registro, campo, null);

		return inconsistencia;
	}

}
