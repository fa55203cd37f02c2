/*
 * Checks that the CNPJ of the record being validated matches the CNPJ of the Registro0000 stored
 * in the session, and reports an error on the record's own CNPJ field when they differ.
 * validarRegistro saves the Registro0000 value in cnpj0000, and getInconsistencia passes that
 * field to the error as its extra argument. getInconsistencia must therefore run after
 * validarRegistro on the same instance.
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

public class RegraIgualCnpjReg0000 extends RegraRegistro {

	/**
	 * Overwritten on each validarRegistro call, so it holds the Registro0000 CNPJ read most
	 * recently.
	 */
	private String cnpj0000;
	
	@Override
	public List<Inconsistencia> validarRegistro(Registro registro) throws ExcecaoValidacao {
		List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();
		Registro registro0000 = (Registro) sessao.getObjetoNaSessao("Registro0000");
		cnpj0000 = registro0000.getCampo("CNPJ").getValor();
		String cnpjI030 = registro.getCampo("CNPJ").getValor();
		// An empty value on either side skips the comparison instead of reporting a mismatch.
		if (Campo.verificaVazio(cnpj0000) || Campo.verificaVazio(cnpjI030)) {
			return inconsistencias;
		}
		if (!cnpjI030.equals(cnpj0000)) {
			inconsistencias.add(getInconsistencia(registro));
		}
		return inconsistencias;
	}

	@Override
	public Inconsistencia getInconsistencia(Registro registro) {
		String idMsg = MensagensValidador.MSG_IGUAL_CNPJ_REG0000.name();
		Campo campo = registro.getCampo("CNPJ");
		return FabricaInconsistencia.getSingleton().getErro(idMsg, registro, campo,	cnpj0000);
	}

	@Override
	public String[] getOutrosCamposMsg() {
		return null;
	}

	@Override
	public void parametrizar(Map<String, Object> parametros) {
	}
}
