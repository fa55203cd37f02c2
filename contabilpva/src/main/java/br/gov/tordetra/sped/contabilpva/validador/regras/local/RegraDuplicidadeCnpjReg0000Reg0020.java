/*
 * Rejects a record whose CNPJ matches the CNPJ of the Registro0000 object stored in the validation
 * session, placing the error on the current record's CNPJ field. Registro0000 must already be in
 * the session, since it is cast and read without a null check.
 */
package br.gov.tordetra.sped.contabilpva.validador.regras.local;

import br.gov.tordetra.sped.contabilpva.validador.mensagens.MensagensValidador;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.validador.excecao.ExcecaoValidacao;
import br.gov.tordetra.vepxml.validador.resultado.FabricaInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Inconsistencia;
import br.gov.tordetra.vepxml.validador.validadores.registro.RegraRegistro;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Verifica se o CNPJ do registro corrente é igual ao CNPJ do registro 0000
 */
public class RegraDuplicidadeCnpjReg0000Reg0020 extends RegraRegistro{

	
	public void parametrizar(Map<String, Object> parametros) {

	}

	@Override
	public List<Inconsistencia> validarRegistro(Registro registro) throws ExcecaoValidacao {
		List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();
		
		Registro registro0000 = (Registro) sessao.getObjetoNaSessao("Registro0000");
		String cnpj0000 = registro0000.getCampo("CNPJ").getValor();
		String cnpj0020 = registro.getCampo("CNPJ").getValor();

		/* Se algum dos campos CNPJ estiver vazio, nao realiza a validacao */
		if (Campo.verificaVazio(cnpj0000) || Campo.verificaVazio(cnpj0020)) {
			// Skipping on an empty value on either side keeps two blank CNPJs from being taken as
			// a duplicate.
			return inconsistencias;
		}

		// Plain string equality: the values must match character for character, so the same number
		// written with different formatting is not reported.
		if (cnpj0020.equals(cnpj0000)){
			inconsistencias.add(getInconsistencia(registro));
		}
		return inconsistencias;
	}

	@Override
	public String[] getOutrosCamposMsg() {
		return null;
	}

	public Inconsistencia getInconsistencia(Registro registro) {

		String msgId = MensagensValidador.MSG_DUPLICIDADE_CNPJ_REG_0000_REG_0020.name();

		Campo campo = registro.getCampo("CNPJ");
		return FabricaInconsistencia.getSingleton().getErro(msgId, registro, campo, null);
	}

}
