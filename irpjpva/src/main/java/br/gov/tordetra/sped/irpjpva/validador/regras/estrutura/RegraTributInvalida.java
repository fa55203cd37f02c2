/*
 * Reports the characters of FORMA_TRIB_PER that are not allowed, given the record's FORMA_TRIB,
 * OPT_REFIS and FORMA_APUR values. validarRegistro first calls parse to copy the four field values
 * into instance fields, then picks a list of forbidden characters in a switch on FORMA_TRIB.
 * addInconsistencias walks the period string and adds one error for each forbidden character,
 * giving its 1-based position as the quarter. validar runs the same record check but returns only
 * the first error. The instance fields are overwritten on every call, so each result depends on
 * parse having run earlier in that same call.
 */
package br.gov.tordetra.sped.irpjpva.validador.regras.estrutura;

import br.gov.tordetra.sped.irpjpva.validador.mensagens.MensagensValidador;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.validador.resultado.FabricaInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Inconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Resultado;
import br.gov.tordetra.vepxml.validador.resultado.Sucesso;
import br.gov.tordetra.vepxml.validador.validadores.campo.IValidadorCampoEstrutura;
import br.gov.tordetra.vepxml.validador.validadores.registro.IValidadorAoLerRegistro;
import br.gov.tordetra.vepxml.validador.validadores.registro.IValidadorEstruturaDoRegistro;
import br.gov.tordetra.vepxml.validador.validadores.registro.ValidadorAbstrato;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class RegraTributInvalida extends ValidadorAbstrato implements IValidadorAoLerRegistro, IValidadorEstruturaDoRegistro, IValidadorCampoEstrutura {
	
	/**
	 * Name of the field that is both read as the per-quarter string and attached to every error
	 * this rule creates.
	 */
	private String campoCorrespondente = "FORMA_TRIB_PER";
	private String formaTribPer;
	private String formaTrib;
	private String optRefis;
	private String formaApur;
	/**
	 * Recreated at the start of each validarRegistro call; addInconsistencias appends to it, so it
	 * must exist before the switch runs.
	 */
	private List<Inconsistencia> inconsistencias;

	@Override
	public List<Inconsistencia> validarRegistro(Registro registro) {
		this.inconsistencias = new ArrayList<Inconsistencia>();
		this.parse(registro);
		// An empty FORMA_TRIB or OPT_REFIS returns an empty list. Any other FORMA_TRIB must parse
		// as an integer. A value outside 1 to 10 matches no case and also returns an empty list.
		if (Campo.verificaVazio(formaTrib) || Campo.verificaVazio(optRefis)) {
			return inconsistencias;
		}
		switch (Integer.parseInt(formaTrib)) {
		case 1: {
			addInconsistencias(registro, Arrays.asList(new String[]{"P", "A", "E", "S"}));
			break;
		}			
		case 2: {
			addInconsistencias(registro, Arrays.asList(new String[]{"P", "E", "S"}));
			break;
		}			
		// Example for case 3: OPT_REFIS "S" with FORMA_APUR "A" forbids A, R and S. With OPT_REFIS
		// "S" and a FORMA_APUR other than "A" or "T", nothing is checked.
		case 3:	{
			if ("N".equals(optRefis)) {
				addInconsistencias(registro, Arrays.asList(new String[]{"A", "E", "S"}));
			} else if ("S".equals(optRefis)) {
				if ("A".equals(formaApur)) {
					addInconsistencias(registro, Arrays.asList(new String[]{"A", "R", "S"}));
				} else if ("T".equals(formaApur)) {
					addInconsistencias(registro, Arrays.asList(new String[]{"A", "E", "S"}));
				}
			}
			break;
		}
		case 4:	{
			if ("N".equals(optRefis)) {
				addInconsistencias(registro, Arrays.asList(new String[]{"E", "S"}));
			} else if ("S".equals(optRefis)) {
				// With OPT_REFIS "S", a blank space in any quarter counts as a forbidden value,
				// along with "S".
				addInconsistencias(registro, Arrays.asList(new String[]{" ", "S"}));
			}
			break;
		}
		case 5:	{
			addInconsistencias(registro, Arrays.asList(new String[]{"R", "A", "E", "S"}));
			break;
		}
		case 6: {
			addInconsistencias(registro, Arrays.asList(new String[]{"P", "R", "E", "S"}));
			break;
		}
		case 7: {
			addInconsistencias(registro, Arrays.asList(new String[]{"R", "E", "S"}));
			break;
		}
		case 8: {
			addInconsistencias(registro, Arrays.asList(new String[]{"P", "0", "R", "A", "E", "S"}));
			break;
		}
		case 9: {
			addInconsistencias(registro, Arrays.asList(new String[]{"P", "0", "R", "A", "E", "S"}));
			break;
		}
		case 10: {
			addInconsistencias(registro, Arrays.asList(new String[]{"P", "R", "A", "E"}));
			break;
		}
		}
		return inconsistencias;
	}
	
	private void parse(Registro registro) {
		formaTribPer = registro.getCampo(campoCorrespondente).getValor();
		optRefis = registro.getCampo("OPT_REFIS").getValor();
		formaTrib = registro.getCampo("FORMA_TRIB").getValor();
		formaApur = registro.getCampo("FORMA_APUR").getValor();
	}

	/**
	 * Builds a MSG_TRIBUT_INVALIDA error on the FORMA_TRIB_PER field, with the message parameters
	 * in order: quarter position, then the offending character.
	 */
	public Inconsistencia getInconsistencia (Registro registro, String trimestre, String valorInvalido) {
		String idMsg = MensagensValidador.MSG_TRIBUT_INVALIDA.name();
		Campo campo = registro.getCampo(campoCorrespondente);
		List<String> parametros = new ArrayList<String>();
		parametros.add(trimestre);
		parametros.add(valorInvalido);
		return FabricaInconsistencia.getSingleton().getErro(idMsg, registro, campo, null, parametros);
	}
	
	public String[] getOutrosCamposMsg() {
		return null;
	}
	
	/**
	 * Example: formaTribPer "PRPE" with forbidden {P, E, S} adds errors for quarter 1 (P), quarter
	 * 3 (P) and quarter 4 (E). An empty string adds nothing.
	 */
	private void addInconsistencias(Registro registro, List<String> listaValoresInvalidos) {
		char[] formaTribPerArray = this.formaTribPer.toCharArray();
		if (formaTribPerArray.length == 0) {
			return;
		}
		for (int i = 0; i< formaTribPerArray.length; i++) {
			if (listaValoresInvalidos.contains(String.valueOf(formaTribPerArray[i]))) {
				inconsistencias.add(getInconsistencia(registro, i+1 + "", formaTribPerArray[i] + ""));
			}
		}
	}

	/**
	 * Runs the full record check for this field and returns only the first error found, or Sucesso
	 * when the list is empty.
	 */
	@Override
	public Resultado validar(Campo campo, Registro registro) {
		List<Inconsistencia> inconsistencias = validarRegistro(registro);
		if (inconsistencias.size()  > 0) {
			return inconsistencias.get(0);
		}
		return new Sucesso();
	}
}
