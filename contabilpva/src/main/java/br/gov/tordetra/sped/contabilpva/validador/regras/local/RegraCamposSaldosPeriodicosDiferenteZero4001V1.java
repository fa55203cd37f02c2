/*
 * Runs the inherited zero-sum check only after UtilRegistro.isMoedaFuncional returns false. That
 * lookup uses the inherited sessao, persistencia and descritor. If the lookup throws, the
 * exception goes to TratadorExcecao and an empty list is returned.
 */
package br.gov.tordetra.sped.contabilpva.validador.regras.local;

import br.gov.tordetra.sped.contabilpva.dominio.util.UtilRegistro;
import br.gov.tordetra.sped.contabilpva.infra.excecao.tratador.TratadorExcecao;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.nucleo.excecao.ExcecaoRegistroCorrompido;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;
import br.gov.tordetra.vepxml.validador.excecao.ExcecaoValidacao;
import br.gov.tordetra.vepxml.validador.resultado.Inconsistencia;

import java.util.ArrayList;
import java.util.List;

/**
 * Aplica a verificação da superclasse apenas quando a escrituração
 * não está em moeda funcional.
 */
public class RegraCamposSaldosPeriodicosDiferenteZero4001V1 extends RegraCamposSaldosPeriodicosDiferenteZero {

	@Override
	public List<Inconsistencia> validarRegistro(Registro registro)
			throws ExcecaoValidacao {
		List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();
		try {
			// If isMoedaFuncional throws, the superclass check is never reached, so no warning is
			// produced for that record.
			if (!UtilRegistro.isMoedaFuncional(sessao, persistencia, descritor))
				inconsistencias.addAll(super.validarRegistro(registro));
		} catch (ExcecaoRegistroCorrompido | ExcecaoAcessoPersistencia e) {
			// The exception is handed to the shared handler instead of being passed up as
			// ExcecaoValidacao.
			TratadorExcecao.getSingleton().tratarExcecao(e);
		}
		return inconsistencias;
	}	

}
