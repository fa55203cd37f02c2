/*
 * Applies the IND_DC_FIN rule to the IND_DC_FIN_AUX and VL_SLD_FIN_AUX pair: a non-zero amount
 * requires the indicator. The class extends ValidadorAbstrato and implements
 * IValidadorAoLerRegistro instead of extending RegraRegistro. It builds the error inline in
 * validarRegistro, because it has no separate getInconsistencia.
 */
package br.gov.tordetra.sped.contabilpva.validador.regras.local;

import br.gov.tordetra.sped.contabilpva.validador.mensagens.MensagensValidador;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.validador.excecao.ExcecaoValidacao;
import br.gov.tordetra.vepxml.validador.resultado.FabricaInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Inconsistencia;
import br.gov.tordetra.vepxml.validador.validadores.registro.IValidadorAoLerRegistro;
import br.gov.tordetra.vepxml.validador.validadores.registro.ValidadorAbstrato;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class RegraIndDcFinObrigatorioAux extends ValidadorAbstrato implements IValidadorAoLerRegistro {
	
	private static final String IND_DC_FIN_AUX = "IND_DC_FIN_AUX";

	@Override
	public List<Inconsistencia> validarRegistro(Registro registro) throws ExcecaoValidacao {
		List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();
		// A record whose layout lacks either auxiliary field yields an empty list here, and
		// returning early also keeps the getValor calls below from running on a null Campo.
		if (registro.getCampo(IND_DC_FIN_AUX) == null || registro.getCampo("VL_SLD_FIN_AUX") == null) {
			return inconsistencias;
		}
		
		String indDcFinAux = registro.getCampo(IND_DC_FIN_AUX).getValor();
		String vlSldFinAux = registro.getCampo("VL_SLD_FIN_AUX").getValor();

		if (Campo.verificaVazio(vlSldFinAux)) {
			return inconsistencias;
		}

		// Parsing works as for the main field: "250,75" becomes 250.75, and compareTo treats
		// "0,00" as zero, so no indicator is needed.
		BigDecimal vlSldFinBigDecimal = new BigDecimal(vlSldFinAux.replace(',', '.'));

		if (vlSldFinBigDecimal.compareTo(BigDecimal.ZERO) == 0) {
			return inconsistencias;
		}

		if (Campo.verificaVazio(indDcFinAux)) {
			inconsistencias.add(FabricaInconsistencia.getSingleton().getErro(MensagensValidador.MSG_ERRO_CAMPO_OBRIGATORIO.name(), 
					registro, registro.getCampo(IND_DC_FIN_AUX), null));
		}
		return inconsistencias;
	}

	@Override
	public String[] getOutrosCamposMsg() {
		return null;
	}
}
