/*
 * Base for record-level rules that require a field chosen by a subclass when IND_OPER is "1",
 * COD_MOD is "06" and COD_SIT is "00" or "01". Subclasses only supply the field name through
 * getCampo. parse reads that field and the three codes, and validarRegistro decides. The error is
 * anchored on the same field that getCampo names.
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

public abstract class RegraObrigatorioEnergiaEletrica extends ValidadorAbstrato implements IValidadorAoLerRegistro {
	
	/**
	 * Holds the value, not the name, of the field from getCampo; parse replaces it on every call.
	 */
	private String campoCorrespondente = "";
	public String indOper;
	public String codMod;
	public String codSit;
	
	public List<Inconsistencia> validarRegistro(Registro registro) {
		List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();
		parse(registro);
		
		// Each test is an exact string match. Example: IND_OPER "1", COD_MOD "06", COD_SIT "01"
		// and an empty field give one inconsistency, while COD_SIT "02" gives none.
		if(indOper.equals("1") && codMod.equals("06")){
			if(Campo.verificaVazio(campoCorrespondente)){
				if(codSit.equals("00") || codSit.equals("01")){
					inconsistencias.add(getInconsistencia(registro));
				}
			}
		}
		
		return inconsistencias;
	}

	private void parse(Registro registro) {
		campoCorrespondente = registro.getCampo(getCampo()).getValor();
		indOper = registro.getCampo("IND_OPER").getValor();
		codMod = registro.getCampo("COD_MOD").getValor();
		codSit = registro.getCampo("COD_SIT").getValor();
	}
	
	/**
	 * Name of the field that is checked and reported. parse and getInconsistencia both call it, so
	 * it must return the same name each time.
	 */
	protected abstract String getCampo();
	
	public Inconsistencia getInconsistencia(Registro registro) {
		String idMsg = MensagensValidador.MSG_OBRIGATORIO_ENERGIA_ELETRICA.name();
		Campo campo = registro.getCampo(getCampo());
		return FabricaInconsistencia.getSingleton().getErro(idMsg, registro, campo, null);
	}

	public String[] getOutrosCamposMsg() {
		return null;
	}
}
