/*
 * Checks that the FINOR, FINAM and FUNRES incentive amounts of a record sum to its VL_TOTAL, and
 * reports an error on VL_TOTAL when they differ. parse copies the values into instance fields,
 * empty ones become zero, and the comma decimal separator is swapped for a dot before BigDecimal
 * parsing.
 */
package br.gov.tordetra.sped.irpjpva.validador.regras.local;

import br.gov.tordetra.sped.irpjpva.validador.mensagens.MensagensValidador;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.validador.resultado.FabricaInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Inconsistencia;
import br.gov.tordetra.vepxml.validador.validadores.registro.IValidadorAoLerRegistro;
import br.gov.tordetra.vepxml.validador.validadores.registro.ValidadorAbstrato;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class RegraTotalDiferente extends ValidadorAbstrato implements IValidadorAoLerRegistro {

	private String vlLiqIncenFinor;
	private String vlLiqIncenFinam;
	private String vlLiqIncenFunres;
	private String vlTotal;

	@Override
	public List<Inconsistencia> validarRegistro(Registro registro) {
		List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();

		parse(registro);

		// Treating empty fields as zero lets a record with only some amounts filled still be
		// checked; for example FINOR "100" with FINAM and FUNRES empty and VL_TOTAL "100" passes.
		if (Campo.verificaVazio(vlLiqIncenFinor)) {
			vlLiqIncenFinor = "0";
		}
		if (Campo.verificaVazio(vlLiqIncenFinam)) {
			vlLiqIncenFinam = "0";
		}
		if (Campo.verificaVazio(vlLiqIncenFunres)) {
			vlLiqIncenFunres = "0";
		}
		if (Campo.verificaVazio(vlTotal)) {
			vlTotal = "0";
		}

		BigDecimal valorLiqIncenFinor = new BigDecimal(vlLiqIncenFinor.replace(",", "."));
		BigDecimal valorLiqIncenFinam = new BigDecimal(vlLiqIncenFinam.replace(",", "."));
		BigDecimal valorLiqIncenFunres = new BigDecimal(vlLiqIncenFunres.replace(",", "."));
		BigDecimal valorTotal = new BigDecimal(vlTotal.replace(",", "."));

		// The comparison uses compareTo, so a scale difference such as 10.5 against 10.50 does not
		// count as a mismatch.
		BigDecimal valor = valorLiqIncenFinor.add(valorLiqIncenFinam).add(valorLiqIncenFunres);

		if (valor.compareTo(valorTotal) != 0) {
			inconsistencias.add(getInconsistencia(registro));
		}

		return inconsistencias;
	}

	private void parse(Registro registro) {
		this.vlLiqIncenFinor = registro.getCampo("VL_LIQ_INCEN_FINOR").getValor();
		this.vlLiqIncenFinam = registro.getCampo("VL_LIQ_INCEN_FINAM").getValor();
		this.vlLiqIncenFunres = registro.getCampo("VL_LIQ_INCEN_FUNRES").getValor();
		this.vlTotal = registro.getCampo("VL_TOTAL").getValor();
	}

	/**
	 * Builds the error against VL_TOTAL using the same MSG_TOTAL_DIFERENTE message that
	 * RegraSubtotalDiferente uses for VL_SUBTOTAL.
	 */
	public Inconsistencia getInconsistencia(Registro registro) {
		String idMsg = MensagensValidador.MSG_TOTAL_DIFERENTE.name();
		Campo campo = registro.getCampo("VL_TOTAL");
		return FabricaInconsistencia.getSingleton().getErro(idMsg, registro, campo, null);
	}

	public String[] getOutrosCamposMsg() {
		return null;
	}

}
