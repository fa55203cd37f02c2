/*
 * Checks a CNPJ or CPF field named by the subclass. An empty value passes. A 14-character value
 * goes to the CNPJ check-digit rule and any other length goes to the CPF rule, both fetched from
 * fabricaObjetos by id. A failing rule yields one MSG_VALIDA_CNPJ_CPF error on that field. The
 * value is not tested for digits first, so a value such as "12a" reaches the CPF rule as it is.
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

public abstract class RegraValidadorCNPJouCPFAbstrata extends ValidadorAbstrato implements IValidadorAoLerRegistro{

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
		
		// Length alone picks the rule: 14 characters means CNPJ, while 11, 13 or any other length
		// is sent to the CPF rule.
		if(parametro.length() == 14){
			validador = (IValidadorCampoConteudo) fabricaObjetos.getInstanciaPorId("REGRA_DIGITO_CNPJ");
		}else{
			validador = (IValidadorCampoConteudo) fabricaObjetos.getInstanciaPorId("REGRA_DIGITO_CPF");
		}
		Resultado resultado = validador.validar(registro.getCampo(getCampoCNPJ()), registro);
		if(resultado instanceof Inconsistencia){
			inconsistencias.add(getInconsistencia(registro));
		}
		return inconsistencias;
	}

	@Override
	public String[] getOutrosCamposMsg() {
		return null;
	}
}
