/*
 * Flags a record in which both DESCR_ANT_ITEM and COD_ANT_ITEM are filled. validarRegistro copies
 * the two values into instance fields through parse. When both are non-empty it adds one
 * inconsistency built by getInconsistencia; otherwise the returned list is empty. The fields are
 * overwritten on every call.
 */
package br.gov.tordetra.sped.fiscalpva.validador.regras.local;

import br.gov.tordetra.sped.fiscalpva.validador.mensagem.MensagensValidador;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.validador.resultado.FabricaInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Inconsistencia;
import br.gov.tordetra.vepxml.validador.validadores.registro.IValidadorAoLerRegistro;
import br.gov.tordetra.vepxml.validador.validadores.registro.ValidadorAbstrato;

import java.util.ArrayList;
import java.util.List;

/**
 * Valida a informacao do campo COD_ANT_ITEM quando o campo DESCR_ANT_ITEM
 * é preenchido
 */
public class RegraNaoInformarCodAntItem extends ValidadorAbstrato implements IValidadorAoLerRegistro {
	
	/**
	 * These hold the values of the last parsed record and are only meaningful after parse in the
	 * same call.
	 */
	private String codAntItem;
	private String descrAntItem;
	
	public List<Inconsistencia> validarRegistro(Registro registro) {
		List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();
		parse(registro);
		// A filled code matters only when the description is filled. Description filled with code
		// empty passes, both filled fails, and an empty description passes whatever the code
		// holds.
		if(!Campo.verificaVazio(descrAntItem)) {
			if(!Campo.verificaVazio(codAntItem)) {
				inconsistencias.add(getInconsistencia(registro));
			}
		}
		return inconsistencias;
	}

	private void parse(Registro registro) {
		codAntItem = registro.getCampo("COD_ANT_ITEM").getValor();
		descrAntItem = registro.getCampo("DESCR_ANT_ITEM").getValor();
	}

	public Inconsistencia getInconsistencia(Registro registro) {
		String idMsg = MensagensValidador.MSG_NAO_INFORMAR_COD_ANT_ITEM.name();
		// The error is attached to COD_ANT_ITEM, and DESCR_ANT_ITEM is reported through
		// getOutrosCamposMsg.
		Campo campo = registro.getCampo("COD_ANT_ITEM");
		return FabricaInconsistencia.getSingleton().getErro(idMsg, registro, campo, null);
	}

	public String[] getOutrosCamposMsg() {
		String[] outrosCampos = { "DESCR_ANT_ITEM" };
		return outrosCampos;
	}
	

}
