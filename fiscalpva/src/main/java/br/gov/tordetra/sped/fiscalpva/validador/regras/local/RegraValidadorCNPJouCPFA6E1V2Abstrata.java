/*
 * Checks a CNPJ or CPF field whose name each subclass supplies. Empty values are left alone, and a
 * value with any non-digit character is rejected at once. Every other value goes to a check-digit
 * rule fetched from fabricaObjetos and chosen by length. Every failure, whatever its cause, gives
 * the same MSG_VALIDA_CNPJ_CPF error on that field.
 */
package br.gov.tordetra.sped.fiscalpva.validador.regras.local;

import br.gov.tordetra.sped.fiscalpva.validador.mensagem.MensagensValidador;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.validador.resultado.FabricaInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Inconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Resultado;
import br.gov.tordetra.vepxml.validador.validadores.campo.IValidadorCampoConteudo;
import br.gov.tordetra.vepxml.validador.validadores.registro.IValidadorAoLerRegistro;
import br.gov.tordetra.vepxml.validador.validadores.registro.ValidadorAbstrato;

import java.util.ArrayList;
import java.util.List;

/**
 * Valida CNPJ ou CPF, exigindo antes que o campo contenha apenas dígitos.
 */
public abstract class RegraValidadorCNPJouCPFA6E1V2Abstrata extends ValidadorAbstrato implements IValidadorAoLerRegistro{

	/**
	 * Name of the record field to check; getInconsistencia and validarRegistro both look the field
	 * up by this name on every call.
	 */
	public abstract String getCampoCNPJ() ;
	
	@Override
	public Inconsistencia getInconsistencia(Registro registro){
		String idMsg = MensagensValidador.MSG_VALIDA_CNPJ_CPF.name();
		Campo campo = registro.getCampo(getCampoCNPJ());
		return FabricaInconsistencia.getSingleton().getErro(idMsg, registro, campo, null);
	}
	
	@Override
	public List<Inconsistencia> validarRegistro(Registro registro) {
		List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();
		String parametro = registro.getCampo(getCampoCNPJ()).getValor();
		IValidadorCampoConteudo validador = null;
		
		//Se o Campo estiver vazio eu passo para o campo obrigatório fazer a função dele.
		if(Campo.verificaVazio(parametro)){
			return inconsistencias;
		}
		
		// The whole value must be digits: for example "12.345" fails here and never reaches the
		// check-digit rule, while "00123" passes.
		if(!registro.getCampo(getCampoCNPJ()).getValor().matches("[0-9]*") ){
			inconsistencias.add(getInconsistencia(registro));
			return inconsistencias;
		}
		
		// Exactly 14 characters selects the CNPJ rule; any other length, such as 11 or 13, goes to
		// the CPF rule.
		if(parametro.length() == 14){
			validador = (IValidadorCampoConteudo) fabricaObjetos.getInstanciaPorId("REGRA_DIGITO_CNPJ");
		}else{
			validador = (IValidadorCampoConteudo) fabricaObjetos.getInstanciaPorId("REGRA_DIGITO_CPF");
		}
		// Only an Inconsistencia result counts as a failure, and the rule's own result is not
		// kept: this class's error is added instead.
		Resultado resultado = validador.validar(registro.getCampo(getCampoCNPJ()), registro);
		if(resultado instanceof Inconsistencia){
			inconsistencias.add(getInconsistencia(registro));
		}
		return inconsistencias;
	}

	@Override
	public String[] getOutrosCamposMsg() {
		// No extra fields are named in the message.
		return null;
	}
}
