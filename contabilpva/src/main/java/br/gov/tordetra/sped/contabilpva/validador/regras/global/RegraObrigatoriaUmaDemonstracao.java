/*
 * Reports one error for each record returned by a query chosen through the getQuery hook. The
 * query receives the configured maximum error count and an empty parameter list. Subclasses
 * override only getQuery and keep this loop and the message. The errors carry no field, so they
 * point at the record rather than one of its values. Persistence failures go to the shared
 * exception handler, and the partial list is returned.
 */
package br.gov.tordetra.sped.contabilpva.validador.regras.global;

import br.gov.tordetra.sped.contabilpva.infra.configuracao.ConfiguracoesAplicacao;
import br.gov.tordetra.sped.contabilpva.infra.excecao.tratador.TratadorExcecao;
import br.gov.tordetra.sped.contabilpva.infra.persistencia.escrituracao.queries.EnumQueries;
import br.gov.tordetra.sped.contabilpva.validador.mensagens.MensagensValidador;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.persistencia.dao.registro.IRegistroDAO;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;
import br.gov.tordetra.vepxml.persistencia.iterador.IIteradorRegistro;
import br.gov.tordetra.vepxml.persistencia.querydinamica.ParametroCampoValor;
import br.gov.tordetra.vepxml.validador.resultado.FabricaInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Inconsistencia;
import br.gov.tordetra.vepxml.validador.validadores.registro.RegraGlobal;

import java.util.ArrayList;
import java.util.List;

/**
 * Gera uma inconsistencia para cada registro retornado pela consulta de
 * demonstracao obrigatoria. Subclasses podem trocar a consulta.
 */
public class RegraObrigatoriaUmaDemonstracao extends RegraGlobal {

	@Override
	public List<Inconsistencia> validarRegistro(MetadadosRegistro metadadosRegistro) {
		List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();
		List<ParametroCampoValor> parametros = new ArrayList<ParametroCampoValor>();
		IRegistroDAO registroDAO = persistencia.getRegistroDAO();
		try {
			IIteradorRegistro registros = registroDAO.executarPesquisa(metadadosRegistro,
					getQuery(), ConfiguracoesAplicacao.getSingleton().getNumeroMaximoDeErros(), parametros);
			// Zero rows means no inconsistencies.
			for (Registro registro : registros) {
				inconsistencias.add(getInconsistencia(registro));
			}
			registros.fechar();
		} catch (ExcecaoAcessoPersistencia ex) {
			TratadorExcecao.getSingleton().tratarExcecao(ex);
		}
		return inconsistencias;
	}

	/**
	 * Hook for the query name; the two 7001 and 9001 subclasses replace it and keep everything
	 * else.
	 */
	protected String getQuery() {
		return EnumQueries.REGRA_OBRIGATORIA_UMA_DEMONSTRACAO.toString();
	}

	@Override
	public Inconsistencia getInconsistencia(Registro registro) {
		String idMsg = MensagensValidador.MSG_OBRIGATORIA_UMA_DEMONSTRACAO.name();
		registro.getCampo("REG");
		// A null field argument leaves the error tied to the record as a whole.
		return FabricaInconsistencia.getSingleton().getErro(idMsg, registro, null, null);
	}

	@Override
	public String[] getOutrosCamposMsg() {
		// An empty array: the message takes no extra fields.
		return new String[] {};
	}
}
