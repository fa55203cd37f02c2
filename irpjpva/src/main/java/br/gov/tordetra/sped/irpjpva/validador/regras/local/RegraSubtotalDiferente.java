/*
 * Checks that the FINOR and FINAM incentive amounts of a record add up to its VL_SUBTOTAL, and
 * reports an error on VL_SUBTOTAL when they do not. validarRegistro first copies the three field
 * values into instance fields through parse, turns empty values into zero, and only then converts
 * them, so those fields are overwritten on every call.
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

public class RegraSubtotalDiferente extends ValidadorAbstrato implements IValidadorAoLerRegistro {

	private String vlLiqIncenFinor;
	private String vlLiqIncenFinam;
	private String vlSubtotal;

	@Override
	public List<Inconsistencia> validarRegistro(Registro registro) {
		List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();

		// parse must run before the empty checks below, because they read the fields it fills.
		parse(registro);

		if (Campo.verificaVazio(vlLiqIncenFinor)) {
			vlLiqIncenFinor = "0";
		}
		if (Campo.verificaVazio(vlLiqIncenFinam)) {
			vlLiqIncenFinam = "0";
		}
		if (Campo.verificaVazio(vlSubtotal)) {
			vlSubtotal = "0";
		}

		// Commas are replaced with dots because BigDecimal only accepts a dot as the decimal
		// point; for example "1,50" becomes 1.50.
		BigDecimal valorLiqIncenFinor = new BigDecimal(vlLiqIncenFinor.replace(",", "."));
		BigDecimal valorLiqIncenFinam = new BigDecimal(vlLiqIncenFinam.replace(",", "."));
		BigDecimal valorSubtotal = new BigDecimal(vlSubtotal.replace(",", "."));

		BigDecimal valor = valorLiqIncenFinor.add(valorLiqIncenFinam);

		// compareTo ignores scale, so 1.50 + 2.50 = 4.00 matches a subtotal of "4"; equals would
		// treat them as different.
		if (valor.compareTo(valorSubtotal) != 0) {
			inconsistencias.add(getInconsistencia(registro));
		}

		return inconsistencias;
	}

	private void parse(Registro registro) {
		this.vlLiqIncenFinor = registro.getCampo("VL_LIQ_INCEN_FINOR").getValor();
		this.vlLiqIncenFinam = registro.getCampo("VL_LIQ_INCEN_FINAM").getValor();
		this.vlSubtotal = registro.getCampo("VL_SUBTOTAL").getValor();
	}

	public Inconsistencia getInconsistencia(Registro registro) {
		String idMsg = MensagensValidador.MSG_TOTAL_DIFERENTE.name();
		Campo campo = registro.getCampo("VL_SUBTOTAL");
		return FabricaInconsistencia.getSingleton().getErro(idMsg, registro, campo, null);
	}

	public String[] getOutrosCamposMsg() {
		return null;
	}

}
