/*
 * Base for rules that flag a record whose tax value field, named by the subclass through
 * getCampoVlTrib, is greater than VL_TOTAL. validarRegistro reads both raw strings through parse,
 * skips the check when either is blank, converts comma decimals and compares them. The error
 * carries no message argument.
 */
package br.gov.tordetra.sped.fiscalpva.validador.regras.local;

import br.gov.tordetra.sped.fiscalpva.validador.mensagem.MensagensValidador;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.validador.resultado.FabricaInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Inconsistencia;
import br.gov.tordetra.vepxml.validador.validadores.registro.IValidadorAoLerRegistro;
import br.gov.tordetra.vepxml.validador.validadores.registro.ValidadorAbstrato;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public abstract class RegraVlTribAbstrata extends ValidadorAbstrato implements IValidadorAoLerRegistro {

	private String campoVlTotal = "VL_TOTAL";
	
	private String vlTribExp;
	private String vlTotal;
	private BigDecimal bdVlTribExp;
	private BigDecimal bdVlTotal;
	
	/**
	 * The returned name is used both to read the value and to pick the field the error is attached
	 * to.
	 */
	public abstract String getCampoVlTrib();

	@Override
	public List<Inconsistencia> validarRegistro(Registro registro) {
		List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();
		parse(registro);
		if (Campo.verificaVazio(vlTribExp) || Campo.verificaVazio(vlTotal)) {
			return inconsistencias;
		}
		
		// Example: tax "150,00" against total "100,00" gives 150.00 > 100.00 and an error; equal
		// values pass because only strictly greater is flagged.
		bdVlTribExp = new BigDecimal(vlTribExp.replace(",","."));
		bdVlTotal = new BigDecimal(vlTotal.replace(",","."));
		
		if (bdVlTribExp.compareTo(bdVlTotal) > 0) {
			inconsistencias.add(getInconsistencia(registro));
		}
		
		
		return inconsistencias;
	}
	
	private void parse(Registro registro) {
		vlTribExp = registro.getCampo(getCampoVlTrib()).getValor();
		vlTotal = registro.getCampo(campoVlTotal).getValor();
	}

	public Inconsistencia getInconsistencia(Registro registro) {
		String idMsg = MensagensValidador.MSG_VL_TRIB_EXP.name();
		Campo campo = registro.getCampo(getCampoVlTrib());
		return FabricaInconsistencia.getSingleton().getErro(idMsg, registro, campo, null);
	}

	@Override
	public String[] getOutrosCamposMsg() {
		// null here means no extra fields are named for the message.
		return null;
	}

}
