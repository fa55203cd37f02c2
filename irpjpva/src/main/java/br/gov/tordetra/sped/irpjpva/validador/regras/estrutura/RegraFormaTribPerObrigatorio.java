/*
 * Requires FORMA_TRIB_PER whenever FORMA_TRIB is filled and is neither "8" nor "9". The rule
 * serves both as a record-level validator (validarRegistro) and as a field-level validator
 * (validar). validar delegates to validarRegistro and returns its first inconsistency. parse loads
 * both values into instance fields, and the checks read those fields.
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
import java.util.List;

/**
 * RN.
 * Se "Forma de Tributação" (FORMA_TRIB) estiver preenchida e não for 8 nem 9, o campo FORMA_TRIB_PER
 * deverá ser preenchido.
 */
public class RegraFormaTribPerObrigatorio extends ValidadorAbstrato 
							implements IValidadorAoLerRegistro,
							IValidadorEstruturaDoRegistro, 
							IValidadorCampoEstrutura {

	/**
	 * Names of the two fields read from the record.
	 */
	private String campoFormaTrib = "FORMA_TRIB";
	private String campoFormaTribPer = "FORMA_TRIB_PER";
	
	private String formaTrib;
	private String formaTribPer;
	
	@Override
	public List<Inconsistencia> validarRegistro(Registro registro) {
		List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();
		parse(registro);
		// An empty FORMA_TRIB disables the requirement altogether.
		if (Campo.verificaVazio(formaTrib)) {
			return inconsistencias;
			
		} else if (Campo.verificaVazio(formaTribPer) 
				&& !"8".equals(formaTrib)
				&& !"9".equals(formaTrib)) {
			// With FORMA_TRIB "1" and FORMA_TRIB_PER empty, one error is added on FORMA_TRIB_PER.
			// With "8" or "9", an empty FORMA_TRIB_PER is accepted.
			inconsistencias.add(getInconsistencia(registro, campoFormaTribPer));
		}
		return inconsistencias;
	}

	private void parse(Registro registro) {
		// Must run before the checks, because they read these instance fields and not the record.
		this.formaTrib = registro.getCampo(campoFormaTrib).getValor();
		this.formaTribPer = registro.getCampo(campoFormaTribPer).getValor();
	}
	
	public Inconsistencia getInconsistencia(Registro registro, String nomeCampo) {
		String idMsg = MensagensValidador.MSG_FORMA_TRIB_PER_OBRIGATORIO.name();
		// The error is attached to the field named by the caller, which validarRegistro passes as
		// FORMA_TRIB_PER.
		Campo campo = registro.getCampo(nomeCampo);
		return FabricaInconsistencia.getSingleton().getErro(idMsg, registro, campo, null);
	}

	public String[] getOutrosCamposMsg() {
		return null;
	}

	@Override
	public Resultado validar(Campo campo, Registro registro) {
		List<Inconsistencia> inconsistencias = this.validarRegistro(registro);
		// validarRegistro adds at most one inconsistency, so returning the first loses nothing.
		if (inconsistencias.size() > 0) {
			return inconsistencias.get(0);
		}
		return new Sucesso();
	}

}
