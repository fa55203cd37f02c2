/*
 * Warns when VL_TOTAL times five thirds is at most ten percent of BASE_CALC, treating either empty
 * field as zero. On a hit it records the occurrence through a 9100 record builder, tagged with the
 * parent record's PER_APUR, and adds a warning on VL_TOTAL with MSG_TOTAL_EXCEDE_2001_V1.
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

public class RegraTotalExcede2001V1 extends ValidadorAbstratoEcf implements IValidadorAoLerRegistro {

	public RegraTotalExcede2001V1() {
		super();
	}

	@Override
	public List<Inconsistencia> validarRegistro(Registro registro) {
		List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();

		String  vlTotal  = registro.getCampo("VL_TOTAL").getValor();
		String  baseCalc  = registro.getCampo("BASE_CALC").getValor();
		
		if (Campo.verificaVazio(baseCalc)) {
			baseCalc = "0";
		}
		
		if (Campo.verificaVazio(vlTotal)) {
			vlTotal = "0";
		}

		// The product is divided by 3 with nine decimals and HALF_EVEN rounding; VL_TOTAL 3 gives
		// 5.000000000.
		BigDecimal vlTotalVezes5Por3 = new BigDecimal( vlTotal.replace(",", ".") ).multiply( new BigDecimal(5) ).divide( new BigDecimal(3), 9, RoundingMode.HALF_EVEN);
		
		BigDecimal dezPorCentoBc = new BigDecimal( baseCalc.replace(",", ".") ).multiply( new BigDecimal(0.1) );
		
		// Flags when the scaled total does not exceed the ten-percent share: VL_TOTAL 3 with
		// BASE_CALC 100 gives 5 against about 10 and warns, while VL_TOTAL 9 gives 15 and passes.
		// With both fields empty, 0 against 0 also warns.
		if (vlTotalVezes5Por3.compareTo(dezPorCentoBc) <= 0) {
			Inconsistencia inconsistencia = null;
			String idMsg = MensagensValidador.MSG_TOTAL_EXCEDE_2001_V1.name();
			Campo campo = registro.getCampo("VL_TOTAL");
			
			try {
				// The 9100 record is built only when all four inherited references are set, under
				// the rule name REGRA_TOTAL_EXCEDE; errors there are printed and do not stop the
				// warning.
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
				e1.printStackTrace();
			}

			inconsistencia = FabricaInconsistencia.getSingleton().getAdvertencia(idMsg, registro, campo, null);
			inconsistencias.add(inconsistencia);
		}

		return inconsistencias;
	}

}
